/*
 * Defines the string identifiers for analytics events, grouped by the Chinese block comments into
 * page loads, tab and area clicks, banners, downloads, gifts, login, phone binding, settings,
 * comments, passwords, orders and other features. The class has no methods and no mutable state,
 * so no call order applies. Every field is a public static final String set from a literal, which
 * makes each one a compile-time constant that Java copies into any class reading it; after
 * changing a value, recompile every class that uses it. Most values repeat the field name letter
 * for letter. Each EVENT_ field drops that prefix, and the two banner fields are format patterns.
 */
package com.jalravex.utils;

/**
 * The class declares no constructor, so Java's default public one lets it be instantiated, but
 * instances hold nothing. Read the fields through the class name, for example
 * GMEvent.HOME_P_LOADED.
 */
public class GMEvent {
    /** 事件关键词
     * _P_XXX  事件所属页面的统计
     * _TAB_   事件的事件类型——标签页的点击事件
     * _AREA_  事件的事件类型——区域(注（
     *              例：_XX_SRCH_,应为_XX_SRCH_TAB_，写的时候错误的写成_SRCH_,
     *              这里容易发生歧义——_SRCH_既像标签页像区域
     *              ）
     *          中区域的点击事件
     * _CLICK  事件类型为点击事件
     * _SUCC   事件类型为成功事件
     * _FAILED 事件类型为失败事件
     * _CMT_XXX_CLICK 代表评论有关的点击
     * __BANNER%d_XXX_ 代表第几个__BANNER__点击事件,其中%d表示占位符
     * __COUPON__ 代表优惠劵
     * __GMCOIN__ 代表平台币
     */

    /** 各页面加载
     *
     */

