/*
 * Groups the SDK's constants into three nested holders with no behaviour: StatusCode with numeric
 * result codes, Constants with numeric event codes and string values, and Url with the server
 * endpoints. Everything is static final, so the int and String values are compile-time constants
 * inlined into callers, and changing one means recompiling those callers. Numeric values repeat
 * across the holders, so the meaning of a number depends on which set it was taken from.
 */
package com.velvonex.plugin.jhlogin.config;

public class AppConfig {
    /**
     * Result codes are compared by value. Here 104, 105 and 106 equal ACCOUNT_LOGIN,
     * FIRST_FAST_SWITCH and PHONE_IN in Constants, so a check such as code == 104 cannot say which
     * meaning was intended unless the source of the code is known.
     */
    public static final class StatusCode{
        public static final int SUCCESS = 1000;
        public static final int FAILURE = 1001;

        public static final int AUTHENTICATION_OK = 104;
        public static final int AUTHENTICATION_UNKNOWN = 105;
        public static final int AUTHENTICATION_NEVER = 106;
    }

    /**
     * Event codes run from 100 to 158 with no gaps and no repeats, so appending the next code
     * means using 159.
     */
    public static final class Constants{


        /**
         * Many names come in pairs such as *_OPEN and *_SUCCESS, but each is an independent value,
         * and nothing in this class ties an open code to its success code.
         */
        public static final int PHONE_CODE = 100;
        public static final int AUTO_SWITCH = 101;
        public static final int FIRST_FAST_SUCCESS = 102;
        public static final int PHONE_LOGIN = 103;
        public static final int ACCOUNT_LOGIN = 104;
        public static final int FIRST_FAST_SWITCH = 105;
        public static final int PHONE_IN = 106;
        public static final int ACCOUNT_LOGIN_IN = 107;
        public static final int ACCOUNT_LOGIN_OPEN = 108;
        public static final int PHONE_OPEN = 109;
        public static final int ACCOUNT_SWITCH = 110;
        public static final int CERTIFICATION_OPEN = 111;
        public static final int CERTIFICATION_SUCCESS = 112;
        public static final int PHONE_BIND_OPEN = 113;
        public static final int PHONE_BIND_SUCCESS = 114;
        public static final int PHONE_BIND_CODE = 115;
        public static final int FORGET_PASSWORD_OPEN = 116;
        public static final int FORGET_PASSWORD_NO_BIND_OPEN = 117;
        public static final int FORGET_PASSWORD_SUCCESS = 118;
        public static final int FIRST_OPEN = 119;
        public static final int FIRST_FAST = 120;
        //默认账号注册登录
        public static final int FIRST_ACCOUNT = 121;
        public static final int FIRST_PHONE = 122;
        public static final int ACCOUNT_REGISTER_OPEN = 123;
        public static final int ACCOUNT_REGISTER_IN = 124;
        public static final int ACCOUNT_REGISTER_SUCCESS = 125;
        public static final int FAST_SWITCH = 126;
        public static final int PHONE_SWITCH = 127;
        public static final int USER_CERTIFICATION = 128;
        public static final int USER_CERTIFICATION_SUCCESS = 129;
        public static final int USER_CHANGE_PHONE = 130;
        public static final int USER_PHONE_BIND = 131;
        public static final int USER_PHONE_BIND_SUCCESS = 132;
        public static final int USER_CHANGE_PHONE_SUCCESS = 133;
        public static final int USER_CHANGE_KEY = 134;
        public static final int USER_RESET_KEY = 135;
        public static final int USER_CHANGE_KEY_SUCCESS = 136;
        public static final int RESET_KEY_SUCCESS = 137;

