/*
 * Writes and reads whole strings as files named under the directory from
 * CacheDirUtils.getCachePath, and extracts a path's last segment. Errors are printed instead of
 * thrown, and readFile returns the empty string when anything fails.
 */
package com.welvitec.ttslenterprise.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	public static String getFileName(String pathName) {
		// With no separator, lastIndexOf gives -1, so the whole string comes back: "a/b.txt" gives
		// "b.txt", and "b.txt" stays "b.txt".
		return pathName.substring(pathName.lastIndexOf(File.separator) + 1);
	}

	public static void writeFile(Context context, String fileName, String data) {
		if (data == null) {
			// Null data writes an empty file instead of throwing on getBytes.
			data = "";
		}
		FileOutputStream outputStream = null;
		try {
			File file = new File(CacheDirUtils.getCachePath(context)
					+ File.separator + fileName);
			// Opening the stream truncates any existing file, so each call replaces the whole
			// content.
			outputStream = new FileOutputStream(file);
			// Uses the platform default charset, which readFile's out.toString also uses, so text
			// written and read on one device round-trips.
			outputStream.write(data.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String readFile(Context context, String fileName) {
		String fileContent = "";
		FileInputStream inputStream = null;
		ByteArrayOutputStream out = null;
		try {
			File file = new File(CacheDirUtils.getCachePath(context)
					+ File.separator + fileName);
			inputStream = new FileInputStream(file);
			out = new ByteArrayOutputStream();
			byte buffer[] = new byte[512];
			int len = 0;
			// Copies in 512-byte chunks until read returns -1; a 1200-byte file takes reads of
			// 512, 512 and 176.
			while ((len = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			fileContent = out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileContent;
	}

}
