/*
 * Groups compile-time constants into three holder classes: endpoint URLs, shared string keys and
 * integer status codes. Every member is public static final with a constant value, so it is
 * inlined at each use and cannot change at run time.
 */
package com.velvonex.base.config;

public class AppConfig {

    /**
     * 接口地址
     */
    public static final class Url {
        /**
         * Most endpoints share one host, but GET_ANTI_INDULGENCE_INFO and AGENT_LOG point to two
         * other hosts, so moving servers means editing more than one base.
         */
        public static final String GET_VELVONEX_PARAMS = "https://sdk-server.vendor.example/getVelvonexParams";
        public static final String IS_FORCE_UPDATE = "https://sdk-server.vendor.example/isForceUpdate";
        public static final String IS_SHOW_NOTICE = "https://sdk-server.vendor.example/isShowNotice";
        public static final String GET_LIMIT_PAY_STATUS = "https://sdk-server.vendor.example/getLimitPayStatus";
        public static final String GET_CUSTOMER_SERVICE = "https://sdk-server.vendor.example/getCustomerService";
        /**
         * The constant name and the path differ: GET_HEARTBEAT_RATE targets the getReportInfo
         * path.
         */
        public static final String GET_HEARTBEAT_RATE = "https://sdk-server.vendor.example/getReportInfo";
        public static final String ORDER = "https://sdk-server.vendor.example/order";
        public static final String OAUTH = "https://sdk-server.vendor.example/oauth";
        public static final String GET_ANTI_INDULGENCE_INFO = "https://mkt-anti-indulgence.vendor.example/init";
        public static final String AGENT_LOG = "https://analysis-mkt.vendor.example/agent/log";
        public static final String DEVICE_ACTIVE = "https://sdk-server.vendor.example/deviceActive";
        /**
         * The address ends with the hasLogo= query parameter, which sits inside the fragment after
         * '#' and has no value, so callers must append the flag value to get a complete address.
         */
        public static final String BASE_SECRET_AGREE = "https://sdk-server.vendor.example/index.html#/secret_agree?hasLogo=";
    }

    /**
     * 常量
     */
    public static final class Constants {
        public final static String ANDROID_VAID = "android_vaid";
        public final static String ANDROID_AAID = "android_aaid";
        public final static String ANDROID_OAID = "android_oaid";
        public final static String DEVICE_UUID = "device_uuid";
        public final static String IS_PROJECT_INIT_SUCCESS = "isProjectInitSuccess";
        public final static String IS_SHOW = "isshow";
    }

    /**
     * 状态码
     */
    public static final class StatusCode {
        /**
         * Each code is a distinct int from 1 to 8. A new code needs a value that is not already in
         * use, or checks against these codes cannot tell the two apart.
         */
        public final static int ON_CLICK = 1;
        public final static int ON_UPDATE_USER = 2;

        //进入更新检测状态
        public final static int ON_UPDATE = 3;
        //下载任务被用户取消
        public final static int UPDATE_CANCEL = 4;
        //下载任务开始
        public final static int UPDATE_START = 5;
        //下载任务暂停
        public final static int UPDATE_PAUSE = 6;
        //下载任务继续
        public final static int UPDATE_CONTINUE = 7;
        //版本号比较,不需要更新的时候使用
        public final static int UPDATE_NO_NEED = 8;
    }
}
