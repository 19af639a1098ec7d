package com.gm88.game.statistics;

import android.content.Context;

import com.gm88.game.bean.BnUserInfo;
import com.jalravex.utils.GMLog;

import java.util.Map;

/**
 * The statistics contract for account events (login, register, user info, exit), kept apart from
 * the event counting of UStatisticsUtil. This build links no outside analytics service, and each
 * caller already counts the same event through UStatisticsUtil (LOGIN_SUCC, REGISTER_SUCC, EXIT),
 * so the contract keeps the current account and logs what it is told.
 */
public class StaticContract {
    private static final String TAG = StaticContract.class.getName();

    private static StaticContract mInstance;

    /** the account the statistics belong to, null when none */
    private String mAccountId;

    private StaticContract() {
    }

    public static synchronized StaticContract getInstance() {
        if (mInstance == null) {
            mInstance = new StaticContract();
        }
        return mInstance;
    }

    public void login(Map<String, Object> params) {
        mAccountId = accountOf(params);
        GMLog.d(TAG, "login, account " + mAccountId);
    }

    public void register(Map<String, Object> params) {
        mAccountId = accountOf(params);
        GMLog.d(TAG, "register, account " + mAccountId);
    }

    public void userInfo(BnUserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.getUid() != null) {
            mAccountId = userInfo.getUid();
        }
        GMLog.d(TAG, "user info, account " + mAccountId + ", vip " + userInfo.getVipLevel());
    }

    public void exit(Context context) {
        GMLog.d(TAG, "exit, account " + mAccountId);
        mAccountId = null;
    }

    private static String accountOf(Map<String, Object> params) {
        Object id = params == null ? null : params.get(StaticInfoKeys.ACCOUNT_ID);
        return id == null ? null : String.valueOf(id);
    }
}
