/*
 * Keeps the recent-login accounts in memory and mirrors them as a JSON array string in a private
 * SharedPreferences file. initSp must run first, because it binds the file and reloads the list
 * that login and delete change and save. getAll returns that same live list, so an adapter built
 * on it sees later changes once refreshed.
 */
package com.ixraro.mgp.sdk.mbi.account.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixraro.mgp.sdk.mbi.entity.HisAccBean;
import com.ixraro.mgp.sdk.mbi.log.CYLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 最近登录帐号 (最新的在前, 最多MAX_COUNT个). getAll返回的列表即delete和login修改的列表.
 */
public class LocalAccSPUtil {

	private static final String SP_NAME = "MGP_LOCAL_ACC";
	private static final String KEY_LIST = "acc_list";
	public static final int MAX_COUNT = 10;

	private static LocalAccSPUtil mInstance;
	private SharedPreferences mSp;
	private final List<HisAccBean> mList = new ArrayList<HisAccBean>();

	private LocalAccSPUtil() {
	}

	public static synchronized LocalAccSPUtil getInstance() {
		if (mInstance == null) {
			mInstance = new LocalAccSPUtil();
		}
		return mInstance;
	}

	public void initSp(Context context) {
		mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		mList.clear();
		try {
			// A missing key reads as an empty array. A malformed entry stops the loop there; the
			// error is logged and the entries before it stay loaded.
			JSONArray array = new JSONArray(mSp.getString(KEY_LIST, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				HisAccBean bean = new HisAccBean();
				bean.setmAcc(obj.getString("acc"));
				// acc is required, because getString throws when it is missing, while token and
				// time fall back to an empty string and 0.
				bean.setmToken(obj.optString("token"));
				bean.setmTimeStamp(obj.optLong("time"));
				mList.add(bean);
			}
		} catch (Exception e) {
			CYLog.getInstance().e(e);
		}
	}

	public List<HisAccBean> getAll() {
		return mList;
	}

	/** 登录成功: 帐号移到最前, 更新token和时间 */
	public void login(HisAccBean bean) {
		// Dropping any earlier entry for the same account keeps accounts unique, so a second login
		// moves the account to the front: [a, b, c] with b logging in becomes [b, a, c].
		remove(bean.getmAcc());
		mList.add(0, bean);
		// Trims from the end, where the oldest accounts are, so an eleventh account pushes the
		// last one out.
		while (mList.size() > MAX_COUNT) {
			mList.remove(mList.size() - 1);
		}
		save();
	}

	public void delete(HisAccBean bean) {
		remove(bean.getmAcc());
		save();
	}

	private void remove(String acc) {
		// Walks backward so that each removal does not skip the element that shifts into the freed
		// index.
		for (int i = mList.size() - 1; i >= 0; i--) {
			if (mList.get(i).getmAcc().equals(acc)) {
				mList.remove(i);
			}
		}
	}

	private void save() {
		JSONArray array = new JSONArray();
		try {
			for (HisAccBean bean : mList) {
				JSONObject obj = new JSONObject();
				obj.put("acc", bean.getmAcc());
				obj.put("token", bean.getmToken());
				obj.put("time", bean.getmTimeStamp());
				array.put(obj);
			}
		} catch (Exception e) {
			CYLog.getInstance().e(e);
		}
		// commit writes at once; if building an entry failed, the entries put before it are still
		// saved.
		mSp.edit().putString(KEY_LIST, array.toString()).commit();
	}
}
