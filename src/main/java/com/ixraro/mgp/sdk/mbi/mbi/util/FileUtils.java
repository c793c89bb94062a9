/*
 * Static helpers for the SDK's log storage. They create the internal and SD-card log directories,
 * retrying mkdirs once, and record in preferences that setup ran. Other helpers delete directory
 * trees, list files recursively and filter them by suffix, append text, read a whole file as
 * UTF-8, and build the upload zip name. MBIService uses isExistDir, RecursionDeleteFile and
 * createMemoryAndSDCardDir to rebuild the directories on its first start.
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import android.content.Context;

import com.ixraro.mgp.sdk.mbi.mbi.constant.MBIConstant;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.util.EncodingUtils;

public class FileUtils {

	private static MBILog log = MBILog.getInstance();

	/**
	 * Returns true only when this call created the directory; a directory that already exists
	 * gives false.
	 */
	public static boolean createMemoryDir(String memoryPath) {
		boolean flag = false;

		File file = new File(memoryPath);
		if (!file.isDirectory()) {
			flag = file.mkdirs();
			if (!flag) {
				flag = file.mkdirs();
			}

			if (flag) {
				log.d("createMemoryDir success:" + memoryPath);
			} else {
				log.d("createMemoryDir failure:" + memoryPath);
			}
		} else {
			log.d(memoryPath + " are already there");
		}
		return flag;
	}

	public static boolean createSDCardDir(String SDCardPath) {
		boolean flag = false;
		// If the SD card is unavailable, nothing is created and false is returned.
		if (SDCardUtils.isAvailable()) {
			File file = new File(SDCardPath);
			if (!file.isDirectory()) {
				flag = file.mkdirs();
				if (!flag) {
					flag = file.mkdirs();
				}
			}

			if (flag) {
				log.d("createSDCardDir success:" + SDCardPath);
			} else {
				log.d("createSDCardDir failure:" + SDCardPath);
			}
		} else {
			log.d(SDCardPath + " are already there");
		}

		return flag;
	}

	
	public static void createMemoryAndSDCardDir(Context context, String memoryPath, String SDCardPath){
		createMemoryDir(memoryPath);
		createSDCardDir(SDCardPath);
		// Stored whatever either mkdirs returned, and MBIService skips its wipe-and-recreate step
		// once this preference is non-empty.
		SPUtils.setCreateDirSP(context, "succeed");
		
	} 
	
	
	
	
	
	/**
	 * Only the two log-directory constants are handled; any other path is silently ignored.
	 */
	public static void createMemoryOrSDCardDir(Context context, String Path) {
		if (MBIConstant.DIR.MEMORY_CMBI_GAME_LOG_DIR.equals(Path)) {
			createMemoryDir(Path);
		} else if (MBIConstant.DIR.SDCARD_CMBI_GAME_LOG_DIR.equals(Path)) {
			createSDCardDir(Path);
		} 
	}

	public static boolean changeFileName(String filePath, String saveFileName) {
		File oldFile = new File(filePath);
		File newFile = new File(saveFileName);
		// Failure comes back as false from renameTo, with no exception.
		return oldFile.renameTo(newFile);
	}


	public static String getZipName(Context context) {
		// The result has the form MBI001_<app key>_<12-digit minute stamp>_v1.4.zip, so two calls
		// within the same minute produce the same name.
		String date = DateUtils.formatDate(new Date(), "yyyyMMddHHmm");
		StringBuffer sb = new StringBuffer();
		sb.append("MBI001").append("_").append(PropertiesUtil.getString(context, "common.properties", "cmbi_app_key")).append("_").append(date).append("_")
				.append("v1.4").append(".zip");
		return sb.toString();
	}

	/**
	 * Plain files are deleted directly, while a directory's children are removed first because
	 * delete fails on a non-empty directory. A path that is neither a file nor a directory is left
	 * alone.
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isFile()) {
			
			file.delete();
			return;
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
		log.d("deleteFile");
	}

	public static boolean isExistDir(String str) {
		File diyDir = new File(str);
		if (diyDir.exists() && diyDir.isDirectory()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null when the path cannot be listed. Files inside subdirectories are added too.
	 */
	public static ArrayList<File> refreshFileList(String strPath) {
		ArrayList<File> filelist = new ArrayList<File>();
		File dir = new File(strPath);
		File[] files = dir.listFiles();

		if (files == null) {
			
			// For example, a missing path or a plain file yields null; a null result from a nested
			// directory is skipped.
			filelist = null;
		} else {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					ArrayList<File> nested = refreshFileList(files[i].getAbsolutePath());
					if (nested != null) {
						filelist.addAll(nested);
					}
				} else {
					filelist.add(files[i]);
				}
			}
		}
		return filelist;
	}

	/**
	 * files must not be null, so a null result from refreshFileList has to be checked first.
	 */
	public static ArrayList<File> getAssignFileList(ArrayList<File> files, String ends) {
		ArrayList<File> list = new ArrayList<File>();
		for (int i = 0; i < files.size(); i++) {
			// Only the file name is lowercased, so ends must be given in lowercase: ".txt" matches
			// "A.TXT", but ".TXT" matches nothing.
			if ((files.get(i).getName().toLowerCase()).endsWith(ends)) {
				list.add(files.get(i));
			}
		}
		return list;
	}

	public static void write(File CMBITxt, String content) {
		FileWriter writer = null;
		try {
			// Opened in append mode, and each call adds a CRLF after content; writeSingleLine
			// appends without one.
			writer = new FileWriter(CMBITxt, true);
			writer.write(content + "\r\n");
		} catch (IOException e) {
			log.e(e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
					log.e(e1);
				}
			}
		}
	}

	public static void writeSingleLine(File CMBITxt, String content) {
		FileWriter writer = null;
		try {
			writer = new FileWriter(CMBITxt, true);
			writer.write(content);
		} catch (IOException e) {
			log.e(e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e1) {
					log.e(e1);
				}
			}
		}
	}

	public static String read(String filepath) {
		String res = "";
		File file = new File(filepath);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// available() is taken as the whole file size and one read fills the buffer; on an
			// IOException an empty string is returned.
			int length = fis.available();
			byte[] buffer = new byte[length];
			fis.read(buffer);
			// The bytes are decoded as UTF-8, so content written by write() reads back with its
			// CRLF line ends.
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (IOException e) {
			log.e(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e1) {
					log.e(e1);
				}
			}
		}
		return res;
	}

}
