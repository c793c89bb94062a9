/*
 * Request bean for a settings check, carrying the installed app's version code as a string, the
 * caller's game code and fixed values for language, fromType, version, platform and
 * packageVersion.
 */
package com.talnora.platform.http.request.bean;

import android.content.Context;

import com.talnora.platform.module.utils.AppUtils;

public class SettingCheckRequest extends BaseRequestBean{

    /**当前版本*/
   private String curVersion;

    /**游戏编码*/
   private String gameCode;

   private String language;
   private String fromType;
   private String version;
   private String platform;
   private String packageVersion;

    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public SettingCheckRequest(Context context,String gameCode) {
         // The integer version code becomes a decimal string through concatenation, so a version
         // code of 37 is sent as "37".
         this.curVersion = AppUtils.getAppVersionCode(context)+"";
         this.gameCode = gameCode;
         language = "zh_HK";
         fromType = "app";
         version = "android";
         platform = "tw";
         packageVersion = "2.0.7.1";
    }
}
