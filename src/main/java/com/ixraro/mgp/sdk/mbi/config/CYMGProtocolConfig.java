/*
 * Collects the integer request codes and parameter values that callers pass into the SDK, grouped
 * by the channel they target. Shared values come first: screen orientation (6 and 7) and payment
 * kinds (301 to 303). Channel functions then take bands such as the 100s, 200s, 600s, 700s and
 * 900s, up to 2101. No two top-level constants share a value, but these numbers overlap with
 * CYMGPrompt result codes: 701 is both COMMON_SUBMIT_ROLEINFO_MEIZU here and
 * CYMGPrompt.CODE_ADDICTION_NO_DATA there. A number's meaning therefore depends on which class it
 * came from. Several Javadocs here name the CYMGPrompt codes that a request reports back.
 */
package com.ixraro.mgp.sdk.mbi.config;

/**
 * Every member is a public static final int, so the compiler copies the values into callers and
 * any renumbering needs those callers rebuilt. Each nested class has its own small set of values,
 * starting from low numbers and overlapping with the other sets: MomoShareType 0 to 2,
 * SGMYPlatformStatu 1 to 8, SMGYPayType 1 and 2, TencetPayType 1 to 3, PPTVPayType 17 and 18, and
 * GWorksPayType 33 and 34. Declaration order does not follow the values;
 * SGMYPlatformStatu.LogoutChangeServer is 2 although it is declared after LogoutChangeRole, which
 * is 3.
 */
public class CYMGProtocolConfig {

    // ---------------------------------------------------------
    // 公共协议
    // ---------------------------------------------------------

    /**
     * 横屏
     */
    public static final int LANDSCAPE = 6;

    /**
     * 竖屏
     */
    public static final int PORTRAIT = 7;

    /**
     * 普通支付
     */
    public static final int PAY_NORMAL = 301;

    /**
     * 支付记录
     */
    public static final int PAY_RECORD = 303;

    /**
     * 支付方式
     */
    public static final int PAY_WAY = 302;

    // ---------------------------------------------------------
    // 公共协议 END
    // ---------------------------------------------------------

    /**
     * 进入游戏
     */
    public static final int KSOFT_ENTRY_GAME = 1000;

    /**
     * 360 防沉迷信息查询
     */
    public static final int COMMON_QIHOO_ADDICTION_QUERY = 100;

    /**
     * 360 实名注册
     */
    public static final int COMMON_QIHOO_REAL_NAME_REGISTER = 101;

    /**
     * [OPPO] 提交扩展信息
     */
    public static final int COMMON_OPPO_SUBMIT_EXTEND_INFO = 500;

    // ----------------------------------------------
    // 以下为91、UC、PPS 方法
    // ----------------------------------------------

    /**
     * [PPS] 创建角色
     */
    public static final int COMMON_PPS_CREATE_RLOE = 600;

    /**
     * [PPS] 进入游戏
     */
    public static final int COMMON_PPS_ENTER_GAME = 601;

    // ---------------------------------------------- 以上 UC、PPS----------------------------------------

    /**
     * [91方法]停止游戏后进入到暂停页面<br>
     * CYMGPrompt.CODE_EXIT_PAUSE  ：停止游戏并进入到暂停页面 <br>
     * CYMGPrompt.CODE_EXIT_GAME  ：停止游戏<br>
     */
    public static final int COMMON_91_PAUSE_PAGE = 200;

    /**
     * [91方法]停止并退出游戏<br>
     * CYMGPrompt.CODE_EXIT_PAUSE  ：停止游戏并进入到暂停页面 <br>
     * CYMGPrompt.CODE_EXIT_GAME  ：停止游戏<br>
     */
    public static final int COMMON_91_EXIT_PAGE = 201;

    /**
     * [UC]退出SDK<br>
     */
    public static final int COMMON_UC_EXIT_SDK = 401;

    /**
     * [PPTV]切换账号<br>
     * CYMGPrompt.CODE_PPTV_SWITCH_ACCOUNT_SUCCESS  ：pptv切换帐号成功<br>
     * CYMGPrompt.CODE_PPTV_SWITCH_ACCOUNT_FAIL  ：pptv切换帐号失败<br>
     */
    public static final int COMMON_SWITCH_ACC_PPTV = 901;

    /**
     * [PPTV]支付充值<br>
     */
    public static final int COMMON_CHARGE_PPTV = 900;

    /**
     * [PPTV] 退出SDK<br>
     * CYMGPrompt.CODE_PPTV_EXIT_SDK_SUCCESS  ：退出PPTV SDK成功<br>
     * CYMGPrompt.CODE_PPTV_EXIT_SDK_FAIL     ：退出PPTV SDK失败
     */
    public static final int COMMON_EXIT_SDK_PPTV = 902;

