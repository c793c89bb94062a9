/*
 * Builds, entirely in code, a centered vertical panel for a network error: a picture, two
 * single-line hint texts and a refresh button, stacked in that order. Both constructors call init,
 * which runs four builder methods. Each builder looks up its drawable, color, size, margin or
 * string by resource name through ResourcesUtil and appends one child. Only the button is kept in
 * a field, so callers can reach it through getRefreshBtn or getRefreshBtnId and attach their own
 * click handling.
 */
package com.ixraro.mgp.sdk.mbi.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * 描述: 网络异常
 */
public class NetErrorView extends LinearLayout {

    /**
     * Assigned only after init returns, so the builders use their context parameter instead of
     * this field.
     */
    private Context mContext;
    private final static int SMALL_FONT_SIZE = 18;
    private final static int MAX_FONT_SIZE = 24;
    private Button mRefreshBtn;

    public NetErrorView(Context context) {
        super(context);
        // Runs before mContext is set, so nothing reached from init may read mContext.
        init(context);
        mContext = context;
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mContext = context;
    }

    /**
     * The call order fixes the vertical order of the children, because each builder appends with
     * addView; reordering these calls reorders the panel on screen.
     */
    private void init(Context context) {
        // 设置本view的样式
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // 上半部分图片
        initImageView(context);
        // 第一个TV
        initFirstTV(context);
        // 第二个TV
        initSecondTV(context);
        // 刷新按钮
        initRefreshBtn(context);

    }

    // 上半部分图片
    private void initImageView(Context context) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setAdjustViewBounds(true);
        // The drawable is found by resource name at runtime rather than through a generated R
        // constant.
        iv.setImageResource(ResourcesUtil.getDrawable("mgp_common_net_error_pic"));
        this.addView(iv);
    }

    // 第一个TV
    private void initFirstTV(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(this.getResources().getColor(
                ResourcesUtil.getColor("mgp_net_error_tv_color1")));
        // getDimension already returns pixels, so the size is applied as pixels; under the default
        // sp unit the font would be scaled a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_text_max")));
        tv.setSingleLine(true);
        tv.setText(ResourcesUtil.getString("mgp_net_error_hint1"));
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // getDimensionPixelOffset truncates the dimension to a whole number of pixels for the
        // margin.
        params.topMargin = this.getResources().getDimensionPixelOffset(
                ResourcesUtil.getDimen("mgp_net_error_tv1_margin_top"));
        tv.setLayoutParams(params);
        this.addView(tv);
    }

    // 第二个TV
    private void initSecondTV(Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        params.topMargin = this.getResources().getDimensionPixelOffset(
                ResourcesUtil.getDimen("mgp_net_error_tv2_margin_top"));
        tv.setLayoutParams(params);
        tv.setTextColor(this.getResources().getColor(
                ResourcesUtil.getColor("mgp_net_error_tv_color1")));
        // Reuses the first hint's color resource but takes the smaller text dimension, so the
        // second line reads as secondary.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_text_small")));
        tv.setSingleLine(true);
        tv.setText(ResourcesUtil.getString("mgp_net_error_hint2"));
        this.addView(tv);
    }

    // 刷新按钮
    private void initRefreshBtn(Context context) {
        // Built inside the constructor, so the two getters never see a null button once the view
        // exists.
        mRefreshBtn = new Button(context);
        // Gives the button an id from a named resource, letting a click handler shared across
        // views recognize it by comparing against getRefreshBtnId.
        mRefreshBtn.setId(ResourcesUtil.getId("mgp_net_error_refresh_btn_id"));
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        params.topMargin = this.getResources().getDimensionPixelOffset(
                ResourcesUtil.getDimen("mgp_net_error_btn_margin_top"));
        mRefreshBtn.setLayoutParams(params);
        // Padding arguments go left, top, right, bottom, so one dimension serves both horizontal
        // sides and another both vertical sides.
        mRefreshBtn.setPadding(
                this.getResources().getDimensionPixelOffset(
                        ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")), this
                        .getResources().getDimensionPixelOffset(
                                ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")),
                this.getResources().getDimensionPixelOffset(
                        ResourcesUtil.getDimen("mgp_net_error_btn_padding_left_right")), this
                        .getResources().getDimensionPixelOffset(
                                ResourcesUtil.getDimen("mgp_net_error_btn_padding_top_bottom")));

        mRefreshBtn.setBackgroundResource(ResourcesUtil.getDrawable("mgp_confirm_btn_xbg"));
        mRefreshBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(ResourcesUtil.getDimen("mgp_text_max")));

        // Loaded as a color state list rather than a single color, so the text color can change
        // with the button's state.
        ColorStateList csl = getResources().getColorStateList(ResourcesUtil.getColor("mgp_refresh_btn_text_xbg"));
        mRefreshBtn.setTextColor(csl);

        mRefreshBtn.setText(ResourcesUtil.getString("mgp_refresh"));
        this.addView(mRefreshBtn);
    }

    /**
     * Returns the same button instance that is already in the layout, so listeners set on it act
     * on the visible button.
     */
    public Button getRefreshBtn() {
        return mRefreshBtn;
    }
    public int getRefreshBtnId(){
        return mRefreshBtn.getId();
    }
}
