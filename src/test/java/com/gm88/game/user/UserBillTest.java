/*
 * Opens the bills from the last bottom-navigation tab, then checks the list under its three
 * filters and one bill's detail. Each filter is picked from a popup that either the title or the
 * arrow opens. The game filter keeps the 购买月卡 purchase and drops the 充值100猫币 top-up, the integral
 * filter does the reverse, and "all" shows both.
 */
package com.gm88.game.user;

import static com.gm88.game.host.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bills from the Me tab, their filter, and a bill's detail. */
@RunWith(RobolectricTestRunner.class)
public class UserBillTest {

    @Rule
    public Host host = new Host();

    @Test
    public void billsFilteredAndABillsDetail() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        // The last child of the bottom navigation is taken as the Me tab.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Host.waitFor(() -> main.findViewById(R.id.recycler_user) != null);
        RecyclerView rows = main.findViewById(R.id.recycler_user);
        // Row 1 of the Me tab's list is the bills entry; the wait covers that list being bound.
        Host.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        UserBillActivity bills = Host.next();

        Host.waitFor(() -> texts(bills).contains("充值100猫币"));
        // Amounts are shown signed: -30 for the purchase, +100 for the top-up.
        assertTrue(texts(bills).containsAll(java.util.Arrays.asList("-30", "购买月卡", "+100")));

        filter(bills, R.id.img_down_up, R.id.bill_popup_game);
        Host.waitFor(() -> !texts(bills).contains("充值100猫币") && texts(bills).contains("购买月卡"));
        assertTrue(texts(bills).contains("游戏消费"));
        // This time the title opens the popup rather than the arrow, so both openers are
        // exercised.
        filter(bills, R.id.txt_title_bill, R.id.bill_popup_integral);
        Host.waitFor(() -> texts(bills).contains("充值100猫币") && !texts(bills).contains("购买月卡"));
        filter(bills, R.id.img_down_up, R.id.bill_popup_all);
        Host.waitFor(() -> texts(bills).contains("充值100猫币") && texts(bills).contains("购买月卡"));

        RecyclerView list = bills.findViewById(R.id.recycler_bill);
        // After "all" is restored, the first row is expected to be the 30 purchase whose detail
        // follows.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        UserBillDetailActivity detail = Host.next();
        Host.waitFor(() -> texts(detail).contains("O20250102001"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("星海远征", "￥-30", "r2", "猫币", "购买月卡", "2025-01-02 08:00")));
        // The detail list holds exactly 7 rows.
        assertEquals(7, ((RecyclerView) detail.findViewById(R.id.recycler_bill_detail)).getAdapter().getItemCount());
    }

    /** Taps the shown title or the arrow beside it, and a row of the dropdown it opens. */
    private static void filter(UserBillActivity bills, int opener, int row) {
        bills.findViewById(opener).performClick();
        // The application shadow's latest popup is the one the opener click just showed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(row).performClick();
        // Picking a row must also dismiss the popup.
        assertFalse(popup.isShowing());
    }
}