    public static final String ACTVDETL_P_HOLDTIME = "ACTVDETL_P_HOLDTIME";
    /**
     * Page events come in pairs, a _P_HOLDTIME value and a _P_LOADED value per page, kept next to
     * each other and roughly alphabetical. When a page is added, declare both halves so the pair
     * stays complete, and keep the value identical to the field name as its neighbours do.
     */
    public static final String ACTVDETL_P_LOADED = "ACTVDETL_P_LOADED";
    public static final String ACTV_P_HOLDTIME = "ACTV_P_HOLDTIME";
    public static final String ACTV_P_LOADED = "ACTV_P_LOADED";
    public static final String BINDMOB_P_HOLDTIME = "BINDMOB_P_HOLDTIME";
    public static final String BINDMOB_P_LOADED = "BINDMOB_P_LOADED";
    public static final String DAILYREC_DETL_P_HOLDTIME = "DAILYREC_DETL_P_HOLDTIME";
    public static final String DAILYREC_DETL_P_LOADED = "DAILYREC_DETL_P_LOADED";
    /**
     * This pair spells its values without the _P_ segment that the keyword legend gives for page
     * statistics. Code that matches on the literal text must use FORCE_UPDATE_HOLDTIME and
     * FORCE_UPDATE_LOADED as written. The click events for the same screen are
     * CANCEL_FORCE_UPDATE_CLICK and UPDATE_FORCE_UPDATE_CLICK further down.
     */
    public static final String FORCE_UPDATE_HOLDTIME = "FORCE_UPDATE_HOLDTIME";//强制更新页面
    public static final String FORCE_UPDATE_LOADED = "FORCE_UPDATE_LOADED";//强制更新页面
    public static final String FORGETPWD_P_HOLDTIME = "FORGETPWD_P_HOLDTIME";
    public static final String FORGETPWD_P_LOADED = "FORGETPWD_P_LOADED";
    public static final String GAME_RELATED_REC_LIST_P_HOLDTIME = "GAME_RELATED_REC_LIST_P_HOLDTIME";//相关游戏
    public static final String GAME_RELATED_REC_LIST_P_LOADED = "GAME_RELATED_REC_LIST_P_LOADED";//相关游戏
    public static final String GAMEDETL_ACTV_P_HOLDTIME = "GAMEDETL_ACTV_P_HOLDTIME";
    public static final String GAMEDETL_ACTV_P_LOADED = "GAMEDETL_ACTV_P_LOADED";
    public static final String GAMEDETL_CMT_P_HOLDTIME = "GAMEDETL_CMT_P_HOLDTIME";
    public static final String GAMEDETL_CMT_P_LOADED = "GAMEDETL_CMT_P_LOADED";
    public static final String GAMEDETL_DETL_P_HOLDTIME = "GAMEDETL_DETL_P_HOLDTIME";
    /**
     * The game detail screen has five sub-pages (ACTV, CMT, DETL, GIFT, INFO), each with its own
     * load pair here and a matching GAMEDETL_*_TAB_CLICK below. Adding a sub-page means adding
     * three constants: two here and one tab click.
     */
    public static final String GAMEDETL_DETL_P_LOADED = "GAMEDETL_DETL_P_LOADED";//游戏详情（快照）
    public static final String GAMEDETL_GIFT_P_HOLDTIME = "GAMEDETL_GIFT_P_HOLDTIME";
    public static final String GAMEDETL_GIFT_P_LOADED = "GAMEDETL_GIFT_P_LOADED";
    public static final String GAMEDETL_INFO_P_HOLDTIME = "GAMEDETL_INFO_P_HOLDTIME";
    public static final String GAMEDETL_INFO_P_LOADED = "GAMEDETL_INFO_P_LOADED";
    /**
     * Its load pair belongs with GAMEORDER_FEATURES_CLICK in the order-flow group; the three
     * strings share the GAMEORDER_FEATURES stem.
     */
    public static final String GAMEORDER_FEATURES_P_HOLDTIME = "GAMEORDER_FEATURES_P_HOLDTIME";//挂机攻略
    public static final String GAMEORDER_FEATURES_P_LOADED = "GAMEORDER_FEATURES_P_LOADED";
    public static final String GIFT_P_HOLDTIME = "GIFT_P_HOLDTIME";
    public static final String GIFT_P_LOADED = "GIFT_P_LOADED";
    public static final String GROWTHVALUE_PRIV_P_HOLDTIME = "GROWTHVALUE_PRIV_P_HOLDTIME";
    public static final String GROWTHVALUE_PRIV_P_LOADED = "GROWTHVALUE_PRIV_P_LOADED";
    public static final String HOME_P_HOLDTIME = "HOME_P_HOLDTIME";//首页
    public static final String HOME_P_LOADED = "HOME_P_LOADED";//首页
    public static final String INFODETL_P_HOLDTIME = "INFODETL_P_HOLDTIME";//游戏动态
    public static final String INFODETL_P_LOADED = "INFODETL_P_LOADED";//游戏动态
    public static final String INFOSTA_P_HOLDTIME = "INFOSTA_P_HOLDTIME";//最新游戏
    public static final String INFOSTA_P_LOADED = "INFOSTA_P_LOADED";
    public static final String LOGINSMS_P_HOLDTIME = "LOGINSMS_P_HOLDTIME";
    public static final String LOGINSMS_P_LOADED = "LOGINSMS_P_LOADED";
    public static final String LOGIN_P_HOLDTIME = "LOGIN_P_HOLDTIME";
    public static final String LOGIN_P_LOADED = "LOGIN_P_LOADED";
    public static final String MODIFYPWD_P_HOLDTIME = "MODIFYPWD_P_HOLDTIME";//修改密码
    public static final String MODIFYPWD_P_LOADED = "MODIFYPWD_P_LOADED";//修改密码
    public static final String NEWSDETL_P_HOLDTIME = "NEWSDETL_P_HOLDTIME";//最新游戏详情
    public static final String NEWSDETL_P_LOADED = "NEWSDETL_P_LOADED";//最新游戏详情
    public static final String REGISTER_P_HOLDTIME = "REGISTER_P_HOLDTIME";//注册
    public static final String REGISTER_P_LOADED = "REGISTER_P_LOADED";//半页面注册
    public static final String SERVICE_P_HOLDTIME = "SERVICE_P_HOLDTIME";//在线客服
    public static final String SERVICE_P_LOADED = "SERVICE_P_LOADED";//在线客服
    public static final String SET_P_HOLDTIME = "SET_P_HOLDTIME";//设置
    public static final String SET_P_LOADED = "SET_P_LOADED";//设置
    public static final String SPCLRECDETL_P_HOLDTIME = "SPCLRECDETL_P_HOLDTIME";//推荐游戏详情
    public static final String SPCLRECDETL_P_LOADED = "SPCLRECDETL_P_LOADED";//推荐游戏详情
    public static final String STRATEGYDETL_P_HOLDTIME = "STRATEGYDETL_P_HOLDTIME";//游戏攻略详情
    public static final String STRATEGYDETL_P_LOADED = "STRATEGYDETL_P_LOADED";//游戏攻略详情
    public static final String USER_P_HOLDTIME = "USER_P_HOLDTIME";//用户页
    public static final String USER_P_LOADED = "USER_P_LOADED";//用户页
    public static final String USERMEMBER_P_HOLDTIME = "USERMEMBER_P_HOLDTIME";//用户等级详情页面
    public static final String USERMEMBER_P_LOADED = "USERMEMBER_P_LOADED";//用户等级详情页面



