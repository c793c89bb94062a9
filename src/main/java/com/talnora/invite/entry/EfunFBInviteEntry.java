/*
 * Starts the Facebook invite flow by fetching the invite configuration while a cancelable loading
 * dialog is shown, then opening either the invite screen or the fans screen. startFbInvite stores
 * the requested language in the shared FBControls singleton and reads the game code and two
 * download URLs from resources. It then passes a callback to EfunDynamicUrl.initInviteConfig with
 * the tag "Fb". The callback dismisses the dialog and checks whether the config reports open for
 * this platform, version, package and user name; if so, it installs a bind listener and launches
 * InviteActivity with the player's ids. The overload that takes a feed callback stores it in
 * FbInviteFeedCallback first, and the bind listener reads it from there on success.
 */
package com.talnora.invite.entry;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.beans.InviteConfigBean;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.task.command.impl.EfunInviteConfigCmd;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.invite.activity.EfunFansActivity;
import com.talnora.invite.activity.InviteActivity;
import com.talnora.invite.listener.FbBindCallback;
import com.talnora.invite.listener.FbInviteFeedCallback;
import com.talnora.invite.utils.FBControls;
import com.talnora.invite.utils.InviteFeedUtils;

public class EfunFBInviteEntry {
	
	private static EfunFBInviteEntry fbInviteEntry;
	
	/**
	 * Creates the single instance lazily and without synchronization; the static methods in this
	 * class do not go through it.
	 */
	public static EfunFBInviteEntry getInstance() {
		if (fbInviteEntry == null) {
			fbInviteEntry = new EfunFBInviteEntry();
		}
		return fbInviteEntry;
	}

	public static void startFbInvite(
			final Context _context,final String _uid,
			final String _language,
			final String _roleid,final String _rolename,final String _servercode, final String useName){
		// The language is stored before anything else so that FBControls.createString prefixes
		// resource names with it for the rest of the flow.
		FBControls.instance().setAssignLanguage(_language);
		/*get param*/
		String gameCode = EfunResConfiguration.getGameCode(_context);
		String downloadUrl = EfunResourceUtil.findStringByName(_context, "efundownloadPreferredUr");
		String spareUrl = EfunResourceUtil.findStringByName(_context, "efundownloadSpareUrl");
		
		// The dialog is cancelable, so the user can close it early; the callback dismisses it
		// again whatever the result.
		final ProgressDialog dialog = new ProgressDialog(_context);
		dialog.setMessage("Loading...");
		dialog.setCancelable(true);
		dialog.show();
		
		EfunDynamicUrl.initInviteConfig(new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand cmd) {
				EfunInviteConfigCmd inviteConfigCmd = (EfunInviteConfigCmd) cmd;
				InviteConfigBean inviteConfigBean = inviteConfigCmd.getResult();
				
				dialog.dismiss();
				// A missing config is handled exactly like a closed invite: the fans screen opens
				// with isFlag set to "NoOpen", and a warning is logged.
				if (inviteConfigBean == null) {
					Intent mIntent=new Intent(_context, EfunFansActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isFlag", "NoOpen");
					mIntent.putExtras(bundle);
					_context.startActivity(mIntent);
					EfunLogUtil.logW("InviteConfigBean is null in response");
					return;
				}
				String jumpUrl = inviteConfigBean.getJumpUrl();
				String platform = EfunResConfiguration.getEfunAppPlatform(_context);
				String version = EfunLocalUtil.getVersionCode(_context);
				String packageName = _context.getPackageName();
				Log.i("efun", "useName:" + useName + ",appPlatform:" + platform + ",version:" + version + ",packageName:" + packageName +
						",JumpUrl:" + inviteConfigBean.getJumpUrl() + ",ShareContent:" + inviteConfigBean.getFbShareContent() + 
						",FbShareUrl:" + inviteConfigBean.getFbShareUrl() + ",FbLikeUrl:" + inviteConfigBean.getFbLikeUrl() +
						",isOpen:" + inviteConfigBean.isOpen(platform,version,packageName,useName));
				// isOpen is called twice, once for the log line above and once here, with the same
				// four arguments.
				if (inviteConfigBean.isOpen(platform,version,packageName,useName)) {
					// The bind listener is registered before InviteActivity starts, and the
					// player's uid, language, role id, role name and server code go along as
					// separate extras.
					initFbBind();
					Intent it=new Intent(_context, InviteActivity.class);
					Bundle bundle = new Bundle();
					it.putExtras(bundle);
					it.putExtra("uid", _uid);
					it.putExtra("language", _language);
					it.putExtra("roleid", _roleid);
					it.putExtra("rolename", _rolename);
					it.putExtra("servercode", _servercode);
					_context.startActivity(it);
				} else {
					Intent mIntent=new Intent(_context, EfunFansActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("isFlag", "NoOpen");
					mIntent.putExtras(bundle);
					_context.startActivity(mIntent);
				}
			}
		},_context,gameCode,downloadUrl,spareUrl,"Fb");
		
		
	}
	
	/**
	 * Registers a listener on the FbBindCallback singleton. On success it packs the token, the
	 * user id and fbInvite=2 into a Bundle and passes them to InviteFeedUtils together with the
	 * feed callback stored in FbInviteFeedCallback. The failure callback does nothing.
	 */
	private static void initFbBind() {
		FbBindCallback.getInstance().setListener(new FbBindCallback.EfunFBBindListener(){
			@Override
			public void onSuccessCallBack(String token, String userId) {
				InviteFeedUtils inviteFeed = new InviteFeedUtils();
				Bundle _b = new Bundle();
				_b.putString("fbToken", token);
				_b.putString("fbUserId", userId);
				_b.putInt("fbInvite", 2);
				inviteFeed.onEfuLoginStatusChanged(
						FbInviteFeedCallback.getInstance().getEfunFBCallBack(), _b);
			}

			@Override
			public void onFailedCallBack() {
				
			}
		});
	}
	
	/**
	 * Saves the caller's feed callback in the shared FbInviteFeedCallback before running the
	 * normal flow, so that a later successful bind forwards its result to it.
	 */
	public static void startFbInvite(
			final Context _context,final String _uid,
			final String _language,
			final String _roleid,final String _rolename,final String _servercode, final String useName,
			FbInviteFeedCallback.EfunFBCallBack efunFBCallBack){
		FbInviteFeedCallback.getInstance().setEfunFBCallBack(efunFBCallBack);
		startFbInvite(_context, _uid, _language, _roleid, _rolename, _servercode, useName);
		
	}
	
}
