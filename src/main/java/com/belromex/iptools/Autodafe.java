/*
 * Declares static entry points implemented in native code, so the library must be loaded first, as
 * App.onCreate does.
 */
package com.belromex.iptools;

import java.util.concurrent.ExecutorService;

public class Autodafe {

    public static native App instance();

    public static native ExecutorService executor(int threadName);

    public static native String test();

    public static native String debug();

    public static native int patch();

    public static native boolean isDebug();
}
