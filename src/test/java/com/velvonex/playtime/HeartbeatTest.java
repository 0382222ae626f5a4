package com.velvonex.playtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.velvonex.api.ChannelApi;
import com.velvonex.common.utils.GameTimeHeartbeatHandler;
import com.velvonex.common.utils.GameTimeHeartbeatTask;
import com.velvonex.pay.LoginCase;
import com.velvonex.plugin.jhlogin.ui.login.AutoLoginTipActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HeartbeatTest extends LoginCase {
    private static final String MINOR = "110101201501011234";

    private String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
        return v == null ? "" : text(v, R.id.tv_title) + "|" + text(v, R.id.tv_message) + "|" + text(v, R.id.btn_positive);
    }

    /**
     * loginBack again; once the heartbeat's first report is answered with status 3, checks that the
     * exit dialog is due 2.6 s after that answer and returns when.
     */
    private long loginBackAgain() throws Exception {
        long[] lastLook = {SystemClock.uptimeMillis()};
        ChannelApi.getInstance().loginBack(game, user);
        idleUntil(() -> {
            boolean queued = exitDue() > 0;
            if (!queued) lastLook[0] = SystemClock.uptimeMillis();
            return queued;
        });
        long due = exitDue();
        // The answer came between the last two looks at the clock (UI frames move it on meanwhile).
        assertTrue(due - SystemClock.uptimeMillis() <= 2600 && due - lastLook[0] >= 2600);
        return due;
    }

    /** When the main thread's task that GameTimeHeartbeatTask queued for the exit dialog is due; 0 while none is queued. */
    private long exitDue() {
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() != null
                    && m.getCallback().getClass().getName().startsWith(GameTimeHeartbeatTask.class.getName() + "$")) {
                return m.getWhen();
            }
        }
        return 0;
    }

    @Test
    public void minorGetsTheReminderThenTheExitDialogUntilLoggedOut() throws Exception {
        server.setPlayBudgetMinutes(2);
        login(MINOR);
        idleUntil(() -> !dialogText().isEmpty());
        assertEquals("防沉迷提示|您今日的游戏时间还剩1分钟，请合理安排游戏时间。|关闭", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertEquals("", dialogText());
        // A channel logout: the player switches account on the login tip.
        Robolectric.buildActivity(AutoLoginTipActivity.class, started(AutoLoginTipActivity.class)).setup().get()
                .findViewById(R.id.tv_chance).performClick();
        assertTrue(heard.toString(), heard.indexOf("logout:切换帐号成功;") >= 0);
        assertTrue(GameTimeHeartbeatHandler.stopped);

        long due = loginBackAgain();
        idleFor(due - 1 - SystemClock.uptimeMillis());
        assertEquals("", dialogText());
        idleFor(1);
        assertEquals("防沉迷提示|您今日的游戏时间已用完，请注意休息，游戏即将退出。|退出游戏", dialogText());
        ShadowDialog.getLatestDialog().dismiss();

        loginBackAgain();
        ChannelApi.getInstance().logout(game, listener("gameLogout"));
        assertTrue(GameTimeHeartbeatHandler.stopped);
        idleFor(2600);
        assertEquals("", dialogText());
    }
}
