/*
 * Drives the search screen opened from the home title bar's left image. The tests cover hot-word
 * chips, keyword results, an update offered for an older installed game, and the search history
 * kept by DBUtil.SearchHistory. The @Before step clears the static database helper so each test
 * starts with an empty history. The history test relies on its order: an empty query first, then a
 * hot word, then typed words, then opening, deleting from and clearing the history.
 */
package com.gm88.game.activitys.games;

import static com.gm88.game.host.Host.find;
import static com.gm88.game.host.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.GameInfoActivity;
import com.jalravex.utils.database.DBHelper;
import com.jalravex.utils.database.DBUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search screen from the home tab's title bar (hot words, keyword search, history). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Rule
    public Host host = new Host();

    /** The app's one database helper is a static that outlives the test; each test is a fresh install. */
    @Before
    public void freshInstall() {
        ReflectionHelpers.setStaticField(DBHelper.class, "mDBHelper", null);
    }

    @Test
    public void searchesAGameFromTheHomeTitleBar() {
        // The left image of the home title bar opens SearchActivity.
        Host.start().findViewById(R.id.img_title_left).performClick();
        SearchActivity search = Host.next();
        // the hot words of system.config, as chips
        Host.waitFor(() -> Host.texts(search.getWindow().getDecorView()).contains("棋牌"));
        assertTrue(Host.texts(search.getWindow().getDecorView()).containsAll(Arrays.asList("星海远征", "消消乐", "三国", "赛车")));

        ((EditText) search.findViewById(R.id.edt_search)).setText("星海");
        search.findViewById(R.id.btn_search).performClick();
        View results = search.findViewById(R.id.recycler_search_result);
        // A search shows the result list and hides the hot-word list. The absence of 三国群英录 shows
        // the results were filtered by the keyword.
        Host.waitFor(() -> results.getVisibility() == View.VISIBLE && Host.texts(results).contains("星海远征"));
        assertEquals(View.GONE, search.findViewById(R.id.recycler_search_fastlist).getVisibility());
        assertFalse(Host.texts(results).contains("三国群英录"));

        tap(results, "星海远征");
        GameInfoActivity game = Host.next();
        assertEquals("101", game.getIntent().getStringExtra("gameId"));
        Host.waitFor(() -> Host.texts(game.getWindow().getDecorView()).contains("128M · 12万次下载"));
    }

    /** A found game that is installed at an older version than the server's offers its update on its button. */
    @Test
    public void offersTheUpdateOfAnOlderInstalledGame() {
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        // versionCode 229 is one below the server's 230, so the installed copy counts as older.
        installed.packageName = "com.android.settings"; // 星海远征, at versionCode 230 on the server
        installed.versionCode = 229;
        installed.applicationInfo = new android.content.pm.ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // The package is registered in Robolectric's package manager before launch, so the result
        // row can already see it installed.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(installed);
        Host.start().findViewById(R.id.img_title_left).performClick();
        SearchActivity search = Host.next();
        ((EditText) search.findViewById(R.id.edt_search)).setText("星海");
        search.findViewById(R.id.btn_search).performClick();
        View results = search.findViewById(R.id.recycler_search_result);
        Host.waitFor(() -> Host.texts(results).contains("星海远征"));
        // findViewById returns the first download button inside the results, which is the button
        // of the first row.
        com.gm88.game.views.DFProgress button = results.findViewById(R.id.btn_download);
        // Host.label reads the button's text. It turns to "更新" only after the row has compared the
        // installed version with the server's.
        Host.waitFor(() -> "更新".equals(Host.label(button)));
    }

    @Test
    public void keepsTypedKeywordsAsHistoryAndRefusesAnEmptyOne() {
        Host.start().findViewById(R.id.img_title_left).performClick();
        SearchActivity search = Host.next();
        View root = search.getWindow().getDecorView();
        EditText edt = search.findViewById(R.id.edt_search);
        View button = search.findViewById(R.id.btn_search);
        View results = search.findViewById(R.id.recycler_search_result);
        View history = search.findViewById(R.id.layout_game_search_history);
        // The hot words have loaded once "三国" shows, which the tap at 462 needs.
        Host.waitFor(() -> Host.texts(root).contains("三国"));

        // blanks are refused with a toast; nothing is searched or kept
        edt.setText("  ");
        button.performClick();
        assertEquals("输入搜索内容再来试试吧 ~ ~", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.getVisibility());
        // getSearchList returns null, not an empty list, when no keyword is kept.
        assertNull(DBUtil.SearchHistory.getSearchList(search));

        // a hot word is searched but not kept
        tap(search.findViewById(R.id.recycler_search_fastlist), "三国");
        Host.waitFor(() -> Host.texts(results).contains("三国群英录"));
        assertEquals("三国", edt.getText().toString());
        assertNull(DBUtil.SearchHistory.getSearchList(search));

        // typed keywords are kept once each
        for (String[] keyword : new String[][]{{"赛车", "极速赛车"}, {"棋牌", "欢乐棋牌"}, {"赛车", "极速赛车"}}) {
            edt.setText(keyword[0]);
            button.performClick();
            Host.waitFor(() -> Host.texts(results).contains(keyword[1]));
        }
        // A click on the input shows the history panel in place of the results.
        edt.performClick();
        Host.waitFor(() -> history.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, results.getVisibility());
        List<String> kept = Host.texts(history);
        // Index 0 is the header and index 3 is the clear link, so exactly two entries sit between
        // them. This shows the repeated 赛车 was stored once.
        assertEquals(Arrays.asList("搜索记录", "清除搜索记录"), Arrays.asList(kept.get(0), kept.get(3)));
        assertTrue(kept.containsAll(Arrays.asList("赛车", "棋牌")));

        // an entry searches its own keyword and comes first; its delete button drops it
        tap(history, "棋牌");
        Host.waitFor(() -> Host.texts(results).contains("欢乐棋牌"));
        assertEquals("棋牌", edt.getText().toString());
        edt.performClick();
        Host.waitFor(() -> history.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("搜索记录", "棋牌", "赛车", "清除搜索记录"), Host.texts(history));
        ((ViewGroup) find(history, "赛车").getParent()).findViewById(R.id.img_remove).performClick();
        // Three texts remain: the header, 棋牌 and the clear link.
        Host.waitFor(() -> Host.texts(history).size() == 3);
        // Reading the database directly shows the deletion was stored, not just hidden.
        assertEquals(Arrays.asList("棋牌"), keywords(search));

        // clearing wipes the history and brings back the hot words
        tap(history, "清除搜索记录");
        Host.waitFor(() -> history.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, search.findViewById(R.id.recycler_search_fastlist).getVisibility());
        assertNull(DBUtil.SearchHistory.getSearchList(search));

        // the input's clear button empties it
        assertEquals(View.VISIBLE, search.findViewById(R.id.img_input_clear).getVisibility());
        search.findViewById(R.id.img_input_clear).performClick();
        Host.waitFor(() -> edt.getText().length() == 0);
    }

    /**
     * Copies the stored keywords in the order DBUtil returns them. It must only be called while at
     * least one entry is kept, since an empty history comes back as null.
     */
    private static List<String> keywords(Activity activity) {
        List<String> list = new ArrayList<>();
        for (DBUtil.BnSearch search : DBUtil.SearchHistory.getSearchList(activity)) {
            list.add(search.getSearchTxt());
        }
        return list;
    }
}
