/*
 * Hosts the sign-in screens as a full-screen activity that holds one StackFragment, tagged
 * "STACK", whose child fragment manager swaps the individual pages. onCreate builds the container,
 * sets up mManager and Google sign-in, and starts an async check of the allowed login ways. When
 * that check succeeds and the LOGIN page is untouched, the check rebuilds the stack. onCreate also
 * starts an optional announcement check and an activation request. Back presses, activity results
 * and permission results are routed to child fragments by tag or passed to mManager.
 */
package com.talnora.tc.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.tc.command.EfunAnnouncementOpenCmd;
import com.talnora.tc.command.EfunCheckThirdLoginCmd;
import com.talnora.tc.control.SdkListener;
import com.talnora.tc.control.SdkManager;
import com.talnora.tc.google.GoogleSignIn;
import com.talnora.tc.ui.fragment.StackFragment;
import com.talnora.tc.ui.view.ChildContent;
import com.talnora.tc.util.res.drawable.EfunCheckLoginHelper;
import com.talnora.tc.util.res.drawable.EfunDynamicHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") public class PageContainer extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    
	/**
	 * Current StackFragment; onCreate and the login-ways callback replace it, and addFragment
	 * reads its child container id.
	 */
	private StackFragment stack;
    private FragmentManager manager;
    protected SdkManager mManager;
    private static final String TAG = "efun_PageContainer";
    private boolean isShow;
    
    /**
     * Which action a permission request (request code 21) was made for; callers set it before
     * requesting, and onRequestPermissionsResult reads it and then resets it to 0.
     */
    public static int request_permission_function = 0;
    /**
     * Arguments that bindSignIn receives when request_permission_function is 37; it is static, so
     * it must be set before the permission result arrives.
     */
    public static String[] googleBindValues = null;
    private GoogleSignIn googleSignIn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final ChildContent tabContent = new ChildContent(this, 789456);
            this.setGoogleSignIn(new GoogleSignIn(this));
            setContentView(tabContent);
            // Must run before either callback below, since the announcement callback and the
            // activation branch call mManager.sdkRequest without a null check.
            initSdkListener();
            stack = new StackFragment();
            manager = this.getSupportFragmentManager();

            FragmentTransaction ft = manager.beginTransaction();
            // The "STACK" tag is how getCurrentStackFragment, addFragment and onBackPressed find
            // this fragment again.
            ft.replace(tabContent.getLayoutId(), stack, "STACK");
            ft.commit();
            String preGameUrl = EfunDynamicHelper.getEfunGamePreferredUrl(this);
            String spaGameUrl = EfunDynamicHelper.getEfunGameSpareUrl(this);
			EfunCheckThirdLoginCmd cmd = new EfunCheckThirdLoginCmd(this);
			cmd.setPreferedUrl(preGameUrl);
			cmd.setSpareUrl(spaGameUrl);
			cmd.setCallback(new EfunCommandCallBack(){ 
				@Override
				public void cmdCallBack(EfunCommand abstractCmd) {
					if (abstractCmd != null) {
						String result = abstractCmd.getResponse();
						if (!TextUtils.isEmpty(result)) {
							EfunLogUtil.logI("check thirdlogin type: " + result);
							try {
								JSONObject obj = new JSONObject(result);
								EfunLogUtil.logI("check thirdlogin message : " + obj.opt("message"));
								// Only code "1000" applies the returned login ways; any other
								// code, an empty response or bad JSON leaves the current screens
								// as they are.
								if ("1000".equals(obj.opt("code"))) {
									String loginWays = obj.optString("loginWays");
									EfunCheckLoginHelper.checkLoginWays(loginWays);
									if(getCurrentStackFragment() != null && getCurrentStackFragment().getChildFragmentManager() != null
											 && getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN") != null
											&& !getCurrentStackFragment().isLoginFragmentClick()) {//登录界面未被操作，重新生成实例以重新加载界面
										EfunLogUtil.logD("FragmentTags.LOGIN 没有任何操作");
					        			stack = new StackFragment();
							            manager = PageContainer.this.getSupportFragmentManager();
							            FragmentTransaction ft = manager.beginTransaction();
							            ft.replace(tabContent.getLayoutId(), stack, "STACK");
							            // Allowing state loss lets the rebuild commit even if the
							            // async result arrives after the activity has saved its
							            // state.
							            ft.commitAllowingStateLoss();
									}else{//登录界面已被操作或不存在，不重新生成
										EfunLogUtil.logD("(FragmentTags.LOGIN 已被操作或对象不存在");
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
	        });
	        EfunCommandExecute.getInstance().asynExecute(this, cmd);
            // Defaults to true, so the announcement check runs unless the caller passes false.
            isShow = getIntent().getBooleanExtra("isShowAnnouncement", true);
            EfunLogUtil.logW("isShowAnnounce:" + isShow);
            if (isShow){
            	EfunAnnouncementOpenCmd openCmd = new EfunAnnouncementOpenCmd(this);
            	openCmd.setCallback(new EfunCommandCallBack() {
            		@Override
            		public void cmdCallBack(EfunCommand command) {
            			// the announcement shows while the server has it open ("1000")
            			try {
            				if (!"1000".equals(new JSONObject(command.getResponse()).optString("code"))) {
            					return;
            				}
            			} catch (Exception e) {
            				EfunLogUtil.logE("announcement check: " + e);
            				return;
            			}
            	SdkManager.Request request = new SdkManager.Request();
            	request.setRequestType(15);
            	mManager.sdkRequest(PageContainer.this, request);
            		}
            	});
            	EfunCommandExecute.getInstance().asynExecute(this, openCmd);
            }
        	// The activation request is sent only when getActivationCode returns exactly 2.
        	if(EfunUiHelper.getActivationCode(this)==2){
        		SdkManager.Request request =new SdkManager.Request();
        		request.setRequestType(18);
        		mManager.sdkRequest(this, request);
        	}
    }

    /**
     * Looks the fragment up by tag instead of using the stack field, so it returns whatever
     * instance the manager holds now, or null before the first commit runs.
     */
    public StackFragment getCurrentStackFragment(){
    	StackFragment currentStack=(StackFragment) manager.findFragmentByTag("STACK");
    	return currentStack;
    }
    
    /**
     * Replaces the visible page with the given fragment inside the stack's child container and
     * puts it on the back stack. The back animations play when goBack pops it.
     */
    public void addFragment(Fragment fragment, String tag) {
        StackFragment currentStack=(StackFragment) manager.findFragmentByTag("STACK");
    	FragmentManager fm = currentStack.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(
        		EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"), 
        		EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
        ft.addToBackStack(null);
        ft.replace(stack.getChildFragment().getLayoutId(), fragment, tag);
        ft.commitAllowingStateLoss();
    }
    
    /**
     * Same as the two-argument form, but first sets the fragment's arguments to a Bundle whose
     * "data" entry holds values; this replaces any arguments set earlier.
     */
    public void addFragment(Fragment fragment, String tag, String values) {
    	StackFragment currentStack=(StackFragment) manager.findFragmentByTag("STACK");
    	FragmentManager fm = currentStack.getChildFragmentManager();
    	Bundle bundle = new Bundle();
    	bundle.putString("data", values);
    	fragment.setArguments(bundle);
    	
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(
        		EfunResourceUtil.findAnimIdByName(this, "fragment_enter_go"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_go"), 
        		EfunResourceUtil.findAnimIdByName(this, "fragment_enter_back"), EfunResourceUtil.findAnimIdByName(this, "fragment_exit_back"));
        ft.addToBackStack(null);
        ft.replace(stack.getChildFragment().getLayoutId(), fragment, tag);
        ft.commitAllowingStateLoss();
    }
    
    public void onBackPressed(){
    	 //退出方法处理
    	EfunLogUtil.logD("在登陆界面按下回退建");
		StackFragment currentStack=(StackFragment) manager.findFragmentByTag("STACK");
    	// Expects a LOGIN child to exist; away from the login page it steps back in the stack, and
    	// on the login page it sends request type 10 and closes the activity.
    	if(!currentStack.getChildFragmentManager().findFragmentByTag("LOGIN").isVisible()){
    		 getCurrentStackFragment().goBack();
    	}else{
    		SdkManager.Request request = new SdkManager.Request();
    		request.setRequestType(10);
    		mManager.sdkRequest(this.getApplicationContext() , request);
    		finish();
    	} 
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Google sign-in sees every result first, and the result code then decides which tagged
    	// child fragment gets it too.
    	if(googleSignIn != null) {
        	googleSignIn.handleActivityResult(this, requestCode, resultCode, data);
        }
    	if(resultCode == 1002) {
    		getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN").onActivityResult(requestCode, resultCode, data);
    	} else if(resultCode == 1003) {
    		getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("BIND_FB").onActivityResult(requestCode, resultCode, data);
    	} else if(resultCode == 1004) {
    		this.finish();
    	} else if(resultCode == 1005) {
    		getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("LOGIN").onActivityResult(requestCode, resultCode, data);
    		
    	} else if(resultCode == 1006) {
    		getCurrentStackFragment().getChildFragmentManager().findFragmentByTag("BIND_YAHOO").onActivityResult(requestCode, resultCode, data);
    	
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	if(googleSignIn != null) {
    		googleSignIn.handleActivityDestroy(this);
    	}


        // On destroy, request type 20 is sent only if initSdkListener has set mManager.
        if(mManager != null) {
            SdkManager.Request request = new SdkManager.Request();
            request.setRequestType(20);
            mManager.sdkRequest(this, request);
        }
    }
    
    
    
    /**
     * Reacts to status changes on an SdkManager.Response: a status in the finishing set closes the
     * activity, and any other status steps the stack back.
     */
    private class StatusObserver implements Observer {
        public StatusObserver() {
            super();
        }

        public void update(Observable o, Object arg) {
            int status = ((SdkManager.Response)o).getStatus();
            if (status == 5 ||
                    status == 1 ||
                    status == 2 || 
                    status == 4 ||
                    status == 11 ||
                    status == 13 ||
                    status == 17 ||
                    status == 3) {
                 // Status 3 also stores a true flag in the simple-info store before the activity
                 // closes.
                 if (status == 3){
                	 //记录facebook登陆的值为true
                	 EfunDatabase.saveSimpleInfo(PageContainer.this, "Efun.db", "IS_FACEBOOK_LOGIN", true);
                 }
            	 finishActivity();
            } 
              else {  		           	
                try {
                	// 退出谷歌服务
                	if(status == 14) {
                		googleSignIn.handleActivityDestroy(PageContainer.this);
                	}
                    StackFragment currentStack=( StackFragment)  getSupportFragmentManager().findFragmentByTag("STACK");
                    currentStack.goBack();
                }catch (Exception e) {
					finishActivity();
					e.printStackTrace();
				}
            }
        }
    }
    
    @SuppressLint("NewApi") @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        Log.i(TAG,"onRequestPermissionsResult:requestCode:"+requestCode);
        Log.i(TAG,"onRequestPermissionsResult:permissions:"+permissions);
    	switch (requestCode){
            case 21:
            	// On denial a toast is shown; actions 30 and 31 stop here without resetting
            	// request_permission_function, while the other actions run anyway.
            	if (!PermissionUtil.verifyPermissions(grantResults)) {
            		Toast.makeText(this, "您已经拒绝了相应权限请求，运行缺少相應權限，請轉到應用設置裡面開啟權限", Toast.LENGTH_SHORT).show();
                    if (request_permission_function == 30 ||
							request_permission_function == 31) {
                    	return;
                    }
				}
            	
            	if(request_permission_function == 32) {//登陆fb
            		startActivityForResult(new Intent(this, FacebookActivity.class), 4031);
            	} else if(request_permission_function == 33) {//登陆yahoo
            		startActivityForResult(new Intent(this, YahooActivity.class), 4032);
            	} else if(request_permission_function == 34) {//登陆google
        			GoogleSignIn googleSignIn = getGoogleSignIn();
        			if(googleSignIn != null) {
        				googleSignIn.startSignIn();
        			}
            	} else if(request_permission_function == 35) {//绑定fb
            		Intent it = new Intent(this, FacebookActivity.class);
                    it.putExtra("bind", true);
            		startActivityForResult(it, 4033);
            	} else if(request_permission_function == 36) {//绑定yahoo
            		Intent it = new Intent(this, YahooActivity.class);
                    it.putExtra("bind", true);
            		startActivityForResult(it, 4033);
            	} else if(request_permission_function == 37) {//绑定google
            		GoogleSignIn googleSignIn = getGoogleSignIn();
        			if(googleSignIn != null && googleBindValues != null) {
        				googleSignIn.bindSignIn(googleBindValues);
        			}
            	} else {
            		// Any other action, including 0, asks mManager to repeat its last request.
            		mManager.repeatSdkRequest();
            	}
            	request_permission_function = 0;
            	break;
            default:
            	request_permission_function = 0;
            }
    }
    
    private void initSdkListener() {
        // Creates a SdkListener only when no manager was set earlier through setSdkManager.
        if(mManager == null) {
            mManager = new SdkListener();
            SdkManager.Response response = new SdkManager.Response();
            response.setStatus(0);
            response.addObserver(new StatusObserver());
        }
    }
    
    public void finishActivity(){
    	finish();
    }
    
    public SdkManager getSdkManager(){
    	return mManager;
    }
    
    public void setSdkManager(SdkManager manager){
    	mManager = manager;
    }

    public GoogleSignIn getGoogleSignIn() {
        return googleSignIn;
    }

    public void setGoogleSignIn(GoogleSignIn googleSignIn) {
        this.googleSignIn = googleSignIn;
    }
    
    /**
     * A single callback that is run once the login ways have been loaded.
     */
    public interface LoginWaysResponse{
	     public void onLoginWaysResponse();
    }
    
}
