/*
 * Shows a small panel at the top of the screen after the user picks how to log in, then closes
 * itself. When "isquickgame" is "login_quick", initView asks the presenter to register a new
 * account. register() stores the returned credentials, takes a screenshot if write permission is
 * already granted, and logs in. login() then adds the account to the saved "userall" list and
 * schedules the close message. Otherwise the panel welcomes the stored username and closes after
 * two seconds. uiHandler decides whether closing is allowed, using the mode, the SDK level and
 * mGetPermission. mGetPermission is set both in register() and in the permission callback.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.RequestPermission;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.PersonBean;
import com.velvonex.plugin.jhlogin.ui.home.SelectLoginActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.Screenshots;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录提示
 */
public class AutoLoginTipActivity extends BaseActivity<QuickRegisterView, QuickRegistPresenter> implements View.OnClickListener, QuickRegisterView {

    private TextView mTvTitle;
    private TextView mTvChance;
    private LinearLayout mLin;
    private AnalysisUtils mAnalysisUtils;
    /**
     * mAccount and mPassword are set in register() and read in login() to build the saved account
     * entry, so login() must follow register().
     */
    private String mAccount;
    private String mPassword;
    /**
     * Becomes true only once a screenshot has been taken; on Android M and later, quick-game mode
     * closes only when this is true.
     */
    private boolean mGetPermission = false;
    /**
     * Message code that uiHandler treats as a request to close.
     */
    private static final int ACTIVITY_CLOSE = 1;

    @Override
    public QuickRegistPresenter initPresenter() {
        return new QuickRegistPresenter(this);
    }

