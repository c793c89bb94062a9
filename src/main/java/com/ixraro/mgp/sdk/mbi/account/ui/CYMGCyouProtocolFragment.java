/*
 * Shows the user agreement page in a WebView inside a fragment. onAttach stores the host Activity,
 * which onCreateView then uses for strings and the waiting dialog. onCreateView wires the title
 * bar and error view, configures the WebView client and loads a URL chosen by the install channel.
 * The client shows the waiting dialog while a page loads and swaps to the error view when a load
 * fails. The error view's refresh button runs initData again, which restores the WebView and
 * reloads the page.
 */
package com.ixraro.mgp.sdk.mbi.account.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.config.HttpContants;
import com.ixraro.mgp.sdk.mbi.config.ServerAddress;
import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.ui.widget.NetErrorView;
import com.ixraro.mgp.sdk.mbi.ui.widget.WaitingDialog;
import com.ixraro.mgp.sdk.mbi.utils.MetaDataValueUtils;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * <p>Title: CYMGCyouProtocolFragment</p>
 * <p>Description: TODO(用户协议Fragment)</p>
 */
public class CYMGCyouProtocolFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach, which runs before onCreateView, so the view setup can use it.
     */
    private Activity mActivity;
    private WebView mWebView;
    private WaitingDialog mWaitingDialog;
    private TextView mTitleTV;
    private ImageButton mBackIBtn;
    private Button mLoginBtn;
    private NetErrorView mNetErrorView;
    private Button mRefreshBtn;

    private CYLog log = CYLog.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(ResourcesUtil.getLayout("mgp_cyou_protocol"),container,false);
        TextView tvTitle = (TextView) contentView.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        tvTitle.setText(mActivity.getString(ResourcesUtil.getString("mgp_protocol_title")));
        mWebView = (WebView) contentView.findViewById(ResourcesUtil.getId("cyou_protocal_wv"));
        mWaitingDialog = new WaitingDialog(mActivity);
        mWaitingDialog.setMessage(mActivity.getString(ResourcesUtil.getString("mgp_loading")));
        View titleView = contentView.findViewById(ResourcesUtil.getId("cyou_protocal_title"));
        mTitleTV = (TextView) titleView.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTV.setText(ResourcesUtil.getString("mgp_protocol_title"));
        mBackIBtn = (ImageButton) titleView.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mLoginBtn = (Button) titleView.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
        // The right title button is hidden on this screen, although initEvent still registers a
        // listener for it.
        mLoginBtn.setVisibility(View.GONE);
        mNetErrorView = (NetErrorView) contentView.findViewById(ResourcesUtil.getId("cyou_protocal_error_ll"));
        // The refresh button belongs to NetErrorView; onClick matches it through getRefreshBtnId
        // rather than a resource lookup.
        mRefreshBtn = mNetErrorView.getRefreshBtn();
        initWebView();
        initData();
        initEvent();

        return contentView;
    }

    private void initWebView() {
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This defers to the default behaviour, so links open inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The dialog appears for every page start, including pages reached from links.
                WaitingDialog.showWaitingDialog(mWaitingDialog);
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                log.d("onReceivedError");
                // A failed load hides the WebView and shows the error view; refresh reverses both.
                mNetErrorView.setVisibility(View.VISIBLE);
                mWebView.setVisibility(View.GONE);
                WaitingDialog.DismissWaitingDialog(mWaitingDialog);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                log.d("onPageFinished");
                WaitingDialog.DismissWaitingDialog(mWaitingDialog);
            }
        });
        // JavaScript is enabled so that scripts on the agreement page run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    protected void initData() {
        String currentChannel = MetaDataValueUtils.getChannelID(mActivity);
        String google = mActivity.getString(ResourcesUtil.getString("mgp_channel_googleplay"));
        // Only the Google Play channel gets GAMEONE_PROTOCOL; every other channel gets
        // CYOU_PROTOCOL.
        boolean isGoogle = currentChannel.equals(google);
        refresh(ServerAddress.resolve(isGoogle ? HttpContants.GAMEONE_PROTOCOL : HttpContants.CYOU_PROTOCOL));
    }

    private void refresh(String url){
        // Visibility is reset before loading so that a retry after an error shows the WebView
        // again. onReceivedError may hide it once more.
        mNetErrorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        WaitingDialog.showWaitingDialog(mWaitingDialog);
        // Clearing the cache and history makes each refresh fetch the page again and leaves no
        // back history.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.loadUrl(url);
    }

    @Override
    protected void initEvent() {
        mBackIBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mRefreshBtn.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WaitingDialog.DismissWaitingDialog(mWaitingDialog);
        // The dialog is dismissed first; after destroy, this WebView must not be used again.
        mWebView.destroy();
    }

    @Override
    public void onClick(View v) {
        // This cast assumes the host Activity is CYMGRegistActivity; any other host throws
        // ClassCastException.
        if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
            ((CYMGRegistActivity)mActivity).goback();
        } else if (v.getId() == ResourcesUtil.getId("mgp_title_right_btn")) {
            // finish runs only while the fragment has a host Activity.
            if(null != mActivity){
                mActivity.finish();
            }
        } else if (v.getId() == mNetErrorView.getRefreshBtnId()) {
            initData();
        }
    }
}
