package com.velvonex.playtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonex.api.ChannelApi;
import com.velvonex.pay.LoginCase;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationActivity;
import com.velvonex.plugin.jhlogin.ui.login.AutoLoginTipActivity;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.plugin.jhlogin.ui.remind.RemindActivity;
import com.velvonex.plugin.jhlogin.utils.SyncTimeService;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RealNameTest extends LoginCase {
    private static final String ADULT = "110101199001011234";

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views and click
        // handlers exist when it is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A login that is over time (certification forced) with real-name registration on. */
    private void forcedLogin() throws Exception {
        server.setCertificationRegister(1);
        server.setForceCertification(1);
        login(null);
    }

    @Test
    public void overTimeLoginRemindsAnUnverifiedUserAndShowsAVerifiedOneTheTip() throws Exception {
        forcedLogin();
        Intent remind = started(RemindActivity.class);
        // On the login path is_recharge_remind is an empty string, which tells it apart from the
        // recharge form; a stop of SyncTimeService is recorded as well.
        assertEquals("", remind.getStringExtra("is_recharge_remind"));
        assertEquals("1", remind.getStringExtra("is_to_skip"));
        assertEquals(SyncTimeService.class.getName(),
                shadowOf(game.getApplication()).getNextStoppedService().getComponent().getClassName());
        // The tip is held back while the reminder is due; after certify and a second loginBack the
        // tip shows and no reminder is asked for.
        assertFalse(asked(AutoLoginTipActivity.class));

        certify(ADULT);
        ChannelApi.getInstance().loginBack(game, user);
        started(AutoLoginTipActivity.class);
        assertFalse(asked(RemindActivity.class));
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly;
     * null when none matches.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void reminderLeadsToCertificationOrSwitchesTheAccount() throws Exception {
        forcedLogin();
        RemindActivity time = open(RemindActivity.class, started(RemindActivity.class));
        assertEquals("游戏时长提醒", text(time.getWindow().getDecorView(), R.id.tv_title));
        // The login form of the reminder hides tv_continue, so bt_enter is the way on.
        assertEquals(View.GONE, time.findViewById(R.id.tv_continue).getVisibility());
        time.findViewById(R.id.bt_enter).performClick();
        Intent auth = started(AuthenticationActivity.class);
        // Joining the two extras with | also checks that is_recharge_remind is an empty string,
        // since a missing extra would join as "null".
        assertEquals("is_account_upgrade|", auth.getStringExtra("is_account_upgrade") + "|" + auth.getStringExtra("is_recharge_remind"));
        assertEquals("1", auth.getStringExtra("is_to_skip"));
        assertTrue(time.isFinishing());

        // Recharge reminder while the cashier and a float panel are open.
        server.setForceCertification(0);
        // Certification is switched off so this pay opens the cashier, then switched on so the
        // next pay brings the recharge reminder over it.
        ChannelApi.getInstance().pay(game, order("6"), listener("pay"));
        PayActivity cashier = open(PayActivity.class, started(PayActivity.class));
        ViewGroup content = game.findViewById(android.R.id.content);
        int views = content.getChildCount();
        ((View) withText(content, "客服").getParent()).performClick();
        assertTrue(content.getChildCount() > views);
        server.setForceCertification(1);
        ChannelApi.getInstance().pay(game, order("6"), listener("pay"));
        RemindActivity recharge = open(RemindActivity.class, started(RemindActivity.class));
        assertEquals("充值消费提醒", text(recharge.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.tv_continue).getVisibility());
        // Switching account from the recharge reminder reaches the logout listener, removes the
        // added panel and finishes both the cashier and the reminder.
        recharge.findViewById(R.id.tv_switch).performClick();
        assertTrue(heard.toString(), heard.indexOf("logout:切换帐号成功;") >= 0);
        assertEquals(views, content.getChildCount());
        assertTrue(cashier.isFinishing());
        assertTrue(recharge.isFinishing());
    }

    /**
     * Fills the name and ID fields, then presses bt_sure.
     */
    private static void submit(AuthenticationActivity auth, String name, String idCard) {
        ((EditText) auth.findViewById(R.id.et_name)).setText(name);
        ((EditText) auth.findViewById(R.id.et_idcard)).setText(idCard);
        auth.findViewById(R.id.bt_sure).performClick();
    }

    @Test
    public void certificationOnTheLoginPathEndsInTheTip() throws Exception {
        forcedLogin();
        open(RemindActivity.class, started(RemindActivity.class)).findViewById(R.id.bt_enter).performClick();
        AuthenticationActivity auth = open(AuthenticationActivity.class, started(AuthenticationActivity.class));
        // On the login path the skip link is hidden, so the player can only certify.
        assertEquals(View.GONE, auth.findViewById(R.id.tv_skip).getVisibility());
        submit(auth, "张三", "");
        assertEquals("请输入完整的认证信息", ShadowToast.getTextOfLatestToast());
        submit(auth, "", ADULT);
        assertEquals("请输入完整的认证信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, post("/getUserInfo", "{'user':{'user_id':'" + user.getUserId() + "'},'velvonex_token':{'access_token':'"
                + user.getAccessToken() + "'}}").getAsJsonObject("user").get("is_certification").getAsInt());

        // A complete submit certifies, shows the success toast, finishes the screen and leads on
        // to the tip.
        submit(auth, "张三", ADULT);
        started(AutoLoginTipActivity.class);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
    }

    @Test
    public void certificationOnTheRechargePathJustCloses() throws Exception {
        login(null);
        // Drained here so the asked check at the end sees only requests made after the
        // recharge-path screen.
        started(AutoLoginTipActivity.class); // the login's own tip
        // A hand-built recharge-path Intent with is_to_skip "0"; with it the skip link closes the
        // screen.
        Intent intent = new Intent(game, AuthenticationActivity.class).putExtra("is_account_upgrade", "is_account_upgrade")
                .putExtra("is_recharge_remind", "is_recharge_remind").putExtra("is_to_skip", "0");
        AuthenticationActivity skipped = open(AuthenticationActivity.class, intent);
        skipped.findViewById(R.id.tv_skip).performClick();
        assertTrue(skipped.isFinishing());

        AuthenticationActivity auth = open(AuthenticationActivity.class, intent);
        submit(auth, "张三", ADULT);
        idleUntil(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(auth.isFinishing());
        assertFalse(asked(AutoLoginTipActivity.class));
    }
}
