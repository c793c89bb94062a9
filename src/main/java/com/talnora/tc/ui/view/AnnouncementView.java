/*
 * Shows an announcement page: a title image on top, a WebView loading the URL passed to the
 * constructor, and a confirm button below. All three are stacked in the inherited container once
 * it is set to vertical. init runs the three builders in the same order the parts appear on
 * screen. getTitleView returns null, and the title here is the image built in initTitleView.
 * getSureBtn exposes the confirm button to other code.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnora.tc.constant.Constant;
import com.talnora.tc.ui.view.base.BaseButtonView;
import com.talnora.tc.ui.view.base.BaseFrameLayout;
import com.talnora.tc.ui.view.base.BaseTitleView;
import com.talnora.tc.util.res.drawable.BitmapUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 公告
 */
public class AnnouncementView extends BaseFrameLayout {
	private BaseButtonView mSureBtn;
	private WebView mWebView;

	public AnnouncementView(Context context, String announcementUrl) {
		super(context);
		init(announcementUrl);
	}

	public AnnouncementView(Context context, String announcementUrl, AttributeSet attrs) {
		super(context, attrs);
		init(announcementUrl);
	}

	private void init(String url) {
		mContainerLayout.setOrientation(LinearLayout.VERTICAL);
		initTitleView();
		initWebView(url);
		initButtonViews();
	}

	private void initTitleView() {
		LinearLayout titleLayout = new LinearLayout(mContext);
		titleLayout.setOrientation(LinearLayout.VERTICAL);

		ImageView mTitle = new ImageView(mContext);
		mTitle.setImageResource(BitmapUtil.createDrawable(mContext, "efun_announcement_title"));

		// Image height is mHeight times the announcement image ratio, and width is derived from
		// that height. The row holding it has its own TITLE_ANNOUNCEMENT_HEIGHT, so the image sits
		// centred with half margins inside that row.
		int iHeight = (int) (mHeight * Constant.ViewSize.TITLE_ANNOUNCEMENT_IMAGE_HEIGHT[index]);
		int iWidth = (int) (iHeight * Constant.ViewSize.TITLE_ANNOUNCEMENT_WIDTH[index]);

		params = new LinearLayout.LayoutParams(iWidth, iHeight);
		params.setMargins(0, marginSize / 2, 0, marginSize / 2);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		titleLayout.addView(mTitle, params);

		int tHeight = (int) (mHeight * Constant.ViewSize.TITLE_ANNOUNCEMENT_HEIGHT[index]);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, tHeight);
		mContainerLayout.addView(titleLayout, params);
	}

	private void initWebView(String url) {
		int height = (int) (mHeight * 0.6);// webview高
		mWebView = new WebView(mContext);
		WebSettings settings = mWebView.getSettings();
		// JavaScript is on and zooming is off, so pages can run scripts but cannot be
		// pinch-zoomed.
		settings.setJavaScriptEnabled(true);
		settings.setBuiltInZoomControls(false);
		settings.setSupportZoom(false);
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}
		});
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		params.setMargins(marginSize / 2, 0, marginSize / 2, 0);
		mContainerLayout.addView(mWebView, params);

		// A null or empty URL leaves the WebView blank, since StringUtils.isEmpty is true for
		// both.
		if (!StringUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	private void initButtonViews() {
		// Integer half of the scaled button height, as in the other views; width is derived from
		// it using the confirm button ratio.
		int bHeight = (int) (mHeight * Constant.ViewSize.COMMON_BUTTON_HEIGHT[index]) / 2;
		int width = (int) (bHeight * Constant.ViewSize.COMMON_BUTTON_CLAUSE_SURE_WIDTH[index]);

		mSureBtn = new BaseButtonView(mContext);
		mSureBtn.setContentName("efun_clause_sure_title");
		mSureBtn.setContentSize(new int[] { width, bHeight });
		mSureBtn.setBackgroundResource(BitmapUtil.createDrawable(mContext, "efun_common_btn_selecter"));
		mSureBtn.invalidateView();

		int vHeight = (int) (mHeight * Constant.ViewSize.ANNOUNCEMENT_BUTTON_HEIGHT[index]);
		LinearLayout buttonLayout = new LinearLayout(mContext);
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		// The same params object, with weight 2 and side margins of twice marginSize, sizes the
		// button inside buttonLayout and buttonLayout inside the container.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, vHeight, 2);
		params.setMargins(marginSize * 2, marginSize / 4, marginSize * 2, marginSize / 4);

		params.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.addView(mSureBtn, params);

		mContainerLayout.addView(buttonLayout, params);
	}

	@Override
	public BaseTitleView getTitleView() {
		return null;
	}

	public BaseButtonView getSureBtn() {
		return mSureBtn;
	}
}
