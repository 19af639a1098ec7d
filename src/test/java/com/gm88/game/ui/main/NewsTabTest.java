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

import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.activitys.InfoDetailActivity;
import com.gm88.game.adapter.ADInfoRecyclerAdapter;
import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The news tab: its three pages from news.search, paging, an article opening. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewsTabTest {

    @Rule
    public Host host = new Host();

    @Test
    public void pagesPagingAndArticle() {
        MainActivity main = Host.start();
        tap(((ViewGroup) main.findViewById(R.id.bottom_navigation)).getChildAt(2));
        View tab = main.findViewById(R.id.info_tabs);
        ViewPager pager = main.findViewById(R.id.viewpager_info);
        Host.waitFor(() -> find(pager, "三国群英录周年庆") != null);

        // the first page holds one page of 15 (cate 3); at its end the next page is asked for
        View row = find(pager, "三国群英录周年庆");
        while (!(row instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        RecyclerView info = (RecyclerView) row;
        assertEquals(15, info.getAdapter().getItemCount());
        info.scrollBy(0, 100000);
        // a footer row shows while it is asked for (16 rows too); the answer puts the next page's row in its place
        Host.waitFor(() -> info.getAdapter().getItemCount() == 16
                && info.getAdapter().getItemViewType(15) != ADInfoRecyclerAdapter.TYPE_FOOTER);
        // the rows above grow as their pictures arrive and push the last row below the screen: scroll until it shows
        Host.waitFor(() -> {
            info.scrollBy(0, 100000);
            return find(info, "往期资讯 第1期") != null;
        });

        tap(find(tab, "新闻"));
        Host.waitFor(() -> find(pager, "极速赛车春季联赛开赛") != null);
        assertNotNull(find(pager, "星海远征新版本上线"));
        tap(find(tab, "攻略"));
        Host.waitFor(() -> find(pager, "星海远征新手攻略") != null);
        tap(find(pager, "萌宠消消乐高分技巧"));
        Intent article = opened(InfoDetailActivity.class);
        assertEquals("806", article.getStringExtra("news_id"));
        assertEquals("攻略", article.getStringExtra("title"));
    }

    private static Intent opened(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }
}
