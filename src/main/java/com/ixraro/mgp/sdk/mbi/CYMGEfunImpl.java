/*
 * Adapts the host SDK's CYMGChannel calls onto EfunPlatform. Init checks the manifest credentials,
 * tags the platform with a channel type, starts its ads, and then reports success or failure
 * through CallbackInfoUtils. Login and change-user share one private routine, which turns a
 * successful platform login into a verification Bundle for the host. Pay forwards order fields to
 * the wallet and reports success from the wallet's callback, which reads the static order fields
 * at the moment it fires. Lifecycle calls map onto showing, hiding or destroying the floating
 * view, and doExtCommomAPI dispatches numeric function codes from MetaDataValueUtils; most
 * platform calls cast the Context to Activity, so callers must pass an Activity.
 */
package com.ixraro.mgp.sdk.mbi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixraro.mgp.sdk.mbi.channel.CYMGChannel;
import com.ixraro.mgp.sdk.mbi.channel.CYMGChannelEntity;
import com.ixraro.mgp.sdk.mbi.common.CYMGCallbackHelper;
import com.ixraro.mgp.sdk.mbi.common.CallbackInfoUtils;
import com.ixraro.mgp.sdk.mbi.config.CYMGPrompt;
import com.ixraro.mgp.sdk.mbi.entity.GoodsItem;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPayHelper;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatformConfiguration;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.NetWorkUtils;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;
import com.talnora.facebook.share.activity.EfunFacebookCommonUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.talnora.tc.entrance.EfunPlatform;
import com.talnora.tc.identification.ChannelType;

public class CYMGEfunImpl implements CYMGChannel {
	
	public static final String VERSION = "1.08.002";
	CYLog log = CYLog.getInstance();
	@Override
	public void init(CYMGPlatformConfiguration config) {
		
		// A null config reports CODE_INIT_FAILED and stops before any platform call.
		if(config==null){
			CallbackInfoUtils.callbackResult(CYMGPrompt.CODE_INIT_FAILED);
			return;
		}
		
		Context context = config.getmContext();
		if(context==null){
			log.e("context is null!!");
			CallbackInfoUtils.callbackResult(CYMGPrompt.CODE_INIT_FAILED);
			return;
		}
		// Any exception, including a ClassCastException when the Context is not an Activity, is
		// logged and reported as CODE_INIT_FAILED.
		try {
			
			// Both values come from manifest meta-data, and a missing key reads as an empty
			// string. That fails the check below and reports failure through CYMGCallbackHelper
			// rather than CallbackInfoUtils.
			String appKey=MetaDataValueUtils.getAppKey(context);
			String appSecret=MetaDataValueUtils.getAppSecret(context);
			//校验appKey,appSecret
			if(TextUtils.isEmpty(appKey)||TextUtils.isEmpty(appSecret)){
				CYMGCallbackHelper.callbackResult(CYMGCallbackHelper.getCommonResult(CYMGPrompt.CODE_INIT_FAILED, null));
				return;
			}
			//校驗通過，繼續初始化
			Bundle bundle=config.getBundle();
			if(bundle!=null){
				// getInt yields 0 when the key is absent, which falls to the default branch, so a
				// missing or unknown type (say 7) behaves like 1, while a value of 2 selects
				// Efun_Google.
				int channelType=bundle.getInt(MetaDataValueUtils.KEY_CHANNEL_TYPE);
				switch (channelType) {
				case 1:
					// efun
					EfunPlatform.getInstance().efunSetIdentification((Activity) context, ChannelType.Efun_Efun);
					break;
				case 2:
					// google
					EfunPlatform.getInstance().efunSetIdentification((Activity) context, ChannelType.Efun_Google);
					break;
				case 3:
					// asus
					EfunPlatform.getInstance().efunSetIdentification((Activity) context, ChannelType.EFUN_EFD_ASUS);
					break;
				case 4:
					//fetnet
					EfunPlatform.getInstance().efunSetIdentification((Activity) context, ChannelType.EFUN_EFD_FETNET);
					break;
				default:
					EfunPlatform.getInstance().efunSetIdentification((Activity) context, ChannelType.Efun_Efun);
					break;
				}
			}else{
				// Without a bundle no identification is set, but init still goes on to efunAds and
				// reports success.
				log.e("bundle is null!!");
			}
			
			EfunPlatform.getInstance().efunAds((Activity) context);
			
			
			CallbackInfoUtils.callbackResult(CYMGPrompt.CODE_INIT_SUCCESS);
		} catch (Exception e) {
			log.e(e);
			CallbackInfoUtils.callbackResult(CYMGPrompt.CODE_INIT_FAILED);
		}
		
	}

