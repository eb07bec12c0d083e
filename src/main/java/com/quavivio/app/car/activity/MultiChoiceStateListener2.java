/*
 * Records each tick change from a multi-choice dialog into the boolean array at the clicked
 * position.
 */
package com.quavivio.app.car.activity;

import android.content.DialogInterface;

/**
 * 这个是对话框的多选按钮状态监听器
 */
class MultiChoiceStateListener2 implements DialogInterface.OnMultiChoiceClickListener {
    final CommandListActivity activity;
    final boolean[]             checks;

    MultiChoiceStateListener2(CommandListActivity a, boolean[] c) {
        activity = a;
        checks = c;
    }

    /**
     * which must be a valid index into checks, or the write throws.
     */
    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        /* 设置勾选状态 */
        checks[which] = isChecked;
    }
}
