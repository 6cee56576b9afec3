package shell;

/** A named shell command run with a timeout in milliseconds (0 or less: no limit). */
public class ShellCommand {
    public final String name;
    public long timeout;

    public ShellCommand(String name) {
        this.name = name;
    }
}
