/*
 * Drives a game's comments tab through the real screens and then checks what the gateway holds by
 * querying it directly with ask. Each test opens a detail page on its comments tab and works
 * through the private helpers. write sends text through the popup input, likes climbs from a row's
 * text to its like counter, sheet long-presses the top comment for its action dialog, and touch
 * taps the star bar at a fraction of its width. List loads, dialogs and replies arrive
 * asynchronously, so every check that depends on them goes through Host.waitFor. Views inside
 * lists are looked up again after each wait, because a row may have been rebound.
 */
package com.gm88.game.ui.gameinfo;

import static com.gm88.game.host.Host.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.gm88.game.R;
import com.gm88.game.host.Host;
import com.gm88.game.ui.gameinfo.reply.GameCommentReply;
import com.gm88.game.ui.gameinfo.reply.ReportActivity;
import com.gm88.game.ui.user.LoginActivity;
import com.xl.ratingbar.MyRatingBar;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A game's comments: the list, a new comment and a reply, likes, reporting, deleting, the star score. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentTest {

    /**
     * The rule supplies the login helper and the gateway URL that ask builds its queries on.
     */
    @Rule
    public Host host = new Host();

    @Test
    public void commentAndReply() throws Exception {
        // The session comes first; the third test shows that without one the star bar opens the
        // login screen instead.
        host.login(Host.PHONE, Host.PASSWORD);
        GameInfoActivity info = commentsOf("星海远征");
        // An existing comment appearing is the sign that the list has loaded before anything is
        // written.
        Host.waitFor(() -> Host.find(page(info), "画面很棒，剧情也不错！") != null);

        write(info, "星图很壮观");
        Host.waitFor(() -> Host.find(page(info), "星图很壮观") != null);
        // Tapping the new comment opens its reply screen, which Host.next hands back as the
        // started activity.
        Host.tap(info, "星图很壮观");
        GameCommentReply reply = Host.next();
        write(reply, "补充：音乐也好听");
        // The reply is searched for in the reply screen's own list, not in the detail page.
        Host.waitFor(() -> Host.find(reply.findViewById(R.id.reply_list), "补充：音乐也好听") != null);
        // the line over the replies, hidden while there were none, counts the first
        Host.waitFor(() -> Host.find(reply.getWindow().getDecorView(), "全部回复（1）") != null);
        // a like on the reply stays with it when the list binds its row again
        RecyclerView replies = reply.findViewById(R.id.reply_list);
        TextView replyLikes = likes(replies, "补充：音乐也好听");
        replyLikes.performClick();
        // Checked right after the click with no wait, so the counter changes locally, from 0 to 1,
        // before any reply from the gateway.
        assertEquals("1", replyLikes.getText().toString());
        // Forces every row to bind again; the wait below lets layout finish so that the lookup
        // sees the rebound row, not the old one.
        replies.getAdapter().notifyDataSetChanged();
        Host.waitFor(() -> !replies.isLayoutRequested());
        assertEquals("1", likes(replies, "补充：音乐也好听").getText().toString());

        // Index 0 has to be the comment just written, so the gateway's list must put it first;
        // reply_cnt comes back as a string, hence "1".
        JSONObject mine = ask("game.comment_list&game_id=101").getJSONObject("data").getJSONArray("result").getJSONObject(0);
        assertEquals("星图很壮观", mine.getString("comment"));
        assertEquals("1", mine.getString("reply_cnt"));
    }

    @Test
    public void likeAndReport() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        GameInfoActivity info = commentsOf("星海远征");
        String praise = "画面很棒，剧情也不错！";
        Host.waitFor(() -> Host.find(page(info), praise) != null);
        // looked up again each time: the list may bind the row anew
        assertEquals("3", likes(page(info), praise).getText().toString());
        likes(page(info), praise).performClick();
        Host.waitFor(() -> "4".equals(likes(page(info), praise).getText().toString()));
        likes(page(info), praise).performClick();
        Host.waitFor(() -> "3".equals(likes(page(info), praise).getText().toString()));

        Host.tap(info, praise);
        GameCommentReply reply = Host.next();
        // On someone else's comment the sheet's dialog_report item reports; on one's own comment
        // the same view deletes, as the third test shows.
        sheet(reply).findViewById(R.id.dialog_report).performClick();
        ReportActivity report = Host.next();
        // Committing with no report item chosen only raises a toast and leaves the screen open.
        click(report, R.id.btn_report_commit);
        assertEquals("请选择举报项", ShadowToast.getTextOfLatestToast());
        click(report, R.id.report_relativeLayout_1);
        click(report, R.id.report_relativeLayout_3);
        ((TextView) report.findViewById(R.id.report_edittext)).setText("广告");
        click(report, R.id.btn_report_commit);
        // The report screen finishing is the sign that the gateway accepted it.
        Host.waitFor(report::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // Sending the same report straight to the gateway is refused as already made, which proves
        // the first one was stored for this user's token.
        assertEquals("您已举报过该评论", ask("game.comment_report&comment_id=5001&reason=2&token=" + token()).getString("errortext"));
    }

    @Test
    public void emptyRefusedOwnDeletedAndScoreSentOnLeaving() throws Exception {
        // Nobody is logged in yet: the game is opened from the home tab without a session.
        Host.tap(Host.start(), "极速赛车");
        // The page is rebuilt from the intent the tap started, inside a controller, so that the
        // end of the test can pause, stop and destroy it.
        ActivityController<GameInfoActivity> page = Robolectric.buildActivity(GameInfoActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        GameInfoActivity info = page.get();
        Host.waitFor(() -> "极速赛车".equals(((TextView) info.findViewById(R.id.txt_game_name)).getText().toString()));
        Host.tap(info, "评论");
        // touch computes its x from the bar's width, so the tap has to wait until the bar is laid
        // out with a width above 0.
        Host.waitFor(() -> info.findViewById(R.id.df_rating_game) != null && info.findViewById(R.id.df_rating_game).getWidth() > 0);
        MyRatingBar stars = info.findViewById(R.id.df_rating_game);
        touch(stars, 0.1f);
        // A star tap without a session opens login rather than scoring.
        assertTrue(Host.next() instanceof LoginActivity);

        host.login(Host.PHONE, Host.PASSWORD);
        write(info, "");
        // An empty comment is refused with a toast instead of being sent.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        write(info, "赛道很真实");
        Host.waitFor(() -> Host.find(page(info), "赛道很真实") != null);
        Host.tap(info, "赛道很真实");
        GameCommentReply reply = Host.next();
        Dialog own = sheet(reply);
        // On the user's own comment the sheet's item reads as delete.
        assertEquals("删除", ((TextView) own.findViewById(R.id.dialog_report)).getText().toString());
        own.findViewById(R.id.dialog_report).performClick();
        // The confirmation dialog reuses the txt_btn_download id for its confirm button.
        Host.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_download) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_btn_download).performClick();
        Host.waitFor(reply::isFinishing);
        Host.waitFor(() -> Host.find(page(info), "赛道很真实") == null);
        // After the delete, game 106 has no comments left on the gateway.
        assertEquals(0, ask("game.comment_list&game_id=106").getJSONObject("data").getJSONArray("result").length());

        touch(stars, 0.1f);
        // Right after the tap the gateway's rate is still 4.1, so the score has not been sent yet.
        assertEquals("4.1", ask("game.comment_list&game_id=106").getJSONObject("data").getString("rate"));
        page.pause().stop().destroy();
        // Once the page is destroyed the rate becomes 4.0; optJSONObject and optString keep the
        // poll from throwing on a reply without data.
        Host.waitFor(() -> "4.0".equals(ask("game.comment_list&game_id=106").optJSONObject("data").optString("rate")));
    }

    /** Opens the game from the home tab and goes to its comments tab. */
    private static GameInfoActivity commentsOf(String title) {
        GameInfoActivity info = GameInfoTest.open(Host.start(), title);
        Host.tap(info, "评论");
        // The comment bar becoming visible marks the comments tab as shown.
        Host.waitFor(() -> info.findViewById(R.id.bg_commit_layout).getVisibility() == View.VISIBLE);
        return info;
    }

    /**
     * Searches are confined to the tab pager so that texts in the page header cannot match.
     */
    private static View page(GameInfoActivity info) {
        return info.findViewById(R.id.viewpager);
    }

    /** The like count in the row of the comment or reply with this text. */
    private static TextView likes(View list, String text) {
        // Host.find returns null when the text is absent, so the caller must wait for the text
        // first or the climb below fails on null.
        View row = Host.find(list, text);
        // The nearest ancestor with a click listener is taken to be the row, and the like counter
        // is looked for inside it.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.txt_game_comment_up_count);
    }

    /** Long-presses the comment at the top of its reply screen: the sheet of actions on it. */
    private static Dialog sheet(GameCommentReply reply) {
        // Long-pressing the comment at the top of the reply screen raises its action sheet.
        reply.findViewById(R.id.gameinfo_comment_top).performLongClick();
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the comment bar, types into the input that pops up and sends. */
    private static void write(Activity activity, String text) {
        activity.findViewById(R.id.bg_commit_edittext).performClick();
        // The input is inside a dialog that appears after the tap, so the wait covers the dialog
        // showing and its edit field existing.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.commit_edittext) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.commit_edittext)).setText(text);
        popup.findViewById(R.id.btn_comment).performClick();
        // Returns only once the popup has closed, so the next check sees the result of sending.
        Host.waitFor(() -> !popup.isShowing());
    }

    /** A tap on the stars at this fraction of their width. */
    private static void touch(View stars, float at) {
        // A down and an up at one point, 50 ms apart, make a tap; for example, a 500-pixel-wide
        // bar with at = 0.1 is touched at x = 50, halfway down.
        long t = SystemClock.uptimeMillis();
        float x = stars.getWidth() * at, y = stars.getHeight() / 2f;
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String token() {
        // The token of the session that host.login set, for queries the gateway checks per user.
        return com.gm88.game.ui.user.UserCentral.getInstance().getUserInfo().getToken();
    }

    private JSONObject ask(String query) {
        return GameInfoTest.ask(host, query);
    }
}
