/*
 * Runs SyncTimeService under Robolectric in two ways. In the first, play time is counted, stored
 * per user and resumed in the next session; at an hour with certification_register on,
 * RemindActivity opens and the service stops itself. In the second, a quick-game login starts the
 * counter, onStop stops it while the process is reported as cached, and onResume starts it again
 * for the same user. The tests rely on the LoginCase fields server, user and game and on its idle
 * helpers.
 */
package com.velvonex.playtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Intent;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.pay.LoginCase;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.ui.pay.UserBean;
import com.velvonex.plugin.jhlogin.ui.remind.RemindActivity;
import com.velvonex.plugin.jhlogin.utils.SyncTimeService;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

public class SyncTimeTest extends LoginCase {

    private ServiceController<SyncTimeService> run(Intent started) {
        // Each call builds a new service instance from the given intent and runs onCreate and then
        // onStartCommand with start id 1, so it acts as one fresh session.
        return Robolectric.buildService(SyncTimeService.class, started).create().startCommand(0, 1);
    }

    private Object counted() {
        // Reads the counter the service stores under the user id followed by "syncTime"; "" is
        // passed as the default for when nothing has been written yet.
        return SharedPreferencesHelper.getSharedPreference(user.getUserId() + "syncTime", "");
    }

    @Test
    public void playTimeCountsToAnHourThenAnUnverifiedUserIsReminded() throws Exception {
        server.setCertificationRegister(1);
        server.setRegisteredDaysAgo(31); // the third 15-day cycle
        login(null);
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(user.getUserId(), ((UserBean) started.getSerializableExtra("user")).getUserId());
        ServiceController<SyncTimeService> service = run(started);
        // Started again (a second login): still one counter; a restart would bring the intent back.
        assertEquals(Service.START_REDELIVER_INTENT, service.get().onStartCommand(started, 0, 2));
        idleFor(61_500); // the counter writes on its 61st one-second tick
        assertEquals("2#60", counted());
        idleFor(59 * 60_000);
        // 60 seconds plus 59 × 60 seconds gives 3600 seconds, the full hour.
        assertEquals("2#3600", counted());
        Intent remind = started(RemindActivity.class);
        assertEquals("", remind.getStringExtra("is_recharge_remind"));
        assertEquals("0", remind.getStringExtra("is_to_skip"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy(); // as the system does after stopSelf

        // The next session goes on from the stored total; with the switch off the counter stops.
        server.setCertificationRegister(0);
        // The same intent is used again, so the new instance counts for the same user.
        SyncTimeService next = run(started).get();
        idleFor(61_500); // the counter writes on its 61st one-second tick
        // The stored 3600 plus one more minute gives 3660.
        assertEquals("2#3660", counted());
        idleUntil(() -> shadowOf(next).isStoppedBySelf());
        // The total is past an hour, but with the switch off no reminder is opened.
        assertFalse(asked(RemindActivity.class));
    }

    @Test
    public void quickGameCounterStopsInTheBackgroundAndComesBackOnResume() throws Exception {
        account(null);
        Robolectric.buildActivity(SelectLoginActivity.class, started(SelectLoginActivity.class)).setup().get()
                .findViewById(R.id.lin_fastgame).performClick();
        ChannelApi.getInstance().loginBack(game, user);
        ShadowApplication app = shadowOf(game.getApplication());
        // The counter service is started only after the login returns, so the test waits for it.
        idleUntil(() -> app.peekNextStartedService() != null);
        Intent counter = app.getNextStartedService();
        RunningAppProcessInfo process = new RunningAppProcessInfo(game.getPackageName(), 1, null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Reports the game's only process as cached, so the SDK takes the app to be in the
        // background when onStop runs.
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        ChannelApi.getInstance().onStop(game);
        assertEquals(counter, app.getNextStoppedService());

        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ChannelApi.getInstance().onResume(game);
        Intent again = app.getNextStartedService();
        // The same service class is started again and given the same user.
        assertEquals(counter.getComponent(), again.getComponent());
        assertEquals(user.getUserId(), ((UserBean) again.getSerializableExtra("user")).getUserId());
    }
}
