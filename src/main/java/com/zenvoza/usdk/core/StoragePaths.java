/*
 * Builds fixed directory paths under external storage and creates any that are missing, but only
 * while storage is mounted.
 */
package com.zenvoza.usdk.core;

import android.os.Environment;

import com.zenvoza.usdk.util.FileUtil;

public class StoragePaths {

    /**
     * Evaluated when the class loads, so the root stays fixed for the process.
     */
    public final static String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    
	public final static String appRoot = externalRoot + "/ZenvoZa/";
	public final static String configDir = appRoot + "config/"; // app配置文件存放目录

	public static void ensureDirectories() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			ensureDirectory(appRoot);
			ensureDirectory(configDir);
		}
	}

	private static void ensureDirectory(String path) {
		if (!FileUtil.exists(path)) {
			FileUtil.createDirectory(path, false);
		}
	}
}
