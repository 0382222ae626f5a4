/*
 * Drives the red-packet panel, the second float-menu item, for a logged-in account whose role has
 * been uploaded at a given level. The first test follows the panel from the activity info through
 * joining and claiming level prizes. The second prepares a joined role with two claimed prizes
 * directly on the server, then walks the withdrawal path, which first needs a bound phone, then
 * the server's payout binding, before it pays out the balance.
 */
package com.velvonex.floatmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonex.api.ChannelApi;
import com.velvonex.common.bean.UserUploadBean;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A phone tall enough for the tier list under the activity's details. */
@Config(qualifiers = "w360dp-h800dp")
public class RedPacketTest extends FloatTestCase {

    /** Logs in and uploads a role of this level, as the game does once the role is in. */
    private void loginWithRole(String name, int level) throws Exception {
        login(name, null);
        UserUploadBean role = new UserUploadBean();
        role.setRoleId("r1");
        role.setRoleName("阿强");
        role.setServerId("s1");
        role.setServerName("一区");
        role.setRoleLevel(level);
        // The uploaded role is what the panel later shows as role name, server and level.
        ChannelApi.getInstance().uploadUserData(game, role);
    }

    private View row(int i) {
        // Only rows the ListView has laid out are its children, so this is null until the tier
        // list has loaded.
        return ((ListView) find(R.id.lv_redpacket_condition)).getChildAt(i);
    }

    private boolean rowShows(int i, int id) {
        return row(i) != null && row(i).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void infoWithTheRoleThenJoinAndClaimALevelPrize() throws Exception {
        loginWithRole("rp001", 35);
        openItem(1);
        tap(R.id.btn_join_activity); // before the activity info has come: nothing to join yet
        waitText(R.id.tv_roleinfo3, "等级：35");
        assertEquals("角色：阿强 区服：一区 剩余：7天 0.00元 4.30", text(R.id.tv_roleinfo1) + " " + text(R.id.tv_roleinfo2)
                + " " + text(R.id.tv_remaining_time) + " " + text(R.id.tv_total_money) + " " + text(R.id.tv_activity_money));
        // Before joining, both tiers read incomplete even though the role is at level 35.
        idleUntil(() -> rowShows(0, R.id.tv_incomplete) && rowShows(1, R.id.tv_incomplete));

        tap(R.id.btn_join_activity);
        waitText(R.id.btn_join_activity, "已参与");
        idleUntil(() -> rowShows(0, R.id.btn_get_reward) && rowShows(1, R.id.btn_get_reward));
        // The reload after a claim builds new rows, so only the adapter can mark the tapped row's own view.
        View tapped = row(0);
        tapped.findViewById(R.id.btn_get_reward).performClick();
        idleUntil(() -> tapped.findViewById(R.id.tv_received).getVisibility() == View.VISIBLE);
        // Claiming the first tier puts 0.30元 into the balance while the second tier stays
        // claimable.
        waitText(R.id.tv_total_money, "0.30元");
        idleUntil(() -> rowShows(0, R.id.tv_received) && rowShows(1, R.id.btn_get_reward));

        tap(R.id.ll_activity_desc);
        waitText(R.id.tv_activity_desc, "参加活动后，角色等级每达到一档即可领取红包，余额满1元可提现到微信。");
        tap(R.id.img_back);
        waitText(R.id.tv_total_money, "0.30元");
        assertEquals(3, content().getChildCount());
    }

    @Test
    public void withdrawBindsAPhoneFirstThenNeedsWeChatThenPaysOut() throws Exception {
        loginWithRole("rp002", 35);
        // The JSON is left unclosed so each post below can append its own member and the closing
        // brace.
        String rp = "{\"velvonex_token\":{\"access_token\":\"" + token + "\"},\"role\":{\"role_level\":\"35\"}";
        post("/redPacket/add", rp + "}");
        post("/redPacket/getLevelPrize", rp + ",\"level_red_packet\":{\"level\":10}}");
        // The two claims raise the balance to 1.30元, which the panel must show before any
        // withdrawal tap.
        post("/redPacket/getLevelPrize", rp + ",\"level_red_packet\":{\"level\":30}}");
        openItem(1);
        waitText(R.id.tv_total_money, "1.30元");
        // No phone is bound yet, so withdrawing opens the bind-phone panel; backing out leaves the
        // balance untouched.
        tap(R.id.btn_get_money);
        tap(R.id.img_back);
        waitText(R.id.tv_total_money, "1.30元");
        tap(R.id.btn_get_money);
        type(R.id.et_bind_phone, "1380000");
        tap(R.id.bt_getcode);
        assertEquals("请输入正确的手机号", toast());
        type(R.id.et_bind_phone, "13800000006");
        type(R.id.et_code, getCode("13800000006"));
        tap(R.id.bt_sure);
        waitText(R.id.tv_bind_phone, "已绑定手机：138****0006");
        tap(R.id.img_back);

        waitText(R.id.tv_total_money, "1.30元");
        tap(R.id.btn_get_money);
        // With a phone bound, withdrawing asks for confirmation; the negative button only closes
        // the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        tap(R.id.btn_get_money);
        assertEquals("温馨提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText());
        // Confirming while setWeixinBound is off lands on the binding panel, already showing the
        // bound phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        waitText(R.id.tv_bind_phone, "已绑定手机：138****0006");
        tap(R.id.img_back);

        server.setWeixinBound(true);
        waitText(R.id.tv_total_money, "1.30元");
        tap(R.id.btn_get_money);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        // With the payout binding on, confirming pays out the whole 1.30元, relabels the button and
        // empties the balance.
        waitToast("提现成功，1.30元将转入微信零钱");
        assertEquals("活动结束", text(R.id.btn_get_money));
        waitText(R.id.tv_total_money, "0.00元");
    }
}
