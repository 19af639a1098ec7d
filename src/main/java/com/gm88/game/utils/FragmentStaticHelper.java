/*
 * Sends analytics events when the visible page changes between indexed pages. Three parallel
 * arrays map a page index to its open event and its hold event. mTimeEnter is set on every entry
 * and marks the start of the duration reported when that page is left. An index of -1 means no
 * page: moving to -1 reports only the hold time, and moving from -1 reports only the open event. A
 * non-empty gameId is added to every event.
 */
package com.gm88.game.utils;

import android.text.TextUtils;

import com.gm88.game.SampleApplication;
import com.jalravex.utils.GMLog;

public class FragmentStaticHelper {
    private static final String TAG = FragmentStaticHelper.class.getName();
    private int[] mIndexs;
    private String[] mOpenEvents;
    private String[] mHoldEvents;
    private long mTimeEnter;
    private long mTimeLeave;

    /**
     * The event arrays are indexed with positions in indexs, so each must be at least as long as
     * indexs.
     */
    public FragmentStaticHelper(int[] indexs, String[] openEvents, String[] holdEvents) {
        this.mIndexs = indexs;
        this.mOpenEvents = openEvents;
        this.mHoldEvents = holdEvents;
    }

    public void recordOpenOrHoldTimeByIndex( int pageLeave, int pageEnter) {
        recordOpenOrHoldTimeByIndex(pageLeave, pageEnter , "");
    }

    public void recordOpenOrHoldTimeByIndex( int pageLeave, int pageEnter, String gameId) {
        GMLog.d(TAG, "   pageEnter:" + pageEnter + "    pageIndex " + "pageLeave :" + pageLeave);
        // Moving to the same page is ignored, so its timer is not restarted.
        if (pageLeave == pageEnter)
            return;
        long duration;
        // Example: page 2 entered at 1000 ms and left for page 3 at 6000 ms sends page 2's hold
        // event with 5000, then restarts the timer and sends page 3's open event.
        if (pageLeave != -1) {
            // Leaving to -1 returns before mTimeEnter is reset; the next entry from -1 sets it
            // again.
            if (pageEnter == -1) {
                mTimeLeave = System.currentTimeMillis();
                // If no page was ever entered, mTimeEnter is still 0 and the duration equals the
                // current epoch time.
                duration = mTimeLeave -  mTimeEnter;
                GMLog.d(TAG, "pageIndex " + " leave:" + pageLeave   +"    duration:" + duration);
                for (int j = 0; j < mIndexs.length; j++) {
                    if (pageLeave== mIndexs[j]) {
                        if (TextUtils.isEmpty(gameId))
                            onEvent(mHoldEvents[j], duration);
                        else
                            onEvent(mHoldEvents[j], gameId, duration);
                        // Only the first matching index reports its hold event.
                        return;
                    }
                }
                return;
            }
            mTimeLeave = System.currentTimeMillis();
            duration = mTimeLeave -  mTimeEnter;
            GMLog.d(TAG, "pageIndex " + " leave:" + pageLeave   +"    duration:" + duration);
            for (int j = 0; j < mIndexs.length; j++) {
                if (pageLeave== mIndexs[j]) {
                    if (TextUtils.isEmpty(gameId))
                        onEvent(mHoldEvents[j], duration);
                    else
                        onEvent(mHoldEvents[j], gameId, duration);
                    break;
                }
            }

        } else {

            mTimeLeave = 0;
        }

        mTimeEnter = System.currentTimeMillis();
        // There is no break here, so if an index appears twice in mIndexs, each of its open events
        // is sent.
        for (int j = 0; j < mIndexs.length; j++) {
            if (pageEnter ==  mIndexs[j]) {
                GMLog.d(TAG, "pageEnter:" + pageEnter);
                if (TextUtils.isEmpty(gameId))
                    onEvent(mOpenEvents[j]);
                else
                    onEvent(mOpenEvents[j], gameId);
            }
        }

    }

    /**
     * All four overloads report through the application context, so the helper does not need to
     * keep a context of its own.
     */
    private void onEvent(String event) {
        UStatisticsUtil.onEvent(SampleApplication.getAppContext(), event);
    }

    private void onEvent(String event, long duration) {
        UStatisticsUtil.onEvent(SampleApplication.getAppContext(), event, duration);
    }

    private void onEvent(String event, String gameId) {
        UStatisticsUtil.onEvent(SampleApplication.getAppContext(), event, gameId);
    }

    private void onEvent(String event, String gameId, long duration) {
        UStatisticsUtil.onEvent(SampleApplication.getAppContext(), event, gameId, duration);
    }
}
