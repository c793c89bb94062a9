/*
 * Shows a draggable floating button in a system overlay window. The button snaps to the nearest
 * screen edge, partly slides into that edge after idling, and opens customer service on tap. One
 * shared instance holds the window params, screen size, touch offsets and docking side. init
 * inflates the layout, wires the touch and click handlers, adds the window and snaps it to an
 * edge. A press cancels the idle timer and either slides the button out or starts a spin; dragging
 * moves it within the screen; release snaps it to an edge and restarts the timer.
 */
package com.ixraro.mgp.sdk.mbi.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.mgp.sdk.mbi.log.CYLog;
import com.ixraro.mgp.sdk.mbi.platform.CYMGPlatform;
import com.ixraro.mgp.sdk.mbi.utils.ResourcesUtil;

/**
 * 悬浮球
 */
public class CYMGFloatWindowManager {
    /**
     * Docking sides: updateViewToSide records one, and the slide animations read it to pick their
     * direction.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int TOP = 2;
    private static final int BOTTOM = 3;

    /**
     * Idle countdown timings in ms. The count runs 6000 ms with 1000 ms ticks, and once under 3000
     * ms remain the button turns transparent.
     */
    private static final int DOWN_CHANGE_BUTTON_TIME = 3000;
    private static final int DOWN_TOTAL_TIME = 6000;

    private WindowManager mWindowManager;
    private LinearLayout mFloatWindowButton;

    private CountDownTimer mCountDownTimer;

    private FrameLayout mFWBRootLayout;
    private FrameLayout mFWBFrameLayout; // 按钮
    private ImageView mFWBImageView; // 按钮ImageView

    private Context mContext;

    private Bundle mBundle;

    private CYLog log = CYLog.getInstance();

    private WindowManager.LayoutParams mFloatWindowButtonParam;

    /**
     * Finger offset inside the button, captured on press. It is subtracted from the raw position
     * so the button keeps the same spot under the finger while dragging.
     */
    private float mTouchStartX = 0.0f;
    private float mTouchStartY = 0.0f;
    /**
     * Latest touch position in screen coordinates, with y adjusted in the touch handler.
     */
    private float x = 0.0f;
    private float y = 0.0f;

    /**
     * Screen width and height in pixels, captured once in init and used by all clamping and edge
     * snapping.
     */
    private int w = 0;
    private int h = 0;

    /**
     * isInit is set at the end of init; isShowButton follows the last show or hide applied on the
     * main thread.
     */
    public boolean isInit = false;
    public boolean isShowButton = false;

    /**
     * isMove marks a drag in the current gesture and decides whether onTouch consumes the event.
     * isInner is true while the button sits slid into its edge.
     */
    private boolean isMove = false;
    private boolean isInner = false;

