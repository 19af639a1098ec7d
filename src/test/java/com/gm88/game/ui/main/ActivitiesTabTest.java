package com.gm88.game.ui.main;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.activities.ActivitiesInfoActivity;
import com.gm88.game.ui.activities.MoreHotActivity;
import com.gm88.game.ui.activities.MoreVipActivity;
import com.gm88.game.ui.coupon.CouponMineActivity;
import com.gm88.game.ui.user.UserCentral;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The activities tab: activity.home, the search box, the coupon strip and a claim. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivitiesTabTest {

    @Rule
    public Host host = new Host();

    /** The banner and the sections; an event, a banner page and both "more" opening their screens. */
    @Test
    public void eventsAndMore() {
        View tab = openTab(Host.start());
        for (String text : new String[]{"VIP活动", "VIP专享周末福利", "VIP生日礼", "热门活动", "首充双倍", "新服冲级赛"}) {
            assertNotNull(text, find(tab, text));
        }
        // signed out: no installed games, so no section for them
        assertNull(find(tab, "已装游戏的活动"));

        tap(find(tab, "新服冲级赛"));
        assertTrue(opened(ActivitiesInfoActivity.class).getStringExtra("url").endsWith("/page/activity/303?aid=303"));
        ViewPager banner = (ViewPager) ((ViewGroup) tab.findViewById(R.id.df_banner)).getChildAt(0);
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                tap(banner.getChildAt(i));
            }
        }
        assertTrue(opened(ActivitiesInfoActivity.class).getStringExtra("url").endsWith("/page/activity/301?aid=301"));
        tap(tab.findViewById(R.id.layout_vip).findViewById(R.id.txt_more));
        opened(MoreVipActivity.class);
        tap(tab.findViewById(R.id.layout_hot).findViewById(R.id.txt_more));
        opened(MoreHotActivity.class);
    }

    /** A keyword lists the matching events in place of the sections; an empty box asks for one or, over results, reloads the tab. */
    @Test
    public void search() {
        View tab = openTab(Host.start());
        View bar = tab.findViewById(R.id.layout_search_inner);
        EditText box = bar.findViewById(R.id.edt_search);
        View button = bar.findViewById(R.id.btn_search);
        tap(button);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("VIP");
        tap(button);
        View results = tab.findViewById(R.id.layout_search_result);
        Host.waitFor(() -> find(results, "VIP生日礼") != null);
        assertNotNull(find(results, "VIP专享周末福利"));
        assertNull(find(tab, "新服冲级赛"));

        tap(bar.findViewById(R.id.img_input_clear));
        assertEquals("", box.getText().toString());
        tap(button);
        Host.waitFor(() -> find(tab, "新服冲级赛") != null);
        assertEquals(View.GONE, results.getVisibility());
    }

    /**
     * Signed in: the count of coupons to claim (user.info's new_coupon); the tab's coupon list, where a
     * coupon is claimed (activity.get); the strip opens my coupons (the binding ties the tap to this
     * strip), where another is claimed.
     */
    @Test
    public void claimACoupon() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        View tab = openTab(Host.start());
        TextView count = tab.findViewById(R.id.txt_coupon_count);
        Host.waitFor(count::isShown);
        int toClaim = UserCentral.getInstance().getUserInfo().getCouponUnreceive();
        assertEquals("您还有" + toClaim + "张优惠券未领取", count.getText().toString());

        // the tab's own coupon list: a coupon's use notes, and a claim from the tab
        View section = tab.findViewById(R.id.layout_coupon);
        Host.waitFor(() -> find(section, "满100减20") != null);
        View offered = row(find(section, "满100减20"));
        tap(find(offered, "使用说明 >"));
        assertTrue(Host.texts(ShadowDialog.getLatestDialog()).contains("满100减20"));
        ShadowDialog.getLatestDialog().dismiss();
        tap(offered.findViewById(R.id.txt_get_coupon));
        Host.waitFor(() -> find(section, "已领取") != null);

        tap(count);
        CouponMineActivity coupons = Host.next();
        View root = coupons.getWindow().getDecorView();
        Host.waitFor(() -> find(root, "满50减5") != null);
        TextView claim = row(find(root, "满50减5")).findViewById(R.id.txt_get_coupon);
        assertEquals("领取", claim.getText().toString());
        tap(claim);
        Host.waitFor(() -> "已领取".contentEquals(claim.getText()));
        assertEquals(0, openCoupons());
    }

    /** The list row that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The coupons the gateway still offers the signed-in user (its activity.home answer). */
    private int openCoupons() throws Exception {
        String token = UserCentral.getInstance().getUserInfo().getToken();
        okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(host.gateway.url() + "/gateway/index.php/?action=activity.home&token=" + token).build()).execute();
        JSONArray coupon = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("coupon");
        return coupon.length();
    }

    private static View openTab(MainActivity main) {
        tap(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(1));
        View tab = main.findViewById(R.id.swipe_activities);
        Host.waitFor(() -> find(tab, "新服冲级赛") != null);
        return tab;
    }

    private static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
