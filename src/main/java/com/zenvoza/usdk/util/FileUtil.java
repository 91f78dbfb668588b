/*
 * Thin java.io.File helpers.
 */
package com.zenvoza.usdk.util;

import java.io.File;

public class FileUtil {

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * @param withParents 为false时上级目录必须已存在
	 */
	public static boolean createDirectory(String path, boolean withParents) {
		File dir = new File(path);
		// Both return false when the directory already exists; mkdir also fails when the parent is
		// missing.
		return withParents ? dir.mkdirs() : dir.mkdir();
	}
}