    /** 标签页/区域点击事件
     *
     */

    public static final String ACTV_TAB_CLICK = "ACTV_TAB_CLICK";
    /**
     * Values in this group end in _TAB_CLICK or _AREA_CLICK, following the legend's _TAB_ and
     * _AREA_ keywords. The AREA segment's position varies: here it follows the source page, while
     * in INFO_AREA_INFOSTA_CLICK it comes before the target page. Compare whole strings, not fixed
     * word positions.
     */
    public static final String ACTV_GAMEDELT_AREA_CLICK = "ACTV_GAMEDELT_AREA_CLICK";
    public static final String CAT_LIST_AREA_CLICK = "CAT_LIST_AREA_CLICK";
    public static final String CAT_TAB_CLICK = "CAT_TAB_CLICK";
    public static final String DAILYREC_AREA_CLICK = "DAILYREC_AREA_CLICK";
    public static final String DAILYREC_LIST_AREA_CLICK = "DAILYREC_LIST_AREA_CLICK";
    public static final String DAILYREC_TAB_CLICK = "DAILYREC_TAB_CLICK";
    public static final String FRESHGIFT_AREA_CLICK = "FRESHGIFT_AREA_CLICK";
    public static final String GAMEDETL_ACTV_TAB_CLICK = "GAMEDETL_ACTV_TAB_CLICK";
    public static final String GAMEDETL_CMT_TAB_CLICK = "GAMEDETL_CMT_TAB_CLICK";
    public static final String GAMEDETL_DETL_TAB_CLICK = "GAMEDETL_DETL_TAB_CLICK";
    public static final String GAMEDETL_GIFT_TAB_CLICK = "GAMEDETL_GIFT_TAB_CLICK";
    public static final String GAMEDETL_INFO_TAB_CLICK = "GAMEDETL_INFO_TAB_CLICK";
    public static final String GIFT_TAB_CLICK = "GIFT_TAB_CLICK";
    public static final String HOME_TAB_CLICK = "HOME_TAB_CLICK";
    /**
     * INFO_, NEWS_ and STRATEGY_ each have an _AREA_INFOSTA_CLICK constant and a _TAB_CLICK
     * constant. The three area values differ only in their first word, which names the source of
     * the click.
     */
    public static final String INFO_AREA_INFOSTA_CLICK = "INFO_AREA_INFOSTA_CLICK";
    public static final String INFOSTA_TAB_CLICK = "INFOSTA_TAB_CLICK";
    public static final String INFO_TAB_CLICK = "INFO_TAB_CLICK";
    public static final String INFO_GAMEDELT_AREA_CLICK = "INFO_GAMEDELT_AREA_CLICK";
    public static final String LOGIN_TAB_CLICK = "LOGIN_TAB_CLICK";
    public static final String LOGIN_LOGINSMS_TAB_CLICK = "LOGIN_LOGINSMS_TAB_CLICK";
    public static final String LOGINSMS_GETCODE_TAB_CLICK = "LOGINSMS_GETCODE_TAB_CLICK";
    public static final String LOGINSMS_LOGIN_TAB_CLICK = "LOGINSMS_LOGIN_TAB_CLICK";
    public static final String LOGINSMS_OLD_TAB_CLICK = "LOGINSMS_OLD_TAB_CLICK";
    /**
     * The MORE_ constants and the one beside them end in plain _CLICK, with no TAB or AREA
     * segment, so a filter on "_TAB_" or "_AREA_" will not pick them up.
     */
    public static final String MORE_COUPON_CLICK = "MORE_COUPON_CLICK";
    public static final String MORE_POPACTV_CLICK = "MORE_POPACTV_CLICK";
    public static final String MORE_VIPACTV_CLICK = "MORE_VIPACTV_CLICK";
    public static final String MORE_SPCLREC_CLICK = "MORE_SPCLREC_CLICK";
    public static final String MORE_RATINGGAMEGIFT_CLICK = "MORE_RATINGGAMEGIFT_CLICK";
    public static final String MOER_DAILYREC_CLICK = "MOER_DAILYREC_CLICK";
    public static final String MYGAME_TAB_CLICK = "MYGAME_TAB_CLICK";
    public static final String NEWGAME_TAB_CLICK = "NEWGAME_TAB_CLICK";
    public static final String NEWS_AREA_INFOSTA_CLICK = "NEWS_AREA_INFOSTA_CLICK";
    public static final String NEWS_TAB_CLICK = "NEWS_TAB_CLICK";
    public static final String ORDER_LIST_AREA_CLICK = "ORDER_LIST_AREA_CLICK";
    public static final String ORDER_TAB_CLICK = "ORDER_TAB_CLICK";
    public static final String POPACTV_AREA_CLICK = "POPACTV_AREA_CLICK";
    public static final String POPACTV_LIST_AREA_CLICK = "POPACTV_LIST_AREA_CLICK";
    public static final String POPGIFT_AREA_CLICK = "POPGIFT_AREA_CLICK";
    public static final String POPREC_AREA_CLICK = "POPREC_AREA_CLICK";
    public static final String RATINGGAMEGIFT_AREA_CLICK = "RATINGGAMEGIFT_AREA_CLICK";
    public static final String RATINGGAMEGIFT_LIST_AREA_CLICK = "RATINGGAMEGIFT_LIST_AREA_CLICK";
    public static final String SPCLREC_AREA_CLICK = "SPCLREC_AREA_CLICK";
    public static final String SPCLREC_LIST_AREA_CLICK = "SPCLREC_LIST_AREA_CLICK";
    public static final String STRATEGY_AREA_INFOSTA_CLICK = "STRATEGY_AREA_INFOSTA_CLICK";
    public static final String STRATEGY_TAB_CLICK = "STRATEGY_TAB_CLICK";
    public static final String VIPACTV_AREA_CLICK = "VIPACTV_AREA_CLICK";
    public static final String VIPACTV_LIST_AREA_CLICK = "VIPACTV_LIST_AREA_CLICK";


