package shell;

import java.io.File;

/** Finds a command binary in the usual system directories. */
public final class CommandPaths {
    private static final String[] DIRS = {"/system/bin/", "/system/xbin/", "/bin/", "/usr/bin/", "/sbin/"};

    private CommandPaths() {
    }

    /** The full path of the first existing binary, or the bare name for the shell to look up. */
    public static String resolve(String name) {
        for (String dir : DIRS) {
            if (new File(dir + name).exists()) {
                return dir + name;
            }
        }
        return name;
    }
}
