/*
 * Resolves the feedback folders under the app's private files directory, creating them on every
 * call, and reads and writes whole files as UTF-8 text. Every failure is swallowed: callers get an
 * empty string, or the write simply does not happen.
 */
package com.camera.function.main.feedback;

import com.camera.function.main.ui.CameraApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The feedback's files under the app's files folder: the user's id (.uid.txt) in the root folder
 * and each product's saved thread (CHATDATA.txt) in a folder of its own. A file that cannot be read
 * reads as "".
 */
final class FileUtils {
	private FileUtils() {
	}

	static String getRootDir() {
		File dir = new File(CameraApplication.getInstance().getFilesDir(), "feedback");
		// mkdirs returns false when the folder already exists, and the path is returned either
		// way; a folder that cannot be created is not reported.
		dir.mkdirs();
		return dir.getPath();
	}

	static String getProductDir(String productName) {
		File dir = new File(getRootDir(), productName);
		dir.mkdirs();
		return dir.getPath();
	}

	static void createFile(String dir, String name) {
		try {
			// Does nothing when the file already exists, so its content is kept.
			new File(dir, name).createNewFile();
		} catch (IOException e) {
		}
	}

	static String readFile(String dir, String name) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = new FileInputStream(new File(dir, name));
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	static void writeFile(String text, String dir, String name) {
		try {
			// FileOutputStream truncates the file, so each write replaces the whole content.
			OutputStream out = new FileOutputStream(new File(dir, name));
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
		}
	}
}