	@Override
	public void doLogin(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		// Passing true marks a first login, so a success is reported as CODE_LOGIN_SUCCESS; the
		// change-user path in doExtCommomAPI passes false.
		Login(true, context);
	}
	
	
	
	
	/**
	 * Starts the platform login with isShow passed through and translates the result code. Codes
	 * 1000 and 1006 build the verification Bundle, 1101 forwards KEY_CLICK_CALLBACK with no data,
	 * and any other code sends no callback at all.
	 */
	private void Login( final boolean  isShow  ,final Context context){
		EfunPlatform.getInstance().efunLogin(context, isShow, new OnEfunLoginListener() {

			@Override
			public void onFinishLoginProcess(LoginParameters params) {
				if ("1000".equals(params.getCode()) || "1006".equals(params.getCode())) {
					String userip = NetWorkUtils.getLocalIpAddress(context);// ip
					String deviceid = SystemUtils.getDeviceId(context);// 设备id
					String channel_id = MetaDataValueUtils.getChannelID(context);
					// Stored in the static field shared with doPay, which replaces it with the uid
					// from its own bundle.
					mUserId = params.getUserId().toString();  //缓存userid
					Bundle b = new Bundle();
					b.putString("oid",mUserId);
					b.putString("token",params.getSign());
					// Concatenating with an empty string turns the timestamp into text, so every
					// entry in the Bundle is read as a string.
					b.putString("timestamp",params.getTimestamp()+"");
					b.putString("userip",userip);
					b.putString("deviceid",deviceid);
					b.putString("channel_id",channel_id);
					b.putString(MetaDataValueUtils.KEY_APP_ID,MetaDataValueUtils.getSDKAppID(context));
					b.putString("opcode","10001");
					// 日志中不输出token
					Bundle logBundle = new Bundle(b);
					logBundle.remove("token");
					log.d("登录验证参数："+logBundle.toString());
					if(isShow)
						CallbackInfoUtils.callbackResult(context,CYMGPrompt.CODE_LOGIN_SUCCESS,b);
					else
						CallbackInfoUtils.callbackResult(context,CYMGPrompt.CODE_CHANGE_USER,b);
				} else if ("1101".equals(params.getCode())) {
					CallbackInfoUtils.callbackResult(context,MetaDataValueUtils.KEY_CLICK_CALLBACK,null);
				}
			}
		});
	}

	@Override
	public void doLogout(CYMGChannelEntity entity) {
	}

	/**
	 * Order state from the most recent doPay. The fields are static, so they are shared across
	 * instances, and the wallet callback reports whatever the latest doPay stored here.
	 */
	private static String mProductId;
	private static String mOrderId;
	private static GoodsItem mItem;
	private static String mUserId;

