/*
 * Reads text lines from a byte stream through a fixed buffer, stripping a trailing LF or CRLF and
 * decoding each line with the single charset IoUtils allows. pos and end bound the unread window
 * of buf; readLine scans that window for LF, and when a line spans refills it gathers bytes in a
 * growable stream until an LF arrives. close drops buf, after which readLine throws, and both lock
 * on the input stream.
 */
package com.vivo.mobilead.cache3;

import app.crypto.XorStringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 按行读取文件，遇到\r\n或者\n时表示一行结束，该类适合\r\n混合读取的文件读取，不适合 读取二进制文件
 */
class LineReader implements Closeable {
	private final static byte CR = (byte) '\r';
	private final static byte LF = (byte) '\n';

	private final InputStream in;
	private final Charset charset;
	/**
	 * Bytes from pos up to end are unread; end is set to -1 just before a refill made while a line
	 * is being gathered.
	 */
	private int pos;
	private int end;
	private byte[] buf;

	public LineReader(InputStream in, Charset charset) {
		this(in, 8192, charset);
	}

	public LineReader(InputStream in, int capacity, Charset charset) {
		if (in == null || charset == null) {
			throw new NullPointerException();
		}
		if (capacity < 0) {
			throw new IllegalArgumentException(XorStringDecoder.decode(new byte[]{}, 214));
		}
		// 目前只支持 IoUtils.CHARSET 编码
		if (!charset.equals(IoUtils.CHARSET)) {
			throw new IllegalArgumentException(XorStringDecoder.decode(new byte[]{}, 140));
		}
		this.in = in;
		this.charset = charset;
		this.buf = new byte[capacity];
	}

	@Override
	public void close() throws IOException {
		synchronized (in) {
			if (buf != null) {
				buf = null;
				in.close();
			}
		}
	}

	private void fill() throws IOException {
		// End of input raises EOFException, so callers see end of file as an exception rather than
		// a null line.
		int result = in.read(buf, 0, buf.length);
		if (result == -1) {
			throw new EOFException();
		}
		pos = 0;
		end = result;
	}

	public String readLine() throws IOException {
		synchronized (in) {
			if (buf == null) {
				throw new IOException(XorStringDecoder.decode(new byte[]{}, 246));
			}
			if (pos >= end) {
				fill();
			}

			for (int i = pos; i != end; ++i) {
				if (buf[i] == LF) {
					// A CR directly before the LF is dropped only when it lies inside the current
					// window, e.g. bytes "ab\r\n" give "ab".
					int lineEnd = (i != pos && buf[i - 1] == CR) ? i - 1 : i;
					String res = new String(buf, pos, lineEnd - pos, charset.name());
					pos = i + 1;
					return res;
				}
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
				@Override
				public String toString() {
					// When CR and LF land in different refills, the CR is the last gathered byte
					// and is trimmed here.
					int length = (count > 0 && buf[count - 1] == CR) ? count - 1 : count;
					try {
						return new String(buf, 0, length, charset.name());
					} catch (UnsupportedEncodingException e) {
						throw new AssertionError(e);
					}
				}
			};

			while (true) {
				out.write(buf, pos, end - pos);
				// Mark unfilled
				end = -1;
				fill();

				for (int i = pos; i != end; ++i) {
					if (buf[i] == LF) {
						if (i != pos) {
							out.write(buf, pos, i - pos);
						}
						pos = i + 1;
						return out.toString();
					}
				}
			}
		}
	}

	/**
	 * True only when end of input was reached while a line was being gathered across refills.
	 */
	public boolean isEndOfStream( ) {
		return end == -1;
	}
}