    /**
     * [魅族]提交角色信息<br>
     * CYMGPrompt.CODE_MEIZU_SUBMIT_ROLE_INFO_SUCCESS  ：提交角色信息成功<br>
     * CYMGPrompt.CODE_MEIZU_SUBMIT_ROLE_INFO_FAIL     ：提交角色信息失败<br>
     */
    public static final int COMMON_SUBMIT_ROLEINFO_MEIZU = 701;

    /**
     * [魅族]游戏账号切换<br>
     */
    public static final int COMMON_SWITCH_ACCOUNT_MEIZU = 700;

    /**
     * [搜狗]退出游戏<br>
     */
    public static final int COMMON_SOGOU_EXIT = 1200;

    /**
     * [搜狗]切换账号<br>
     */
    public static final int COMMON_SOGOU_SWITCH = 1201;

    /**
     * [xmwan]退出游戏<br>
     */
    public static final int COMMON_XMWAN_EXIT = 1300;

    /**
     * 切换账号<br>
     */
    public static final int COMMON_BF_SWITCH_ACC = 1301;

    /**
     * [益玩]数据收集<br>
     */
    public static final int EWAN_COLLECT_DATA = 1100;

    /**
     * 用户登录成功之后，提交多玩角色信息<br>
     */
    public static final int COMMON_DUOWAN_ROLE_INFO = 1401;

    /**
     * 多玩退出<br>
     * 回调：CYMGPrompt.CODE_DUOWAN_EXIT_GAME
     */
    public static final int COMMON_DUOWAN_EXIT = 1400;

    /**
     * 多玩 onConfigurationChanged
     */
    public static final int COMMON_DUOWAN_ONCONFIGURATIONCHANGED = 1402;

    /**
     * 多玩 设置区服
     */
    public static final int COMMON_DUOWAN_SET_ZONE = 1403;

    // ---------------------------------------------------------
    // 以下为GooglePlay 部分
    // -----------------------------------------------------

    /**
     * GooglePlay 支付返回结果<br>
     */
    public static final int COMMON_GOOGLEPLAY_RESULT = 1001;

    // ---------------------------------------------------------
    // 以下为腾讯登录部分
    // -----------------------------------------------------

    /**
     * 腾讯微信登录
     */
    public static final int COMMON_TENCENT_WEIXIN_LOGIN = 800;

    /**
     * 腾讯初始化支付接口
     */
    public static final int COMMON_TENCENT_INIT_PAYAPI = 801;

    // ---------------------------------------------------------
    // 以下为MOMO
    // -----------------------------------------------------

    /**
     * MOMO 登录<br>
     */
    public static final int COMMON_MOMO_LOGIN_WITH_AUTH = 1701;

    /**
     * MOMO 支付成功<br>
     */
    public static final int COMMON_MOMO_PAY_SUCCESS = 1702;

    /**
     * MOMO 支付取消<br>
     */
    public static final int COMMON_MOMO_PAY_CANCELED = 1703;

    /**
     * MOMO 支付失败<br>
     */
    public static final int COMMON_MOMO_PAY_FAILED = 1704;

    /**
     * MOMO 支付中<br>
     */
    public static final int COMMON_MOMO_PAY_ING = 1705;

    /**
     * MOMO 客服界面<br>
     */
    public static final int COMMON_MOMO_CUSTOM_SERVICE = 1706;

    /**
     * MOMO 分享界面 <br>
     */
    public static final int COMMON_MOMO_SHARE = 1707;

    /**
     * MOMO 用户中心界面<br>
     */
    public static final int COMMON_MOMO_USERCENTER = 1708;

    // ---------------------------------------------------------
    // MOMO 分享类型
    // -----------------------------------------------------

    public static class MomoShareType {
        /**
         * feed 类型消息
         */
        public static final int SHARE_TYPE_FEED     = 0;

        /**
         * 好友消息
         */
        public static final int SHARE_TYPE_FRIEND   = 1;

        /**
         * 群消息
         */
        public static final int SHARE_TYPE_GROUP    = 2;
    }

    // ----------------------------------------------
    // 以下为YOUKU
    // ----------------------------------------------
    /**
     * [优酷]退出SDK
     */
    public static final int COMMON_YOUKU_EXIT_SDK = 1801;

    // ----------------------------------------------
    // 以下为CoolCloud
    // ----------------------------------------------
    /**
     * CoolCloud 切换用户
     */
    public static final int COMMON_COOLCLOUD_CHANGE_USER = 1901;

