/*
 * Checks the customer-service panel, the third float-menu item, and the welfare tab of the second
 * item. Their effects are read through Robolectric shadows: started intents, the clipboard, toasts
 * and installed packages.
 */
package com.velvonex.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;

public class ServiceTest extends FloatTestCase {

    private String clip() {
        // Reads the first item of the primary clip, so it expects something to have been copied
        // already.
        return game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private Intent lastStarted() {
        Intent last = null;
        // Drains the queue of started activities and returns the last one, or null if none
        // started; it also serves to empty the queue.
        for (Intent i; (i = shadowOf(game).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    @Test
    public void customerServiceContactsAndFaqOnTheBar() throws Exception {
        login("serv001", null);
        openItem(2);
        waitText(R.id.tv_customer_email, "service@velvonex.example");
        tap(R.id.tv_qq);
        assertEquals("未检测到QQ，请先安装QQ哦", toast());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(game.getPackageManager()).installPackage(qq);
        // Clears intents queued earlier so the next check sees only the chat intent.
        lastStarted();
        tap(R.id.tv_qq);
        assertTrue(lastStarted().getDataString().startsWith("mqqwpa://im/chat?chat_type=crm&uin=800012345&"));
        tap(R.id.tv_customer_phone);
        // A tap on the phone both starts a dial intent and copies the number.
        Intent dial = lastStarted();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getDataString());
        assertEquals("400-000-0000", clip());
        tap(R.id.tv_customer_email);
        assertEquals("service@velvonex.example", clip());
        assertEquals("复制成功", toast());

        tap(R.id.lin_faq_porttait);
        // The FAQ tab reuses the same text view for its sentence and switches the tab's background
        // drawable.
        waitText(R.id.tv_qq, "请添加QQ公众号：800012345，联系人工客服咨询处理。");
        assertEquals(R.drawable.jh_float_customer_click,
                shadowOf(find(R.id.img_faq_porttait).getBackground()).getCreatedFromResId());
        tap(R.id.lin_customer_porttait);
        waitText(R.id.tv_qq, "800012345");
        assertEquals(3, content().getChildCount());
        tap(R.id.img_close_s);
        // Closing leaves only the float menu in the content.
        assertEquals(1, content().getChildCount());
    }

    @Test
    public void welfareShowsTheGameAndCopiesTheAccountName() throws Exception {
        login("serv002", null);
        openItem(1);
        tap(R.id.lin_item_welfare_portrait);
        waitText(R.id.tv_game_name, "示例游戏 1001");
        tap(R.id.tv_copy);
        assertEquals("星辰派对", clip());
        assertEquals("公众号名称已复制到剪贴板", toast());
        // Copying also stores the user id under a preference keyed by that same id.
        assertEquals(uid, SharedPreferencesHelper.getSharedPreference(uid, ""));
        tap(R.id.lin_item_redpacket_portrait);
        waitText(R.id.tv_activity_name, "升级领红包");
        assertEquals(3, content().getChildCount());
        tap(R.id.img_close_s);
        // After closing, the strip's second icon returns to its unclicked drawable.
        assertEquals(R.drawable.jh_welfare_noclick, res(itemIcon(1)));
    }
}
