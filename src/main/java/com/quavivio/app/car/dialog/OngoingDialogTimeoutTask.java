/*
 * Timeout action for an OngoingDialog. If the dialog is still attached, it reports false to the
 * listener and then dismisses it, allowing state loss, so the dismissal still works after the host
 * has saved its state.
 */
package com.quavivio.app.car.dialog;

class OngoingDialogTimeoutTask implements Runnable {
    final OngoingDialog owner;
    OngoingDialogTimeoutTask(OngoingDialog owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.isAttached()) {
            if (owner.listener != null) {
                owner.listener.onResult(false, owner);
            }
            owner.dismissAllowingStateLoss();
        }
    }
}