    @Override
    protected void initView() {
        mAnalysisUtils = new AnalysisUtils();
        /** 快速游戏登录*/
        if (String.valueOf(SharedPreferencesHelper.getSharedPreference("isquickgame", "")).equals("login_quick")) {
            // Quick game starts with a server registration, and the switch-account link is hidden
            // because there is no earlier account to switch from.
            mPresenter.doRegister();
            mTvChance.setVisibility(View.GONE);
        } else {
            setTips();
            // The switch-account link is shown only while "automatic_logon" holds an empty string.
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("automatic_logon", "")))) {
                mTvChance.setVisibility(View.VISIBLE);
            } else {
                mTvChance.setVisibility(View.GONE);
            }
            String account = String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
            mTvTitle.setText(account + "\uff0c\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
            // Closes the welcome panel after 2000 ms through uiHandler.
            Message msg = uiHandler.obtainMessage();
            msg.what = ACTIVITY_CLOSE;
            uiHandler.sendMessageDelayed(msg, 2000);
        }
    }

    /**
     * 权限申请结果回调，授权后截屏保存账号信息，然后关闭界面
     *
     * @param requestCode  权限申请码
     * @param permissions  权限
     * @param grantResults 权限授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here. The activity finishes whether or not permission was
        // granted, and the screenshot is taken only on a grant.
        if (requestCode == 1) {
            if (RequestPermission.isPermissionGranted(grantResults)) {
                mGetPermission = true;
                Screenshots.saveView(this);
            } else {
                mGetPermission = false;
            }
            finish();
        }
    }

    @Override
    protected void findId() {
        mTvTitle = findViewById(R.id.tv_title);
        mTvChance = findViewById(R.id.tv_chance);
        mLin = findViewById(R.id.lin);

        mTvChance.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_auto_login_tip;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        View view = getWindow().getDecorView();
        // The window position can only be changed once the decor view is attached. Setting TOP |
        // CENTER and calling updateViewLayout moves the window to the top middle of the screen.
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.CENTER;
        getWindowManager().updateViewLayout(view, lp);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void register(QuickRegisterBean quickRegisterBean) {
        JHUserBean jhUserBean = new JHUserBean();
        // The login request is sent with the MD5 of the server-issued password, while the
        // preferences and mAccount/mPassword keep the password as it came back.
        jhUserBean.setUserName(quickRegisterBean.getContent().getVelvonexUser().getUserName());
        jhUserBean.setPassword(MD5Util.md5(quickRegisterBean.getContent().getVelvonexUser().getPassword()));
        mAccount = quickRegisterBean.getContent().getVelvonexUser().getUserName();
        mPassword = quickRegisterBean.getContent().getVelvonexUser().getPassword();
        SharedPreferencesHelper.put("username", mAccount);
        SharedPreferencesHelper.put("userpassword", mPassword);
        //如果权限已存在,直接运行截屏
        if (RequestPermission.requestWritePermission(this)) {
            mGetPermission = true;
            Screenshots.saveView(this);
        }
        if (String.valueOf(SharedPreferencesHelper.getSharedPreference("isquickgame", "")).equals("login_quick")) {
            mTvTitle.setText(mAccount + "\uff0c\u6b22\u8fce\u8fdb\u5165\u6e38\u620f");
        }
        // The presenter answers with login() on success or showError() on failure.
        mPresenter.accountLogin(jhUserBean);
    }

    /**
     * 面板滑入/滑出动画
     */
    private void setAnimation(boolean in) {
        // Offsets are fractions of the parent height: sliding in goes from -1, one full height
        // above, to 0; sliding out goes from 0 to -1, over 500 ms.
        float fromYValue = 0;
        float toYValue = 0;
        if (in) {
            fromYValue = -1;
        } else {
            toYValue = -1;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, fromYValue, Animation.RELATIVE_TO_PARENT, toYValue);
        translateAnimation.setDuration(500);
        mLin.setAnimation(translateAnimation);
    }

    /*** 设置面板*/
    private void setTips() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        Configuration configuration = getResources().getConfiguration();
        // In landscape the panel width becomes three quarters of the screen width; for example,
        // 1920 px gives 1920 * 3 / 4 = 1440 px.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLin.getLayoutParams();
            params.width = width * 3 / 4;
            mLin.setLayoutParams(params);
        }

        String registSwitch = String.valueOf(SharedPreferencesHelper.getSharedPreference("regist_switch", ""));
        String isRealName = String.valueOf(SharedPreferencesHelper.getSharedPreference("is_real_name", ""));

        // The panel is hidden only when "is_real_name" is "0" and "regist_switch" is "1"; every
        // other combination, including empty values, shows it.
        if (isRealName.equals("0") && registSwitch.equals("1")) {
            mLin.setVisibility(View.GONE);
        } else {
            mLin.setVisibility(View.VISIBLE);
        }
        setAnimation(true);
    }

    @Override
    public void login(LoginBean loginBean) {
        setTips();
        // The first saved account starts a new JSON list containing one entry.
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", "")))) {
            PersonBean personBean = new PersonBean();
            List<PersonBean.PersonEntity> entityArrayList = new ArrayList<>();
            PersonBean.PersonEntity personEntity = new PersonBean.PersonEntity();
            personEntity.setName(mAccount);
            personEntity.setPassword(mPassword);
            entityArrayList.add(personEntity);
            personBean.setPerson(entityArrayList);
            Gson gson = new Gson();
            String person = gson.toJson(personBean);
            SharedPreferencesHelper.put("userall", person);
        } else {
            String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));
            PersonBean personBean = new Gson().fromJson(person, PersonBean.class);
            PersonBean.PersonEntity personEntity = new PersonBean.PersonEntity();
            personEntity.setName(mAccount);
            personEntity.setPassword(mPassword);
            personBean.getPerson().add(personEntity);
            // Removes later entries that repeat a name. For each i, j runs from the end down to i
            // + 1, so removals do not shift the indexes still to be checked. The earliest entry
            // with a name is kept. For example, [a, b] plus a new a gives [a, b, a]; at i = 0, j =
            // 2 matches and is removed, leaving [a, b] with the older a entry and its password.
            for (int i = 0; i < personBean.getPerson().size() - 1; i++) {
                for (int j = personBean.getPerson().size() - 1; j > i; j--) {
                    if (personBean.getPerson().get(j).getName().equals(personBean.getPerson().get(i).getName())) {
                        personBean.getPerson().remove(j);
                    }
                }
            }
            // The old list is removed before the merged JSON is written back under the same key.
            SharedPreferencesHelper.remove("userall");
            SharedPreferencesHelper.put("userall", new Gson().toJson(personBean));
        }
        mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_FAST_SUCCESS);

        // After a successful quick login, the same two-second close runs as in the welcome branch.
        Message msg = uiHandler.obtainMessage();
        msg.what = ACTIVITY_CLOSE;
        uiHandler.sendMessageDelayed(msg, 2000);

    }

    @Override
    public void showLoading() {
        // mLoadingDialog belongs to BaseActivity.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        // Any registration or login error shows the message and returns the user to the login
        // choice screen.
        ToastUtil.customToastGravity(this, error);
        startActivity(new Intent(this, SelectLoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Switching accounts tells the host through a success callback with switchaccount set. It
        // stops the sync service, clears the phone-binding and real-name state, and removes the
        // floating menu before closing.
        if (v.getId() == R.id.tv_chance) {
            mAnalysisUtils.analysisType(AppConfig.Constants.AUTO_SWITCH);
            LoginInfoBean loginInfoBean = new LoginInfoBean();
            loginInfoBean.setSwitchaccount(true);
            SharedPreferencesHelper.put("isswitch", true);
            Delegate.loginListener.onSuccess(loginInfoBean);
            stopService(JHLoginPlugin.mSyncTimeService);
            SharedPreferencesHelper.remove("bind_phone");
            // The red-dot key is the stored user_id joined with "realname_reddot", so only the
            // current user's flag is removed.
            SharedPreferencesHelper.remove(SharedPreferencesHelper.getSharedPreference("user_id", "") + "realname_reddot");
            SharedPreferencesHelper.put("is_real_name", "");
            if (JHLoginPlugin.fFloatMenu != null) {
                JHLoginPlugin.fFloatMenu.hideFloat();
                JHLoginPlugin.fFloatMenu = null;
            }
            finish();
        }
    }

    /**
     * 处理ui线程
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTIVITY_CLOSE://关闭活动界面
                    if (String.valueOf(SharedPreferencesHelper.getSharedPreference("isquickgame", "")).equals("login_quick")) {
                        // Below Android M there is no runtime permission step, so the activity can
                        // close at once.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            finish();
                        } else {
                            if (mGetPermission) {
                                finish();
                            } else {
                                // Without the screenshot permission, the panel is only made
                                // transparent, and the activity stays open until
                                // onRequestPermissionsResult finishes it.
                                mLin.setAlpha(0f);
                            }
                        }
                    } else {
                        finish();
                        // Outside quick mode, the close uses the slide-to-top enter and exit
                        // animations.
                        overridePendingTransition(R.anim.jh_slide_top_in, R.anim.jh_slide_top_out);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
