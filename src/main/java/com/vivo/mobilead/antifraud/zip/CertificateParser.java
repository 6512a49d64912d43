/*
 * Reads the X.509 certificate chain of each signer in an APK's v2 signature. findEocd locates the
 * ZIP end-of-central-directory record. parseSignatures takes that record, checks the signing
 * block's 24-byte footer just before the central directory, and walks the block's id-value pairs
 * to the v2 one. parseSigners then splits that value into nested little-endian length-prefixed
 * parts through prefixed.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Reads the signers' certificates of an APK's v2 signature block, which lies just before the central directory. */
public final class CertificateParser {
    private static final int V2_BLOCK_ID = 0x7109871a;
    /**
     * Matched against the 16 bytes that follow the block's trailing size field.
     */
    private static final byte[] BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** Each signer's certificate chain. */
    public static final class Signatures {
        public final X509Certificate[][] certificates;

        Signatures(X509Certificate[][] certificates) {
            this.certificates = certificates;
        }
    }

    /**
     * The reader's null, when no end record is found, becomes an IOException.
     */
    public static Pair<ByteBuffer, Long> findEocd(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEocdReader.findEndOfCentralDirectory(apk);
        if (eocd == null) {
            throw new IOException("not a ZIP file");
        }
        return eocd;
    }

    public static Signatures parseSignatures(RandomAccessFile apk, Pair<ByteBuffer, Long> eocd)
            throws IOException, GeneralSecurityException {
        long centralDirOffset = ZipEocdReader.getCentralDirectoryOffset(eocd.first);
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        long blockSize = footer.getLong(0);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        // The upper bound keeps the block start, centralDirOffset - blockSize - 8, at offset 0 or
        // later.
        if (!java.util.Arrays.equals(magic, BLOCK_MAGIC) || blockSize < 24 || blockSize > centralDirOffset - 8) {
            throw new IOException("no APK signing block");
        }
        // The size field excludes the leading 8-byte size. With offset 10000 and size 1000, the
        // block starts at 8992 and 984 bytes are read, stopping before the footer at 9976;
        // position 8 then skips that leading size.
        ByteBuffer pairs = read(apk, centralDirOffset - blockSize - 8, (int) blockSize - 16);
        pairs.position(8);
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            // A pair is an 8-byte length, then a 4-byte id and a value, both covered by that
            // length, so end is the next pair's start.
            int end = (int) (pairs.position() + length);
            int id = pairs.getInt();
            if (id == V2_BLOCK_ID) {
                // The limited slice is taken just past the id, so it holds only the value; slice()
                // starts big-endian, hence the order call.
                pairs.limit(end);
                return parseSigners(pairs.slice().order(ByteOrder.LITTLE_ENDIAN));
            }
            pairs.position(end);
        }
        throw new IOException("no v2 signature");
    }

    private static Signatures parseSigners(ByteBuffer block) throws IOException, GeneralSecurityException {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        ByteBuffer signers = prefixed(block);
        List<X509Certificate[]> chains = new ArrayList<>();
        while (signers.hasRemaining()) {
            // A signer's first part is its signed data; the signatures and key after it are not
            // read.
            ByteBuffer signedData = prefixed(prefixed(signers));
            // Skips the digests to reach the certificates.
            prefixed(signedData);
            ByteBuffer certs = prefixed(signedData);
            List<X509Certificate> chain = new ArrayList<>();
            while (certs.hasRemaining()) {
                ByteBuffer cert = prefixed(certs);
                byte[] encoded = new byte[cert.remaining()];
                cert.get(encoded);
                chain.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded)));
            }
            chains.add(chain.toArray(new X509Certificate[0]));
        }
        return new Signatures(chains.toArray(new X509Certificate[0][]));
    }

    /** The next length-prefixed part, the buffer moved past it. */
    private static ByteBuffer prefixed(ByteBuffer buffer) throws IOException {
        int length = buffer.getInt();
        // The length must fit in what is left, so a corrupt field ends in an IOException rather
        // than a slice past the data.
        if (length < 0 || length > buffer.remaining()) {
            throw new IOException("bad length " + length);
        }
        ByteBuffer part = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(length);
        buffer.position(buffer.position() + length);
        return part;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        if (offset < 0) {
            throw new IOException("no APK signing block");
        }
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
