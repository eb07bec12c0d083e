/*
 * Implemented by BaseFragment, so every time page answers the OK button in the same way.
 */
package com.quavivio.app.car.activity.devmode;

/**
 * A page of DevTimeActivity that sends its mode when the OK button is pressed; titleId names the
 * mode in the confirm dialog.
 */
interface ModeSubmitter {
    void submit(int titleId);
}
