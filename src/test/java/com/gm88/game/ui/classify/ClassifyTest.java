package com.gm88.game.ui.classify;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static com.gm88.game.host.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.activitys.games.GameClassifyActivity;
import com.gm88.game.activitys.games.GameSpecialListActivity;
import com.gm88.game.activitys.games.GameSuggestDaysActivity;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.jalravex.utils.http.GatewaySetting;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import gateway.GatewayServer;

/** The category hub from the home function icon, its top game, four tiles and category list. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "h2000dp")
public class ClassifyTest {

    /**
     * The class's 2000dp-tall screen keeps the whole hub on screen, since Host.texts reports only
     * views with a visible rectangle.
     */
    @Rule
    public Host host = new Host();

    @Test
    public void leadsFromTheHomeIconToCategoriesDailyPicksAndTopics() throws Exception {
        ClassifyActivity hub = openHub();
        // Waits on one category name as the sign that the hub's answer has been shown, then checks
        // the rest at once.
        Host.waitFor(() -> texts(hub).contains("竞速"));
        assertTrue(texts(hub).containsAll(Arrays.asList("星海远征", "驾驶战舰，探索未知星域",
                "H5游戏", "单机", "每日推荐", "专题", "角色扮演", "休闲益智", "策略")));

        tap(hub, "每日推荐");
        // Host.tap runs the looper after the click, so the start is recorded by the time next()
        // reads it.
        assertTrue(next() instanceof GameSuggestDaysActivity);
        tap(hub, "专题");
        assertTrue(next() instanceof GameSpecialListActivity);

        tap(hub, "H5游戏");
        GameClassifyActivity h5 = next();
        // The tile passes its category id as a string extra: 2 for the H5 tile, and 13 for the
        // strategy category below.
        assertEquals("2", h5.getIntent().getStringExtra("cateId"));
        Host.waitFor(() -> texts(h5).contains("跳跃小球"));

        tap(hub, "策略");
        GameClassifyActivity strategy = next();
        assertEquals("13", strategy.getIntent().getStringExtra("cateId"));
        Host.waitFor(() -> texts(strategy).contains("三国群英录"));
        assertEquals("策略", ((TextView) strategy.findViewById(R.id.txt_title)).getText().toString());
        // The strategy list holds only its own games, so the hub's top game is absent from it.
        assertFalse(texts(strategy).contains("星海远征"));

        hub.findViewById(R.id.img_game_all).performClick();
        GameClassifyActivity all = next();
        Host.waitFor(() -> texts(all).contains("星海远征"));
        assertEquals("全部游戏", ((TextView) all.findViewById(R.id.txt_title)).getText().toString());

        // Tapping the top game's name climbs to its clickable parent, which opens the game page
        // with id 101.
        tap(hub, "星海远征");
        Activity top = next();
        assertTrue(top instanceof GameInfoActivity);
        assertEquals("101", top.getIntent().getStringExtra("gameId"));
    }

    @Test
    public void showsAFailedLoadAndRetriesOnTap() throws Exception {
        Activity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "分类") != null);
        // The gateway is stopped after the home screen has loaded but before the hub opens, so the
        // hub's first request is the one that fails.
        host.gateway.stop();
        tap(main, "分类");
        ClassifyActivity hub = next();
        ImageView state = hub.findViewById(R.id.img_state_unusual);
        Host.waitFor(() -> hub.findViewById(R.id.layout_unusual_state).getVisibility() == View.VISIBLE);
        // The drawable's resource id shows which image the state view is displaying.
        assertEquals(R.drawable.state_load_failed, shadowOf(state.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, hub.findViewById(R.id.layout_content).getVisibility());

        host.gateway = GatewayServer.start();
        System.setProperty(GatewaySetting.KEY, host.gateway.url());
        // Tapping the failure image is the retry.
        state.performClick();
        Host.waitFor(() -> hub.findViewById(R.id.layout_content).getVisibility() == View.VISIBLE);
        Host.waitFor(() -> texts(hub).contains("策略"));
        assertEquals(View.GONE, hub.findViewById(R.id.layout_unusual_state).getVisibility());
    }

    private ClassifyActivity openHub() throws Exception {
        Activity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "分类") != null);
        tap(main, "分类");
        return next();
    }

    /**
     * The next screen the app started, with its intent passed through a parcel as the system hands it
     * over: the screen gets its own copy of the lists it was sent (GameClassifyActivity adds to its list).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next() throws Exception {
        // A start must have been asked for, since sent is used without a null check. The intent is
        // written into a parcel and read back as the system would deliver it.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // After the round trip the extras are read from the parcel, and this class loader lets the
        // app's parcelled list items be found.
        intent.setExtrasClassLoader(ClassifyTest.class.getClassLoader());
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
