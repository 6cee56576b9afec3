package storage;

/** Holds the files directory of the crash-report store (library internals). */
public class FileHolder {
    public Object filesDir;

    public FileHolder(Object filesDir) {
        this.filesDir = filesDir;
    }
}
