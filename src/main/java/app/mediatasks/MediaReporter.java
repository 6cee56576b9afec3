package app.mediatasks;

import app.media.MediaHandle;

public class MediaReporter extends MediaTask {
    public final MediaHandle.Source source;

    public MediaReporter(MediaHandle.Source source) {
        this.source = source;
    }

    @Override
    public void run() {
    }
}