        /**
         * Codes 138 to 158 continue the same sequence for service, welfare, ball and notice events
         * rather than starting a new range, so they share one number space with the login codes
         * above.
         */
        public static final int SERVICE_CONTACT = 138;
        public static final int SERVICE_QQ_CLICK = 139;
        public static final int SERVICE_TEL_CLICK = 140;
        public static final int SERVICE_EMAIL_CLICK = 141;
        public static final int USER_ACCOUNT = 142;
        public static final int SERVICE_FAQ = 143;
        public static final int WELFARE_CONTACT = 144;
        public static final int WELFARE_WECHAT = 145;
        public static final int FIRST_FAST_SCREENSHOT = 146;
        public static final int ACCOUNT_REGISTER_REPEAT = 147;
        public static final int BALL_OPEN = 148;
        public static final int SECOND_AUTO = 149;
        public static final int SECOND_AUTO_SUCCESS = 150;
        public static final int BALL_USER = 151;
        public static final int BALL_SERVICE = 152;
        public static final int BALL_WELFARE = 153;
        public static final int CERTIFICATION_SKIP = 154;
        public static final int FIRST_FAST_TIME_NOTICE = 155;
        public static final int FIRST_FAST_PAY_NOTICE = 156;
        public static final int FIRST_FAST_UPDATE = 157;
        public static final int FIRST_FAST_UPDATE_SUCCESS = 158;


        /**
         * String constants start here; code that uses them sees only the text, so changing a
         * value, not a field name, is what alters behaviour.
         */
        public static final String LOGIN_QUICK = "login_quick";
        public static final String LOGIN_COMMON = "login_common";

        // 游戏时间 1小时
        public static final int GAME_TIME = 3600;

        public static final String PHONE_NUM = "phonenum";
        public static final String COUNT_ACCOUNT = "conut_account";
        public static final String LOGIN_TYPE = "logintype";
        public static final String USER_NAME = "username";
        public static final String USER_PASSWORD = "userpassword";
        public static final String IS_PERSONAL = "isPersonal";
        //快速游戏
        public static final String IS_QUICK_GAME = "isquickgame";
        public static final String IS_SHOW_NOTICE = "isShowNotice";

        public static final String REGISTER_TIME = "register_time";

        /**
         * 用户的传回的对象
         */
        public static final String USER_ALL = "userall";

        /**
         * The value user_id is the same text as the JSON key that UserInfoBean maps to userId.
         */
        public static final String USER_ID = "user_id";


        /**
         * CHANGE_PHONE and BIND_PHONE also exist in Url with different values, so static imports
         * of both holders would make the names ambiguous; write Constants.CHANGE_PHONE or
         * Url.CHANGE_PHONE instead.
         */
        public static final String CHANGE_PHONE = "changePhone";

        public static final String BIND_PHONE = "bind_phone";
        public static final String IS_SWITCH = "isswitch";
        public static final String REGIST_SWITCH = "regist_switch";
        public static final String IS_AUTOMATIC_LOGIN = "automatic_logon";
        public static final String IS_FIRST_LOGIN = "isfirst_login";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String CODE = "code";
        public static final String ACCOUNT = "account";
        public static final String PHONE_NUM_REGIST = "phone_regist";

        public static final String QUICK_ACCOUNT = "quick_account";
        public static final String IS_ACCOUNT_UPGRADE = "is_account_upgrade";

        public static final String SYNC_TIME = "syncTime";

        public static final String IS_AUTHENTICATION = "isAuthentication";
        public static final String IS_FIRST_AUTHENTICATION = "isfirst_authention";
        //实名认证跳过条数
        public static final String IS_TO_SKIP = "is_to_skip";

        public static final String IS_REAL_NAME = "is_real_name";

        //玩家中心小红点
        public static final String REALNAME_REDDOT = "realname_reddot";
        public static final String WELFARE_REDDOT = "welfare_reddot";

        public static final String IS_FORCED_WINDOW = "is_forced_window";
        public static final String IS_RECHARGE_REMIND = "is_recharge_remind";

        /**
         * These are plain text values, not addresses; the agreement pages themselves are addressed
         * in Url.
         */
        public static final String PROTOCOL_URL = "protocol_url";
        public static final String PROTOCOL_TITLE = "protocol_title";


        //    红包相关
        /**
         * 用户的传回的对象
         */
        public static final String REDPACKET_PLAYERINFO = "redpacket_playerinfo";
        /**
         * 用户参与活动时穿过来的对象
         */
        public static final String REWARD_CONDITIONS = "reward_conditions";

    }

