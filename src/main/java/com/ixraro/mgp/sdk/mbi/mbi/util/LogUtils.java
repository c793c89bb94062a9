/*
 * Builds field rows for analytics events and writes them to log files, on external storage when
 * SDCardUtils reports it available and in internal memory otherwise. Each event has a FirstLine
 * method returning a header and a Content method returning a matching row. Most share the ten
 * columns from getCommonFirstLine and getCommonContent, followed by event fields, a fixed code and
 * the SDK version. Writing takes two steps: printLogLine only creates a new file and writes into
 * it, and printLogContent only writes into an existing one, so the header must be written first
 * for each file name.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant.DIR;
import com.ixraro.mgp.sdk.mbi.mbi.entity.MBIAccount;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBILogManager;
import com.ixraro.mgp.sdk.mbi.mbi.manager.MBIServiceManager;

import java.io.File;
import java.util.Date;

public class LogUtils {

	private static MBILog log = MBILog.getInstance();
	/**
	 * Field delimiter for every header and row; a value that itself contains this character would
	 * shift every later column by one.
	 */
	private static final char SEPARATOR = '\001';

	/**
	 * 输出日志，一行
	 */
	public static boolean printLogLine(Context context, String str, String filePath) {
		// The storage target is chosen on each call; the result is true only when the file did not
		// exist yet and was created and written.
		return SDCardUtils.isAvailable() ? printLogLineToSD(context, str, filePath) : printLogLineToME(context, str, filePath);
	}
	
	/**
	 * 输出日志，多行
	 */
	public static boolean printLogContent(Context context, String str, String filePath) {
		// Same storage choice as printLogLine, but this writes only into a file that already
		// exists, so it returns false until printLogLine has created that file name.
		return SDCardUtils.isAvailable() ? printLogContentToSD(context, str, filePath) : printLogContentToME(context, str, filePath);
	}
	
	/**
	 * Returns false without writing when the external base path is empty. When the log directory
	 * is missing, FileUtils is asked to create both the memory and external log directories, and
	 * the write runs without checking that result; if the directory is still absent, createNewFile
	 * throws and writeLogLine returns false.
	 */
	private static boolean printLogLineToSD(Context context, String str, String filePath) {
		boolean falg = true;
		if (TextUtils.isEmpty(DIR.SDCARD_DIR)) {
			log.e("SDCARD_AbsolutePath is null");
			return false;
		}

		if (FileUtils.isExistDir(DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
			falg = writeLogLine(DIR.SDCARD_CMBI_GAME_LOG_DIR, str, filePath);
		} else {
			FileUtils.createMemoryAndSDCardDir(context, DIR.MEMORY_CMBI_GAME_LOG_DIR, DIR.SDCARD_CMBI_GAME_LOG_DIR);
			falg = writeLogLine(DIR.SDCARD_CMBI_GAME_LOG_DIR, str, filePath);
		}
		return falg;
	}
	
	/**
	 * Same empty-path check and directory creation as printLogLineToSD, then hands off to
	 * writeLogContent.
	 */
	private static boolean printLogContentToSD(Context context, String str, String filePath) {
		boolean falg = true;
		if (TextUtils.isEmpty(DIR.SDCARD_DIR)) {
			log.e("SDCARD_AbsolutePath is null");
			return false;
		}

		if (FileUtils.isExistDir(DIR.SDCARD_CMBI_GAME_LOG_DIR)) {
			falg = writeLogContent(DIR.SDCARD_CMBI_GAME_LOG_DIR, str, filePath);
		} else {
			FileUtils.createMemoryAndSDCardDir(context, DIR.MEMORY_CMBI_GAME_LOG_DIR, DIR.SDCARD_CMBI_GAME_LOG_DIR);
			falg = writeLogContent(DIR.SDCARD_CMBI_GAME_LOG_DIR, str, filePath);
		}
		return falg;
	}

	/**
	 * Internal-memory counterpart of printLogLineToSD: it checks the memory base path but still
	 * creates both directories when the memory log directory is missing.
	 */
	private static boolean printLogLineToME(Context context, String str, String filePath) {
		boolean falg = true;
		if (TextUtils.isEmpty(DIR.MEMORY_DIR)) {
			log.e("MEMORY_AbsolutePath is null");
			return false;
		}

		if (FileUtils.isExistDir(DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
			falg = writeLogLine(DIR.MEMORY_CMBI_GAME_LOG_DIR, str, filePath);
		} else {
			FileUtils.createMemoryAndSDCardDir(context, DIR.MEMORY_CMBI_GAME_LOG_DIR, DIR.SDCARD_CMBI_GAME_LOG_DIR);
			falg = writeLogLine(DIR.MEMORY_CMBI_GAME_LOG_DIR, str, filePath);
		}
		return falg;
	}
	
	/**
	 * Internal-memory counterpart of printLogContentToSD.
	 */
	private static boolean printLogContentToME(Context context, String str, String filePath) {
		boolean falg = true;
		if (TextUtils.isEmpty(DIR.MEMORY_DIR)) {
			log.e("MEMORY_AbsolutePath is null");
			return false;
		}

		if (FileUtils.isExistDir(DIR.MEMORY_CMBI_GAME_LOG_DIR)) {
			falg = writeLogContent(DIR.MEMORY_CMBI_GAME_LOG_DIR, str, filePath);
		} else {
			FileUtils.createMemoryAndSDCardDir(context, DIR.MEMORY_CMBI_GAME_LOG_DIR, DIR.SDCARD_CMBI_GAME_LOG_DIR);
			falg = writeLogContent(DIR.MEMORY_CMBI_GAME_LOG_DIR, str, filePath);
		}
		return falg;
	}
	
	/**
	 * Writes str as the first content of a new file dir/filePath. An existing file is left
	 * untouched and yields false, so two calls with the same name write only once; createNewFile
	 * returning false, or any exception (logged), also yields false.
	 */
	private static boolean writeLogLine(String dir, String str, String filePath) {
		boolean falg = false;
		try {
			File file = new File(dir + File.separator + filePath);
			if (file.exists()) {//已经存在了，就不用写入了
				return false;
			} else {//不存在，就创建文件，并写入
				boolean created = file.createNewFile();
				if (created) {
					FileUtils.write(file, str);
					log.d("write line success:" + str);
					falg = true;
				} else {
					log.d("write line failure:" + str);
					falg = false;
				}
			}
		} catch (Exception e) {
			log.e(e);
		}
		return falg;
	}

	/**
	 * Writes str into dir/filePath only when that file already exists, then returns true; a
	 * missing file yields false and is not created, and an exception from FileUtils.write is
	 * logged and yields false.
	 */
	private static boolean writeLogContent(String dir, String str, String filePath) {
		boolean falg = false;
		try {
			File file = new File(dir + File.separator + filePath);
			if (file.exists()) {//已经存在了，就写入
				FileUtils.write(file, str);
				log.d("write content success:" + str);
				return true;
			} else {//不存在，不写入
				falg = false;
			}
		} catch (Exception e) {
			log.e(e);
		}
		return falg;
	}

	/**
	 * Header of the ten shared columns joined by SEPARATOR, with none at either end; headers built
	 * on it add a further separator before their own columns.
	 */
	private static String getCommonFirstLine() {
		StringBuffer content = new StringBuffer();
		//公共字段-第一行
		//字段，分隔符
		content.append("time").append(SEPARATOR).append("deviceid").append(SEPARATOR).append("gamechannel").append(SEPARATOR).append("gameverion").append(SEPARATOR);
		//字段，分隔符
		content.append("operators").append(SEPARATOR).append("system").append(SEPARATOR).append("device").append(SEPARATOR).append("resolution").append(SEPARATOR);
		//字段，分隔符
		content.append("network").append(SEPARATOR).append("isjailbreak").toString();
		return content.toString();
	}

	/**
	 * Produces the nine shared values after time, in header order, starting with a SEPARATOR so
	 * the caller can append it straight after its time value. Empty values become "0", except
	 * deviceid, which is used as returned.
	 */
	private static String getCommonContent(Context context) {

		//公共字段-内容-默认的
		//字段，分隔符
		String deviceid = "0";
		String gamechannel = "0";
		String gameverion = "0";
		String operators = "0";
		String system = "0";
		String device = "0";
		String resolution = "0";
		String network = "0";
		int isjailbreak = 0;

		//公共字段-内容
		//字段，分隔符
		deviceid = SystemUtils.getDeviceId(context);
		gamechannel = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
		if (TextUtils.isEmpty(gamechannel) || gamechannel == null) {
			gamechannel = "0";
		}
		gameverion = SystemUtils.getAppVersionName(context);
		if (TextUtils.isEmpty(gameverion) || gameverion == null) {
			gameverion = "0";
		}
		operators = NetWorkUtils.getOperator(context);
		if (TextUtils.isEmpty(operators) || operators == null) {
			operators = "0";
		}
		system = SystemUtils.getSystemVersion();
		if (TextUtils.isEmpty(system) || system == null) {
			system = "0";
		}
		device = SystemUtils.getProduct() + " " + SystemUtils.getModel();
		if (TextUtils.isEmpty(device) || device == null) {
			device = "0";
		}
		// Screen size is read through MBIServiceManager.getContext(), not the context argument.
		int screenHeight = SystemUtils.getScreenHeightSize(MBIServiceManager.getContext());
		int screenWidth = SystemUtils.getScreenWidthSize(MBIServiceManager.getContext());
		//宽度取较小的一边
		if (screenWidth > screenHeight) {
			int temp = screenWidth;
			screenWidth = screenHeight;
			screenHeight = temp;
		}
		resolution = screenWidth + "*" + screenHeight;
		if (TextUtils.isEmpty(resolution) || resolution == null) {
			resolution = "0";
		}
		network = NetWorkUtils.getNetType(context);
		if (TextUtils.isEmpty(network) || network == null) {
			network = "0";
		}
		// Written as 1 when SystemUtils.getRootAhth() is true, otherwise 0.
		isjailbreak = SystemUtils.getRootAhth() ? 1 : 0;
		StringBuffer content = new StringBuffer();
		// The leading SEPARATOR makes time plus this string line up with the header: ten values
		// for ten column names.
		content.append(SEPARATOR).append(deviceid).append(SEPARATOR).append(gamechannel).append(SEPARATOR).append(gameverion).append(SEPARATOR);
		content.append(operators).append(SEPARATOR).append(system).append(SEPARATOR).append(device).append(SEPARATOR).append(resolution).append(SEPARATOR);
		content.append(network).append(SEPARATOR).append(isjailbreak).toString();
		return content.toString();
	}

	/**
	 * 游戏启动时的字段 第一行
	 */
	public static String getActiveFirstLine() {
		// Common header plus code and version; getStartFirstLine and getSDKStartFirstLine build
		// the same header, and their rows differ only in the code value.
		StringBuffer content = new StringBuffer();
		//第一行
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 游戏启动时的字段  数据部分
	 */
	public static String getActiveContent(Context context) {

		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		//字段-内容-默认值
		StringBuffer content = new StringBuffer();
		// Empty values across these rows are written as "0" rather than left blank.
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		// Row order: time, the nine common values, the fixed code 1001 and MBIConstant.SDK_VER,
		// matching getActiveFirstLine column for column.
		content.append(time).append(getCommonContent(context)).append(SEPARATOR)
		.append("1001").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * 渠道统计 游戏启动时的字段 第一行
	 */
	public static String getStartFirstLine() {
		StringBuffer content = new StringBuffer();
		//第一行
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 渠道统计 游戏启动时的字段  数据部分
	 */
	public static String getStartContent(Context context) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		//字段-内容-默认值
		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		// Same layout as getActiveContent, with code 1000.
		content.append(time).append(getCommonContent(context)).append(SEPARATOR)
		.append("1000").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * SDK上报 启动时的字段
	 */
	public static String getSDKStartFirstLine() {

		StringBuffer content = new StringBuffer();
		//第一行
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR).append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * SDK上报 启动时的字段  数据部分
	 */
	public static String getSDKStartContent(Context context) {

		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		//字段-内容-默认值
		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		
		// Same layout again, with code 1003.
		content.append(time).append(getCommonContent(context)).append(SEPARATOR)
		.append("1003").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * 登录成功 字段 第一行
	 */
	public static String getLoginFirstLine() {

		// Inserts accountid, gamerealm and userid between the common columns and code.
		StringBuffer content = new StringBuffer();
		//第一行公共
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR);
		//登录时独有的字段
		//字段，分隔符
		content.append("accountid").append(SEPARATOR).append("gamerealm").append(SEPARATOR).append("userid").append(SEPARATOR).append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 登录成功 字段  数据部分
	 */
	public static String getLoginContent(Context context, MBIAccount account) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		//字段-内容-默认值
		String accountid = null;
		String gamerealm = null;
		String userid = null;
		// A null account leaves all three fields null, and the checks below turn them into "0"; a
		// non-null account with empty getters gets the same result.
		if (account != null) {
			accountid = account.getAccountid();
			gamerealm = account.getGamerealm();
			userid = account.getUserid();
		}
		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		if (TextUtils.isEmpty(accountid)) {
			accountid = "0";
		}
		if (TextUtils.isEmpty(gamerealm)) {
			gamerealm = "0";
		}
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		// Account values go in header order, then code 2060 and the SDK version.
		content.append(time).append(getCommonContent(context)).append(SEPARATOR)
		.append(accountid).append(SEPARATOR).append(gamerealm).append(SEPARATOR).append(userid).append(SEPARATOR).append("2060").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * 注册成功 字段 第一行
	 */
	public static String getRegisterFirstLine() {

		StringBuffer content = new StringBuffer();
		//第一行公共
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR);
		//注册时独有的字段
		//字段，分隔符
		content.append("userid").append(SEPARATOR).append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 注册成功 字段  数据部分
	 */
	public static String getRegisterContent(Context context, MBIAccount account) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		//字段-内容-默认值
		String userid = null;
		// Without an account, or with an empty user id, the userid column is "0".
		if (account != null) {
			userid = account.getUserid();
		}
		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		// Row: time, common values, userid, code 1045, SDK version.
		content.append(time).append(getCommonContent(context)).append(SEPARATOR)
		.append(userid).append(SEPARATOR).append("1045").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * 在线情况 字段 第一行
	 */
	public static String getOnlineFirstLine() {

		StringBuffer content = new StringBuffer();
		//第一行公共
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR);
		//在线字段
		//字段，分隔符
		content.append("gamerealm").append(SEPARATOR).append("userid").append(SEPARATOR).append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 在线情况 字段  数据部分
	 */
	public static String getOnlineContent(Context context, MBIAccount account) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		// CPU usage has no fallback here, so a null from getTotalCpuUsage is appended as the text
		// null.
		String hardwarename = SystemUtils.getProduct() + " " + SystemUtils.getModel();
		String cpuusage = SystemUtils.getTotalCpuUsage();
		int cpubusfrequency = SystemUtils.getCurCpuFreq();
		long memorytotal = SystemUtils.getMemoryTotalMB(context);
		long memoryusage = SystemUtils.getMemoryUsageMB(context);

		//在线情况字段
		//字段-内容-默认值
		String gamerealm = null;
		String userid = null;
		if (account != null) {
			gamerealm = account.getGamerealm();
			userid = account.getUserid();
		}
		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		if (TextUtils.isEmpty(gamerealm)) {
			gamerealm = "0";
		}
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		if (TextUtils.isEmpty(hardwarename)) {
			hardwarename = "0";
		}
		// After the version come hardware name, CPU usage, CPU frequency, and total and used
		// memory in MB, five fields beyond those getOnlineFirstLine names.
		content.append(time).append(getCommonContent(context))
		.append(SEPARATOR).append(gamerealm).append(SEPARATOR).append(userid).append(SEPARATOR).append("9950").append(SEPARATOR).append(MBIConstant.SDK_VER).append(SEPARATOR).append(hardwarename).append(SEPARATOR).append(cpuusage)
				.append(SEPARATOR).append(cpubusfrequency).append(SEPARATOR).append(memorytotal).append(SEPARATOR).append(memoryusage);
		return content.toString();
	}

	/**
	 * 注册但未充值用户 字段 第一行
	 */
	public static String getRegisterButFirstLine() {

		StringBuffer content = new StringBuffer();
		//第一行公共
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR);
		//字段，分隔符
		content.append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 注册但未充值用户 字段  数据部分
	 */
	public static String getRegisterButContent(Context context) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		// No event fields: time, common values, code 1015, SDK version.
		content.append(time).append(getCommonContent(context))
		.append(SEPARATOR).append("1015").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * 登录但未充值用户 字段 第一行
	 */
	public static String getLoginButFirstLine() {

		StringBuffer content = new StringBuffer();
		//第一行公共
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR);
		//字段，分隔符
		content.append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 登录但未充值用户 字段  数据部分
	 */
	public static String getLoginButContent(Context context) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
		//字段-内容-默认值
		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		// Same layout as getRegisterButContent, with code 2015.
		content.append(time).append(getCommonContent(context))
		.append(SEPARATOR).append("2015").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * 充值情况 字段 第一行
	 */
	public static String getRechargeButFirstLine() {

		// Adds gamerealm, level, userid and roleid between the common columns and code.
		StringBuffer content = new StringBuffer();
		//第一行公共
		//字段，分隔符
		content.append(getCommonFirstLine()).append(SEPARATOR);
		//充值字段
		//字段，分隔符
		content.append("gamerealm").append(SEPARATOR).append("level").append(SEPARATOR).append("userid").append(SEPARATOR).append("roleid").append(SEPARATOR).append("code").append(SEPARATOR).append("version");
		return content.toString();
	}

	/**
	 * 充值情况 字段  数据部分
	 */
	public static String getRechargeButContent(Context context, MBIAccount account) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");

		//充值情况字段
		//字段-内容-默认值
		String gamerealm = null;
		String level = null;
		String userid = null;
		String roleid = null;
		// A null account leaves all four fields null, and each becomes "0" below.
		if (account != null) {
			gamerealm = account.getGamerealm();
			level = account.getLevel();
			userid = account.getUserid();
			roleid = account.getRoleid();
		}
		StringBuffer content = new StringBuffer();
		if (TextUtils.isEmpty(time)) {
			time = "0";
		}
		if (TextUtils.isEmpty(gamerealm)) {
			gamerealm = "0";
		}
		if (TextUtils.isEmpty(level)) {
			level = "0";
		}
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		if (TextUtils.isEmpty(roleid)) {
			roleid = "0";
		}
		// Account values in header order, then code 5005 and the SDK version.
		content.append(time).append(getCommonContent(context))
		.append(SEPARATOR).append(gamerealm).append(SEPARATOR).append(level).append(SEPARATOR).append(userid).append(SEPARATOR).append(roleid).append(SEPARATOR).append("5005").append(SEPARATOR).append(MBIConstant.SDK_VER);
		return content.toString();
	}

	/**
	 * 游戏事件 字段 第一行
	 */
	public static String getGameEventFirstLine(Context context) {
		// Unlike the other headers, this one starts with "#" and carries identifying values rather
		// than column names. apkKey and channelId have no fallback, so a missing property is
		// appended as the text null.
		String apkKey = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");
		String sdkVer = MBIConstant.SDK_VER;
		String os = "android";
		String channelId = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
		String deviceId = SystemUtils.getDeviceId(context);
		String gameVer = SystemUtils.getAppVersionName(context);

		String uid = null;
		// The user id comes from the shared MBILogManager.mAccount; a null or empty id becomes
		// "0".
		if (MBILogManager.mAccount.getUserid() != null) {
			uid = MBILogManager.mAccount.getUserid();
		}
		if (TextUtils.isEmpty(uid)) {
			uid = "0";
		}
		if (TextUtils.isEmpty(gameVer)) {
			gameVer = "0";
		}

		StringBuffer content = new StringBuffer();
		// The version gets a "V" prefix: a version name of 2.3 gives "V2.3", and an empty one
		// gives "V0".
		content.append("#").append(apkKey).append(SEPARATOR).append(sdkVer).append(SEPARATOR).append(os).append(SEPARATOR).append(channelId).append(SEPARATOR).append(deviceId).append(SEPARATOR).append(uid).append(SEPARATOR).append("V" + gameVer);
		return content.toString();
	}

	/**
	 * 游戏事件 字段  数据部分
	 */
	public static String getGameEventContent(Context context, String resFile, String type, String keyname) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
		// The timestamp uses the compact yyyyMMddHHmmss pattern, not the dashed one of the other
		// rows.
		String hardwarename = SystemUtils.getProduct() + " " + SystemUtils.getModel();
		String cpuusage = SystemUtils.getTotalCpuUsage();
		int cpubusfrequency = SystemUtils.getCurCpuFreq();
		long memorytotal = SystemUtils.getMemoryTotalMB(context);
		long memoryusage = SystemUtils.getMemoryUsageMB(context);

		//字段-内容-默认值
		StringBuffer content = new StringBuffer();

		if (TextUtils.isEmpty(hardwarename)) {
			hardwarename = "0";
		}
		// resFile, type and keyname are joined by underscores into one field, so "a", "b" and "c"
		// give "a_b_c". Hardware name and resource readings follow, with cpuusage not defaulted.
		content.append(time).append(SEPARATOR).append(resFile).append("_").append(type).append("_").append(keyname).append(SEPARATOR).append(hardwarename).append(SEPARATOR).append(cpuusage).append(SEPARATOR)
				.append(cpubusfrequency).append(SEPARATOR).append(memorytotal).append(SEPARATOR).append(memoryusage);
		return content.toString();
	}

	/**
	 * 事件 字段 第一行
	 */
	public static String getEventFirstLine(Context context) {
		// Like getGameEventFirstLine, but the channel field is read from the channel_id property,
		// and cmbi_channel_id is added as a separate game channel field before the version.
		String apkKey = PropertiesUtil.getString(context, "common.properties", "cmbi_app_key");
		String sdkVer = MBIConstant.SDK_VER;
		String os = "android";
		String channelId = PropertiesUtil.getString(context, "common.properties", "channel_id");
		String deviceId = SystemUtils.getDeviceId(context);
		String gameChannel = PropertiesUtil.getString(context, "common.properties", "cmbi_channel_id");
		String gameVer = SystemUtils.getAppVersionName(context);

		String uid = null;
		if (MBILogManager.mAccount.getUserid() != null) {
			uid = MBILogManager.mAccount.getUserid();
		}
		if (TextUtils.isEmpty(uid)) {
			uid = "0";
		}
		if (TextUtils.isEmpty(gameVer)) {
			gameVer = "0";
		}

		StringBuffer content = new StringBuffer();
		content.append("#").append(apkKey).append(SEPARATOR).append(sdkVer).append(SEPARATOR).append(os).append(SEPARATOR).append(channelId).append(SEPARATOR).append(deviceId).append(SEPARATOR).append(uid).append(SEPARATOR)
				.append(gameChannel).append(SEPARATOR).append("V" + gameVer);
		return content.toString();
	}

	/**
	 * 事件 字段  数据部分
	 */
	public static String getEventContent(Context context, String resFile, String type, String keyname) {
		//日志文件内容，有数据部分，则具体行
		//公共字段-内容
		String time = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");

		//字段-内容-默认值
		StringBuffer content = new StringBuffer();

		// Unlike getGameEventContent, resFile, type and keyname stay as three separate fields and
		// no hardware readings follow, so each row has four fields.
		content.append(time).append(SEPARATOR).append(resFile).append(SEPARATOR).append(type).append(SEPARATOR).append(keyname);
		return content.toString();
	}
}
