/*
 * Request bean for a paged game list. Both constructors read the game code from the
 * GameToPlatformParamsSaveUtil singleton when the object is built and set fixed language,
 * fromType, version and packageVersion values. Paging and plateform are plain strings that the
 * caller supplies.
 */
package com.talnora.platform.http.request.bean;

import com.talnora.platform.utils.GameToPlatformParamsSaveUtil;

public class GameListRequest extends BaseRequestBean {
    private String gameCode;
    private String language;
    private String fromType;
    private String version;
    private String packageVersion;

    //当前页数[选填]
    private String currentPage;

    //每页多少条[选填]
    private String pageSize;
    private String plateform;

    /**
     * Leaves currentPage, pageSize and plateform null; the setters can fill them in afterwards.
     */
    public GameListRequest() {
        this.gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
        language = "zh_HK";
        fromType = "app";
        version = "android";
        packageVersion = "2.0.7.1";
    }

    public GameListRequest(String currentPage, String pageSize, String plateform) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.plateform = plateform;
        // The game code is copied once here, so later changes to the saved code do not reach an
        // existing request.
        this.gameCode = GameToPlatformParamsSaveUtil.getInstanse().getGameCode();
        language = "zh_HK";
        fromType = "app";
        version = "android";
        packageVersion = "2.0.7.1";
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPlateform() {
        return plateform;
    }

    public void setPlateform(String plateform) {
        this.plateform = plateform;
    }
}
