package com.google.devtools.build.android.desugar.runtime;

/**
 * Stand-in for the desugar runtime's throwable helper (injected by the Android build tools, served
 * by no registry).
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
