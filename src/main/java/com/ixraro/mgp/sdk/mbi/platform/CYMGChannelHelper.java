/*
 * Creates a channel object from an id. The id is mapped to a class name through channel.properties
 * in the app's assets, and that class is loaded by reflection and built with its no-argument
 * constructor.
 */
package com.ixraro.mgp.sdk.mbi.platform;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.log.CYLog;

import java.io.InputStream;
import java.util.Properties;

public class CYMGChannelHelper {
	private static CYLog log = CYLog.getInstance();
	private static final String CHANNEL_PRO_NAME = "channel.properties";

	private final static String ERROR_CHANNEL_ID_IS_NULL = "channelID is null";
	private final static String ERROR_FOR_CLASS = "Class for name error";
	private final static String ERROR_CLASS_NAME_IS_NULL = "No class found is channel.properties by channelID,please check your channel.properties";

	/**
	 * 通过渠道id获取渠道实例
	 * 
	 * @param mContext
	 * @param channelID
	 */
	public static CYMGChannel getChannel(Context mContext, String channelID) {
		// A null or empty id, a missing mapping or an unloadable class throws IllegalAccessError.
		// A failed instantiation only logs and returns null.
		if (channelID == null || TextUtils.isEmpty(channelID))
			throw new IllegalAccessError(ERROR_CHANNEL_ID_IS_NULL);
		String className = getChannelClass(mContext, channelID);
		log.i("className=" + className);
		if (className == null || TextUtils.isEmpty(className))
			throw new IllegalAccessError(ERROR_CLASS_NAME_IS_NULL);

		Class<?> mClass = null;
		try {
			mClass = Class.forName(className);
		} catch (Exception e) {
			log.e(e);
		}
		if (mClass == null) {
			throw new IllegalAccessError(ERROR_FOR_CLASS);
		}

		CYMGChannel channel = null;
		try {
			// The class must be a CYMGChannel with an accessible no-arg constructor. Otherwise the
			// exception is logged and null is returned.
			channel = (CYMGChannel) mClass.newInstance();// 反射渠道实体,通过channel.properties读取并反射
		} catch (Exception e) {
			log.e(e);
		}

		return channel;
	}

	/**
	 * 获取渠道类名
	 * 
	 * @param mContext
	 * @param channelID
	 */
	private static String getChannelClass(Context mContext, String channelID) {
		Properties pro = new Properties();
		InputStream is;

		// Stays null when the asset can't be opened or read or the key is absent. Errors are
		// logged, not thrown.
		String sClass = null;
		try {
			is = mContext.getAssets().open(CHANNEL_PRO_NAME);
			if (is == null) {
				log.e("is null");
			} else {
				pro.load(is);
				is.close();
				// Keys are prefixed, so channelID 1001 reads property channel_1001.
				sClass = pro.getProperty("channel_" + channelID);
				if (sClass == null) {
					log.e("sClass is null");
				} else {
					log.d("sClass = " + sClass);
				}
			}

		} catch (Exception e) {
			log.e(e);
		}

		return sClass;
	}

}
