package com.albetor.sdk.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileLogUtil {

	private static final String tag = "Mato.FileLogUtil";

	private FileLogUtil(){}

	// 清空内部存储中的access.log
	public static void truncateLogFile() {
		File file = new File(StorageUtil.getFilesDir(), "access.log");
		if (!file.exists()) {
			return;
		}
		try {
			new FileOutputStream(file, false).close();
		} catch (IOException e) {
			com.albetor.sdk.utils.Logger.logException(e, tag);
		}
	}
}
