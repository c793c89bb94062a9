/*
 * Writes a bitmap to the given path as JPEG at quality 100 and returns the File for that path
 * whether or not the write succeeded. Errors are only logged.
 */
package com.ixraro.mgp.sdk.mbi.utils;

import android.graphics.Bitmap;

import com.ixraro.mgp.sdk.mbi.log.CYLog;

import java.io.File;
import java.io.FileOutputStream;

public class PictureUtils {

	/**
	 * 把图片存为JPEG文件; 写失败时文件不存在, 由上传时报错
	 */
	public static File saveBitmap2file(Bitmap bitmap, String path) {
		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			CYLog.getInstance().e(e);
		}
		return file;
	}
}
