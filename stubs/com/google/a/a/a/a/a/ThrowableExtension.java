package com.google.a.a.a.a.a;

/**
 * Stand-in for the desugar runtime's throwable helper (injected by the Android build tools, served
 * by no registry), under the package that two files import it from.
 */
public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