    /** Banner区事件
     *
     */

    public static final String BANNER_ACTV_CLICK = "BANNER%d_ACTV_CLICK";
    /**
     * Both banner fields are java.util.Formatter patterns with one %d placeholder for the banner's
     * position. String.format(GMEvent.BANNER_HOME_CLICK, 2) gives "BANNER2_HOME_CLICK". Using the
     * field directly yields the literal text with %d in it. A non-integer argument throws
     * IllegalFormatConversionException, and no argument throws MissingFormatArgumentException.
     */
    public static final String BANNER_HOME_CLICK = "BANNER%d_HOME_CLICK";


    /** 游戏下载安装事件
     *
     */

    public static final String CANCEL_FORCE_UPDATE_CLICK = "CANCEL_FORCE_UPDATE_CLICK";
    /**
     * Gift checks from the game detail screen and from the user's gift list are separate strings,
     * CHECK_GAMEDELT_GIFT_CLICK and CHECK_MYGIFT_CLICK, so each entry point is counted on its own.
     */
    public static final String CHECK_GAMEDELT_GIFT_CLICK = "CHECK_GAMEDELT_GIFT_CLICK";
    public static final String CHECK_MYGIFT_CLICK = "CHECK_MYGIFT_CLICK";
    /**
     * DLGAME_AUTO has no _CLICK suffix, unlike DLGAME_CLICK and DLGAME_CONTINUE_CLICK next to it,
     * so it stays a separate string from the click-driven download events.
     */
    public static final String DLGAME_AUTO = "DLGAME_AUTO";
    public static final String DLGAME_CLICK = "DLGAME_CLICK";
    public static final String DLGAME_CONTINUE_CLICK = "DLGAME_CONTINUE_CLICK";
    public static final String ENTERGAME_CLICK = "ENTERGAME_CLICK";
    /**
     * The field is named EVENT_DOWNLOAD_COMPLETE but carries "DOWNLOAD_COMPLETE". When tracing
     * recorded data back to code, search for the value, not the field name; the same goes for
     * EVENT_INSTALL_COMPLETE and EVENT_INIT.
     */
    public static final String EVENT_DOWNLOAD_COMPLETE = "DOWNLOAD_COMPLETE";
    public static final String EVENT_INSTALL_COMPLETE = "INSTALL_COMPLETE";
    public static final String EVENT_INIT = "INIT";
    public static final String GET_GIFT_CLICK = "GET_GIFT_CLICK";
    public static final String PAUSEDL_CLICK = "PAUSEDL_CLICK";
    public static final String UPDATE_FORCE_UPDATE_CLICK = "UPDATE_FORCE_UPDATE_CLICK";


    /** 游戏礼包
     *
     */

    public static final String EXPIRED_GIFT_TAB_CLICK = "EXPIRED_GIFT_TAB_CLICK";
    /**
     * Like the coupon tabs further down, the gift-list tabs use a state word before
     * _GIFT_TAB_CLICK. MYGIFT_USER_CLICK and MYGIFT_GIFT_CLICK differ only in their middle word,
     * which names the screen the click starts from.
     */
    public static final String GETTED_GIFT_TAB_CLICK = "GETTED_GIFT_TAB_CLICK";
    public static final String MYGIFT_USER_CLICK = "MYGIFT_USER_CLICK";
    public static final String MYGIFT_GIFT_CLICK = "MYGIFT_GIFT_CLICK";
    public static final String QUITGIFT_CLICK = "QUITGIFT_CLICK";
    public static final String SRCH_GIFT_CLICK = "SRCH_GIFT_CLICK";


