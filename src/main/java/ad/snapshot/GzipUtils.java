package ad.snapshot;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GzipUtils {

    /**
     * Unzips the contents of the given bytes array by using GZIPInputStream.
     *
     * @param compressedBytes
     *            The bytes to unzip.
     * @return The unzipped bytes, the given array if it is null or empty,
     *         or null if decompression fails.
     */
    public static byte[] decompress(byte[] compressedBytes) {
        if (compressedBytes == null) {
            return null;
        }

        if (compressedBytes.length == 0) {
            return compressedBytes;
        }

        byte[] decompressedBytes = null;
        ByteArrayInputStream bais = new ByteArrayInputStream(compressedBytes);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPInputStream gzipis = null;
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            gzipis = new GZIPInputStream(bais);
            while ((len = gzipis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.flush();
            decompressedBytes = baos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzipis != null) {
                    gzipis.close();
                }
                bais.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return decompressedBytes;
    }

}
