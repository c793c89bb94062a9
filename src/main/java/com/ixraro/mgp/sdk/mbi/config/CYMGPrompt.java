/*
 * Defines the integer result codes that SDK callbacks report, and turns a code into a short
 * Chinese message through getContentByCode. The codes fall into numeric bands: 99 to 107 for
 * errors and payment, 200 to 206 for logout and account switching, 300s for login, 400s for
 * initialization and 500s for leaving an account. Values from 601 up hold deprecated generic names
 * and channel-specific outcomes. Several constants are aliases that share one value, so
 * getContentByCode sees only the number and gives every alias of a value the same text. The class
 * holds no state and every member is static.
 */
package com.ixraro.mgp.sdk.mbi.config;

/**
 * All fields are compile-time int constants, which Java copies into calling classes, so
 * renumbering one means recompiling every caller. Giving a new constant a value that is already in
 * use makes it an alias, and the switch below cannot list that value a second time.
 */
public class CYMGPrompt {

    /**
     * 游戏功能异常
     */
    public static final int CODE_EXCEPTION = 99;
    /**
     * 支付成功
     */
    public static final int CODE_PAY_SUCCESS = 100;
    /**
     * 支付失败
     */
    public static final int CODE_PAY_FAILED = 101;
    /**
     * 取消支付
     */
    public static final int CODE_PAY_CANCEL = 102;
    /**
     * 缺少参数 如：productid、orderid、validate、merId、appKey
     */
    public static final int CODE_EMPTY_PARAM = 103;
    /**
     * 正在支付
     */
    public static final int CODE_PAYING = 104;


    /**
     * 注销成功
     */
    public static final int CODE_LOGOUT_SUCCESS = 200;
    /**
     * 注销取消
     */
    public static final int CODE_LOGOUT_CANCEL = 201;
    /**
     * 注销失败
     */
    public static final int CODE_LOGOUT_FAILED = 202;
    /**
     * 切换账号
     */
    public static final int CODE_CHANGE_USER = 203;

    /**
     * downjoy 切换账号，与 CODE_CHANGE_USER 取值相同
     */
    public static final int CODE_DOWNJOY_CHANGE_USER = 203;

    /**
     * 360 进入社区
     */
    public static final int CODE_QIHOO_ENTER_FORUM = 204;
    /**
     * 360 关闭对话窗
     */
    public static final int CODE_QIHOO_CLOSE = 205;
    /**
     * 切换账号失败
     */
    public static final int CODE_CHANGE_USER_FAILED = 206;
    /**
     * 配置项 key 为空
     */
    public static final int CODE_EMPTY_PRO_KEY = 106;
    /**
     * 文件为空
     */
    public static final int CODE_EMPTY_FILE = 107;

    /**
     * 登录成功
     */
    public static final int CODE_LOGIN_SUCCESS = 300;
    /**
     * 登录失败
     */
    public static final int CODE_LOGIN_FAILED = 301;
    /**
     * 需要登录
     */
    public static final int CODE_NEED_LOGIN = 302;

    /**
     * 初始化成功
     */
    public static final int CODE_INIT_SUCCESS = 400;
    /**
     * 初始化失败
     */
    public static final int CODE_INIT_FAILED = 401;
    /**
     * 尚未初始化
     */
    public static final int CODE_NOT_INIT = 402;

    /**
     * 退出账号成功
     */
    public static final int CODE_EXIT_ACCOUNT_SUCCESS = 501;
    /**
     * 退出账号失败
     */
    public static final int CODE_EXIT_ACCOUNT_FAILED = 502;

    /**
     * 退出到暂停页面
     */
    @Deprecated
    public static final int CODE_EXIT_PAUSE = 601;
    /**
     * 退出到游戏列表
     */
    @Deprecated
    public static final int CODE_EXIT_GAME = 602;

    /**
     * 91 退出到暂停页面
     */
    public static final int CODE_91_EXIT_PAUSE = 601;
    /**
     * 91 退出游戏
     */
    public static final int CODE_91_EXIT_GAME = 602;

    /**
     * 未查询到该用户的防沉迷信息
     */
    @Deprecated
    public static final int CODE_ADDICTION_NO_DATA = 701;
    /**
     * 该用户属于未成年
     */
    @Deprecated
    public static final int CODE_ADDICTION_ILLEGAL = 702;
    /**
     * 该用户属于已成年
     */
    @Deprecated
    public static final int CODE_ADDICTION_LEGAL = 703;

