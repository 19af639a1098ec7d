package com.gm88.game.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.gm88.game.ui.user.UserCentral;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My games (home "我的游戏"): the played and the pre-ordered games of the signed-in user, each opening its game page. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    @Rule
    public Host host = new Host();

    @Test
    public void listsPlayedAndOrderedGamesAndOpensThem() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        // the user has pre-ordered game 105 before (the pre-order screens are tested on their own)
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(host.gateway.url()
                + "/gateway/index.php/?action=game.new_game_order&game_id=105&token="
                + UserCentral.getInstance().getUserInfo().getToken()).build()).execute().close();
        MainActivity main = Host.start();
        Host.waitFor(() -> find(main.getWindow().getDecorView(), "我的游戏") != null);
        click(find(main.getWindow().getDecorView(), "我的游戏"));
        UserMyGameActivity mine = Host.next();
        ViewPager pager = mine.findViewById(R.id.viewpager_mygame);
        Host.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        View played = (View) pager.getAdapter().instantiateItem(pager, 0);
        View ordered = (View) pager.getAdapter().instantiateItem(pager, 1);
        Host.waitFor(() -> find(played, "三国群英录") != null && find(ordered, "剑影江湖") != null);
        assertTrue(find(played, "星海远征") != null);

        click(find(played, "三国群英录"));
        GameInfoActivity page = Host.next();
        assertEquals("103", page.getIntent().getStringExtra("gameId"));
        click(find(ordered, "剑影江湖"));
        Activity order = Host.next();
        assertEquals(GameInfoActivity.class, order.getClass());
        assertEquals("105", order.getIntent().getStringExtra("gameId"));
    }

    /** The text view showing exactly this text anywhere under root, or null. */
    private static TextView find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the view, or the nearest of its parents that takes taps. */
    private static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Host.waitFor(() -> true);
    }
}
