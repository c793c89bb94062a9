/*
 * Dialog shown during automatic login, with the account, an animated "logging in" ellipsis and a
 * switch-account link. Construction inflates the view, starts a 500 ms timer that posts dot-count
 * messages, and starts a thread that posts a dismiss message after four seconds. All UI changes
 * and listener calls run in mHandler. A dismiss message carrying true reports onSwitchAcc; the
 * timeout message carrying false reports onDialogDismiss unless the switch link was already
 * clicked. mCount is shared by the timer thread, which reads it, and the handler, which advances
 * and resets it.
 */
package com.ixraro.mgp.sdk.mbi.account.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.account.inf.OnLoginDialogListener;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.mbi.manager.CMBILogManager;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MGPAutoLoginDialog extends Dialog implements View.OnClickListener {
    private CYLog log = CYLog.getInstance();
    private OnLoginDialogListener mLoginDialogListener;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The first three codes set the dot text; NOTIFY_DISMISS_DIALOG closes the dialog and carries
     * a Boolean switch flag in obj.
     */
    protected static final int SHOW_ONE_POINT = 0;
    protected static final int SHOW_TWO_POINT = 1;
    protected static final int SHOW_THREE_POINT = 2; 
    protected static final int NOTIFY_DISMISS_DIALOG = 3;
    private TextView mIsLogingTv;
    private TextView mIsLogingEllipsisTv;
    /**
     * Counts 0 and 1 make the timer send one and two dots; any other value sends three dots, which
     * resets the count to 0, so the text cycles ".", "..", "..." every 1.5 s.
     */
    private int mCount = 0;
    private TextView mSwitchAccTv;
    private Timer mEllipsisTimer;
    /**
     * Set by the click so the later four-second message does not also fire onDialogDismiss.
     */
    private boolean mIsSwitchAcc = false;
    private String mAccount;
    private TextView mAccTv;
    
    /**
     * The no-argument Handler binds to the constructing thread's looper, so timer and sleep-thread
     * messages are handled there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            
            switch (msg.what) {
            case SHOW_ONE_POINT:
                mIsLogingEllipsisTv.setText(".");
                mCount++;
                break;
                
            case SHOW_TWO_POINT:
                mIsLogingEllipsisTv.setText("..");
                mCount++;
                break;
                
            case SHOW_THREE_POINT:
                mIsLogingEllipsisTv.setText("...");
                mCount=0;
                break;
                
            case NOTIFY_DISMISS_DIALOG:
                // obj is false from the timeout thread and true from the switch click.
                boolean isSwitchAcc = (Boolean) msg.obj;
                if (isSwitchAcc) {
                    log.d("mLoginDialogListener.onSwitchAcc()");
                    CMBILogManager.action_B_Login_Change(mContext);
                    if (mLoginDialogListener != null) mLoginDialogListener.onSwitchAcc();
                } else {
                    if (!mIsSwitchAcc && mLoginDialogListener != null) {
                        mLoginDialogListener.onDialogDismiss();
                        log.d("mLoginDialogListener.onDialogDismiss()");
                    }
                }
                // Any dismiss message closes the dialog and stops the ellipsis timer, so the timeout
                // message arriving after a switch calls dismiss again.
                mEllipsisTimer.cancel();
                dismiss();
                break;
            }
        };
    };

    public MGPAutoLoginDialog(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        init();
    }
    
    /**
     * Only this constructor sets the listener that the handler reports to.
     */
    public MGPAutoLoginDialog(Context context, int theme,OnLoginDialogListener loginDialogListener) {
        super(context, theme);
        mLoginDialogListener = loginDialogListener;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        init();
    }
    
    public MGPAutoLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Needs the views from init; an account longer than 20 characters is shown as its first 20
     * characters followed by "...", while mAccount keeps the full value.
     */
    public void setAccount(String account){
    	this.mAccount = account;
    	
    	if(account.length()>20){
        	String accTv = account.substring(0, 20);
        	mAccTv.setText(accTv+"...");
        }else {
        	mAccTv.setText(account);
        }
    }
    
    /**
     * initView must run first, because the timer starts at once and its messages write to the
     * ellipsis view.
     */
    private void init() {
        initView();
        startTimer();
        startThread();
    }
    
    // 4秒后自动关闭对话框
    private void startThread() {
        new Thread(new Runnable() {

            private Message mMsg;
            @Override
            public void run() {
                // The sleep is not interrupted by a switch click, so this message always arrives
                // after four seconds.
                SystemClock.sleep(4000);
                
                mMsg = Message.obtain();
                mMsg.what = NOTIFY_DISMISS_DIALOG;
                mMsg.obj = false;
                mHandler.sendMessage(mMsg);
            }
        }).start();
    }
    
    private void initView() {
    	View view;
        view = mInflater.inflate(ResourcesUtil.getLayout("mgp_auto_login_custom_dialog"), null);
        mAccTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_auto_login_acc_tv"));
        mIsLogingTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_auto_login_isloging_tv"));
        mIsLogingEllipsisTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_auto_login_isloging_ellipsis_tv"));
        mSwitchAccTv = (TextView) view.findViewById(ResourcesUtil.getId("mgp_auto_login_switch_acc_tv"));
        mSwitchAccTv.setOnClickListener(this);
        setContentView(view);
    }


    // 每500毫秒刷新省略号动画
    private void startTimer() {
        // First run with no delay, then every 500 ms until a dismiss message or the click cancels
        // it.
        mEllipsisTimer = new Timer();
        mEllipsisTimer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                if ( mCount == 0 ) {
                    mHandler.sendEmptyMessage(SHOW_ONE_POINT);
                } else if (mCount == 1) {
                    mHandler.sendEmptyMessage(SHOW_TWO_POINT);
                } else {
                    mHandler.sendEmptyMessage(SHOW_THREE_POINT);
                }
            }
        },0,500);
    }
   
    
    @Override
    public void onClick(View v) {
        // The timer is stopped at once, then the handler is given a dismiss message with the
        // switch flag set to true.
        if ( v == mSwitchAccTv ) {
            // 切换账号
            mEllipsisTimer.cancel();
            Message msg = Message.obtain();
            msg.what = NOTIFY_DISMISS_DIALOG;
            mIsSwitchAcc = true;
            msg.obj = mIsSwitchAcc;
            mHandler.sendMessage(msg);
        }
    }
}