    /** 登陆模块
     *
     */
    public static final String EVENT_LOGIN_START = "START_LOGIN";
    /**
     * Login outcomes come as a generic value plus one value per channel: WECHAT, SMS, QQ and BLOG
     * for both SUCC and FAILED, eight channel-specific strings in all. A new channel needs both a
     * success and a failure constant to keep the set symmetrical. The start event reverses the
     * word order, giving "START_LOGIN".
     */
    public static final String EVENT_LOGIN_SUCC = "LOGIN_SUCC";
    public static final String EVENT_LOGIN_SUCC_WECHAT = "LOGIN_SUCC_WECHAT";
    public static final String EVENT_LOGIN_SUCC_SMS = "LOGIN_SUCC_SMS";
    public static final String EVENT_LOGIN_SUCC_QQ = "LOGIN_SUCC_QQ";
    public static final String EVENT_LOGIN_SUCC_BLOG = "LOGIN_SUCC_BLOG";
    public static final String EVENT_LOGIN_FAILED = "LOGIN_FAILED";
    public static final String EVENT_LOGIN_FAILED_WECHAT = "LOGIN_FAILED_WECHAT";
    public static final String EVENT_LOGIN_FAILED_SMS = "LOGIN_FAILED_SMS";
    public static final String EVENT_LOGIN_FAILED_QQ = "LOGIN_FAILED_QQ";
    public static final String EVENT_LOGIN_FAILED_BLOG = "LOGIN_FAILED_BLOG";
    /**
     * As with login, the start value puts START first ("START_REGISTER") while success and failure
     * keep REGISTER first. REGISTER_REGISTER_CLICK is a separate click event and not part of this
     * EVENT_ set.
     */
    public static final String EVENT_REGISTER_START = "START_REGISTER";
    public static final String EVENT_REGISTER_SUCC = "REGISTER_SUCC";
    public static final String EVENT_REGISTER_FAILED = "REGISTER_FAILED";
    public static final String REGISTER_REGISTER_CLICK = "REGISTER_REGISTER_CLICK";

    /**
     * The value is the field name minus EVENT_, namely "PASSWORD_CODE_SWITCH_BUTTON_CLICK".
     */
    public static final String EVENT_PASSWORD_CODE_SWITCH_BUTTON_CLICK = "PASSWORD_CODE_SWITCH_BUTTON_CLICK";

    /** 绑定手机号模块
     *
     */

    public static final String BINDMOB_SUCC = "BINDMOB_SUCC";
    /**
     * Binding outcomes mirror login: BINDMOB_SUCC and BINDMOB_FAILED with no channel split. The
     * GETCODE_ constants share one verb across five screens. The order-flow legend says _BINDMOB_
     * marks binding during an order, so GETCODE_ORDER_BINDMOB_CLICK and SUBMIT_ORDER_BINDMOB_CLICK
     * are different strings from GETCODE_BINDMOB_CLICK and SUBMIT_BINDMOB_CLICK.
     */
    public static final String BINDMOB_FAILED = "BINDMOB_FAILED";
    public static final String GETCODE_ORDER_BINDMOB_CLICK = "GETCODE_ORDER_BINDMOB_CLICK";
    public static final String GETCODE_BINDMOB_CLICK = "GETCODE_BINDMOB_CLICK";
    public static final String GETCODE_FORGETPWD_CLICK = "GETCODE_FORGETPWD_CLICK";
    public static final String GETCODE_MODIFYPWD_CLICK = "GETCODE_MODIFYPWD_CLICK";
    public static final String GETCODE_REGISTER_CLICK = "GETCODE_REGISTER_CLICK";
    public static final String INITIAL_BINDMOB_CLICK = "INITIAL_BINDMOB_CLICK";
    public static final String SUBMIT_BINDMOB_CLICK = "SUBMIT_BINDMOB_CLICK";

