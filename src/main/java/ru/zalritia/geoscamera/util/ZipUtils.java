/*
 * Unpacks a zip stream into a folder, reading each file entry fully into memory before writing it
 * out.
 */
package ru.zalritia.geoscamera.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Утилиты для разархивирования данных
 */
public class ZipUtils {

	/**
	 * This is the read chunk size, and it must stay positive: a zero-length buffer makes read
	 * return 0, so the copy loop never ends.
	 */
	public static int bufferSize = 1024;

	/** Распаковать данные из потока и сохранить в указанную папку */
	public static void extractZip(InputStream zippedStream, File destinationFolder) throws IOException {
		OutputStream output = null;
		try {
			String destinationPath = destinationFolder.getCanonicalPath();
			// The trailing separator keeps a sibling folder such as "/data/out2" from passing the
			// prefix test for "/data/out".
			String destinationPrefix = destinationPath.endsWith(File.separator)
					? destinationPath : destinationPath + File.separator;
			BufferedInputStream bufferedStream = new BufferedInputStream(zippedStream);
			ZipInputStream zipStream = new ZipInputStream(bufferedStream);
			ZipEntry zipEntry;
			while ((zipEntry = zipStream.getNextEntry()) != null) {	            
            	String name = zipEntry.getName();
            	File entryFile = new File(destinationFolder, name);
            	String entryPath = entryFile.getCanonicalPath();
            	// An entry whose canonical path leaves the destination, such as "../x", stops the
            	// extraction with an IOException. Entries already written stay on disk.
            	if (!entryPath.equals(destinationPath) && !entryPath.startsWith(destinationPrefix)) {
            		throw new IOException("Zip entry is outside of the destination folder: " + name);
            	}
            	if (zipEntry.isDirectory()) {
            		// The directory is created together with any missing parent directories.
            		entryFile.mkdirs();
            	} else {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] inputBuffer = new byte[bufferSize];
					int count = -1;
					while ((count = zipStream.read(inputBuffer)) != -1) {
						bos.write(inputBuffer, 0, count);
					}
					byte[] buffer = bos.toByteArray();
					// Parent folders are created here as well, because a file entry can come
					// before its directory entry or have none.
					entryFile.getParentFile().mkdirs();
					output = new BufferedOutputStream(new FileOutputStream(entryFile));
					output.write(buffer);
					output.close();            		            	
            	}
            }
		} finally {
			if (output != null) {
				output.close();
			}
			// The caller's stream is closed here in every case, so it cannot be reused after this
			// call.
			if (zippedStream != null) {
				zippedStream.close();
			}
		}
	}
}
