package com.gm88.game;

import static org.junit.Assert.*;

import com.gm88.game.host.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The start: SampleApplication with its start-up, the launcher screen, the splash shown and
 * closed, and the home tab loaded from the gateway.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    @Rule
    public Host host = new Host();

    @Test
    public void startShowsTheHomeTab() {
        MainActivity main = Host.start();
        // a hot news line of index.home: the home tab has loaded from the gateway
        Host.waitFor(() -> Host.texts(main.getWindow().getDecorView()).contains("星海远征新版本上线"));
        List<String> texts = Host.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "活动", "资讯", "礼包", "我的",
                "新游", "每日推荐", "我的游戏", "分类", "游戏预约")));
        assertFalse(main.isFinishing());
    }
}
