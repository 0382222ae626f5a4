/*
 * Exercises the personal-centre panel, the first float-menu item, through the helpers of
 * FloatTestCase. Each test logs in a fresh account, sometimes with a phone already bound, opens
 * the panel and drives its sub-panels by taps and typed text, polling the looper wherever a server
 * answer must arrive first. Password and phone changes are confirmed by logging in on the server
 * with the new credentials, where a ret of 1 means accepted.
 */
package com.velvonex.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PersonalTest extends FloatTestCase {

    @Test
    public void personalCentreShowsNamePhoneAndStates() throws Exception {
        login("user001", "13800000001");
        openItem(0);
        // The labels fill in only once user info comes back, so this waits; the bound phone
        // appears in parentheses after the name.
        waitText(R.id.tv_account, "user001(13800000001)");
        assertEquals("已绑定", text(R.id.tv_bind_phone));
        assertEquals("未实名", text(R.id.tv_authentication));
        // The red dot stays visible while real-name verification is missing; the real-name test
        // below shows it going away.
        assertTrue(shown(R.id.v_reddot));
    }

    @Test
    public void changePasswordSwitchesAccountWithoutStoredAccounts() throws Exception {
        login("user002", null);
        openItem(0);
        tap(R.id.re_changepassword);
        type(R.id.et_old_password, "abc123");
        // A two-character password fails the local rule, and the toast is read without waiting, so
        // this check happens before any request.
        type(R.id.et_new_password, "12");
        tap(R.id.bt_sure);
        assertEquals("密码不符合要求", toast());
        // A wrong old password passes the local rule, so only the server refuses it and its toast
        // has to be awaited.
        type(R.id.et_old_password, "wrong1");
        type(R.id.et_new_password, "abc456");
        tap(R.id.bt_sure);
        waitToast("原密码错误");
        type(R.id.et_old_password, "abc123");
        tap(R.id.bt_sure);
        // A successful change ends the session: the game's logout listener gets the switch message
        // and the float menu reference is cleared.
        idleUntil(() -> events.indexOf("logout:切换帐号成功") >= 0);
        assertEquals("密码修改成功", toast());
        assertNull(JHLoginPlugin.fFloatMenu);
        assertEquals(1, post("/accountLogin", account("user002", "abc456")).get("ret").getAsInt());
    }

    @Test
    public void resetPasswordByBoundPhoneAndCode() throws Exception {
        login("user003", "13800000003");
        openItem(0);
        tap(R.id.re_changepassword);
        tap(R.id.tv_reset);
        assertEquals("设置新密码", text(R.id.tv_title));
        // In reset mode the old-password field takes the phone number, and a seven-digit number is
        // refused before any code is sent.
        type(R.id.et_old_password, "1380000");
        tap(R.id.bt_getcode);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.et_old_password, "13800000003");
        type(R.id.et_code, getCode("13800000003"));
        type(R.id.et_new_password, "abc789");
        tap(R.id.bt_sure);
        idleUntil(() -> events.indexOf("logout:切换帐号成功") >= 0);
        assertEquals(1, post("/accountLogin", account("user003", "abc789")).get("ret").getAsInt());
    }

    @Test
    public void bindPhoneThenChangeItAfterCheckingTheOldOne() throws Exception {
        login("user004", null);
        openItem(0);
        tap(R.id.re_bind_phone);
        assertTrue(shown(R.id.lin_no_bind));
        type(R.id.et_bind_phone, "13800000004");
        type(R.id.et_code, getCode("13800000004"));
        tap(R.id.bt_sure);
        waitText(R.id.tv_bind_phone, "已绑定手机：138****0004");
        assertTrue(shown(R.id.lin_bind));

        tap(R.id.bt_change);
        // When changing, the code goes to the already bound number without typing it, and the
        // label turns into a notice naming that number.
        tap(R.id.bt_getcode);
        waitText(R.id.tv_bind_phone, "已给号码13800000004发送了验证码");
        type(R.id.et_code, server.lastCode("13800000004"));
        tap(R.id.bt_sure);
        // A correct code for the old number brings up the entry field for the new one.
        idleUntil(() -> shown(R.id.et_bind_phone));
        type(R.id.et_bind_phone, "13900000004");
        type(R.id.et_code, getCode("13900000004"));
        server.refuse("/getUserInfo"); // the personal centre can't reload: the bind panel keeps the new number itself
        tap(R.id.bt_sure);
        idleUntil(() -> ShadowToast.showedToast("绑定手机成功"));
        tap(R.id.re_bind_phone);
        assertEquals("已绑定手机：139****0004", text(R.id.tv_bind_phone));
        assertEquals(1, post("/accountLogin", account("13900000004", "abc123")).get("ret").getAsInt());
    }

    @Test
    public void realNameFormThenVerifiedView() throws Exception {
        login("user005", null);
        openItem(0);
        tap(R.id.re_authentication);
        assertTrue(shown(R.id.lin_no_authen));
        tap(R.id.bt_down);
        tap(R.id.bt_sure);
        assertEquals("请输入完整的认证信息", toast());
        type(R.id.et_name, "张三");
        type(R.id.et_idcard, "11010119900307001X");
        tap(R.id.bt_sure);
        idleUntil(() -> shown(R.id.lin_authen));
        assertFalse(shown(R.id.lin_no_authen));
        tap(R.id.img_back);
        // Backing out of the verified view reloads the centre, whose label updates and whose red
        // dot goes away.
        waitText(R.id.tv_authentication, "已实名");
        assertFalse(shown(R.id.v_reddot));
    }

    @Test
    public void backButtonsReturnToThePanelsTheyCameFrom() throws Exception {
        login("user006", "13800000006");
        openItem(0);
        waitText(R.id.tv_bind_phone, "已绑定");
        tap(R.id.re_changepassword);
        tap(R.id.tv_reset);
        tap(R.id.img_back);
        assertEquals("修改密码", text(R.id.tv_title));
        // The first tap switches to reset mode; the second, with a phone already bound, opens the
        // bind-phone panel in its bound layout.
        tap(R.id.tv_reset);
        tap(R.id.tv_reset);
        assertTrue(shown(R.id.lin_bind));
        tap(R.id.img_back);
        assertEquals("修改密码", text(R.id.tv_title));
        tap(R.id.img_back);
        waitText(R.id.tv_account, "user006(13800000006)");
        // Three children remain after backing out, so returning from the sub-panels left no extra
        // float views on the content.
        assertEquals(3, content().getChildCount());
        tap(R.id.re_bind_phone);
        tap(R.id.bt_change);
        assertTrue(shown(R.id.et_code));
        tap(R.id.img_back);
        assertTrue(shown(R.id.lin_bind));
        tap(R.id.img_back);
        idleUntil(() -> shown(R.id.tv_account));
    }
}
