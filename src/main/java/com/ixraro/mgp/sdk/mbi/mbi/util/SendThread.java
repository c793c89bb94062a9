/*
 * Background thread that posts the given files to the upload server with a fixed project
 * parameter. When the JSON reply reports success, it deletes the directory named dir plus
 * "ForZip".
 */
package com.ixraro.mgp.sdk.mbi.mbi.util;

import com.ixraro.mgp.sdk.mbi.config.ServerAddress;
import com.ixraro.mgp.sdk.mbi.mbi.log.MBILog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class SendThread extends Thread {
	
	private MBILog log = MBILog.getInstance();
	private String dir;
	private String forZipDir;
	private Map<String, File> files;
	public SendThread(String dir, Map<String, File> files) {
		this.dir = dir;
		this.files = files;
	}
	public void run() {
		try {
			forZipDir = dir + "ForZip";
			HashMap<String, String> params = null;
			boolean flag = true;
			int count = 0;
			// count starts at 0 and every failure raises it, so with a bound of 1 the body runs
			// exactly once; success ends the loop by clearing flag.
			while (flag && count < 1) {
				params = new HashMap<String, String>();
				params.put("project", "MBI001");
				String httpUrl = ServerAddress.resolve("http://203.0.113.10/AppServer/UploadFileServlet");
				String result = HttpPostUtils.httpPostFile(httpUrl, params, files);
				log.d("updata_result:" + result);
				// A null, empty or "not200" result counts as failure; a reply without a boolean
				// success field throws, and the exception is only printed.
				if (result != null && !"".equals(result) && !"not200".equals(result)) {
					JSONObject jsonObject = new JSONObject(result);
					boolean success = jsonObject.getBoolean("success");
					if (success) {
						log.d("updata_success");
						deleteFile();
						flag = false;
					} else {
						log.d("updata_failure");
						count ++;
					}
				} else {
					log.d("updata_failure");
					count ++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void deleteFile() {
		//删除已经上传的日志
		File forZip = new File(forZipDir);
		FileUtils.RecursionDeleteFile(forZip);
	}
}