    /**
     * These three repeat 701, 702 and 703 from the deprecated CODE_ADDICTION_ constants above, so
     * getContentByCode reaches them through the deprecated labels; 701 sent under either name
     * yields the same no-data text.
     */
    public static final int CODE_QIHOO_ADDICTION_NO_DATA = 701;
    public static final int CODE_QIHOO_ADDICTION_ILLEGAL = 702;
    public static final int CODE_QIHOO_ADDICTION_LEGAL = 703;

    /**
     * 成功获取支付商品列表
     */
    public static final int CODE_GET_GOODS_LIST_SUCCESS = 801;
    /**
     * 获取商品列表失败
     */
    public static final int CODE_GET_GOODS_LIST_FAILED  = 802;

    /**
     * 退出SDK成功
     */
    @Deprecated
    public static final int CODE_EXIT_SDK_SUCCESS = 901;
    /**
     * 退出SDK取消
     */
    @Deprecated
    public static final int CODE_EXIT_SDK_CANCEL = 902;

    /**
     * 退出UC SDK成功
     */
    public static final int CODE_UC_EXIT_SDK_SUCCESS = 901;
    /**
     * 退出UC SDK取消
     */
    public static final int CODE_UC_EXIT_SDK_CANCEL = 902;


    /**
     * 魅族提交角色信息成功
     */
    @Deprecated
    public static final int CODE_MEIZU_SUBMIT_ROLE_INFO_SUCCESS = 1001;
    /**
     * 魅族提交角色信息失败
     */
    @Deprecated
    public static final int CODE_MEIZU_SUBMIT_ROLE_INFO_FAIL    = 1002;
    /**
     * 魅族游戏账号切换成功
     */
    public static final int CODE_MEIZU_SWITCH_ACCOUNT_SUCCESS   = 1003;
    /**
     * 魅族游戏账号切换失败
     */
    public static final int CODE_MEIZU_SWITCH_ACCOUNT_FAIL      = 1004;

    /**
     * 搜狗退出游戏
     */
    public static final int CODE_SOGOU_EXIT_GAME                = 1005;

    /**
     * xmwan 退出游戏
     */
    public static final int CODE_XMWAN_EXIT_GAME                = 1006;

    /**
     * 多玩退出成功
     */
    public static final int CODE_DUOWAN_EXIT_GAME               = 1007;

    /**
     * 退出PPTV SDK成功
     */
    public static final int CODE_PPTV_EXIT_SDK_SUCCESS          = 1012;

    /**
     * 退出PPTV SDK失败
     */
    public static final int CODE_PPTV_EXIT_SDK_FAIL             = 1013;

    /**
     * PPTV 切换账号成功
     */
    public static final int CODE_PPTV_SWITCH_ACCOUNT_SUCCESS    = 1011;

    /**
     * PPTV 切换账号失败
     */
    public static final int CODE_PPTV_SWITCH_ACCOUNT_FAIL       = 1010;

    /**
     * 游戏工场退出游戏成功
     */
    public static final int CODE_GWORKS_EXIT_GAME_SUCCESS       = 1021;

    /**
     * 游戏工场退出游戏失败
     */
    public static final int CODE_GWORKS_EXIT_GAME_FAIL          = 1022;

    /**
     * 游戏工场切换账号失败
     */
    public static final int CODE_GWORKS_SWITCH_ACCOUNT_FAIL     = 1023;

    /**
     * 游戏工场切换账号成功
     */
    public static final int CODE_GWORKS_SWITCH_ACCOUNT_SUCCESS  = 1024;

    /**
     * 该渠道没有平台中心
     */
    public static final int CODE_GWORKS_PLATFORM_CENTER_NOTEXIT = 1025;

    /**
     * 该渠道没有用户中心
     */
    public static final int CODE_GWORKS_USER_CENTER_NOTEXIT     = 1026;

    /**
     * 该渠道没有悬浮窗
     */
    public static final int CODE_GWORKS_FLOAT_WINDOW_NOTEXIT    = 1027;

    /**
     * 退出优酷SDK成功
     */
    public static final int CODE_YOUKU_EXIT_SDK_SUCCESS         = 1028;

    /**
     * 退出优酷SDK失败
     */
    public static final int CODE_YOUKU_EXIT_SDK_FAIL            = 1029;

    /**
     * Vivo切换账号成功
     */
    public static final int CODE_VIVO_SWITCH_ACCOUNT_SUCCESS    = 1030;

    /**
     * Vivo切换账号失败
     */
    public static final int CODE_VIVO_SWITCH_ACCOUNT_FAIL       = 1031;

    /**
     * 金立退出
     */
    public static final int CODE_GIONEE_EXIT                    = 1032;

