package app.media;

/** Points at the source whose queue a media task joins (library internals). */
public class MediaHandle {
    public final Source source;

    public MediaHandle(Source source) {
        this.source = source;
    }

    public static class Source {
        public Object flow;
    }
}
