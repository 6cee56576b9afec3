// Stand-in for the native xshell JNI library, which is not shipped with the sources. Called
// members only.
package com.belromex.xshell;

public final class XShellJNI {
    private XShellJNI() {
    }

    public static boolean isDebug() {
        return false;
    }
}
