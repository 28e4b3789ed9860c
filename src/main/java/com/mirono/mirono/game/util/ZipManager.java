/*
 * Packs files into a flat zip archive and extracts archives into a directory, reporting success as
 * a boolean. Extraction builds each target path from the entry name, skips entries whose canonical
 * path falls outside the target directory, and creates missing directories as it goes.
 */
package com.mirono.mirono.game.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zipping & unzipping utility.
 *
 */

public class ZipManager {

	private static final int BUFFER = 80000;

	/**
	 * Entries are named by the text after the last "/", so folders are dropped; two files with one
	 * name make a duplicate entry, whose ZipException is caught and gives false.
	 */
	public boolean zip(String[] _files, String zipFileName) {

		try {

			BufferedInputStream origin;
			FileOutputStream dest = new FileOutputStream(zipFileName);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
					dest));
			byte data[] = new byte[BUFFER];

			for (int i = 0; i < _files.length; i++) {
				Log.v("Compress", "Adding: " + _files[i]);
				FileInputStream fi = new FileInputStream(_files[i]);
				origin = new BufferedInputStream(fi, BUFFER);
				ZipEntry entry = new ZipEntry(_files[i].substring(_files[i]
						.lastIndexOf("/") + 1));
				out.putNextEntry(entry);
				int count;
				while ((count = origin.read(data, 0, BUFFER)) != -1) {
					out.write(data, 0, count);
				}
				origin.close();
			}

			out.close();

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	private void dirChecker(String dir) {
		File f = new File(dir);
		if (!f.isDirectory()) {
			f.mkdirs();
		}
	}

	/**
	 * Canonical paths resolve ".." and links first: base "/data/out" with entry "../x" gives
	 * "/data/x", which lacks the prefix "/data/out/" and is rejected. The added separator keeps
	 * "/data/outer" from counting as inside.
	 */
	private boolean isInsideDir(File file, String dir) throws IOException {
		String base = new File(dir).getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Unzips a zip file into the given directory.
	 * 
	 * @param zipFname
	 *            the filename of the zip file
	 * @param newPath
	 *            the directory where the zip will be extracted
	 */
	public boolean unzip(String zipFname, String newPath) {
		// Targets are newPath + entry name, so newPath must end with a separator; otherwise
		// "a.txt" becomes "/data/outa.txt" and is skipped as outside.
		dirChecker(newPath);
		try {
			@SuppressWarnings("resource")
			FileInputStream fin = new FileInputStream(zipFname);
			ZipInputStream zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			while ((ze = zin.getNextEntry()) != null) {
				if (ze.isDirectory()) {
					File outDir = new File(newPath + ze.getName());
					// skip entries that would land outside the target directory
					if (isInsideDir(outDir, newPath)) {
						dirChecker(outDir.getPath());
					}
				} else {
					File outFile = new File(newPath + ze.getName());
					// skip entries that would land outside the target directory
					if (!isInsideDir(outFile, newPath)) {
						continue;
					}
					File parentDir = outFile.getParentFile();
					if (parentDir != null) {
						dirChecker(parentDir.getPath());
					}
					FileOutputStream fout = new FileOutputStream(outFile);
					// Copies one byte at a time until read returns -1 at the end of the current
					// entry.
					for (int c = zin.read(); c != -1; c = zin.read()) {
						fout.write(c);
					}

					zin.closeEntry();
					fout.close();
				}
			}
			zin.close();
			return true;
		} catch (Exception e) {
			System.out.println(e);
		}
		return false;
	}

	/**
	 * Deletes the zip whether or not extraction succeeded, then returns the unzip result.
	 */
	public boolean unzipAndDeleteZipFile(String zipFileName, String newPath) {
		boolean isUnzipped = unzip(zipFileName, newPath);
		File zipFile = new File(zipFileName);
		if (zipFile.exists()) {
			zipFile.delete();
		}

		return isUnzipped;
	}

}