	@Override
	public void doPay(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		final Bundle bundle = entity.getBundle();
		if(bundle==null){
			log.e("bundle is null!!");
			return;
		}
		// The bundle must hold a GoodsItem under goods_item; its registered goods id becomes the
		// product id sent to the wallet.
		mItem = (GoodsItem) bundle.getSerializable("goods_item");
		mOrderId = bundle.getString("order_id");
		mUserId = bundle.getString("uid");
		mProductId = mItem.getGoods_register_id();

		String CreditId = mOrderId;
		String mCoin = bundle.getString("goods_price");
		String ProductId = mProductId;
		String Remark = bundle.getString("pushInfo");
		String RoleId = bundle.getString("role_id");
		String Grade = bundle.getString("level");
		String MatterName = bundle.getString("role_name");
		String ServerCode = bundle.getString("group_id");
		// The account id for the wallet comes from the oid key, the same key the login bundle uses
		// for the user id.
		String mEfunNo = bundle.getString("oid");
		String month_card = bundle.getString(MetaDataValueUtils.KEY_MONTH_CARD);
		// Arguments go in the order account, order id, server, level, role name, remark, role id,
		// month card, product id. Bundle keys differ from these names: for example, group_id
		// supplies the server code and level supplies the grade.
		EfunPlatform.getInstance().efunGooglePay((Activity) context,mEfunNo,CreditId,ServerCode, Grade,MatterName,Remark,RoleId,month_card,mProductId, new EfunWalletListener() {
			@Override
			public void efunWallet(EfunBaseWalletBean walletBean) {
				Log.d("efun", "efunWallet回调");
				//处理只有支付回调，没有结果检查
				CYMGPayHelper.getInstance().paySuccessForeign(mUserId, mItem, mOrderId,
						bundle.getInt("pay_method_type"));
			}
		});

	}

	@Override
	public void doResume(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		// Resume shows the floating view, pause and stop hide it, and destroy removes it, all
		// through showFloatWindow.
		showFloatWindow(MetaDataValueUtils.KEY_SHOW_FLOAT_VIEW, context);
	}

	@Override
	public void doPause(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		showFloatWindow(MetaDataValueUtils.KEY_HIDE_FLOAT_VIEW, context);
	}

	@Override
	public void doStop(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		showFloatWindow(MetaDataValueUtils.KEY_HIDE_FLOAT_VIEW, context);
	}

	@Override
	public void doDestroy(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		showFloatWindow(MetaDataValueUtils.KEY_DESTROY_FLOAT_VIEW, context);
	}
	
	

	@Override
	public void doCustomerService(CYMGChannelEntity entity) {
	}

	@Override
	public void doShowUserCenter(CYMGChannelEntity entity) {
	}

	@Override
	public void doFloatWindow(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		Bundle bundle=entity.getBundle();
		if(bundle==null){
			log.e("bundle is null");
			return;
		}
		// getInt returns 0 when the key is missing, which matches no case in showFloatWindow, so
		// nothing happens; callers send 20003 to show, 20004 to hide or 20005 to destroy.
		int frameworkCode = bundle.getInt("show_float_window");
		showFloatWindow(frameworkCode, context);

	}

