package validation;

import java.io.File;

/** A file is valid when it is a readable file with content. */
public class FileValidator {
    public static boolean isValid(File file) {
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
