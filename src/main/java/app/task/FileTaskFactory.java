package app.task;

import java.io.File;

/** A checked file and the path that it is to be stored under (ad.snapshot.BitmapLoader.createSource). */
public class FileTaskFactory {
    public final File file;
    public final String storePath;

    private FileTaskFactory(File file, String storePath) {
        this.file = file;
        this.storePath = storePath;
    }

    public static FileTaskFactory create(File file, String storePath) {
        return new FileTaskFactory(file, storePath);
    }
}
