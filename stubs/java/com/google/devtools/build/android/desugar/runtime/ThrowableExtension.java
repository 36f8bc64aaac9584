// Stand-in for the desugar runtime's ThrowableExtension, written for this project (the class is
// added by the Android build's desugarer and is served by no registry). Only printStackTrace is
// called.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