    /** 隐私
     *
     */
    public static final String ABOUTGM_CLICK = "ABOUTGM_CLICK";
    /**
     * The settings and privilege entries here are plain _CLICK values that repeat their field
     * names. EVENT_EXIT in the middle is the exception and carries just "EXIT".
     */
    public static final String ABOUTGROWTHVALUE_CLICK = "ABOUTGROWTHVALUE_CLICK";
    public static final String ABOUTPRIV_CLICK = "ABOUTPRIV_CLICK";
    public static final String BDAYPRIV_CLICK = "BDAYPRIV_CLICK";
    public static final String CLEARCACHE_CLICK = "CLEARCACHE_CLICK";
    public static final String EVENT_EXIT = "EXIT";
    public static final String FILLOUT_CLICK = "FILLOUT_CLICK";
    public static final String GAMEPRIV_CLICK = "GAMEPRIV_CLICK";
    public static final String GMCOIN_CLICK = "GMCOIN_CLICK";
    public static final String GMQQGROUP_CLICK = "GMQQGROUP_CLICK";
    public static final String INTEGRATION_CLICK = "INTEGRATION_CLICK";
    public static final String LOGOUT_CLICK = "LOGOUT_CLICK";
    public static final String MYBILL_CLICK = "MYBILL_CLICK";
    public static final String MYCOUPON_CLICK = "MYCOUPON_CLICK";
    public static final String ONLINESERVICE_CLICK = "ONLINESERVICE_CLICK";
    public static final String PRIVACTV_CLICK = "PRIVACTV_CLICK";
    public static final String PRIVSERVICE_CLICK = "PRIVSERVICE_CLICK";
    public static final String VIP_CLICK = "VIP_CLICK";


    /** 下订消息提醒
     *
     */

    public static final String ORDERED_AREA_CLICK = "ORDERED_AREA_CLICK";
    /**
     * ORDERED_ and PLAYED_ each have an AREA and a TAB variant, four distinct strings that tell a
     * tab switch apart from a tap on a list area.
     */
    public static final String ORDERED_TAB_CLICK = "ORDERED_TAB_CLICK";
    public static final String PLAYED_AREA_CLICK = "PLAYED_AREA_CLICK";
    public static final String PLAYED_TAB_CLICK = "PLAYED_TAB_CLICK";


    /** 优惠卷
     *
     */

    public static final String EXPIRED_COUPON_TAB_CLICK = "EXPIRED_COUPON_TAB_CLICK";
    /**
     * The four coupon tab states (EXPIRED, GETTING, USED, USING) each have their own value ending
     * in _COUPON_TAB_CLICK. The gift tabs above follow the same shape.
     */
    public static final String GETTING_COUPON_TAB_CLICK = "GETTING_COUPON_TAB_CLICK";
    public static final String USED_COUPON_TAB_CLICK = "USED_COUPON_TAB_CLICK";
    public static final String USING_COUPON_TAB_CLICK = "USING_COUPON_TAB_CLICK";


    /** 空间
     *
     */

    public static final String COUPON_CLICK = "COUPON_CLICK";
    /**
     * COUPON_CLICK is distinct from MYCOUPON_CLICK, MORE_COUPON_CLICK and GET_COUPON_CLICK
     * elsewhere in this class; all four contain COUPON, so match whole strings.
     */
    public static final String USERDATA_AREA_CLICK = "USERDATA_AREA_CLICK";


    /** 搜索
     *
     */

    public static final String CLEAR_HOMESRCH_CLICK = "CLEAR_HOMESRCH_CLICK";
    /**
     * The search constants come in parallel sets for the HOMESRCH and INFOSTASRCH screens: CLEAR_,
     * POPWORD_AREA_ and SRCH_ prefixes over the same suffixes. SRCH_HOME_CLICK and
     * SRCH_INFOSTA_CLICK name the screens the search opens from.
     */
    public static final String CLEAR_INFOSTASRCH_CLICK = "CLEAR_INFOSTASRCH_CLICK";
    public static final String POPWORD_AREA_HOMESRCH_CLICK = "POPWORD_AREA_HOMESRCH_CLICK";
    public static final String POPWORD_AREA_INFOSTASRCH_CLICK = "POPWORD_AREA_INFOSTASRCH_CLICK";
    public static final String SEND_SERVICE_CLICK = "POPWORD_AREA_INFOSTASRCH_CLICK";
    public static final String SRCH_ACTV_CLICK = "SRCH_ACTV_CLICK";
    public static final String SRCH_HOMESRCH_CLICK = "SRCH_HOMESRCH_CLICK";
    public static final String SRCH_HOME_CLICK = "SRCH_HOME_CLICK";
    public static final String SRCH_INFOSTASRCH_CLICK = "SRCH_INFOSTASRCH_CLICK";
    public static final String SRCH_INFOSTA_CLICK = "SRCH_INFOSTA_CLICK";


    /** 设置
     *
     */

