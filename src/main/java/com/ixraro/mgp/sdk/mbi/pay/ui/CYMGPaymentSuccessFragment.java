/*
 * Shows the outcome of a recharge. onCreateView inflates the prompt layout and looks up the title
 * and prompt views. It then reads the integer "type" from the arguments and uses it to pick one
 * entry of the mgp_pay_result_txt string array. That entry's semicolon-separated parts fill the
 * heading and up to two prompt lines, and some parts get a coloured span through formatTxt.
 * Showing the screen clears the host's isNotBack flag, and the commit button finishes the host,
 * which must be a CYMGPaymentActivity for the casts to succeed.
 */
package com.ixraro.mgp.sdk.mbi.pay.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.mbi.utils.SystemUtils;

/**
 * Title: 提示充值结果
 */
public class CYMGPaymentSuccessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * formatTxt colours these substrings where they appear in the result texts. They are matched
     * literally, so the array text must contain them exactly for the span to apply.
     */
    private static final String CTS_PHONE = "010-00000000";
    private static final String TIME = "1～2";
    private static final String COLOR = "#3250A0";

    // 充值结果（0：失败，1：成功，2：卡密等待到账，3：卡密失败，4：游戏密卡充值）
    public static final int FAILED = 0;
    /**
     * These values double as indexes into the mgp_pay_result_txt array, so the entries in that
     * array must follow this order.
     */
    public static final int SUCCESS = 1;
    public static final int CARD_SUCCESS = 2;
    public static final int CARD_FAILED = 3;
    public static final int GAME_CARD_FAILED = 4;

    private CYLog log = CYLog.getInstance();

    private View mTitle;
    private Bundle mBundle;
    private Activity mActivity;

    private Button mCommitBtn;
    private TextView mTitleTv;
    private Button mRightBtn;
    private ImageButton mBackIBtn;
    private ImageButton mServiceImgBtn;
    private TextView mTxtTitleTV;

    private TextView mPromptTv1;
    private TextView mPromptTv2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourcesUtil.getLayout("mgp_payment_way_card_prompt"), container, false);

        // initTitle and initView must run before initData, because setTextByState writes
        // mTxtTitleTV and both prompt views. initEvent needs mCommitBtn from initView.
        initTitle(view);
        initView(view);
        initData();
        initEvent();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any open soft keyboard every time the fragment resumes.
        SystemUtils.dissmisSoftInput(mActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so initData and setTextByState can already use
        // mActivity during view creation.
        this.mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化标题
     */
    private void initTitle(View view) {
        mTitle = view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_title"));

        mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
        mTitleTv.setText(ResourcesUtil.getString("mgp_pay_success_title"));

        mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
        mRightBtn = (Button) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_btn"));
        mServiceImgBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_right_imgbtn"));
        // The title bar keeps only its text; back, right button and service icon are hidden,
        // leaving the commit button as the screen's own exit.
        mBackIBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);
        mServiceImgBtn.setVisibility(View.GONE);

        mTxtTitleTV = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_txt_title"));
    }

    private void initView(View view) {
        mCommitBtn = (Button) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_btn"));
        mPromptTv1 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_TextView1"));
        mPromptTv2 = (TextView) view.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_TextView2"));
    }

    @Override
    protected void initData() {
        // The arguments must be non-null. A missing "type" key reads as 0 and selects the FAILED
        // text.
        mBundle = getArguments();
        int type = mBundle.getInt("type");
        setTextByState(type);

        ((CYMGPaymentActivity) mActivity).isNotBack = false;
    }

    @Override
    protected void initEvent() {
        mCommitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by resource id. The button finishes the whole host activity, not just this
        // fragment.
        if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_prompt_btn")) {
            ((CYMGPaymentActivity) mActivity).finish();
        }
    }

    /**
     * 根据充值结果状态设置相应提示语
     * 
     * @param state
     */
    private void setTextByState(int state) {
        try {
            // Any failure below is caught and only logged, such as a state outside the array,
            // fewer semicolon parts than a case needs, or a null view. Views not yet set keep
            // their current text.
            String[] txts = mActivity.getResources().getStringArray(ResourcesUtil.getArray("mgp_pay_result_txt"));
            // Example: the entry "T;P1;P2" splits into {"T","P1","P2"}. Part 0 is the heading in
            // every case, and parts 1 and 2 go to the two prompt lines.
            String[] contents = txts[state].split(";");

            mTxtTitleTV.setText(contents[0]);
            switch (state) {
            case FAILED:
                mPromptTv1.setText(contents[1]);
                break;
            case SUCCESS:
                mPromptTv1.setText(contents[1]);
                // SUCCESS and CARD_SUCCESS highlight the phone constant in the second line, and
                // CARD_SUCCESS also highlights TIME in the first.
                mPromptTv2.setText(formatTxt(contents[2], CTS_PHONE, COLOR));
                break;
            case CARD_SUCCESS:
                mPromptTv1.setText(formatTxt(contents[1], TIME, COLOR));
                mPromptTv2.setText(formatTxt(contents[2], CTS_PHONE, COLOR));
                break;
            case CARD_FAILED:
                mPromptTv1.setText(contents[1]);
                break;
            case GAME_CARD_FAILED:
                String mCstInfo = mBundle.getString("cst_info");
                // When "cst_info" is non-empty it is put before part 1; otherwise part 1 is shown
                // without its first character.
                if(!TextUtils.isEmpty(mCstInfo)) {
                    mPromptTv1.setText(mCstInfo+contents[1]);
                } else {
                    mPromptTv1.setText(contents[1].substring(1, contents[1].length()));
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            log.e(e);
        }
    }

    /**
     * 文本追加颜色
     */
    private SpannableStringBuilder formatTxt(String content, String flag, String color) {
        // Colours only the first occurrence of flag. Example: content "call 12 now" with flag "12"
        // gives start 5 and end 7. If flag is absent, null is returned and setText receives null.
        SpannableStringBuilder ssb = null;
        if (content.contains(flag)) {
            int start = content.indexOf(flag);
            int end = start + flag.length();
            ssb = new SpannableStringBuilder(content);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }

}
