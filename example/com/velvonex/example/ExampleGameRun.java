/*
 * Runs GameActivity through one whole session under Robolectric against a StandInServer. It calls
 * the game's methods in order and, after each one, polls until GameActivity.sPrinted holds the
 * line that step's callback prints. Robolectric does not launch the screens the SDK opens, so
 * started() picks up each pending Intent and builds that activity itself. The property and the
 * server are cleared in finally, so a failed step leaves neither behind.
 */
package com.velvonex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvonex.sdk.mkt.R;
import com.velvonex.stub.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the example game under Robolectric against the stand-in server on 127.0.0.1, and plays the
 * user: init, login by registering an account, loginBack, getPlayerInfo, logout and exit. The game's
 * lines are printed as "[game] ...". Run: mvn test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer().start();
        // Both RequestTask and GameActivity.checkOnGameServer read this property, so it is set
        // before the activity is built.
        System.setProperty("velvonex.server", server.getUrl());
        try {
            GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
            game.initSdk();
            idleUntil("init");

            game.login();
            Activity select = started(game);
            select.findViewById(R.id.lin_account).performClick();
            // The next lines fill in the register screen. The account name takes the last five
            // digits of the clock, so a time ending in 42017 gives player42017 and repeated runs
            // rarely collide.
            Activity register = started(select);
            ((EditText) register.findViewById(R.id.et_account)).setText("player" + System.currentTimeMillis() % 100000);
            ((EditText) register.findViewById(R.id.et_password)).setText("abc12345");
            ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
            register.findViewById(R.id.bt_register).performClick();
            // loginBack is printed only after the game server check has run on its own thread and
            // been posted back to the UI thread.
            idleUntil("loginBack");

            game.getPlayerInfo();
            idleUntil("getPlayerInfo");
            game.logout();
            // The colon matters here: the logout listener prints lines that start with "logout
            // listener", which contain "logout" but not "logout:".
            idleUntil("logout:");
            game.exit();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idleUntil("exit");
        } finally {
            System.clearProperty("velvonex.server");
            server.stop();
        }
    }

    /**
     * Polls for up to 20 s, idling the main looper, until the activity has a pending started
     * Intent, then builds that Intent's class with the Intent. If none arrives in time,
     * getNextStartedActivity returns null and the component lookup throws NullPointerException.
     */
    private static Activity started(Activity from) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(from).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent intent = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets answers from the stand-in arrive on the main thread until the game has printed a line. */
    private static void idleUntil(String printed) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // The whole buffer is searched, so text printed by an earlier step also counts.
        while (!GameActivity.sPrinted.toString().contains(printed)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game never printed " + printed);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
