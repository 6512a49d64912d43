package app.text;

import java.nio.charset.Charset;

/** The charset of {@link text.Encodings}, under the name that ad.snapshot.FileUtils2 uses. */
public class Encodings {
    public static final Charset UTF_8 = text.Encodings.CHARSET;
}
