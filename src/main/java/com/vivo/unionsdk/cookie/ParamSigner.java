/*
 * Builds a signature from a parameter map's values. Keys are dropped, and each value is
 * URL-decoded and sorted. The values are then joined with a separator before each one. Four-byte
 * sequences are stripped, and the text is hashed to a long by Wave.waveStringNet. The prefixed
 * result is URL-encoded. Each method feeds the next from signParams down. A null map, an empty
 * map, a null context or any exception yields an empty string.
 */
package com.vivo.unionsdk.cookie;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamSigner {
    public static String signParams(Context context, HashMap<String, String> params) {
        if (params == null) {
            Throwable e = new Throwable();
            LOG.e(XorStringDecoder.decode(new byte[]{}, 216), StringDecoder.decodeString(new byte[]{}, 158), e);
            return "";
        } else {
            return signSortedList(context, collectValues(params, true));
        }
    }

    /**
     * Keys are ignored, so maps holding the same values under different keys sign alike, and
     * duplicate values are each kept. A null value becomes empty. A value that fails to decode
     * stays raw because the exception is only printed.
     */
    private static ArrayList<String> collectValues(HashMap<String, String> params, boolean urlDecode) {
        ArrayList<String> values = new ArrayList<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }

                if (urlDecode) {
                    try {
                        value = URLDecoder.decode(value, XorStringDecoder.decode(new byte[]{}, 216));
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }

                values.add(value);
            }
        }

        return values;
    }

    private static String signSortedList(Context context, ArrayList<String> values) {
        if (values != null && values.size() > 0) {
            // HashMap iteration order is unspecified, so sorting here is what makes the signature
            // repeatable, using String's natural UTF-16 code-unit order.
            Collections.sort(values);
            String[] sorted = new String[values.size()];

            for (int i = 0; i < values.size(); ++i) {
                sorted[i] = values.get(i);
            }

            // The Object[] cast hands the array over as the varargs array itself rather than as
            // one element.
            return signAndEncode(context, (Object[]) sorted);
        } else {
            return "";
        }
    }

    // Drops 4-byte UTF-8 sequences (characters outside the BMP) before signing.
    private static String stripSupplementaryChars(String text) {
        try {
            List<Byte> kept = new ArrayList<>();
            byte[] bytes = text.getBytes(XorStringDecoder.decode(new byte[]{}, 53));
            int length = bytes.length;

            for (int i = 0; i < length; ++i) {
                byte b = bytes[i];
                // A byte of form 11110xxx with at least four bytes left is skipped along with its
                // three followers. For the bytes 61 F0 9F 98 80, only 61 is kept. A lead byte too
                // close to the end is kept.
                if ((b & 248) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    kept.add(b);
                }
            }

            int size = kept.size();
            byte[] result = new byte[size];

            for (int i = 0; i < size; ++i) {
                result[i] = kept.get(i);
            }

            return new String(result, StringDecoder.decodeString(new byte[]{}, 194));
        } catch (Exception e) {
            String message = e.getMessage();
            LOG.e(StringDecoder.decodeString(new byte[]{}, 186), message, e);
            return "";
        }
    }

    private static String signAndEncode(Context context, Object... values) {
        if (context != null && values != null) {
            try {
                StringBuffer buffer = new StringBuffer();

                // The separator goes before every value, the first included, so a single value X
                // becomes separator followed by X.
                for (Object value : values) {
                    if (value == null) {
                        value = "";
                    }

                    buffer.append(StringDecoder.decodeString(new byte[]{}, 195));
                    buffer.append(value.toString());
                }

                // If stripping fails it returns empty, so the hash is then taken over an empty
                // string.
                long signature = Wave.waveStringNet(stripSupplementaryChars(buffer.toString()));
                // The long is written in decimal after a fixed prefix, then URL-encoded. A
                // Throwable from hashing or encoding ends in an empty result.
                return URLEncoder.encode(StringDecoder.decodeString(new byte[]{}, 189) + signature, XorStringDecoder.decode(new byte[]{}, 144));
            } catch (Throwable e) {
                e.printStackTrace();
                return "";
            }
        } else {
            LOG.e(XorStringDecoder.decode(new byte[]{}, 243), XorStringDecoder.decode(new byte[]{}, 121));
            return "";
        }
    }
}
