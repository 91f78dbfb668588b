/*
 * Reads one asset whole as UTF-8 text.
 */
package com.zenvoza.usdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileUtils {

	/**
	 * 读出assets中的文件内容(UTF-8)，文件不存在时返回null
	 */
	public static String readFile(Context context, String assetName) {
		// Any IOException, from a missing asset or a failed read, gives null, so callers must
		// check for it.
		try (InputStream in = context.getAssets().open(assetName)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoding once at the end keeps multi-byte characters intact when they are split
			// across 1 KB reads.
			return out.toString(StandardCharsets.UTF_8.name());
		} catch (IOException e) {
			return null;
		}
	}
}
