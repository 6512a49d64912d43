/*
 * Builds tiny ZIP files in a temporary folder: chosen bytes, followed by a 22-byte
 * end-of-central-directory record that points its central directory at the end of those bytes. One
 * test puts an APK Signing Block holding a single v2 signer with the embedded certificate there,
 * and expects findEocd plus parseSignatures to return that certificate. The other fills the same
 * place with zeros and expects an IOException.
 */
package com.vivo.mobilead.antifraud.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateParserTest {
    // a self-signed certificate, subject CN=Test Signer
    private static final byte[] CERT = Base64.getDecoder().decode("MIIBRTCB7KADAgECAgkAq4UWPGm0QcIwCgYIKoZIzj0EAwIwFj"
            + "EUMBIGA1UEAxMLVGVzdCBTaWduZXIwIBcNMjYxMjE3MDEyOTEzWhgPMjEyNjExMjMwMTI5MTNaMBYxFDASBgNVBAMTC1Rlc3QgU2lnbmVy"
            + "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAE+5Y/rQ21Idx3hcWDuL7KChSUHxYkadme9d66zr02RaDE09lfgfC6YDwwZ9LQo2lU7QO5QPh4"
            + "Bi5iMp/pqH5Z+6MhMB8wHQYDVR0OBBYEFDc+QHnx3RCGUkOwGMU3oJMtQzzxMAoGCCqGSM49BAMCA0gAMEUCIQCbm6+lGZYCR+OQDhETYJvk"
            + "tatTTQtkZPXoOrI1szxZYgIgUFEWl6xXqo1fErra1vKzL/ILAuvsjfeW+FAGHCeiMeI=");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Joins the parts behind a 4-byte little-endian length of their combined size. For example,
     * prefixed() is four zero bytes, and parts of 3 and 5 bytes give 12 bytes whose prefix is 8.
     */
    private static byte[] prefixed(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            length += part.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(4 + length).order(ByteOrder.LITTLE_ENDIAN).putInt(length);
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }

    // An empty ZIP (no entries) whose central directory follows the given bytes.
    private File zip(byte[] beforeCentralDir) throws IOException {
        // Record fields in order: signature, two disk numbers, two entry counts (all zero),
        // central directory size 0, central directory offset equal to the prefix length, and
        // comment length 0. The empty directory therefore starts right where the record begins.
        ByteBuffer eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(beforeCentralDir.length).putShort((short) 0);
        File file = folder.newFile();
        Files.write(file.toPath(), ByteBuffer.allocate(beforeCentralDir.length + 22).put(beforeCentralDir)
                .put(eocd.array()).array());
        return file;
    }

    @Test
    public void theSignersCertificateIsReadFromTheV2SigningBlock() throws Exception {
        // The v2 signed-data layout: empty digests, a certificates sequence holding one
        // length-prefixed certificate, and empty additional attributes.
        byte[] signedData = prefixed(prefixed(), prefixed(prefixed(CERT)), prefixed());
        // A signer is signed data, an empty signatures sequence and an empty public key; the outer
        // prefix makes it a sequence of one signer.
        byte[] v2 = prefixed(prefixed(signedData, prefixed(), prefixed()));
        // An ID-value pair: an 8-byte length covering the 4-byte ID plus the value, then the v2
        // scheme's block ID, then the value.
        ByteBuffer pair = ByteBuffer.allocate(12 + v2.length).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(4 + v2.length).putInt(0x7109871a).put(v2);
        // The size field counts everything after the leading size: the pair, the trailing 8-byte
        // size and the 16-byte magic. The buffer adds 8 bytes for the leading size itself.
        long size = pair.capacity() + 24;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN)
                .putLong(size).put(pair.array()).putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        try (RandomAccessFile apk = new RandomAccessFile(zip(block.array()), "r")) {
            CertificateParser.Signatures signatures = CertificateParser.parseSignatures(apk, CertificateParser.findEocd(apk));
            // certificates[0][0] is the first certificate of the first signer.
            assertEquals("CN=Test Signer", signatures.certificates[0][0].getSubjectX500Principal().getName());
        }
    }

    @Test
    public void aZipWithoutASigningBlockHasNoSignatures() throws Exception {
        // 64 zero bytes sit where the block would be; without the magic, no signing block is
        // found.
        try (RandomAccessFile apk = new RandomAccessFile(zip(new byte[64]), "r")) {
            assertThrows(IOException.class, () -> CertificateParser.parseSignatures(apk, CertificateParser.findEocd(apk)));
        }
    }
}
