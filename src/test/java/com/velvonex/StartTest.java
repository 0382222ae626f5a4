package com.velvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velvonex.api.ChannelApi;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.common.interfaces.CallBackListener;
import com.velvonex.common.ui.privacy.GamePrivacyActivity;
import com.velvonex.sdk.mkt.R;

import org.junit.Test;

public class StartTest extends StandInTestCase {
    private final StringBuilder mResult = new StringBuilder();

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty mResult.
     */
    private final CallBackListener mInitListener = new CallBackListener() {
        @Override
        public void onSuccess(Object o) {
            mResult.append("ok:").append(o);
        }

        @Override
        public void onFailure(int code, String msg) {
            mResult.append("fail:").append(code).append(msg);
        }
    };

    @Test
    public void initThroughChannelApiReachesTheStandIn() throws Exception {
        ChannelApi.getInstance().init(gameActivity(), mInitListener);
        idleUntil(() -> mResult.length() > 0);
        assertEquals("ok:初始化成功", mResult.toString());
    }

    @Test
    public void initReportsTheServersRefusal() throws Exception {
        server.refuse("/getVelvonexParams");
        ChannelApi.getInstance().init(gameActivity(), mInitListener);
        idleUntil(() -> mResult.length() > 0);
        // The code 0 and the message are appended with no separator between them.
        assertEquals("fail:0服务繁忙，请稍后再试", mResult.toString());
    }

    @Test
    public void privacyScreenAgreeFinishesInit() throws Exception {
        server.setPrivacyPolicySwitch(1);
        Activity game = gameActivity();
        ChannelApi.getInstance().init(game, mInitListener);
        // peekNextStartedActivity leaves the intent queued, so next() below can still take it and
        // build the privacy screen.
        idleUntil(() -> shadowOfNext(game));
        GamePrivacyActivity privacy = next(game);
        privacy.findViewById(R.id.btn_agree).performClick();
        idleUntil(() -> mResult.length() > 0);
        assertEquals("ok:初始化成功", mResult.toString());
        assertEquals("1", SharedPreferencesHelper.getSharedPreference("isshow", ""));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void privacyScreenRefuseFinishesTheGame() throws Exception {
        server.setPrivacyPolicySwitch(1);
        Activity game = gameActivity();
        ChannelApi.getInstance().init(game, mInitListener);
        idleUntil(() -> shadowOfNext(game));
        GamePrivacyActivity privacy = next(game);
        privacy.findViewById(R.id.btn_refuse).performClick();
        // Checked straight after the click with no idling: refusing finishes the game at once, and
        // no isshow value is stored.
        assertTrue(game.isFinishing());
        assertEquals("", SharedPreferencesHelper.getSharedPreference("isshow", ""));
    }

    private boolean shadowOfNext(Activity game) {
        return org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null;
    }
}