    // ----------------------------------------------
    // 以下为金立接口
    // ----------------------------------------------

    /**
     * 金立退出<br>
     */
    public static final int COMMON_GIONEE_EXIT = 2001;

    // ----------------------------------------------
    // 以下为07073sy
    // ----------------------------------------------

    /**
     * 07073sy 退出游戏
     */
    public static final int COMMON_07073sy_EXIT_GAME = 1601;

    // ----------------------------------------------
    // 以下为盛果梦元
    // ----------------------------------------------
    /**
     * SGMY同步数据接口<br>
     * 输入参数（inParam）:Map<br>
     */
    public static final int COMMON_SGMY_RESULT = 2100;

    /**
     * SGMY分享接口<br>
     * 输入参数（inParam）:Map<br>
     */
    public static final int COMMON_SGMY_SHARE = 2101;

    // ----------------------------------------------
    // 以下为游戏工场
    // ----------------------------------------------

    /**
     * 游戏工场切换账号
     */
    public static final int COMMON_GWORK_SWITCH_ACC = 1501;

    /**
     * 游戏工场退出游戏
     */
    public static final int COMMON_GWORK_EXIT_GAME = 1502;

    /**
     * 游戏工场平台中心
     */
    public static final int COMMON_GWORK_PLATFORM_CENTER = 1503;

    /**
     * 游戏工场获取订单结果
     */
    public static final int COMMON_GWORK_GET_ORDER_RESULT = 1504;

    /**
     * 游戏工场 onConfigurationChanged
     */
    public static final int COMMON_GWORK_CONFIGURATION_CHANGED = 1505;

    /**
     * 游戏工场 onSaveInstanceState
     */
    public static final int COMMON_GWORK_SAVE_INSTANCE_STATE = 1506;

    /**
     * 游戏工场统计：登录
     */
    public static final int COMMON_GWORK_TJ_LOGIN = 1507;

    /**
     * 游戏工场统计：升级
     */
    public static final int COMMON_GWORK_TJ_UPGRADE = 1508;

    /**
     * 游戏工场统计：创建角色
     */
    public static final int COMMON_GWORK_TJ_CREATE_ROLE = 1509;

    /**
     * 游戏工场统计：按钮点击
     */
    public static final int COMMON_GWORK_TJ_BTN_CLICK = 1510;

    // 盛果梦元 平台状态
    // ----------------------------------------------

    public static class SGMYPlatformStatu {
        /**
         * 【严格】点击登陆成功
         */
        public static final int LoginSuccess                = 1;

        /**
         * 【严格】点击登出切换角色
         */
        public static final int LogoutChangeRole            = 3;

        /**
         * 【严格】点击登出切换服务器
         */
        public static final int LogoutChangeServer          = 2;

        /**
         * 【严格】点击home键进入后台
         */
        public static final int ToBackgroundByHome          = 4;

        /**
         * 【严格】从后台返回游戏
         */
        public static final int ToGameFromBackground        = 5;

        /**
         * 【严格】退出游戏
         */
        public static final int ExitGameApp                 = 6;

        /**
         * 【严格】登录后切换角色
         */
        public static final int LoginSuccessChangeRole      = 8;

        /**
         * 【严格】登录后切换服务器
         */
        public static final int LoginSuccessChangeServer    = 7;
    }

    /**
     * SMGY支付方式<br>
     */
    public static class SMGYPayType {
        /**
         * 【严格】支付方式，谷歌支付
         */
        public static final int PAY_GOOGLE              = 1;

        /**
         * 【严格】支付方式，第三方支付
         */
        public static final int PAY_THIRD_PLATFORM      = 2;
    }

    /**
     * 腾讯支付方式
     */
    public static class TencetPayType {

        /**
         * 固定游戏
         */
        public static final int FIXED_NOCHANGE     = 1;

        /**
         * 充值面额可选择的固定游戏
         */
        public static final int FIXED_CHANGEABLE   = 3;

        /**
         * 非固定游戏
         */
        public static final int UNFIXED            = 2;

    }

    /**
     * PPTV 支付方式<br>
     */
    public static class PPTVPayType {
        /**
         * 【严格】支付方式，固定充值
         */
        public static final int FIXED_FEE   = 17;

        /**
         * 【严格】支付方式，充值
         */
        public static final int CHARGE      = 18;
    }

    /**
     * GWork渠道，GWork_PAY_TYPE
     */
    public static class GWorksPayType {
        /**
         * gworks支付，固定金额
         */
        public static final int FIXED_PAY   = 33;

        /**
         * gworks支付，非固定金额
         */
        public static final int UNFIXED_PAY = 34;
    }
}
