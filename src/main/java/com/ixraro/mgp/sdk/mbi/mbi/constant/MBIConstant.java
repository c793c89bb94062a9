package com.ixraro.mgp.sdk.mbi.mbi.constant;

/**
 * MBI settings filled at run time by MBIServiceManager.
 */
public class MBIConstant {

	/** SDK version written into every log line. */
	public static String SDK_VER = "0";

	/**
	 * Folders and files of the MBI logs: the SD card root and the app's storage, the game folder
	 * under each, its log folder, and the device-id cache file. Empty until MBIServiceManager sets
	 * them.
	 */
	public static class DIR {
		/**
		 * All paths stay empty until MBIServiceManager.onCreate; SystemUtils.getDeviceId then has
		 * no cache file to use.
		 */
		public static String SDCARD_DIR = "";
		public static String MEMORY_DIR = "";
		public static String SDCARD_CMBI_GAME_DIR = "";
		public static String MEMORY_CMBI_GAME_DIR = "";
		public static String SDCARD_CMBI_GAME_LOG_DIR = "";
		public static String MEMORY_CMBI_GAME_LOG_DIR = "";
		public static String SDCARD_CMBI_MBICACHE_DEVICEID_DIR = "";
		public static String MEMORY_CMBI_MBICACHE_DEVICEID_DIR = "";
	}
}
