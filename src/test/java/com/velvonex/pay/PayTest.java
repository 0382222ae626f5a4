package com.velvonex.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.velvonex.api.ChannelApi;
import com.velvonex.common.bean.OrderInfo;
import com.velvonex.common.utils.CommonDialog;
import com.velvonex.plugin.jhlogin.ui.pay.OrderBean;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.plugin.jhlogin.ui.remind.RemindActivity;
import com.velvonex.project.JuHeProject;
import com.velvonex.sdk.mkt.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

public class PayTest extends LoginCase {

    @Test
    public void orderOverTheLimitShowsTheLimitDialogAndIsNotPaid() throws Exception {
        // A limit of 100 against an order of 200 must raise the limit dialog; the second order of
        // exactly 100 shows that an amount equal to the limit still reaches the cashier.
        server.setPayLimit("100");
        login(null);
        ChannelApi.getInstance().pay(game, order("200"), listener("pay"));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals("充值限制", text(view, R.id.tv_title));
        assertEquals("单笔充值金额不能超过100元。", text(view, R.id.tv_message));
        // The limit dialog has one button: the negative one is hidden, so the positive one is the
        // only way to close it.
        assertEquals(View.GONE, view.findViewById(R.id.btn_negative).getVisibility());
        view.findViewById(R.id.btn_positive).performClick();
        assertFalse(dialog.isShowing());
        // asked drains every queued request, so none of them linger into the next pay.
        assertFalse(asked(PayActivity.class));

        ChannelApi.getInstance().pay(game, order("100"), listener("pay"));
        started(PayActivity.class);
        // Reaching the cashier alone does not call back the pay listener.
        assertFalse(heard.toString(), heard.indexOf("pay:") >= 0);
    }

    @Test
    public void forcedCertificationSendsAnUnverifiedPayerToTheRechargeReminder() throws Exception {
        // With certification forced, an unverified payer gets the recharge form of the reminder
        // (is_recharge_remind set, is_to_skip "1") instead of the cashier; after certify the same
        // order goes through.
        server.setForceCertification(1);
        login(null);
        ChannelApi.getInstance().pay(game, order("6"), listener("pay"));
        Intent remind = started(RemindActivity.class);
        assertEquals("is_recharge_remind", remind.getStringExtra("is_recharge_remind"));
        assertEquals("1", remind.getStringExtra("is_to_skip"));
        assertFalse(asked(PayActivity.class));

        certify("110101199001011234");
        ChannelApi.getInstance().pay(game, order("6"), listener("pay"));
        // The order extra is turned into JSON with Gson so fields filled in by the server can be
        // matched: the ratio, and an order number of VX followed by digits.
        String order = new Gson().toJson(started(PayActivity.class).getSerializableExtra("order"));
        assertTrue(order, order.matches(".*\"ratio\":\"10\".*\"velvonex_order_no\":\"VX\\d+\".*"));
    }

    /** Opens the cashier for a fresh order and returns the bridge the page talks to. */
    private PayActivity.JSHook cashier() throws Exception {
        // A plain unverified login with no server switches, so the pay goes straight to
        // PayActivity.
        login(null);
        ChannelApi.getInstance().pay(game, order("6"), listener("pay"));
        // Robolectric only records started Intents, so the one the SDK asked for is built into a
        // live activity here; mPay keeps it so tests can check whether it finishes.
        mPay = Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup().get();
        // Moves the main looper's clock 200 ms on, so work the activity posted with a delay up to
        // then has run before the loaded URL is read.
        idleFor(200);
        WebView web = mPay.findViewById(R.id.web_view);
        assertEquals("https://sdk-server.example/index.html#/", shadowOf(web).getLastLoadedUrl());
        // The bridge is registered under the name "android"; calling it stands in for the page's
        // JavaScript.
        return (PayActivity.JSHook) shadowOf(web).getJavascriptInterface("android");
    }

    private PayActivity mPay;

    @Test
    public void cashierPageGetsTheOrderAndHandsTheAlipayUrlBack() throws Exception {
        PayActivity.JSHook page = cashier();
        // An empty jh_get returns the order as JSON; polling waits until that JSON holds
        // pay_type_list.
        idleUntil(() -> page.jhGetObject("{'jh_get':''}").contains("pay_type_list"));
        String order = page.jhGetObject("{'jh_get':''}");
        assertTrue(order, order.matches(".*\"cp_money\":\"6\".*\"velvonex_order_no\":\"VX\\d+\".*\"pay_type\":\"alipay\".*"));
        assertEquals("客户端微信支付结果：订单支付失败", page.jhGetObject("{'jh_get':'result','trans_status':'A002'}"));
        assertEquals("客户端获取支付类型：支付宝支付", page.jhGetObject("{'jh_get':'alipay'}"));
        // After these calls the pay listener hears a failure, code 1001; substring starts at the
        // first pay: entry so init and login entries are left out.
        idleUntil(() -> heard.indexOf("pay:") >= 0);
        assertEquals("pay:fail 1001 支付失败;", heard.substring(heard.indexOf("pay:")));
        // A failed payment leaves the cashier open; it finishes only after the page's leave call.
        assertFalse(mPay.isFinishing());
        page.jhGetObject("{'jh_get':'无情离开'}");
        assertTrue(mPay.isFinishing());
    }

    @Test
    public void wechatPayNeedsTheClientThenTheGameGetsTheOrder() throws Exception {
        PayActivity.JSHook page = cashier();
        // With nothing installed to open the pay URL, choosing wechat only shows a toast and the
        // game hears nothing.
        assertEquals("客户端获取支付类型：微信支付", page.jhGetObject("{'jh_get':'wechat'}"));
        idleUntil(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(heard.toString(), heard.indexOf("pay:") >= 0);

        // The player installs WeChat, which takes the pay URL.
        ComponentName wx = new ComponentName("com.tencent.mm", "com.tencent.mm.PayEntry");
        // An activity in that package with an http VIEW filter lets the pay URL resolve, so the
        // second wechat choice goes through.
        ShadowPackageManager pm = shadowOf(game.getPackageManager());
        pm.addActivityIfNotPresent(wx);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("http");
        pm.addIntentFilterForActivity(wx, filter);
        page.jhGetObject("{'jh_get':'wechat'}");
        idleUntil(() -> got.get("pay") != null);
        OrderBean paid = (OrderBean) got.get("pay");
        assertEquals("wechat", paid.getPayType());
        assertTrue(paid.getPayurl(), paid.getPayurl().matches(".*/pay\\?order_no=VX\\d+&pay_type=wechat"));
        // Other requests are skipped until the VIEW Intent, whose data must be that same pay URL.
        Intent view = nextIntent();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) view = nextIntent();
        assertEquals(paid.getPayurl(), view.getDataString());
    }

    @Test
    public void juHeProjectOrdersOnTheServerThenTheChannelPays() throws Exception {
        // account stops before loginBack, so loginBack and pay both run with JuHeProject selected.
        account(null);
        withProject("com.velvonex.project.JuHeProject", () -> {
            ChannelApi.getInstance().loginBack(game, user);
            userInfoLoaded();
            OrderInfo order = order("6");
            ChannelApi.getInstance().pay(game, order, listener("pay"));
            started(PayActivity.class);
            assertTrue(order.getOrderNo(), order.getOrderNo().matches("P\\d+"));
            assertEquals(server.getUrl() + "/notify?payment_no=" + order.getOrderNo(), order.getNotifyUrl());
            assertEquals(server.getUrl() + "/pay?order_no=" + order.getOrderNo(),
                    new JSONObject(order.getmPayParams()).getString("pay_url"));
        });
    }
}
