/*
 * Formats number picker values with at least two digits and a fixed suffix.
 */
package com.quavivio.app.car.activity;

import net.simonvt.numberpicker.NumberPicker;

class ZeroPadSuffixFormatter implements NumberPicker.Formatter {

	final HistoryParentActivity activity;
	final String suffix;

	ZeroPadSuffixFormatter(HistoryParentActivity historyParentActivity, String suffix) {
		this.activity=historyParentActivity;
		this.suffix=suffix;
	}

	@Override
	public String format(int value) {
		// Width 2 is a minimum, so 5 gives "05" plus the suffix and 123 gives "123" plus the
		// suffix.
		return String.format("%02d%s", value, suffix);
	}

}