    private int orientation = CYMGFloatWindowManager.LEFT;

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static CYMGFloatWindowManager instance = new CYMGFloatWindowManager();
    }

    /**
     * One LayoutParams object is kept for the whole lifetime. Every position change edits it in
     * place and pushes it with updateViewLayout.
     */
    private CYMGFloatWindowManager() {
        mFloatWindowButtonParam = new WindowManager.LayoutParams();
    }

    public static CYMGFloatWindowManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 初始化悬浮按钮
     *
     * @param context
     */
    public void init(Context context) {
        // The context must be an Activity, because the click handler casts it. It is also used for
        // inflation, resources, timers and animations.
        this.mContext = context;
        mFloatWindowButton = (LinearLayout) LayoutInflater.from(mContext).inflate(
                ResourcesUtil.getLayout("cymg_float_window_button"), null);

        mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        w = mWindowManager.getDefaultDisplay().getWidth();
        h = mWindowManager.getDefaultDisplay().getHeight();

        mFWBRootLayout = (FrameLayout) mFloatWindowButton
                .findViewById(ResourcesUtil.getId("cymg_float_window_button_rootLayout"));
        mFWBFrameLayout = (FrameLayout) mFloatWindowButton
                .findViewById(ResourcesUtil.getId("cymg_float_window_button_FrameLayout"));
        mFWBImageView = (ImageView) mFloatWindowButton
                .findViewById(ResourcesUtil.getId("cymg_float_window_button_ImageView"));

        mFWBRootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                x = event.getRawX();
                // Raw coordinates are measured from the screen's top-left corner; 25 px is
                // subtracted from y before positioning.
                y = event.getRawY() - 25;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // isMove is reset for each gesture, so a plain tap returns false from
                        // onTouch and the click listener still fires.
                        isMove = false;
                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();

                        // Pressing stops the idle count and restores the normal background. A
                        // slid-in button slides back out; otherwise the spin starts.
                        cancelCountDown(mContext);

                        if (isInner) {
                            amToSideOut();
                        } else {
                            amButtonStart();
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves under 5 px from the press point on either axis are ignored, so
                        // small jitter does not turn a tap into a drag.
                        if (Math.abs(mTouchStartX - event.getX()) < 5 || Math.abs(mTouchStartY - event.getY()) < 5) {
                            break;
                        }
                        isMove = true;
                        updateViewPosition();
                        changeImageBackground(context, false, true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // On release the button snaps to the nearest edge, stops spinning, gets
                        // its normal background back, restarts the idle count and clears the
                        // finger offset.
                        updateViewToSide();
                        amButtonStop();
                        changeImageBackground(context, false, false);
                        startCountDown(mContext);
                        mTouchStartX = mTouchStartY = 0;

                        break;
                }
                // Returning true after a drag consumes the gesture, so onClick does not also fire.
                return isMove;
            }
        });

        mFWBRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While slid in, a tap only brings the button out, which is handled on press; it
                // does not open customer service.
                if (!isInner) {
                    CYMGPlatform.getInstance().customerService((Activity) mContext, mBundle);
                }
            }
        });

        // The view must be added before snapping, because updateViewLayout needs an attached view.
        // The starting params x=0, y=0 fall into the upper-left branch where x is not greater than
        // y, so the button starts docked LEFT at the top-left corner.
        addFloatWindowButton();
        updateViewToSide();

        isInit = true;
    }

    /**
     * 更新FloatWindowButton位置
     */
    private void updateViewPosition() {
        // 更新浮动窗口位置参数
        int m_x = (int) (x - mTouchStartX); // 减去按钮的相对位置
        // Example: raw x 1100 with offset 20 gives 1080. On a 1080 px wide screen with a 120 px
        // button, m_w is 960, so x clamps to 960.
        int m_y = (int) (y - mTouchStartY); // 减去按钮的相对位置

        // These are the largest offsets that keep the whole button on screen; values at or below 0
        // clamp to 0.
        int m_w = w - mFWBRootLayout.getWidth();
        int m_h = h - mFWBRootLayout.getHeight();

        if (m_x <= 0) {
            m_x = 0;
        } else if (m_x > m_w) {
            m_x = m_w;
        }

        if (m_y <= 0) {
            m_y = 0;
        } else if (m_y > m_h) {
            m_y = m_h;
        }

        mFloatWindowButtonParam.x = m_x;
        mFloatWindowButtonParam.y = m_y;
        mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
    }

    /**
     * 窗口自动贴边
     */
    private void updateViewToSide() {
        // The screen is split into quadrants, and the button moves to the nearer of the two edges
        // for its quadrant. Example on 1080x1920: x=900, y=1500 is lower-right; the right gap is
        // 180 and the bottom gap is 420, so it snaps RIGHT with x = 1080 - width.
        if (mFloatWindowButtonParam.x > w / 2) {
            if (mFloatWindowButtonParam.y > h / 2) {
                // A tie between the right and bottom gaps picks RIGHT.
                if (w - mFloatWindowButtonParam.x > h - mFloatWindowButtonParam.y) {
                    mFloatWindowButtonParam.y = h - mFWBRootLayout.getHeight();
                    orientation = BOTTOM;
                } else {
                    mFloatWindowButtonParam.x = w - mFWBRootLayout.getWidth();
                    orientation = RIGHT;
                }
            } else {
                if (w - mFloatWindowButtonParam.x > mFloatWindowButtonParam.y) {
                    mFloatWindowButtonParam.y = 0;
                    orientation = TOP;
                } else {
                    mFloatWindowButtonParam.x = w - mFWBRootLayout.getWidth();
                    orientation = RIGHT;
                }
            }
        } else {
            if (mFloatWindowButtonParam.y > h / 2) {
                // In the left half, x itself is the gap to the left edge. Ties here and in the
                // top-left case pick LEFT.
                if (mFloatWindowButtonParam.x > h - mFloatWindowButtonParam.y) {
                    mFloatWindowButtonParam.y = h - mFWBRootLayout.getHeight();
                    orientation = BOTTOM;
                } else {
                    mFloatWindowButtonParam.x = 0;
                    orientation = LEFT;
                }
            } else {
                if (mFloatWindowButtonParam.x > mFloatWindowButtonParam.y) {
                    mFloatWindowButtonParam.y = 0;
                    orientation = TOP;
                } else {
                    mFloatWindowButtonParam.x = 0;
                    orientation = LEFT;
                }
            }
        }

        mWindowManager.updateViewLayout(mFloatWindowButton, mFloatWindowButtonParam);
    }

    /**
     * 添加悬浮按钮到窗口
     */
    private void addFloatWindowButton() {
        // TYPE_PHONE makes the window float above apps. Not focusable keeps key input with the
        // app. The outside-touch and no-limits flags let the window receive outside touches and
        // extend past the screen bounds.
        mFloatWindowButtonParam.type = WindowManager.LayoutParams.TYPE_PHONE;
        mFloatWindowButtonParam.format = PixelFormat.RGBA_8888;
        mFloatWindowButtonParam.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        mFloatWindowButtonParam.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mFloatWindowButtonParam.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        mFloatWindowButtonParam.alpha = 1.0f;

        // LEFT|TOP gravity makes x and y offsets from the top-left corner, matching the raw touch
        // coordinates.
        mFloatWindowButtonParam.gravity = Gravity.LEFT | Gravity.TOP;
        mFloatWindowButtonParam.x = 0;
        mFloatWindowButtonParam.y = 0;
        mFloatWindowButtonParam.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatWindowButtonParam.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mWindowManager.addView(mFloatWindowButton, mFloatWindowButtonParam);
    }

    private void startCountDown(final Context context) {
        // The timer is built once and reused. Each start restarts the full 6000 ms count, after
        // every release and every show.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(DOWN_TOTAL_TIME, 1000) {
                @Override
                public void onTick(long leftTimeInMilliseconds) {
                    // Only ticks with under 3000 ms left fade the button, so it turns transparent
                    // only in the final part of the count.
                    if (leftTimeInMilliseconds < DOWN_CHANGE_BUTTON_TIME) {
                        changeImageBackground(context, true, false);
                    }
                }

                @Override
                public void onFinish() {
                    // When the count runs out, the button slides partly into its docking edge.
                    amToSideInner();
                    mCountDownTimer.cancel();
                }
            };
        }
        mCountDownTimer.start();
    }

    private void cancelCountDown(Context context) {
        if (mCountDownTimer != null) {
            // The background is reset before cancelling, because an earlier tick may have made it
            // transparent.
            changeImageBackground(context, false, false);
            mCountDownTimer.cancel();
        }
    }

    private void changeImageBackground(final Context context, final boolean isTransparent, final boolean isMove) {
        // Posting to the main looper makes the view changes run on the UI thread whichever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (isTransparent) {
                    mFWBFrameLayout.setBackgroundDrawable(context.getResources().getDrawable(
                            ResourcesUtil.getDrawable("cymg_flow_win_btn_bg_transparent")));
                    mFWBImageView.setVisibility(View.GONE);

                } else if (isMove) {
                    mFWBFrameLayout.setBackgroundDrawable(context.getResources().getDrawable(
                            ResourcesUtil.getDrawable("cymg_flow_win_btn_bg_rotate")));
                    mFWBImageView.setVisibility(View.VISIBLE);

                } else {
                    mFWBFrameLayout.setBackgroundDrawable(context.getResources().getDrawable(
                            ResourcesUtil.getDrawable("cymg_flow_win_btn_bg")));
                    mFWBImageView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void amButtonStart() {
        // The rotation plays at constant speed through a linear interpolator; nothing starts if
        // the animation resource loads as null.
        Animation operatingAnim = AnimationUtils.loadAnimation(mContext,
                ResourcesUtil.getAnim("cymg_float_window_rotate_left"));

        if (operatingAnim != null) {
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            mFWBFrameLayout.startAnimation(operatingAnim);
        }
    }

    private void amButtonStop() {
        mFWBFrameLayout.clearAnimation();
    }

    private void amToSideInner() {
        TranslateAnimation animation = null;
        // This local w is the slide distance and shadows the screen-width field. It is two thirds
        // of the button width with integer division, so a width of 90 gives 30*2 = 60 px. TOP and
        // BOTTOM slides use the width as well.
        int w = (mFWBRootLayout.getWidth() / 3) * 2;

        switch (orientation) { // 根据停靠方向设置动画
            case LEFT:
                animation = new TranslateAnimation(0, -w, 0, 0);
                break;

            case RIGHT:
                animation = new TranslateAnimation(0, w, 0, 0);
                break;

            case TOP:
                animation = new TranslateAnimation(0, 0, 0, -w);
                break;

            case BOTTOM:
                animation = new TranslateAnimation(0, 0, 0, w);
                break;
        }

        // The slide lasts 300 ms, and fill-after keeps the button drawn at its final offset.
        // isInner flips only when the animation ends, so a press during the slide still sees the
        // old value.
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isInner = true;
            }
        });

        mFWBRootLayout.startAnimation(animation);
    }

    private void amToSideOut() {
        TranslateAnimation animation = null;
        // This is the reverse slide: it starts at the hidden offset and returns to 0.
        int w = (mFWBRootLayout.getWidth() / 3) * 2;

        switch (orientation) { // 根据停靠方向设置动画
            case LEFT:
                animation = new TranslateAnimation(-w, 0, 0, 0);
                break;

            case RIGHT:
                animation = new TranslateAnimation(w, 0, 0, 0);
                break;

            case TOP:
                animation = new TranslateAnimation(0, 0, -w, 0);
                break;

            case BOTTOM:
                animation = new TranslateAnimation(0, 0, w, 0);
                break;
        }

        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isInner = false;
            }
        });

        mFWBRootLayout.startAnimation(animation);
    }

    public void show() {
        // Without init, only a debug line is logged. The posted task then finds mFWBRootLayout
        // null and does nothing.
        if (!isInit) {
            log.d("CYMGFloatWindowManager not init");
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFWBRootLayout != null) {
                    mFWBRootLayout.setVisibility(View.VISIBLE);
                    isShowButton = true;

                    // Showing the button restarts the idle countdown, so it slides in again after
                    // 6000 ms.
                    startCountDown(mContext);
                }
            }
        });
    }

    public void hide() {
        if (!isInit) {
            log.d("CYMGFloatWindowManager not init");
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFWBRootLayout != null) {
                    mFWBRootLayout.setVisibility(View.GONE);
                    isShowButton = false;
                }
            }
        });
    }

    public void destroy() {
        if (mFloatWindowButton != null) {
            // Removes the overlay window and stops the timer. Nulling the timer makes a later
            // startCountDown build a new one.
            mWindowManager.removeView(mFloatWindowButton);
        }

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mBundle != null) {
            mBundle = null;
        }
    }
}