	/**
	 * Maps a function code to one platform float-view call; any other code is ignored without
	 * logging.
	 */
	private void showFloatWindow(int frameworkCode , Context context) {
		if(context==null){
			log.e("context is null!!");
			return;
		}
		switch (frameworkCode){
			case MetaDataValueUtils.KEY_SHOW_FLOAT_VIEW:
				EfunPlatform.getInstance().efunResumeFloatView((Activity)context);
				break;
			case MetaDataValueUtils.KEY_HIDE_FLOAT_VIEW:
				EfunPlatform.getInstance().efunPauseAndStopFloatView((Activity)context);
				break;
			case MetaDataValueUtils.KEY_DESTROY_FLOAT_VIEW:
				EfunPlatform.getInstance().efunDestroyFloatView((Activity)context);
				break;
		}
	}
	@Override
	public void doExtCommomAPI(CYMGChannelEntity entity) {
		if(entity==null){
			log.e("entity is null!!");
			return;
		}
		Context context=entity.getmContext();
		if(context==null){
			log.e("context is null!!");
			return;
		}
		Bundle bundle=entity.getBundle();
		if(bundle==null){
			log.e("bundle is null");
			return;
		}
		// A missing code reads as 0 and matches no case, so the call does nothing.
		int apiCode=bundle.getInt("common_api_code");
		switch (apiCode) {
			case MetaDataValueUtils.KEY_COMMON_RESULT:
				bundle.getInt(MetaDataValueUtils.KEY_REQUEST_CODE);
				bundle.getInt(MetaDataValueUtils.KEY_RESULT_CODE);
				Intent data = bundle.getParcelable(MetaDataValueUtils.KEY_DATA);
				break;
			// Reruns the login flow with isShow false, so a success is reported as
			// CODE_CHANGE_USER instead of CODE_LOGIN_SUCCESS.
			case MetaDataValueUtils.KEY_CHANGE_USER:
				//更换账号
				Login(false, context);
				break;
			// The ranking id comes from KEY_SUBMIT_RANKINGS and the score from
			// KEY_SUBMIT_RANKINGS_SCORE as a long, which is 0 if absent; these are static platform
			// calls, not getInstance ones.
			case MetaDataValueUtils.KEY_RANKINGS_SUBMIT_CODE:
				//提交排名
				EfunPlatform.submitScore((Activity)context, bundle.getString(MetaDataValueUtils.KEY_SUBMIT_RANKINGS), bundle.getLong(MetaDataValueUtils.KEY_SUBMIT_RANKINGS_SCORE));
				break;
			case MetaDataValueUtils.KEY_RANKINGS_SHOW_CODE:
				//显示排名信息
				EfunPlatform.showAllLeaderboaders((Activity)context);
				break;
			case MetaDataValueUtils.KEY_ACHIEVENMENT_UNLOCK_CODE:
				//解锁成就
				EfunPlatform.unlockAchievementNoStep((Activity)context, bundle.getString(MetaDataValueUtils.KEY_SUBMIT_UNLOCK));
				break;
			case MetaDataValueUtils.KEY_ACHIEVENMENT_SHOW_CODE:
				//显示成就
				EfunPlatform.showAchievement((Activity)context);
				break;
			// Reads the same role keys as doPay (uid, group_id, role_id, level, role_name) and
			// passes them as user, server, role id, level, role name.
			case MetaDataValueUtils.KEY_CREATE_FLOAT_VIEW:
				//创建悬浮窗
				String userid = bundle.getString("uid");
				String roleId = bundle.getString("role_id");
				String serverCode = bundle.getString("group_id");
				String grade= bundle.getString("level");
				String roleName= bundle.getString("role_name");
				EfunPlatform.getInstance().efunCreateFloatView((Activity)context, userid, serverCode, roleId, grade, roleName);
				break;
			// Uses the same role keys, but this call takes them as user, server, role id, role
			// name, level, an order unlike the float-view call above.
			case MetaDataValueUtils.KEY_CUSTOMER_SERVICE:
				//客服
				String cs_user_id=bundle.getString("uid");
				String cs_server_id=bundle.getString("group_id");
				String cs_role_id=bundle.getString("role_id");
				String cs_role_name=bundle.getString("role_name");
				String cs_role_level=bundle.getString("level");
				EfunPlatform.getInstance().efunCustomerService((Activity)context, cs_user_id, cs_server_id, cs_role_id, cs_role_name, cs_role_level);
				break;


			// These literal keys equal the KEY_SHARE_* constants in MetaDataValueUtils; the share
			// call takes link, picture, name, caption, description in that order.
			case MetaDataValueUtils.KEY_SHARE_FACEBOOKE:
				//facebook 分享
				String LinkUrl = bundle.getString("LinkUrl");// 分享连接
				String Caption = bundle.getString("Caption");// 描述
				String Descrition = bundle.getString("Descrition");
				String LinkName = bundle.getString("LinkName");
				String PictureUrl = bundle.getString("PictureUrl");// 分享图片
				EfunFacebookCommonUtil.efunFacebookShare((Activity)context, LinkUrl, PictureUrl,LinkName,Caption,Descrition);
				break;
			
			}

	}
	@Override
	public String getSdkVersion() {
		return VERSION ;
	}
}
