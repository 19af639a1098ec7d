/*
 * Covers the coins page and the recharge screen reached from the Me tab. openRecharge logs in,
 * opens the coins page, keeps it in the field money and returns RechargeActivity. Alipay payments
 * go through PayTask, which the PaidPayTask shadow either passes to the real payV2 or answers with
 * success, depending on its static paid flag. @After resets that flag after each test. WeChat Pay
 * answers are injected through fromWeChat into WXPayEntryActivity, and the orders the gateway
 * recorded are read from its private orders map.
 */
package com.gm88.game.activitys.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.gm88.game.MainActivity;
import com.gm88.game.R;
import com.gm88.game.config.Const;
import com.gm88.game.host.Host;
import com.gm88.game.user.UserMyMoneyActivity;
import com.gm88.game.wxapi.WXPayEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The coins page and the recharge by Alipay or WeChat Pay, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RechargeTest.PaidPayTask.class)
public class RechargeTest {

    @Rule
    public Host host = new Host();

    /**
     * Set by each openRecharge call. Tests use it to check the coins page and to hand the recharge
     * result back to it.
     */
    private UserMyMoneyActivity money;

    @Test
    public void coinsPageAndAlipayRechargeThatTheBillingStandInLeavesUnpaid() throws Exception {
        RechargeActivity recharge = openRecharge();
        assertTrue(Host.texts(money.getWindow().getDecorView()).contains("100 猫币"));
        RecyclerView games = money.findViewById(R.id.recycler_money_games);
        // The first row of the coins page's game list is game 101. The started intent is read from
        // the application shadow rather than through Host.next.
        games.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.gm88.game.ui.gameinfo.GameInfoActivity", game.getComponent().getClassName());
        assertEquals("101", game.getStringExtra("gameId"));

        recharge.findViewById(R.id.df_amount_100).performClick();
        // The preset fills 100, so the total reads 100.0 coins for ¥100.0.
        assertTrue(Host.texts(recharge.getWindow().getDecorView()).contains("合计：100.0猫币   支付：¥100.0"));
        recharge.findViewById(R.id.btn_pay_ali).performClick();
        // With paid false, the real payV2 runs, and its answer ends in the "支付取消" toast.
        Host.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = orders().get(0);
        // The gateway stored the order with the amount and payment code "alipayapp" before payment
        // was attempted.
        assertEquals("100.0", order.get("coins").getAsString());
        assertEquals("alipayapp", order.get("payment_code").getAsString());
        // A cancelled payment leaves the recharge screen open.
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void alipayPaidClosesTheRechargeAndRefreshesTheCoins() throws Exception {
        // The static flag stays set for the whole test; unpaid clears it afterwards.
        PaidPayTask.paid = true;
        RechargeActivity recharge = openRecharge();
        EditText amount = recharge.findViewById(R.id.edt_rechare_amount);
        amount.setText("");
        amount.requestFocus();
        // typed on the keyboard the field offers: decimals pass, a third one does not
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("37.555".toCharArray())) {
            amount.dispatchKeyEvent(key);
        }
        assertEquals("37.55", amount.getText().toString());
        recharge.findViewById(R.id.btn_pay_ali).performClick();
        // resultStatus 9000 from the shadow counts as paid. The screen finishes with RESULT_OK and
        // the "支付成功" toast.
        Host.waitFor(recharge::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("37.55", orders().get(0).get("coins").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());

        // Hands the result to the coins page as an activity result, using the intent the recharge
        // was started with.
        shadowOf(money).receiveResult(recharge.getIntent(), Activity.RESULT_OK, null);
        // The coins page reacts by broadcasting "com.gm88.game.userinfo.update", which updateSent
        // looks for.
        Host.waitFor(() -> updateSent());
        assertTrue(Host.texts(money.getWindow().getDecorView()).contains("100 猫币"));
    }

    @Test
    public void wechatPayGoesToTheWeChatSdkAndItsAnswerClosesTheRecharge() throws Exception {
        RechargeActivity recharge = openRecharge();
        recharge.findViewById(R.id.df_amount_50).performClick();
        recharge.findViewById(R.id.btn_pay_wechat).performClick();
        Host.waitFor(() -> !orders().isEmpty());
        // One more loop pass after the order appears lets any follow-up work run before the checks
        // below.
        Host.waitFor(() -> true);
        assertEquals("weixin", orders().get(0).get("payment_code").getAsString());
        // no WeChat app here: the SDK sends nothing and the screen shows nothing more
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // errCode 0 is a successful payment. The entry activity finishes, and the recharge screen
        // closes with RESULT_OK.
        WXPayEntryActivity entry = fromWeChat(0);
        assertTrue(entry.isFinishing());
        Host.waitFor(recharge::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(recharge).getResultCode());
    }

    @Test
    public void emptyAmountRefusedOutOfRangeAmountsClampedAndWeChatFailuresShown() throws Exception {
        RechargeActivity recharge = openRecharge();
        EditText amount = recharge.findViewById(R.id.edt_rechare_amount);
        amount.setText("");
        // Both buttons with an empty amount show "请输入金额". That makes two toasts in total and sends
        // no order.
        recharge.findViewById(R.id.btn_pay_ali).performClick();
        recharge.findViewById(R.id.btn_pay_wechat).performClick();
        Host.waitFor(() -> true);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(orders().isEmpty());

        // The field clamps its value into the range 1 to 9999: 0 becomes 1 and 12345 becomes 9999.
        amount.setText("0");
        assertEquals("1", amount.getText().toString());
        amount.setText("12345");
        assertEquals("9999", amount.getText().toString());
        // A typed whole number shows without a decimal part, unlike the 100.0 from the preset.
        assertTrue(Host.texts(recharge.getWindow().getDecorView()).contains("合计：9999猫币   支付：¥9999"));

        // errCode -2 gives "支付取消" and -1 gives "支付失败". With -3, the toast count shows no new
        // toast. The entry activity finishes in each case, and the recharge stays open since none
        // of them was a success.
        assertTrue(fromWeChat(-2).isFinishing());
        Host.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        fromWeChat(-1);
        Host.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        int toasts = ShadowToast.shownToastCount();
        assertTrue(fromWeChat(-3).isFinishing());
        Host.waitFor(() -> true);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(recharge.isFinishing());
    }

    @After
    public void unpaid() {
        PaidPayTask.paid = false;
    }

    /** A payment that goes through when a test says so; else the billing stand-in answers (unpaid). */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Static so a test can set it before the screen calls payV2. It is shared by all tests and
         * reset in unpaid.
         */
        static boolean paid;

        @RealObject
        private PayTask real;

        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean showLoading) {
            if (!paid) {
                return Shadow.directlyOn(real, PayTask.class, "payV2",
                        ClassParameter.from(String.class, orderInfo), ClassParameter.from(boolean.class, showLoading));
            }
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * Logs in first so the Me tab shows the coin layout. The Me tab is the last child of the
     * bottom navigation. Waiting for 星海远征 ensures the coins page's game list has loaded before the
     * recharge is opened.
     */
    private RechargeActivity openRecharge() throws Exception {
        host.login(Host.PHONE, Host.PASSWORD);
        MainActivity main = Host.start();
        ViewGroup tabs = main.findViewById(R.id.bottom_navigation);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        Host.waitFor(() -> main.findViewById(R.id.layout_user_coin) != null);
        main.findViewById(R.id.layout_user_coin).performClick();
        money = Host.next();
        Host.waitFor(() -> Host.texts(money.getWindow().getDecorView()).contains("星海远征"));
        money.findViewById(R.id.layout_start_recharge).performClick();
        return Host.next();
    }

    /** The pay result as the WeChat app sends it back, through the SDK's own message channel. */
    private static WXPayEntryActivity fromWeChat(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        // The response is written into the bundle the way the SDK reads it back. A token key is
        // added, and the target is set to this app's WXPayEntryActivity. MMessageActV2.send starts
        // that activity, and Host.next returns it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Const.WXAPPID;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return Host.next();
    }

    /**
     * Copies the gateway's orders into a new list while holding the gateway object's lock, so
     * callers get a snapshot they can index and check for emptiness.
     */
    private List<JsonObject> orders() {
        Map<String, JsonObject> orders = ReflectionHelpers.getField(ReflectionHelpers.getField(host.gateway, "gateway"), "orders");
        synchronized (ReflectionHelpers.getField(host.gateway, "gateway")) {
            return new ArrayList<>(orders.values());
        }
    }

    /**
     * Scans every broadcast the application has sent for the user-info update action.
     */
    private static boolean updateSent() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.gm88.game.userinfo.update".equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
