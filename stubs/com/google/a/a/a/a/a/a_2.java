package com.google.a.a.a.a.a;

/**
 * Stand-in for the desugar runtime's throwable helper (injected by the Android build tools, served
 * by no registry), under the short name the code calls it by: b(t) prints the stack trace.
 */
public final class a_2 {
    private a_2() {
    }

    public static void b(Throwable t) {
        t.printStackTrace();
    }
}
