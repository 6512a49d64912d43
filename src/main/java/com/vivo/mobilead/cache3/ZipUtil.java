/*
 * Extracts a zip stream into a target folder and deletes folders recursively, either inline or on
 * a background task. unzip builds each entry's target from the folder's absolute path plus the
 * entry name, and stops on the first entry whose name contains a set marker or whose canonical
 * path leaves the folder. Other entries become folders or freshly written files with any missing
 * parents. Every failure ends in a logged false rather than a thrown exception, and deleteAsync
 * runs its deletions one at a time under the class lock.
 */
package com.vivo.mobilead.cache3;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 将zip文件解压到指定文件夹
 */
public class ZipUtil {
	/**
	 * 批量删除文件夹或文件
	 *
	 * @param file 文件或者文件夹
	 */
	public static void deleteRecursively(File file) {
		// A null or missing file does nothing; delete results are ignored, so a child that cannot
		// be removed leaves its parent folder in place.
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File f : files) {
					deleteRecursively(f);
				}
			}
		}
		file.delete();
	}

	// create directory
	// Missing parent directories are created first; returns whether every mkdir succeeded
	private static boolean createDirectories(File file) {
		try {
			Stack<File> stackFile = new Stack<File>();
			File fileTmp = file;
			// Missing levels are pushed from the bottom up and popped root-first: for a/b/c where
			// only a exists, mkdir runs on b, then c.
			while (fileTmp != null && !fileTmp.exists()) {
				stackFile.push(fileTmp);
				fileTmp = fileTmp.getParentFile();
			}

			boolean result = true;
			while (stackFile.size() > 0) {
				File item = stackFile.pop();
				// After the first failure the deeper levels are skipped, since they cannot be made
				// under a missing parent.
				if (result) {
					result = item.mkdir();
				}
			}

			return result;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; adding the separator stops /data/out from
	 * matching /data/out2/x.
	 */
	private static boolean isInsideDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.equals(basePath) || filePath.startsWith(prefix);
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Throwable e) {
			// ignore
		}
	}

	/**
	 * A false result means an entry was rejected or an exception was caught and logged; files
	 * already extracted stay on disk.
	 */
	public static boolean unzip(String destDir, InputStream inputStream) {
		ZipInputStream zin = null;
		OutputStream out = null;
		File dir = new File(destDir);
		try {
			if (!dir.exists()) {
				createDirectories(dir);
			}

			String dirAbPath = dir.getAbsolutePath() + XorStringDecoder.decode(new byte[]{}, 136);
			// From API level 24 the entry-name charset is passed explicitly; below that the
			// one-argument constructor decodes names as UTF-8.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				final Charset cs = Charset.forName(StringDecoder.decodeString(new byte[]{}, 23));
				zin = new ZipInputStream(inputStream, cs);
			} else {
				zin = new ZipInputStream(inputStream);
			}

			byte[] buf = new byte[20480];
			ZipEntry zipEntry;
			while (null != (zipEntry = zin.getNextEntry())) {
				File entryFile = new File(dirAbPath + zipEntry.getName());

				// Either rejection closes both streams and abandons all remaining entries.
				if (zipEntry.getName().contains(StringDecoder.decodeString(new byte[]{}, 129))){
					closeQuietly(out);
					closeQuietly(zin);
					return false;
				}

				if (!isInsideDirectory(dir, entryFile)) {
					closeQuietly(out);
					closeQuietly(zin);
					return false;
				}

				if (zipEntry.isDirectory()) {
					createDirectories(entryFile);
				} else {
					try {
						// An existing file is removed first; if that delete fails,
						// FileOutputStream still truncates it when opened.
						if (entryFile.exists()) {
							entryFile.delete();
						}
					} catch (Exception e) {
						// ignore
					}

					createFileWithParents(entryFile);
					out = new FileOutputStream(entryFile);

					int len;
					// Each read takes at most 4096 bytes; one zero-length read is retried, and a
					// second zero fails the whole unzip through the outer catch.
					while ((len = zin.read(buf, 0, 4096)) != -1) {
						if (len == 0) {
							len = zin.read(buf, 0, 4096);
						}
						if (len < 0) {
							break;
						} else if (len == 0) {
							closeQuietly(out);
							throw new IOException(XorStringDecoder.decode(new byte[]{}, 216));
						}
						out.write(buf, 0, len);
					}
					closeQuietly(out);
				}
			}
			return true;
		} catch (Exception e) {
			LogUtils.error(StringDecoder.decodeString(new byte[]{}, 142), e.getMessage());
		} finally {
			// Covers an exception that left a file stream open; flush errors are ignored before
			// closing.
			if (out != null) {
				try {
					out.flush();
				} catch (Exception ignored) {
				}
				closeQuietly(out);
			}
			if (zin != null) {
				closeQuietly(zin);
			}
		}
		return false;
	}

	// 在异步线程删除
	public static void deleteAsync(String destDir) {
		// The empty-path check runs on the executor task, and the ZipUtil class lock makes
		// overlapping async deletions run one after another.
		TaskExecutor.execute(new SafeRunnable() {
			@Override
			public void safelyRun() {
				try {
					if (!TextUtils.isEmpty(destDir)) {
						synchronized (ZipUtil.class) {
							deleteRecursively(new File(destDir));
						}
					}
				} catch (Throwable e) {
					LogUtils.error(XorStringDecoder.decode(new byte[]{}, 113), e.getMessage());
				}
			}
		});
	}

	private static boolean createFileWithParents(File file) throws IOException {
		File parent = file.getParentFile();
		// The result of creating the parent is not checked; if it is still missing, createNewFile
		// throws and unzip's catch turns that into false.
		if (parent != null && !parent.exists()) {
			createDirectories(parent);
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			throw e;
		}
	}

}
