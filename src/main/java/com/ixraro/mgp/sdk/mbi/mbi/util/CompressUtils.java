/*
 * Packs a list of files into one zip, copying each through an 8 KB buffer into an entry named by
 * the file's base name only.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CompressUtils {

	/**
	 * Writes the files into one zip, each under its own name.
	 */
	public static void zipFiles(ArrayList<File> files, File zipFile) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));
		try {
			byte[] buffer = new byte[8192];
			for (File file : files) {
				// Entries carry no folder part, so two files with the same name from different
				// folders make putNextEntry throw a duplicate-entry ZipException.
				zos.putNextEntry(new ZipEntry(file.getName()));
				InputStream in = new FileInputStream(file);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						zos.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				zos.closeEntry();
			}
		} finally {
			zos.close();
		}
	}
}
