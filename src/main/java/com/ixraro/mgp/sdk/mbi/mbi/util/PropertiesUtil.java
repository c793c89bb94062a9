/*
 * Reads one named value from a properties file in the app's assets, opening and parsing the file
 * again on every call and closing the stream in the finally block.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;

import java.io.InputStream;
import java.util.Properties;

public class PropertiesUtil {

	private static MBILog log = MBILog.getInstance();

	/**
	 * 
	 * 读取Properties文件的各个配置
	 */
	public static String getString(Context context, String filePath, String name) {
		Properties pro = new Properties();
		InputStream is = null;
		try {
			is = context.getAssets().open(filePath);
			if (is == null) {
				log.e(filePath + " is null");
				return null;
			}
			pro.load(is);
			String value = pro.getProperty(name);
			// An absent or empty value returns null, as does any exception while opening or
			// loading.
			if (TextUtils.isEmpty(value)) {
				log.e(name + " is null");
				return null;
			}
			return value;
		} catch (Exception e) {
			log.e(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e1) {
					log.e(e1);
				}
			}
		}
		return null;
	}


}
