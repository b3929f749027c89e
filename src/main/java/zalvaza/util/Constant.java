/*
 * Holds app-wide constants: the app name, ad slot IDs, app credentials and key names for order and
 * role fields. Most ad slot IDs choose between two values using one shared random flag.
 */
package zalvaza.util;

/**
 * randomChoice is computed once, when the class is initialized, as Math.random() > 0.5. It is true
 * in about half of process launches and stays fixed until the process restarts. The banner,
 * interstitial, video interstitial, rewarded video and feed IDs all read this flag, so they always
 * switch sides together.
 */
public class Constant {

    /**
     * App信息
     */
    public static final String APP_NAME = "超能大乱斗";

    /**
     * 随机选择各广告位使用的ID：
     * true：banner ID为45a86b2523be29791cb0904b4b14651d
     * false：banner ID为0e8a27707de74764521b548f4c3de0c3
     */
    public static final Boolean randomChoice = Math.random() > 0.5;
    /**
     * Unlike randomChoice, these are primitive compile-time constants, fixed at build time.
     */
    public static final boolean setStaging = false;
    public static final boolean setDebug = false;
    //首屏开屏广告
    public static final String SPLASH_POS_ID = "6838b5c061c5cfcefede4dfbc9de30c4 ";
    //根据随机数选择 banner ID
    public static final String BANNER_POS_ID = randomChoice ? "45a86b2523be29791cb0904b4b14651d" : "0e8a27707de74764521b548f4c3de0c3";
    //游戏插屏
    public static final String INTERSTITIAL_POS_ID = randomChoice ? "1d35506d9626270b587dd50c2102973e" : "ba43f9ef3b4a8aedf29a436b2e445bff";
    //视频贴片广告
    public static final String VIDEO_INTERSTITIAL_POS_ID = randomChoice ? "429fad589351e2f7443c53b532386a43" : "59f5408f7105cdb950a2a55a5e11102b";
    // 激励视频广告
    public static final String VIDEO_POS_ID = randomChoice ? "fb4d060ce5934135a0ea57077b80927a" : "dff4e751fded8cc224530bbc9f610cdb";
    // 信息流广告
    public static final String Feed_POS_ID = randomChoice ? "aa33faf0027e80707b02085ce7e33259" : "071a84297a8d5a573433e0bdba8ca7e1";
    // 信息流广告 普通banner
    public static final String Feed_BANNER_POS_ID = "";

    //应用ID
    public static final String APP_ID = "YOUR_APP_ID";
    //应用KEY
    public static final String APP_KEY = "YOUR_APP_KEY";
    // 原生广告
    public static final String NATIVE_POS_ID = "";

    /**
     * 订单相关
     */
    public static final String NOTIFY_URL = "notifyUrl";       // 订单回调接口
    /**
     * Each order key holds its own field name in camelCase; for example, PRODUCT_NAME holds
     * productName. Changing a value changes the key string everywhere it is used.
     */
    public static final String PRODUCT_NAME = "productName";      // 商品名称
    public static final String PRODUCT_DESC = "productDesc";       // 商品描述
    public static final String CP_ORDER_NUMBER = "cpOrderNumber";    // cp生成的订单号
    public static final String ORDER_AMOUNT = "orderAmount";       // 订单金额
    public static final String EXT_INFO = "extInfo"; // 透传参数

    /**
     * 角色相关信息
     */
    public static final String SERVER_NAME = "serverName";     // 服务器名称
    /**
     * The role keys follow the same pattern; for example, VERSION holds version and ROLE_ID holds
     * roleId.
     */
    public static final String LEVEL = "level";            // 角色等级
    public static final String VIP = "vip";              // VIP等级
    public static final String PARTY = "party";           // 帮派
    public static final String BALANCE = "balance";          // 游戏币余额
    public static final String VERSION = "version"; // 版本
    public static final String ROLE_NAME = "roleName";       // 角色名称
    public static final String ROLE_ID = "roleId";         // 角色ID

}
