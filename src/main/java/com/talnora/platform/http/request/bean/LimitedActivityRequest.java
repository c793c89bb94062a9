/*
 * Request bean for limited-time activities, keyed by server code, game code, game version, a
 * pay-activity flag and platform; what the fixed fields hold depends on which constructor was
 * used.
 */
package com.talnora.platform.http.request.bean;

public class LimitedActivityRequest extends BaseRequestBean{
    private String language;
    private String fromType;
    private String version;
    private String packageVersion;
    private String serverCode;//服务器代码
    private String gameCode;
    private String gameVersion;
    private String isPayactivity;
    private String platform;

    /**
     * Sets only the fixed language, fromType, version and packageVersion values; the server, game
     * and platform fields stay null until their setters are called.
     */
    public LimitedActivityRequest() {
        language = "zh_HK";
        fromType = "app";
        version = "android";
        packageVersion = "2.0.7.1";
    }

    /**
     * Sets only the five given values; language, fromType, version and packageVersion are left
     * null here, unlike in the no-argument constructor.
     */
    public LimitedActivityRequest(String serverCode, String isPayactivity,String gameCode,String gameVersion,String platform) {
        this.serverCode = serverCode;
        this.isPayactivity = isPayactivity;
        this.gameCode = gameCode;
        this.gameVersion = gameVersion;
        this.platform = platform;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getIsPayactivity() {
        return isPayactivity;
    }

    public void setIsPayactivity(String isPayactivity) {
        this.isPayactivity = isPayactivity;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
