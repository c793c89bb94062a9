/*
 * Hosts the customer-service pages in one root container and sends keys and picker results to
 * whichever page is currently in it. initData copies the launch extras and adds snake_case copies
 * of the role and server keys. It installs the feedback page only when the container is empty, so
 * a restored page is kept. Back goes to the current page if it handles back; otherwise the back
 * stack is popped or the activity finishes. A result is routed by the current page's type: an H5
 * page gets the chosen file Uri or null, and the feedback page gets a decoded gallery image or a
 * camera thumbnail.
 */
package com.ixraro.mgp.sdk.mbi.cts.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.ixraro.mgp.sdk.mbi.config.Contants;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseActivity;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

import java.io.InputStream;

/**
 * 客服模块的容器: 反馈页面是第一个界面, 工单查询和在线客服页面依次换入mgp_onlineserver_root_layout.
 * 相册/拍照的结果经onActivityResult交给反馈页面, 网页选择文件的结果交给H5页面.
 */
public class CYMGCustomerServiceActivity extends BaseActivity {

	/** 返回键交给当前页面处理 */
	public interface CYMGCtsActivityBackListener {
		void onBack();
	}

	/** 选好的图片解码前后通知页面 */
	public interface CYMGCtsActivityBitmapListener {
		void getBitmapStart();

		void getBitmapEnd(String path, Bitmap bitmap);
	}

	/** 解码后图片的最大边长 */
	private static final int MAX_IMAGE_SIZE = 1280;

	private FragmentManager mFragmentManager;
	private Bundle mBundle;
	/**
	 * Both lookups of the current page use this container id.
	 */
	private int mRootLayoutId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		log.d("CYMGCustomerServiceActivity,onCreate");
		setContentView(ResourcesUtil.getLayout("mgp_onlineserver"));
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initView() {
		mRootLayoutId = ResourcesUtil.getId("mgp_onlineserver_root_layout");
		mFragmentManager = getSupportFragmentManager();
	}

	@Override
	protected void initData() {
		// 游戏传入uid, serverName, roleId等; 反馈页面读role_id, server_name, 两种名字都交给页面
		Bundle extras = getIntent().getExtras();
		// Works on a copy, so the keys added next leave the Intent's extras as they were; with no
		// extras, the pages get an empty bundle.
		mBundle = extras == null ? new Bundle() : new Bundle(extras);
		// If the game sent no roleId, role_id is stored as null.
		mBundle.putString("role_id", mBundle.getString("roleId"));
		mBundle.putString("server_name", mBundle.getString("serverName"));
		// On recreation FragmentManager has already restored a page here, so this check keeps a
		// second feedback page from being added on top.
		if (mFragmentManager.findFragmentById(mRootLayoutId) == null) {
			CYMGCustomerServiceFeedbackFragment fragment = new CYMGCustomerServiceFeedbackFragment();
			fragment.setArguments(mBundle);
			mFragmentManager.beginTransaction()
					.replace(mRootLayoutId, fragment, Contants.FragmentTag.ONLINESERVER_FEEDBACK_FRAGMENT).commit();
		}
	}

	@Override
	protected void initEvent() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment current = mFragmentManager.findFragmentById(mRootLayoutId);
			// A page implementing the back interface takes back over entirely; the activity then
			// neither pops nor finishes.
			if (current instanceof CYMGCtsActivityBackListener) {
				((CYMGCtsActivityBackListener) current).onBack();
			} else if (mFragmentManager.getBackStackEntryCount() == 0) {
				finish();
			} else {
				mFragmentManager.popBackStack();
			}
			// Back is consumed in all three branches, so the default activity handling never runs
			// for it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		log.d("CYMGCustomerServiceActivity,onActivityResult,requestCode:" + requestCode + ",resultCode:" + resultCode);
		Fragment current = mFragmentManager.findFragmentById(mRootLayoutId);
		// A cancelled pick or missing data becomes null, and the H5 branch still delivers that
		// null.
		Uri uri = (resultCode == RESULT_OK && data != null) ? data.getData() : null;
		// 反馈页面和H5页面都用请求码1, 由当前显示的页面区分
		if (current instanceof CYMGCustomServiceH5Fragment) {
			CYMGCustomServiceH5Fragment h5 = (CYMGCustomServiceH5Fragment) current;
			// The web chooser callback is answered once, with null on cancel, and then cleared so
			// a later result cannot answer it twice.
			if (h5.mUploadMessage != null) {
				h5.mUploadMessage.onReceiveValue(uri);
				h5.mUploadMessage = null;
			}
		} else if (current instanceof CYMGCtsActivityBitmapListener && resultCode == RESULT_OK && data != null) {
			Bitmap bitmap = null;
			String path = null;
			// A gallery result's content Uri also serves as the reported path; a camera result has
			// no path, so path stays null.
			if (requestCode == CYMGCustomerServiceFeedbackFragment.PHOTO_IMAGE_CODE && uri != null) {
				path = uri.toString();
				bitmap = decodeImage(uri);
			} else if (requestCode == CYMGCustomerServiceFeedbackFragment.CAMERA_IMAGE_CODE && data.getExtras() != null) {
				// 没有指定EXTRA_OUTPUT时相机把缩略图放在"data"里
				bitmap = (Bitmap) data.getExtras().get("data");
			}
			if (bitmap != null) {
				CYMGCtsActivityBitmapListener listener = (CYMGCtsActivityBitmapListener) current;
				// Decoding has already finished here, so start is followed at once by end.
				listener.getBitmapStart();
				listener.getBitmapEnd(path, bitmap);
			}
		}
	}

	/**
	 * Decodes in two passes: the first reads only the size, and the second decodes with a
	 * power-of-two sample size so that the longer side is at most MAX_IMAGE_SIZE. Any failure is
	 * logged and gives null.
	 */
	private Bitmap decodeImage(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// Doubles the sample size until the longer side divided by it fits. For 4000x3000:
			// 4000/1 and 4000/2 are over 1280, and 4000/4 = 1000 fits, so inSampleSize is 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
				options.inSampleSize *= 2;
			}
			// The stream is opened again because the bounds pass has already consumed the first
			// one.
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			log.e(e);
			return null;
		}
	}
}
