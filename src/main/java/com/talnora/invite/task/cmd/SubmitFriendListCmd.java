/*
 * Sends the player's newly added Facebook friends to the rank server. The constructor runs init,
 * which fills the shared fields from the base class and joins the ids from getIncreasedFriendList
 * into one comma-separated string. execute then builds the signed parameter map and posts it to
 * the base URL plus the rank endpoint, keeping the raw reply in response.
 */
package com.talnora.invite.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.EfunHttpUtil;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.invite.entity.FacebookFriend;
import com.talnora.invite.entity.FullFriends;
import com.talnora.invite.task.cmd.base.EfunBaseInviteCmd;
import com.talnora.invite.utils.ConfigUtils;
import com.talnora.invite.utils.HttpUtils;

import java.util.List;

import org.apache.http.NameValuePair;

public class SubmitFriendListCmd extends EfunBaseInviteCmd {
	
 private static String TAG = "efun_SubmitFriendListCmd";
	// //私有化常量
	private static String SUBMIT_FRIENDS_API = "rank_savaEstablishFriends.shtml";

	protected String activityCode;
	private String friendId = "";
	
	public SubmitFriendListCmd(Context _context,
							   FullFriends _fullFriends,
							   EfunCommandCallBack callback) {
		super(_context, _fullFriends, callback);
		// The base constructor does not call init, so it runs here after super has set the
		// context, the friend data and the params map.
		init();
	}
	protected void init(){
		super.init();
		// For example, friends with ids 11 and 22 produce "11,22,", which the trim below turns
		// into "11,22"; with no new friends, friendId stays empty.
		for (FacebookFriend friend : fullFriends.getIncreasedFriendList()) {
			EfunLogUtil.logI(TAG, "[SubmitFriendListCmd init] increase Fbid : " + friend.getFbid());
			friendId += friend.getFbid() + ",";
		}
		// drop the trailing comma
		if (friendId.length() > 0) {
			friendId = friendId.substring(0, friendId.length()-1);
		}
		EfunLogUtil.logI(TAG, "[SubmitFriendListCmd init] friendId : " + friendId);
		
		activityCode = gamecode + EfunResourceUtil.findStringByName(context, "efun_invite_cmd_rank_activitycode");
	}

	@Override
	public String getResponse() {
		return response;
	}

	@Override
	public void execute() throws Exception {
		try {
			// An empty url falls back to the configured submit URL, and a url set earlier through
			// setUrl takes priority.
			if (EfunStringUtil.isEmpty(url)) {
				url = ConfigUtils.getConfigedSubmitFriendListUrl(context);
			}
			String site = url + SUBMIT_FRIENDS_API;
			EfunLogUtil.logI(TAG, "[SubmitFriendListCmd  execute, site = " + site + "]");
			response = EfunHttpUtil.efunExecutePostRequest(site, makeParams());
			if(!TextUtils.isEmpty(response)){
				EfunLogUtil.logI(TAG, "[SubmitFriendListCmd  execute, response = " + response + "]");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	/**
	 * Writes into the inherited params map, so calling it again overwrites the same keys; the
	 * timestamp is the one taken in init and is shared with the signature.
	 */
	private List<NameValuePair> makeParams(){
		params.put("gameCode", gamecode);
		params.put("signature", makeSignature());
		params.put("timestamp", timeStamp);
		params.put("userid", uid);
		params.put("language", language);
		params.put("friendids", friendId);
		params.put("thirdPlate", thirdPlate);
		return HttpUtils.createHttpPostParams(params);
	}
	
	private String makeSignature(){
		String signature = "";
		// The signature is the MD5 of appkey, timestamp, uid, friend ids and game code joined in
		// that order with no separators; changing the order or any of the values changes the
		// digest.
		String source=appkey+timeStamp+uid+friendId+gamecode;
		
		signature = EfunStringUtil.toMd5(source, false);
		return signature;
	}
}
