/*
 * Builds the activation code panel: a blue vertical box holding a title, a white divider, a
 * single-line text field, and a bottom bar with a centred button and a tappable text that opens a
 * web page. The constructor calls initView. initView sizes the box from the inherited mWidth and
 * mHeight according to device kind and orientation. It then passes that size to initContentView,
 * so inner heights are fractions of the box. Other code reads the entered code through
 * getActivationEditText and reaches the button through getJihuo.
 */
package com.talnora.tc.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnora.core.http.EfunHttpUtil;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.tc.ui.view.base.BaseLinearLayout;

/**
 * 激活码
 */
public class ActivationCodeView extends BaseLinearLayout{
	private EditText et;
	private Button jihuo;
	private LinearLayout conLayout;

	public ActivationCodeView(Context context){
		super(context);
		initView();
	}
	
	private void initView(){
		conLayout = new LinearLayout(mContext);
		conLayout.setOrientation(LinearLayout.VERTICAL);
		conLayout.setBackgroundColor(Color.rgb(45,110,214));
		int width = 0;
		int height = 0;
		// Four cases: phone portrait 90% by 40%, phone landscape 55% by 55%, tablet portrait 70%
		// by 20%, tablet landscape 35% by 30%. A 1920 by 1080 phone in landscape gets 1056 by 594.
		if(isPhone){
			if(isPortrait){
				width = (int)(mWidth*0.9);
				height = (int)(mHeight*0.4);
			}else{
				width = (int)(mWidth*0.55);
				height = (int)(mHeight*0.55);
			}
		}else{
			if(isPortrait){
				width = (int)(mWidth*0.7);
				height = (int)(mHeight*0.2);
			}else{
				width = (int)(mWidth*0.35);
				height = (int)(mHeight*0.3);
			}
		}
		LayoutParams params = new LayoutParams(width, height);
		addView(conLayout, params);
		initContentView(conLayout,width,height);
	}
	
	private void initContentView(LinearLayout layout,int pWidth,int pHeight){
		TextView title = new TextView(mContext);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		title.setText(EfunResourceUtil.findStringByName(mContext, "hint_activation_title"));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = marginSize / 2;
		layout.addView(title, params);
		ImageView line = new ImageView(mContext);
		line.setBackgroundColor(Color.WHITE);
		// The divider is 2% of the panel height, truncated: a 594 panel gives an 11 pixel line.
		int height = (int) (pHeight * 0.02);
		
		params = new LayoutParams(LayoutParams.MATCH_PARENT,height);
		// Tablets use a quarter of the phone vertical margins, both around the divider and around
		// the text field below.
		if(isPhone)
			params.setMargins(0, marginSize, 0, marginSize);
		else
			params.setMargins(0, marginSize/4, 0, marginSize/4);
		layout.addView(line,params);
		
		et = new EditText(mContext);
		et.setSingleLine();
		et.setHint(EfunResourceUtil.findStringByName(mContext, "hint_activation_title"));
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if(isPhone)
			params.setMargins(marginSize, marginSize, marginSize, marginSize);
		else
			params.setMargins(marginSize, marginSize/4, marginSize, marginSize/4);
		layout.addView(et,params);
		
		RelativeLayout bottom = new RelativeLayout(mContext);
		// The bottom bar takes a quarter of the panel height. The button is then 75% of that
		// height in portrait or 90% in landscape, and 2.57 times its height in width. For a 594
		// panel in landscape that gives 148, then 133, then 341 wide.
		height = (int)(pHeight*0.25);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
		layout.addView(bottom,params);
		
		
		jihuo = new Button(mContext);
		jihuo.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mContext, "efun_activition_btn"));
		int width = 0;
		if(isPortrait)
			height = (int)(height*0.75);
		else
			height = (int)(height*0.9);
		width = (int)(height*2.57);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width,height);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		bottom.addView(jihuo,param);
		
		
		TextView want = new TextView(mContext);
		want.setTextColor(Color.WHITE);
		want.setText(EfunResourceUtil.findStringByName(mContext, "hint_activation_require"));
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param1.rightMargin = marginSize;
		bottom.addView(want,param1);
		// Tapping the text starts an ACTION_VIEW intent whose URL embeds the game code and is
		// passed through EfunHttpUtil.resolveUrl, so the system picks an app to show the page.
		want.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(EfunHttpUtil.resolveUrl("http://game-portal.example/skipLink/index.html?gameCode=" + EfunResConfiguration.getGameCode(mContext)));
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
		});
	}
	
	/**
	 * Both getters return fields that initView fills, and the only constructor always runs
	 * initView first.
	 */
	public Button getJihuo() {
		return jihuo;
	}

	public EditText getActivationEditText(){
		return et;
	}


}
