/*
 * Request bean for the game recommendation list; it carries the caller's game code plus fixed
 * values for language, fromType, version, platform and packageVersion, and only the game code has
 * accessors.
 */
package com.talnora.platform.http.request.bean;

public class GameCommendListRequest extends BaseRequestBean{
    private String gameCode;
    private String language;
    private String fromType;
    private String version;
    private String platform;
    private String packageVersion;

    public GameCommendListRequest(String gameCode) {
        this.gameCode = gameCode;
        language = "zh_HK";
        fromType = "app";
        version = "android";
        platform = "tw";
        packageVersion = "2.0.7.1";
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }
}
