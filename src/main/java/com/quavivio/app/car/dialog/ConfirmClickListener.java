/*
 * Finishes a HistoryTimePopup selection: for a custom range it parses and checks the start and end
 * texts, then reports the popup's startTime, endTime and a range name to its listener and
 * dismisses. Preset tabs have already filled startTime and endTime, so they skip the checks.
 */
package com.quavivio.app.car.dialog;

import android.view.View;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.framework.util.TimeFormatUtil;

import java.util.Calendar;
import java.util.Date;

class ConfirmClickListener implements View.OnClickListener {

    final HistoryTimePopup owner;

    ConfirmClickListener(HistoryTimePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.isCustomRange) {
            long startMillis = TimeFormatUtil.toSeconds(owner.startText) * 1000L;
            long endMillis = TimeFormatUtil.toSeconds(owner.endText) * 1000L;

            Calendar calendar = Calendar.getInstance();
            // Both calls reuse one calendar; each resets it with setTimeInMillis, so the second
            // result does not depend on the first.
            long startDay = startOfDay(calendar, startMillis);

            long endDay = startOfDay(calendar, endMillis);

            if (startMillis > endMillis) {
                Toast.makeText(owner.context, owner.context.getString(R.string.choose_date_tip), Toast.LENGTH_SHORT).show();
                return;
            }

            // Rounding absorbs days of 23 or 25 hours; with defaultIntervalText "7", whole-day
            // gaps up to 6 pass, so a start on the 1st and an end on the 8th (gap 7) is rejected.
            // The text must parse as an integer or Integer.valueOf throws NumberFormatException.
            if (Math.round((endDay - startDay) / 86400000.0) > Integer.valueOf(owner.defaultIntervalText) - 1) {
                Toast.makeText(owner.context, owner.context.getString(R.string.across_days_tip, owner.defaultIntervalText, owner.defaultLimitText), Toast.LENGTH_SHORT).show();
                return;
            }

            owner.startTime = TimeFormatUtil.toSeconds(owner.startText);
            // endTime gets 100 seconds added before being capped at the current time below.
            owner.endTime = TimeFormatUtil.toSeconds(owner.endText) + 100L;
            owner.currentTime = new Date().getTime() / 1000L;

            // The end of the range never lies in the future
            if (owner.endTime > owner.currentTime) {
                owner.endTime = owner.currentTime;
            }
        }

        if (owner.listener != null) {
            String rangeName = "";
            // The index is set by the tab and custom-range listeners; any value outside 0 to 4
            // leaves the name empty.
            switch (owner.selectedIndex) {
                case 0:
                    rangeName = owner.context.getString(R.string.lastHour);
                    break;
                case 1:
                    rangeName = owner.context.getString(R.string.today);
                    break;
                case 2:
                    rangeName = owner.context.getString(R.string.yesterday);
                    break;
                case 3:
                    rangeName = owner.context.getString(R.string.before_yesterday);
                    break;
                case 4:
                    rangeName = owner.context.getString(R.string.custom);
                    break;
            }
            owner.listener.onTimeSelected(owner.startTime, owner.endTime, rangeName);
        }

        owner.dismiss();
    }

    private static long startOfDay(Calendar calendar, long millis) {
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