    public static final String CHECK_UPGRADEGBAG_CLICK = "CHECK_UPGRADEGBAG_CLICK";
    /**
     * CHECK_UPGRADEGBAG_CLICK and CHECK_WEEKGBAG_CLICK go with UPGRADEGBAG_CLICK, WEEKGBAG_CLICK
     * and the two IMMEDGET_ constants in the role-upgrade group. Together they give each of these
     * two gift bags a check, an open and an immediate-get event.
     */
    public static final String CHECK_WEEKGBAG_CLICK = "CHECK_WEEKGBAG_CLICK";
    public static final String SAVE_MODIFYDATA_CLICK = "SAVE_MODIFYDATA_CLICK";
    public static final String SETTING_CLICK = "SETTING_CLICK";
    public static final String USER_TAB_CLICK = "USER_TAB_CLICK";

    /** 协议信息反馈
     *
     */

    public static final String CONTACTSERVICE_CLICK = "CONTACTSERVICE_CLICK";
    /**
     * This feedback and sharing group mixes channel clicks (QQ, WECHAT, MICROBLOG) with service
     * and message clicks. All are plain _CLICK values equal to their field names.
     */
    public static final String GAMEDETL_MORE_CLICK = "GAMEDETL_MORE_CLICK";
    public static final String MICROBLOG_CLICK = "MICROBLOG_CLICK";
    public static final String MSG_CLICK = "MSG_CLICK";
    public static final String MSGMGMT_CLICK = "MSGMGMT_CLICK";
    public static final String OPENGAME_CLICK = "OPENGAME_CLICK";
    public static final String OTHER_CLICK = "OTHER_CLICK";
    public static final String QQ_CLICK = "QQ_CLICK";
    public static final String SERVICE_CLICK = "SERVICE_CLICK";
    public static final String STROLL_CLICK = "STROLL_CLICK";
    public static final String WECHAT_CLICK = "WECHAT_CLICK";


    /** 评论模块
     *
     */
    public static final String CMT_ACTVDETL_CLICK = "CMT_ACTVDETL_CLICK";
    /**
     * The comment module is a grid of three actions (CMT, LIKE, REPLY) over the same seven pages
     * in the same order, twenty-one constants plus one score submission. A new page needs one
     * constant per action, and the page segment must be copied exactly as its siblings spell it.
     */
    public static final String CMT_DAILYRECDELT_CLICK = "CMT_DAILYRECDELT_CLICK";
    public static final String CMT_GAMEDELT_CMT_CLICK = "CMT_GAMEDELT_CMT_CLICK";
    public static final String CMT_INFODETL_CLICK = "CMT_INFODETL_CLICK";
    public static final String CMT_NEWSDETL_CLICK = "CMT_NEWSDETL_CLICK";
    public static final String CMT_SPCLRECDETL_CLICK = "CMT_SPCLRECDETL_CLICK";
    public static final String CMT_STRATEGYDETL_CLICK = "CMT_STRATEGYDETL_CLICK";
    public static final String LIKE_ACTVDETL_CLICK = "LIKE_ACTVDETL_CLICK";
    public static final String LIKE_DAILYRECDELT_CLICK = "LIKE_DAILYRECDELT_CLICK";
    public static final String LIKE_GAMEDELT_CMT_CLICK = "LIKE_GAMEDELT_CMT_CLICK";
    public static final String LIKE_INFODETL_CLICK = "LIKE_INFODETL_CLICK";
    public static final String LIKE_NEWSDETL_CLICK = "LIKE_NEWSDETL_CLICK";
    public static final String LIKE_SPCLRECDETL_CLICK = "LIKE_SPCLRECDETL_CLICK";
    public static final String LIKE_STRATEGYDETL_CLICK = "LIKE_STRATEGYDETL_CLICK";
    public static final String REPLY_ACTVDETL_CLICK = "REPLY_ACTVDETL_CLICK";
    public static final String REPLY_DAILYRECDELT_CLICK = "REPLY_DAILYRECDELT_CLICK";
    public static final String REPLY_GAMEDELT_CMT_CLICK = "REPLY_GAMEDELT_CMT_CLICK";
    public static final String REPLY_INFODETL_CLICK = "REPLY_INFODETL_CLICK";
    public static final String REPLY_NEWSDETL_CLICK = "REPLY_NEWSDETL_CLICK";
    public static final String REPLY_SPCLRECDETL_CLICK = "REPLY_SPCLRECDETL_CLICK";
    public static final String REPLY_STRATEGYDETL_CLICK = "REPLY_STRATEGYDETL_CLICK";
    /**
     * Score submission exists only for the game detail comment tab. No other page in the grid
     * above has a SUBMIT_SCORE_ value.
     */
    public static final String SUBMIT_SCORE_GAMEDELT_CMT_CLICK = "SUBMIT_SCORE_GAMEDELT_CMT_CLICK";


