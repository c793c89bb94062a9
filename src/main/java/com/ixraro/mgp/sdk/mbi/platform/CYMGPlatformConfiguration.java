/*
 * Carries the Context and optional Bundle that CYMGPlatform.init needs, assembled through a
 * Builder. The orientation and debug settings are not kept in the built object; their setters
 * write them through SettingSPUtil as soon as they are called.
 */
package com.ixraro.mgp.sdk.mbi.platform;

import android.content.Context;
import android.os.Bundle;

import com.ixraro.mgp.sdk.mbi.utils.SettingSPUtil;

/**
 * CYMGPlatformConfiguration的作用是配置SDK的一些基本参数，可以通过其Builder实现对参数的灵活定制
 */
public class CYMGPlatformConfiguration {


    private Context mContext;
    private Bundle mBundle;

    /**
     * Copies the builder's context and bundle once, so later builder changes do not affect this
     * object.
     */
    private CYMGPlatformConfiguration(Builder builder) {
        mContext = builder.getContext();
        mBundle = builder.getBundle();

    }

    public Context getmContext() {
        return mContext;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public static class Builder {

        private Context context;
        private Bundle bundle;

        /**
         * The context must be set first because setScreenOrientation and setDebug write with it
         * immediately; a null context here later makes init throw.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Stays null unless setBundle is called.
         */
        public Bundle getBundle() {
            return bundle;
        }
        /**
          * 设置屏幕的方向，SDK需要
          * @param screenOrientation 屏幕方向
          */
        public Builder setScreenOrientation(int screenOrientation) {
            SettingSPUtil.setIsLandScape(context,screenOrientation);
            return this;
        }

        /**
         * 设置是否处于SDK调试阶段
         * @param debug 为true或者false
         */
        public Builder setDebug(boolean debug) {
            SettingSPUtil.setDebug(context,debug);
            return this;
        }
        /**
         * 设置额外参数
         * @param bundle 保存参数的bundle对象
         */
        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }


        /**
         * 构造出CYMGPlatformConfiguration对象
         * @return 返回CYMGPlatformConfiguration对象
         */
        public CYMGPlatformConfiguration build() {
            return new CYMGPlatformConfiguration(this);
        }



    }
}