    /**
     * Every endpoint is a complete absolute URL written out in full, and none is built from
     * another constant, so moving to a different host means editing each string.
     */
    public static final class Url{
        /**
         * 登入注册相关
         */
        public static final String BASE_AGREE = "https://sdk-server.example/index.html#/user_agreement?hasLogo=";
        /**
         * Like BASE_AGREE, this ends in hasLogo= with nothing after it, so a caller must append
         * the parameter value before loading the page. Both repeat the BASE_H5 prefix as literal
         * text rather than referencing it.
         */
        public static final String BASE_SECRET_AGREE = "https://sdk-server.example/index.html#/secret_agree?hasLogo=";
        /**
         * Prefix for hash-routed pages: a route name appended after the final slash selects the
         * page, as the two agreement addresses do with user_agreement and secret_agree.
         */
        public static final String BASE_H5="https://sdk-server.example/index.html#/";

        /**
         * From here to CHANGE_PHONE, each account endpoint is a single path segment directly under
         * the host root.
         */
        public static final String AUTO_LOGIN="https://sdk-server.example/autoLogin";
        public static final String DEVICE_ACTIVE="https://sdk-server.example/deviceActive";
        public static final String GET_GAME_INFO="https://sdk-server.example/getGameInfo";
        public static final String GET_VELVONEX_PARAMS="https://sdk-server.example/getVelvonexParams";
        public static final String GET_USER_INFO="https://sdk-server.example/getUserInfo";

        public static final String CERTIFICATION="https://sdk-server.example/certification";
        public static final String BIND_PHONE="https://sdk-server.example/bindPhone";


        public static final String VERIFY_CODE="https://sdk-server.example/verifyCode";
        public static final String QUICK_REGISTER="https://sdk-server.example/quickRegister";
        public static final String RESET_PASSWORD="https://sdk-server.example/resetPassword";


        public static final String LOGIN_PHONE="https://sdk-server.example/phoneLogin";
        public static final String REGISTER_PHONE="https://sdk-server.example/phoneRegister";
        public static final String LOGIN_ACCOUNT="https://sdk-server.example/accountLogin";
        public static final String REGISTER_ACCOUNT="https://sdk-server.example/accountRegister";

        public static final String CHANGE_PASSWORD="https://sdk-server.example/changePassword";
        public static final String QUICK_GAME="https://sdk-server.example/quickGame";
        public static final String SEND_CODE="https://sdk-server.example/sendCode";
        /**
         * SEND_CODE_V2 is a separate path next to SEND_CODE; both exist, and the caller decides
         * which one a request uses.
         */
        public static final String SEND_CODE_V2="https://sdk-server.example/sendCodeV2";
        public static final String CHANGE_PHONE="https://sdk-server.example/changePhone";

        /**支付**/
        public static final String PAYMENT_ORDER="https://sdk-server.example/paymentOrder";
        public static final String SDK_ORDER="https://sdk-server.example/sdkOrder";
        public static final String FORGET_PASSWORD="https://sdk-server.example/forgetPassword";
        public static final String GET_ITEMS="https://sdk-server.example/getItems";
        public static final String PAY_TYPE_LIST="https://sdk-server.example/payTypeList";

        /*红包*/
        public static final String GET_MONEY = "https://sdk-server.example//redPacket/withdraw";
        /**
         * The red-packet endpoints share the redPacket path prefix, which is also written out in
         * each constant.
         */
        public static final String GET_LEVEL_PRIZE = "https://sdk-server.example//redPacket/getLevelPrize";
        public static final String GET_REDPACKET_ACTIVITY_INFO="https://sdk-server.example//redPacket/getInfo";
        public static final String GET_REDPACKET_GETRECORD="https://sdk-server.example//redPacket/getRecord";
        public static final String GET_REDPACKET_SWITCH="https://sdk-server.example//redPacket/getSwitch";
        public static final String JOIN_REDPACKET_ACTIVITY="https://sdk-server.example//redPacket/add";
    }
}