    /** 密码模块
     *
     */

    public static final String FORGETPWD_CLICK = "FORGETPWD_CLICK";
    /**
     * The reset flow has a click, a success and a failure for both FORGETPWD and MODIFYPWD. In the
     * result values the outcome comes before the page (RESETPWD_SUCC_FORGETPWD), while the click
     * values end with _CLICK. VISIBLEPWD_ covers four screens: FORGETPWD, LOGIN, MODIFYPWD and
     * REGISTER.
     */
    public static final String MODIFYPWD_CLICK = "MODIFYPWD_CLICK";
    public static final String RESETPWD_FAILED_FORGETPWD = "RESETPWD_FAILED_FORGETPWD";
    public static final String RESETPWD_FAILED_MODIFYPWD = "RESETPWD_FAILED_MODIFYPWD";
    public static final String RESETPWD_FORGETPWD_CLICK = "RESETPWD_FORGETPWD_CLICK";
    public static final String RESETPWD_MODIFYPWD_CLICK = "RESETPWD_MODIFYPWD_CLICK";
    public static final String RESETPWD_SUCC_FORGETPWD = "RESETPWD_SUCC_FORGETPWD";
    public static final String RESETPWD_SUCC_MODIFYPWD = "RESETPWD_SUCC_MODIFYPWD";
    public static final String VISIBLEPWD_FORGETPWD_CLICK = "VISIBLEPWD_FORGETPWD_CLICK";
    public static final String VISIBLEPWD_LOGIN_CLICK = "VISIBLEPWD_LOGIN_CLICK";
    public static final String VISIBLEPWD_MODIFYPWD_CLICK = "VISIBLEPWD_MODIFYPWD_CLICK";
    public static final String VISIBLEPWD_REGISTER_CLICK = "VISIBLEPWD_REGISTER_CLICK";



    /** 美人鱼活动
     *
     */

    //领取优惠劵
    public static final String GET_COUPON_CLICK = "GET_COUPON_CLICK";


    /** 订单流程
     *  PS: _BINDMOB_ 表示下单绑定手机
     */

    public static final String ORDER_FAILED = "ORDER_FAILED";
    /**
     * ORDER_SUCC and ORDER_FAILED are the outcome pair for the order flow. ORDER_GAMEDELT_CLICK
     * records the tap on the game detail screen that starts it.
     */
    public static final String ORDER_GAMEDELT_CLICK = "ORDER_GAMEDELT_CLICK";
    public static final String ORDER_SUCC = "ORDER_SUCC";
    public static final String GAMEORDER_FEATURES_CLICK = "GAMEORDER_FEATURES_CLICK";
    public static final String SUBMIT_ORDER_BINDMOB_CLICK = "SUBMIT_ORDER_BINDMOB_CLICK";


    /** 角色升级
     *
     */

    public static final String FESTIVALGBAG_CLICK = "FESTIVALGBAG_CLICK";
    /**
     * The two IMMEDGET_ constants have matching CHECK_ constants in the settings group.
     * FESTIVALGBAG_CLICK has no such pair here.
     */
    public static final String IMMEDGET_UPGRADEGBAG_CLICK = "IMMEDGET_UPGRADEGBAG_CLICK";
    public static final String IMMEDGET_WEEKGBAG_CLICK = "IMMEDGET_WEEKGBAG_CLICK";
    public static final String UPGRADEGBAG_CLICK = "UPGRADEGBAG_CLICK";
    public static final String WEEKGBAG_CLICK = "WEEKGBAG_CLICK";

    /** 登录引导
     *
     */
    public static final String ONECLICKLOGIN_TAB_CLICK = "ONECLICKLOGIN_TAB_CLICK";


    /** 开服圈子
     *
     */
    public static final String DL_GIFT_CLICK = "DL_GIFT_CLICK";


    /** 管理下载
     *
     */

    public static final String DLMGMT_GAMEDETL_CLICK = "DLMGMT_GAMEDETL_CLICK";
    /**
     * Download management has one entry event per screen it is opened from: GAMEDETL, HOME and
     * USER.
     */
    public static final String DLMGMT_HOME_CLICK = "DLMGMT_HOME_CLICK";
    public static final String DLMGMT_USER_CLICK = "DLMGMT_USER_CLICK";
    /**
     * MYGAME_USER_CLICK is a separate string from MYGAME_TAB_CLICK in the tab group. Both contain
     * MYGAME, so match the whole value.
     */
    public static final String MYGAME_USER_CLICK = "MYGAME_USER_CLICK";


}