    /**
     * YYB 本地登录失败
     */
    public static final int CODE_YYB_LOCAL_LOGIN_FAIL           = 1033;

    /**
     * 根据上面的CODE返回该CODE对应的说明，未知的CODE返回空串
     */
    public static String getContentByCode (int code) {
        // Starts as the empty string, so a code with no case, such as CODE_NEED_LOGIN (302) or
        // CODE_EMPTY_FILE (107), comes back as "" and not null.
        String content = "";
        // Java rejects two case labels with the same constant value, so each shared number is
        // listed once, and the label chosen sets the text for all of its aliases.
        switch (code) {
            // Matches 203, which is also the value of CODE_DOWNJOY_CHANGE_USER, so both names get
            // this text; CODE_CHANGE_USER_FAILED (206) has no case and returns the empty string.
            case CODE_CHANGE_USER:
                content = "切换账号";
                break;
            // The order of cases does not matter, because each label is a distinct constant and
            // every case ends in break.
            case CODE_GET_GOODS_LIST_FAILED:
                content = "获取商品列表失败";
                break;
            case CODE_GET_GOODS_LIST_SUCCESS:
                content = "成功获取支付商品列表";
                break;

            /**
             * SDK init 的回调函数
             */
            case CODE_INIT_FAILED:
                // The whole init band, 400 to 402, is covered by the three cases here.
                content = "初始化失败";
                break;
            case CODE_INIT_SUCCESS:
                content = "初始化成功";
                break;
            case CODE_NOT_INIT:
                content = "还未初始化";
                break;

            /**
             * SDK login的回调函数
             */
            case CODE_LOGIN_FAILED:
                // Only 301 and 300 of the login band are listed; CODE_NEED_LOGIN (302) falls to
                // default.
                content = "登录失败";
                break;
            case CODE_LOGIN_SUCCESS:
                content = "登录成功";
                break;

            /**
             * SDK退出账号的回调函数
             */
            case CODE_EXIT_ACCOUNT_FAILED:
                // Exit-account codes 502 and 501 are separate from the logout band, 200 to 202,
                // handled next.
                content = "退出账号失败";
                break;
            case CODE_EXIT_ACCOUNT_SUCCESS:
                content = "退出账号成功";
                break;

            /**
             * 注销
             */
            case CODE_LOGOUT_FAILED:
                // The break after each assignment keeps a code from falling into the next case and
                // taking its text.
                content = "注销失败";
                break;
            case CODE_LOGOUT_SUCCESS:
                content = "注销成功";
                break;
            case CODE_LOGOUT_CANCEL:
                content = "注销取消";
                break;

            /**
             * SDK支付的回调函数
             */
            case CODE_PAY_CANCEL:
                // CODE_PAYING (104) belongs to the same band but is handled further down; moving
                // cases around is harmless as long as each keeps its break.
                content = "取消支付";
                break;
            case CODE_PAY_FAILED:
                content = "支付失败";
                break;
            case CODE_PAY_SUCCESS:
                content = "支付成功";
                break;

            // These labels use the deprecated CODE_ADDICTION_ names, which share 701 to 703 with
            // the CODE_QIHOO_ADDICTION_ constants, so codes sent under either name land here.
            // Deleting the deprecated constants would mean relabelling these cases with the
            // CODE_QIHOO_ names.
            case CODE_ADDICTION_NO_DATA:
                content = "360防沉迷：未查询到该用户信息";
                break;
            case CODE_ADDICTION_ILLEGAL:
                content = "360防沉迷：该用户未成年";
                break;
            case CODE_ADDICTION_LEGAL:
                content = "360防沉迷：该用户已成年";
                break;

            /**
             * 功能异常
             */
            case CODE_EXCEPTION:
                // CODE_EXCEPTION is 99, the only code below 100.
                content = "功能异常";
                break;

            // CODE_EMPTY_PARAM (103) gets a text, but the nearby CODE_EMPTY_PRO_KEY (106) and
            // CODE_EMPTY_FILE (107) have no case and return the empty string.
            case CODE_EMPTY_PARAM:
                content = "缺少参数";
                break;

            /**
             * 支付过程中，将会出现的Code
             */
            case CODE_PAYING:
                content = "正在支付";
                break;

            /**
             * 魅族提交角色信息成功
             */
            case CODE_MEIZU_SUBMIT_ROLE_INFO_SUCCESS:
                // The deprecated codes 1001 and 1002 still get their own messages, so callers that
                // send them see text rather than an empty string.
                content = "魅族提交角色信息成功";
                break;

            /**
             * 魅族提交角色信息失败
             */
            case CODE_MEIZU_SUBMIT_ROLE_INFO_FAIL:
                content = "魅族提交角色信息失败";
                break;

            /**
             * 魅族系统切换账号成功
             */
            case CODE_MEIZU_SWITCH_ACCOUNT_SUCCESS:
                content = "魅族切换账号成功";
                break;

            /**
             * 魅族系统切换账号失败
             */
            case CODE_MEIZU_SWITCH_ACCOUNT_FAIL:
                content = "魅族切换账号失败";
                break;

            /**
             * 退出到暂停页面
             */
            case CODE_EXIT_PAUSE:
                // Value 601 is shared by the deprecated CODE_EXIT_PAUSE and by CODE_91_EXIT_PAUSE,
                // so this text carries the prefix of the CODE_91_ alias; likewise 602 below also
                // serves CODE_91_EXIT_GAME.
                content = "91退出暂停";
                break;

            /**
             * 退出到游戏列表
             */
            case CODE_EXIT_GAME:
                content = "91退出游戏";
                break;

            /**
             * 退出PPTV SDK成功
             */
            case CODE_PPTV_EXIT_SDK_SUCCESS:
                // CODE_PPTV_EXIT_SDK_SUCCESS (1012) and CODE_PPTV_EXIT_SDK_FAIL (1013) have texts,
                // while CODE_PPTV_SWITCH_ACCOUNT_SUCCESS (1011) and CODE_PPTV_SWITCH_ACCOUNT_FAIL
                // (1010) have no case and return empty.
                content = "退出PPTV SDK成功";
                break;

            /**
             * 退出PPTV SDK失败
             */
            case CODE_PPTV_EXIT_SDK_FAIL:
                content = "退出PPTV SDK失败";
                break;

            /**
             * 游戏工场切换账号失败
             */
            case CODE_GWORKS_SWITCH_ACCOUNT_FAIL:
                // The CODE_GWORKS_ cases cover every value from 1021 to 1027, listed in a
                // different order from their declarations.
                content = "游戏工场切换账号失败";
                break;

            /**
             * 游戏工场切换账号成功
             */
            case CODE_GWORKS_SWITCH_ACCOUNT_SUCCESS:
                content = "游戏工场切换账号成功";
                break;

            /**
             * 游戏工场退出游戏失败
             */
            case CODE_GWORKS_EXIT_GAME_FAIL:
                content = "游戏工场退出游戏失败";
                break;

            /**
             * 游戏工场退出游戏成功
             */
            case CODE_GWORKS_EXIT_GAME_SUCCESS:
                content = "游戏工场退出游戏成功";
                break;

            /**
             * 该渠道没有平台中心
             */
            case CODE_GWORKS_PLATFORM_CENTER_NOTEXIT:
                // Codes 1025 to 1027 report that a channel feature is absent; they are matched
                // like any other code.
                content = "该渠道没有平台中心";
                break;

            /**
             * 该渠道没有用户中心
             */
            case CODE_GWORKS_USER_CENTER_NOTEXIT:
                content = "该渠道没有用户中心";
                break;

            /**
             * 该渠道没有悬浮窗
             */
            case CODE_GWORKS_FLOAT_WINDOW_NOTEXIT:
                content = "该渠道没有悬浮窗";
                break;

            /**
             * 退出优酷SDK成功
             */
            case CODE_YOUKU_EXIT_SDK_SUCCESS:
                // Values 1028 and 1029. The CODE_UC_EXIT_SDK_ codes, 901 and 902, have no case and
                // return the empty string.
                content = "退出优酷SDK成功";
                break;

            /**
             * 退出优酷SDK失败
             */
            case CODE_YOUKU_EXIT_SDK_FAIL:
                content = "退出优酷SDK失败";
                break;

            /**
             * Vivo系统切换账号成功
             */
            case CODE_VIVO_SWITCH_ACCOUNT_SUCCESS:
                // 1030 and 1031 are the last values listed. CODE_GIONEE_EXIT (1032) and
                // CODE_YYB_LOCAL_LOGIN_FAIL (1033), like 1005 to 1007, return the empty string.
                content = "Vivo切换账号成功";
                break;

            /**
             * Vivo系统切换账号失败
             */
            case CODE_VIVO_SWITCH_ACCOUNT_FAIL:
                content = "Vivo切换账号失败";
                break;

            // Unmatched codes, including negative numbers and values never declared, leave content
            // as the empty string set above.
            default:
                break;

        }
        // Every path returns either one of the string literals above or "", never null.
        return content;
    }

}
