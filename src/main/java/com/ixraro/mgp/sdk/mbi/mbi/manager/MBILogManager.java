/*
 * Writes the SDK's one-line logs, each kind to its own file. Every public method pairs a LogUtils
 * header builder with a content builder and a fixed file name, then calls print. The login,
 * register, recharge-button and online lines also receive the shared account, so they record
 * whatever mAccount holds at call time.
 */
package com.ixraro.mgp.sdk.mbi.mbi.manager;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.mbi.entity.MBIAccount;
import com.ixraro.mgp.sdk.mbi.mbi.util.LogUtils;

/**
 * MBI logs, one file per kind: the header line when the file is new, then the content line.
 */
public class MBILogManager {

	/**
	 * Public, static and mutable: callers fill this one object instead of passing an account in,
	 * and this class never replaces it.
	 */
	public static MBIAccount mAccount = new MBIAccount();

	/**
	 * Both lines go to the same fileName; nothing is buffered or caught here, so any unchecked
	 * exception from LogUtils reaches the caller.
	 */
	private static void print(Context context, String firstLine, String content, String fileName) {
		LogUtils.printLogLine(context, firstLine, fileName);
		LogUtils.printLogContent(context, content, fileName);
	}

	public static void printActiveLog(Context context) {
		print(context, LogUtils.getActiveFirstLine(), LogUtils.getActiveContent(context), "active.log");
	}

	public static void printStartLog(Context context) {
		print(context, LogUtils.getStartFirstLine(), LogUtils.getStartContent(context), "start.log");
	}

	public static void printSDKStartLog(Context context) {
		print(context, LogUtils.getSDKStartFirstLine(), LogUtils.getSDKStartContent(context), "sdkstart.log");
	}

	public static void printLoginLog(Context context) {
		print(context, LogUtils.getLoginFirstLine(), LogUtils.getLoginContent(context, mAccount), "login.log");
	}

	public static void printLoginButLog(Context context) {
		print(context, LogUtils.getLoginButFirstLine(), LogUtils.getLoginButContent(context), "loginbut.log");
	}

	public static void printRegisterLog(Context context) {
		print(context, LogUtils.getRegisterFirstLine(), LogUtils.getRegisterContent(context, mAccount), "register.log");
	}

	public static void printRegisterButLog(Context context) {
		print(context, LogUtils.getRegisterButFirstLine(), LogUtils.getRegisterButContent(context), "registerbut.log");
	}

	public static void printRechargeButLog(Context context) {
		print(context, LogUtils.getRechargeButFirstLine(), LogUtils.getRechargeButContent(context, mAccount), "rechargebut.log");
	}

	public static void printOnlineLog(Context context) {
		print(context, LogUtils.getOnlineFirstLine(), LogUtils.getOnlineContent(context, mAccount), "online.log");
	}

	/**
	 * A game event named by the game (resource "0", type "0").
	 */
	public static void printGameEventLog(Context context, String keyname) {
		print(context, LogUtils.getGameEventFirstLine(context), LogUtils.getGameEventContent(context, "0", "0", keyname), "gameevent.log");
	}
}
