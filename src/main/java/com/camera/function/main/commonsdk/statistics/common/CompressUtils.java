/*
 * Wraps java.util.zip Deflater and Inflater to turn strings or byte arrays into zlib-format bytes
 * and back, returning null for null or empty input. compress also records its output size in the
 * static deflatedLength.
 */
package com.camera.function.main.commonsdk.statistics.common;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressUtils {
	/**
	 * Shared by all callers and overwritten by each compress call; afterwards it equals the length
	 * of the array that call returns.
	 */
	public static int deflatedLength = 0;

	public static byte[] compressString(String str, String encode) throws IOException {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		return compress(str.getBytes(encode));
	}

	public static byte[] compress(byte[] data) throws IOException {
		if (data == null || data.length <= 0) {
			return null;
		}
		Deflater compresser = new Deflater();
		compresser.setInput(data);
		compresser.finish();
		byte[] buf = new byte[8192];
		deflatedLength = 0;
		ByteArrayOutputStream bos = null;
		try {
			bos = new ByteArrayOutputStream();
			// Drains into the 8 KB buffer until the stream finishes. For 20000 compressed bytes
			// that is 8192, 8192 and 3616, so deflatedLength ends at 20000.
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				deflatedLength += i;
				bos.write(buf, 0, i);
			}
			compresser.end();
		} finally {
			if (bos != null) {
				bos.close();
			}
		}
		return bos.toByteArray();
	}

	public static String decompressToString(byte[] gzip, String encode)
			throws UnsupportedEncodingException, DataFormatException {
		byte[] unGzip = decompress(gzip);
		String result = null;
		if (unGzip != null) {
			result = new String(unGzip, encode);
		}
		return result;
	}

	public static byte[] decompress(byte[] data) throws DataFormatException {
		if (data == null || data.length == 0) {
			return null;
		}
		Inflater decompresser = new Inflater();
		decompresser.setInput(data, 0, data.length);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Inflates until all input has been consumed; input that is not zlib data raises
		// DataFormatException.
		while (!decompresser.needsInput()) {
			int len = decompresser.inflate(buf);
			os.write(buf, 0, len);
		}
		decompresser.end();
		return os.toByteArray();
	}
}
