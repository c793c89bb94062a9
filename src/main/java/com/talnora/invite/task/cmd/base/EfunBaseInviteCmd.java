/*
 * Holds the shared state for invite commands: a Context, the friend data, a parameter map and the
 * raw response. Its init fills the uid, timestamp, game code, language, app key, package name,
 * version name and platform that subclasses use to build and sign requests. Subclasses call init
 * themselves after construction, because none of the constructors calls it.
 */
package com.talnora.invite.task.cmd.base;

import android.content.Context;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.invite.entity.FullFriends;

import java.util.HashMap;
import java.util.Map;

public abstract class EfunBaseInviteCmd extends EfunCommand {
	
	protected Context context;
	protected String gamecode;
	protected String uid;
	protected Map<String, String> params;
	protected String response;
	protected String url = "";
	protected String timeStamp;
	protected String language;
	protected String appkey;
	protected String thirdPlate;
	protected String packageName;
	protected String versions;
	protected String appPlatform;
	protected FullFriends fullFriends;
	
	/**
	 * Leaves context and params null, so a subclass writing parameters needs setParams and
	 * setContext called first.
	 */
	public EfunBaseInviteCmd(){
	}
	
	/**
	 * Leaves fullFriends null, so init fails at its first step; the exception is caught there, and
	 * every field init would set stays unset.
	 */
	public EfunBaseInviteCmd(Context _context){
		this.context = _context;
		params = new HashMap<String, String>();
	}
	
	public EfunBaseInviteCmd(Context _context,
			   FullFriends _fullFriends,
			   EfunCommandCallBack callback) {
		super();
		this.setCallback(callback);
		this.context = _context;
		fullFriends = _fullFriends;
		this.params = new HashMap<String, String>();
	}
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}


	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}
	
	/**
	 * @param context the context to set
	 */
	public void setContext(Context _context) {
		this.context = _context;
	}
	
	protected void init(){
		try {
			uid = fullFriends.getUid();
			// The epoch milliseconds are captured once per init as a decimal string, so the
			// signature and the timestamp parameter share the same value.
			timeStamp = ""+System.currentTimeMillis();
			gamecode = EfunResConfiguration.getGameCode(context);
			Log.i("gamecode", "gamecode" + gamecode);
			language = EfunResConfiguration.getLanguage(context);
			appkey = EfunResConfiguration.getAppKey(context);
			thirdPlate = "fb";
			packageName = context.getPackageName();
			versions = EfunLocalUtil.getVersionName(context);
			appPlatform = EfunResConfiguration.getAppPlatform(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @return the params
	 */
	public Map<String, String> getParams() {
		return params;
	}


	
	/**
	 * @param params the params to set
	 */
	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
