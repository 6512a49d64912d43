/*
 * Shared cache I/O helpers: the one charset the line reader accepts, a recursive delete of a
 * folder's contents that fails loudly, and a close helper that drops checked exceptions.
 */
package com.vivo.mobilead.cache3;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

final class IoUtils {

	static final Charset CHARSET = Charset.forName(StringDecoder.decodeString(new byte[]{}, 203));

	static {
		Charset.forName(XorStringDecoder.decode(new byte[]{}, 121));
	}

	/**
	 * Children are removed depth-first so each subfolder is empty before its own delete, while dir
	 * itself is kept; a null listing (not a folder, or unreadable) throws instead of silently
	 * doing nothing.
	 */
	public static void deleteContents(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			throw new IOException(StringDecoder.decodeString(new byte[]{}, 234) + dir);
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			if (!file.delete()) {
				throw new IOException(StringDecoder.decodeString(new byte[]{}, 138) + file);
			}
		}
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (RuntimeException rethrown) {
				throw rethrown;
			} catch (Exception ignored) {
			}
		}
	}
}
