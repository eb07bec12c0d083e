/*
 * Shows picker values padded to two digits with the suffix appended: 5 becomes 05 plus the suffix,
 * while 123 stays three digits.
 */
package com.quavivio.app.car.dialog;

import net.simonvt.numberpicker.NumberPicker;

class SuffixFormatter implements NumberPicker.Formatter {

    final HistoryTimePopup owner;
    final String suffix;

    SuffixFormatter(HistoryTimePopup owner, String suffix) {
        this.owner = owner;
        this.suffix = suffix;
    }

    @Override
    public String format(int value) {
        return String.format("%02d%s", value, suffix);
    }
}
