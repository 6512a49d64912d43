/*
 * One shared charset constant, UTF-8, for turning text into bytes and back.
 */
package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Encodings {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
}
