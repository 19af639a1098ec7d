package com.gm88.game.config;

/**
 * Fixed values of the build.
 */
public class Const {
    /**
     * The WeChat Open Platform app id the app registers for WeChat Pay. The real id is not part
     * of the sources; this is the id the gateway stand-in puts in its WeChat orders.
     */
    public static final String WXAPPID = "wxstandin";

    /**
     * The key of the players' QQ group that settings joins through QQ's join-group link. The real
     * key is not part of the sources; this one stands in for it.
     */
    public static final String QQ_GROUP_KEY = "qqgroupstandin";
}
