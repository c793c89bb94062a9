/*
 * Uploads collected game logs when the network is connected, first from the internal-memory log
 * directory and then, if the SD card is available, from the SD card one. For each directory,
 * sendLogFromDir first checks for a sibling "ForZip" directory left over from an earlier run. If
 * that directory still holds files, its .zip files are handed to SendThread. If there is no such
 * directory, the log directory is moved to the ForZip path and recreated, its .log files are
 * zipped into one new archive, and that archive is sent. The two calls run one after the other on
 * the caller's thread; only the sending happens on SendThread.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 类说明 日志上传服务类
 */
public class UploadUtils {

	private static MBILog log = MBILog.getInstance();

	/**
	 * Does nothing but write a debug line when there is no network. The memory directory is always
	 * handled before the SD card directory.
	 */
	public static void sendLog(Context context) {
		if (NetWorkUtils.isNetworkConnected(context)) {
			// 压缩文件夹下的文件，并至于ForZip目录下等待发送
			sendLogFromDir(context,
					MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR);
			if (SDCardUtils.isAvailable()) {
				sendLogFromDir(context,
						MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR);
			}

		} else
			log.d("The network is not available");
	}

	/**
	 * 方法说明 实现数据修改和数据发送功能
	 */
	private static void sendLogFromDir(Context context, String MBI_DIR) {
		try {
			if (FileUtils.isExistDir(MBI_DIR)) {
				File baseDir_MBI = new File(MBI_DIR);
				// An existing but empty log directory leads to nothing being zipped or sent.
				if (0 != baseDir_MBI.list().length) {
					// The ForZip path is the log path with "ForZip" appended and no separator, so
					// "abc" becomes "abcForZip".
					String zip_MBI_Dir = MBI_DIR + "ForZip";
					if (FileUtils.isExistDir(zip_MBI_Dir)) {
						File forZip_Dir = new File(zip_MBI_Dir);
						boolean isDirExist = forZip_Dir.list() != null;
						boolean hasFiles = forZip_Dir.list().length != 0;
						// Archives still waiting from an earlier call are sent first. The return
						// below means new logs are not zipped in this call; they wait for a later
						// one.
						if (isDirExist & hasFiles) {
							ArrayList<File> fileList = FileUtils
									.refreshFileList(zip_MBI_Dir);
							Map<String, File> fileMap = new HashMap<String, File>();
							// Only regular .zip files go into the map, keyed by file name, so a
							// duplicate name keeps the last file. Every other entry is deleted.
							for (File mFile : fileList) {
								if (mFile.isFile()
										&& mFile.getName().endsWith(".zip")) {
									fileMap.put(mFile.getName(), mFile);
								} else {
									mFile.delete();
								}
							}
							SendThread sendThread = new SendThread(MBI_DIR,
									fileMap);
							sendThread.start();
							return;
						} else {
							// 说明此时ForZip为空目录，则删除该目录
							FileUtils.RecursionDeleteFile(forZip_Dir);
						}
					} else {

						/* 文件改名 */
						if (!FileUtils.changeFileName(MBI_DIR, zip_MBI_Dir)) {
							// If the move fails, the method stops and the logs stay in place for
							// the next call.
							return;
						}
						log.d("changeFileName");
						// The log directory is recreated right after the move, so new logs can be
						// written while the moved ones are zipped.
						FileUtils
								.createMemoryOrSDCardDir(context, MBI_DIR);
						ArrayList<File> Zip_MBI_FileList = FileUtils.refreshFileList(zip_MBI_Dir);
						if (!Zip_MBI_FileList.isEmpty()) {
							// 根据文件的后缀名获取文件的文件列表
							ArrayList<File> fileList = FileUtils
									.getAssignFileList(Zip_MBI_FileList, ".log");
							// 给压缩后的文件命名
							String zipName = FileUtils.getZipName(context);
							File zipFile = new File(zip_MBI_Dir + File.separator
									+ zipName);
							// If an archive with the generated name already exists, nothing is
							// zipped or sent this time.
							if (!zipFile.exists()) {
								zipFile.createNewFile();
								CompressUtils.zipFiles(fileList, zipFile);
								Map<String, File> fileMap = new HashMap<String, File>();
								fileMap.put(zipFile.getName(), zipFile);
								SendThread sendThread = new SendThread(MBI_DIR,
										fileMap);
								sendThread.start();

							}
						}
					}
				}
			}

		} catch (Exception e) {
			// Any exception from file or zip work is only logged, so sendLog never throws it to
			// its caller.
			log.e(e);
		}
	}

}
