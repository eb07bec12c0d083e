/*
 * Handles a tap in the plate list dialog: the chosen entry is written into optionInput and the
 * dialog is dismissed.
 */
package com.quavivio.app.car.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class UploadItemClickListener implements AdapterView.OnItemClickListener {
    final UploadInfoActivity activity;
    final ArrayList plates;
    final Dialog dialog;

    UploadItemClickListener(UploadInfoActivity activity, ArrayList plates, Dialog dialog) {
        this.activity = activity;
        this.plates = plates;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position outside the list leaves optionInput unchanged, and the dialog closes either
        // way.
        if (position >= 0 && position < plates.size()) {
            // Entries are cast to CharSequence, so the list has to hold text.
            activity.optionInput.setText((CharSequence) plates.get(position));
        }
        dialog.dismiss();
    }
}
