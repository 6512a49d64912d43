package io;

import java.io.IOException;
import java.io.InputStream;

/** Opens the bytes of an animation (a file, an asset, a download) afresh each time. */
public interface SourceProvider {
    InputStream open() throws IOException;
}
