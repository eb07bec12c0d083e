/*
 * Runnable that calls ActivityLauncher.checkDomain with the context it was given when built.
 */
package com.quavivio.app.util;

import android.content.Context;

final class CheckDomainTask implements Runnable {
    
    final Context context;
    
    CheckDomainTask (Context context) {
        this.context = context;
    }
    
    @Override
    public void run () {
        ActivityLauncher.checkDomain(context);
    }
}
