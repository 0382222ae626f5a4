/*
 * Exercises the float ball after login: the red-packet and notice logos, the three-item strip, the
 * panels each item opens and how closing returns to the logo, the landscape layout, and the idle
 * fade and tuck. Each test logs in through FloatTestCase helpers and then checks drawable ids,
 * visibility and text on views in the game's content view.
 */
package com.velvonex.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

public class FloatMenuTest extends FloatTestCase {

    @Test
    public void redPacketLogoAndItsStripOpenEachPanelAndCloseBringsTheLogoBack() throws Exception {
        // Clearing these static flags first lets the wait below see when login sets mBenefits
        // again.
        JHLoginPlugin.mIsAccount = JHLoginPlugin.mCustomer = JHLoginPlugin.mFaq = JHLoginPlugin.mBenefits = false;
        login("menu001", null);
        idleUntil(() -> JHLoginPlugin.mBenefits); // the items this SDK doesn't show are skipped
        assertEquals(R.drawable.jh_float_redpacket_float, res(logo()));
        logo().performClick();
        assertTrue(strip().isShown());
        // The strip has three entries; the test opens them by index 0, 1 and 2.
        assertEquals(3, strip().getChildCount());
        strip().getChildAt(0).performClick();
        // Opening a panel hides the whole menu; closing it leaves the content view with one child
        // and the logo shown again.
        assertEquals(View.GONE, menu().getVisibility());
        assertTrue(shown(R.id.lin_item_porttait));
        waitText(R.id.tv_bind_phone, "未绑定");
        tap(R.id.img_close_s);
        assertEquals(1, content().getChildCount());
        assertTrue(logo().isShown());
        assertFalse(strip().isShown());

        openItem(1);
        assertTrue(shown(R.id.lin_item_redpacket_portrait) && shown(R.id.lin_item_welfare_portrait));
        waitText(R.id.tv_activity_name, "升级领红包");
        tap(R.id.img_close_s);
        openItem(2);
        assertTrue(shown(R.id.lin_customer_porttait) && shown(R.id.lin_faq_porttait));
        waitText(R.id.tv_qq, "800012345");
        tap(R.id.img_close_s);
        assertEquals(1, content().getChildCount());
        assertTrue(logo().isShown());
    }

    @Test
    public void noticeLogoOpensWelfareAndRedDotsFollowTheMarkers() throws Exception {
        // With the red-packet switch off the logo uses the notice drawable and no red-packet panel
        // appears.
        server.setRedPacketSwitch(0);
        login("menu002", null);
        assertEquals(R.drawable.jh_float_notice, res(logo()));
        assertEquals(R.drawable.jh_float_account_notice, res(itemIcon(0)));
        assertEquals(R.drawable.jh_welfare_notice, res(itemIcon(1)));
        openItem(1);
        waitText(R.id.tv_game_name, "示例游戏 1001");
        assertFalse(shown(R.id.lin_item_redpacket_portrait));
        tap(R.id.img_close_s);
        // Opening welfare clears only its own marker; the logo keeps its notice look until the
        // account marker is cleared by tapping authentication.
        assertEquals(R.drawable.jh_welfare_noclick, res(itemIcon(1)));
        assertEquals(R.drawable.jh_float_notice, res(logo()));
        openItem(0);
        tap(R.id.re_authentication);
        tap(R.id.img_close_s);
        assertEquals(R.drawable.jh_float, res(logo()));
        logo().performClick();
        assertEquals(R.drawable.jh_float_account, res(itemIcon(0)));
    }

    /**
     * The land qualifier makes Robolectric run in landscape, where panels use the landscape scroll
     * view and the side close button.
     */
    @Test
    @Config(qualifiers = "land")
    public void landscapePanelsSitBesideTheBarAndCloseFromTheSide() throws Exception {
        login("menu003", null);
        openItem(2);
        assertTrue(shown(R.id.sv_landscape) && !shown(R.id.sv_porttait));
        assertTrue(shown(R.id.img_close_h) && !shown(R.id.img_close_s));
        tap(R.id.lin_faq_landscape);
        idleUntil(() -> text(R.id.tv_qq).startsWith("请添加QQ公众号"));
        tap(R.id.img_close_h);
        assertEquals(1, content().getChildCount());
        assertTrue(logo().isShown());
    }

    @Test
    public void idleLogoFadesAndTucksUntilTappedButNotWhileTheStripIsOpen() throws Exception {
        login("menu004", null);
        // After 6.5 s idle the menu is at half alpha and shifted left; a first tap only restores
        // it and does not open the strip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        assertEquals(0.5f, menu().getAlpha(), 0);
        assertEquals(-33f, menu().getTranslationX(), 0); // 20 of 3 + 50 dp left showing
        logo().performClick();
        assertFalse(strip().isShown());
        assertEquals(1f, menu().getAlpha(), 0);
        assertEquals(0f, menu().getTranslationX(), 0);
        // With the strip open, 7 s of idling leaves it open and fully opaque.
        logo().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(strip().isShown());
        assertEquals(1f, menu().getAlpha(), 0);
    }
}
