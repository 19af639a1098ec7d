package com.gm88.game.statistics;

/**
 * Keys of the parameters given to {@link StaticContract}.
 */
public class StaticInfoKeys {
    /** the account's user id */
    public static final String ACCOUNT_ID = "account_id";
}
