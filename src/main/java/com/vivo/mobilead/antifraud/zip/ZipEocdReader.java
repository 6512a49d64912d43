/*
 * Finds the ZIP end-of-central-directory record at the tail of a file and reads the central
 * directory offset and size from it. findEndOfCentralDirectory returns a little-endian slice that
 * starts at the record, together with the record's absolute file offset. The getters expect that
 * slice, and hasZip64EndLocator checks the bytes just before that offset.
 */
package com.vivo.mobilead.antifraud.zip;

import app.crypto.StringDecoder;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

final class ZipEocdReader {

    private static final int MIN_EOCD_SIZE = 22;

    private static final int EOCD_SIGNATURE = 0x06054b50;

    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * Compared with RandomAccessFile.readInt, which reads big-endian, so the constant is written
     * in on-disk byte order.
     */
    private static final int ZIP64_LOCATOR_SIGNATURE = 0x504b0607;

    private static final int MAX_COMMENT_LENGTH = 0xFFFF;

    private static final int COMMENT_LENGTH_OFFSET = 20;

    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;

    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;

    public ZipEocdReader() {
    }

    /**
     * First reads only the last 22 bytes, for a record with an empty comment, then rereads with
     * room for a comment of up to 65535 bytes; returns null if neither pass finds a record.
     */
    public static Pair<ByteBuffer, Long> findEndOfCentralDirectory(RandomAccessFile file) throws IOException {
        if (file.length() < MIN_EOCD_SIZE)
            return null;

        Pair<ByteBuffer, Long> eocd = findEocdWithin(file, 0);
        if (eocd != null)
            return eocd;
        return findEocdWithin(file, MAX_COMMENT_LENGTH);

    }

    private static Pair<ByteBuffer, Long> findEocdWithin(RandomAccessFile file, int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_COMMENT_LENGTH))
            throw new IllegalArgumentException(new StringBuilder(StringDecoder.decode(new byte[]{}, 40)).append(maxCommentSize).toString());

        long fileSize = file.length();
        if (fileSize < MIN_EOCD_SIZE)
            return null;

        // The window never exceeds the file: for a 100-byte file with a limit of 65535 it is 78 +
        // 22 = 100 bytes, starting at offset 0.
        ByteBuffer buffer = ByteBuffer.allocate((int)Math.min(maxCommentSize, fileSize - MIN_EOCD_SIZE) + MIN_EOCD_SIZE);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        long bufferStart = fileSize - buffer.capacity();
        file.seek(bufferStart);
        file.readFully(buffer.array(), buffer.arrayOffset(), buffer.capacity());
        int eocdOffset = findEocdOffset(buffer);
        if (eocdOffset == -1)
            return null;

        ((Buffer) buffer).position(eocdOffset);
        // slice resets the byte order to big-endian, so little-endian must be set again or the
        // getters' check throws.
        buffer = buffer.slice();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return Pair.create(buffer, Long.valueOf(bufferStart + eocdOffset));
    }

    // Scans backwards for an EOCD record whose comment length reaches exactly to the end of the buffer.
    private static int findEocdOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        int capacity = buffer.capacity();
        if (capacity < MIN_EOCD_SIZE)
            return -1;

        // With capacity 30, lastStart is 8: comment length 0 tests offset 8, and length 8 tests
        // offset 0, whose comment-length field must hold 8.
        int lastStart = capacity - MIN_EOCD_SIZE;
        int maxCommentLength = Math.min(lastStart, MAX_COMMENT_LENGTH);
        for (int commentLength = 0; commentLength <= maxCommentLength; commentLength++) {
            int offset = lastStart - commentLength;
            if ((buffer.getInt(offset) == EOCD_SIGNATURE) && (readUnsignedShort(buffer, offset + COMMENT_LENGTH_OFFSET) == commentLength))
                return offset;

        }

        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN)
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 165));

    }

    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0xFFFFFFFFL;
    }

    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xFFFF;
    }

    public static long getCentralDirectoryOffset(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        // The read is relative to the buffer position, which is 0 for the returned slice; the mask
        // keeps values of 2^31 and above positive.
        return readUnsignedInt(buffer, buffer.position() + CENTRAL_DIR_OFFSET_OFFSET);
    }

    /**
     * Moves the file pointer; returns false when the record starts within the first 20 bytes,
     * which leaves no room for a locator.
     */
    public static final boolean hasZip64EndLocator(RandomAccessFile file, long eocdOffset) throws IOException {
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0L)
            return false;

        file.seek(locatorOffset);
        int signature = file.readInt();
        return signature == ZIP64_LOCATOR_SIGNATURE;
    }

    public static long getCentralDirectorySize(ByteBuffer buffer) {
        checkLittleEndian(buffer);
        return readUnsignedInt(buffer, buffer.position() + CENTRAL_DIR_SIZE_OFFSET);
    }
}
