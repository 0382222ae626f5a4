/*
 * Shows a full-screen reminder that asks a guest account to finish real-name verification, either
 * for play time or for payments depending on the "is_recharge_remind" extra. findId binds the
 * views and click listeners, and it must run before initView, which reads intent extras and stored
 * preferences to choose the title, the text and which buttons show. When the stored "is_real_name"
 * flag is "0", a welcome banner slides in for two seconds, and initView then clears that flag.
 * Clicks either open AuthenticationActivity, close the screen, or report an account switch through
 * Delegate.loginListener. onNewIntent re-runs initView so a reused instance shows the new extras.
 */
package com.velvonex.plugin.jhlogin.ui.remind;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationActivity;
import com.velvonex.plugin.jhlogin.ui.pay.PayActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

public class RemindActivity extends BaseActivity implements View.OnClickListener {
    //充值消费提醒/游戏时长提醒
    private TextView mTvTitle;
    //进入实名认证
    private Button mBtEnter;
    //继续游戏(暂不认证)
    private TextView mTvContinue;
    //切换账号
    private TextView mTvSwitch;
    //登陆提醒
    private LinearLayout mRemindLin;
    /**
     * Banner title; filled with the stored username followed by a welcome suffix.
     */
    private TextView mTvTitles;
    //继续登陆——体验账号走这个接口
    private TextView mTvChance;
    //为空是游戏时长提醒，否则是充值消费提醒
    private String mType;
    /**
     * Body text explaining why the reminder appeared.
     */
    private TextView mTvContent;
    /**
     * Value of the "is_to_skip" extra; in play-time mode "1" hides the continue option, and it is
     * passed on unchanged to AuthenticationActivity.
     */
    private String mIsForceCertification;
    //第三方统计类
    private AnalysisUtils mAnalysisUtils;

    @Override
    protected int getContentView() {
        return R.layout.jh_remind;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // Extras are read from getIntent(), so after onNewIntent calls setIntent they come from
        // the latest intent.
        mIsForceCertification = getIntent().getStringExtra("is_to_skip");
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mType = getIntent().getStringExtra("is_recharge_remind");
        //第三方统计类
        mAnalysisUtils = new AnalysisUtils();
        // The continue-login option shows only while the stored "automatic_logon" value is empty,
        // and is hidden once anything is stored there.
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("automatic_logon", "")))) {
            mTvChance.setVisibility(View.VISIBLE);
        } else {
            mTvChance.setVisibility(View.GONE);
        }
        // A missing or empty type selects the play-time reminder; any non-empty value selects the
        // payment reminder.
        if (StrUtil.isEmpty(mType)) {
            mTvTitle.setText("游戏时长提醒");
            mTvContent.setText("根据国家手游实名制的相关法规要求，游客帐号15天内只能体验1h游戏。\n" +
                    "请尽快完成实名认证，升级为正式帐号后即可体验完整游戏内容");
            //第三方统计类
            mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_FAST_TIME_NOTICE);
            mTvContinue.setVisibility(View.GONE);

            // This line decides the final visibility in play-time mode: "1" hides continue, any
            // other value shows it.
            mTvContinue.setVisibility(mIsForceCertification.equals("1") ? View.GONE : View.VISIBLE);
        } else {
            mTvTitle.setText("充值消费提醒");
            mTvContent.setText("根据国家手游实名制的相关法规要求，游客帐号无法在游戏中进行支付。\n" +
                    "请尽快完成实名认证，升级为正式帐号后即可体验完整游戏内容");
            //第三方统计类
            mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_FAST_PAY_NOTICE);
            // The payment reminder always offers continue.
            mTvContinue.setVisibility(View.VISIBLE);
        }

        /**
         * 登陆提醒
         */
        if ("0".equals(String.valueOf(SharedPreferencesHelper.getSharedPreference("is_real_name", "")))) {
            mRemindLin.setVisibility(View.VISIBLE);
            // Starts the slide-in first, then setTips widens the banner in landscape before the
            // username is filled in.
            setAnimation(true);
            setTips();

            String name = String.valueOf(SharedPreferencesHelper.getSharedPreference("username", ""));
            mTvTitles.setText(name + "，欢迎进入游戏");
            //设置显示时长
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setAnimation(false);
                    mRemindLin.setVisibility(View.GONE);

                }
            }, 2000);
        }
        //实名认证
        SharedPreferencesHelper.put("is_real_name", "");
    }

    /**
     * 根据屏幕分辨率设置提醒大小
     */
    private void setTips() {
        //获取屏幕宽度
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // In landscape the banner takes three quarters of the screen width, e.g. 1920 px gives
        // 1920*3/4 = 1440 px; in portrait its layout params stay as inflated.
        int width = dm.widthPixels;
        //获取屏幕方向
        Configuration mConfiguration = getResources().getConfiguration();
        //设置大小
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = mRemindLin.getLayoutParams();
            params.width = width * 3 / 4;
            mRemindLin.setLayoutParams(params);
        }
    }

    /**
     * 弹窗动画效果
     *
     * @param isEnter 是否进入
     */
    private void setAnimation(boolean isEnter) {
        // Deltas are fractions of the banner's own height: entering moves from -1 (one full height
        // above) down to 0, and exiting moves from 0 up to -1.
        float fromYDelta = 0f, toYDelta = 0f;
        if (isEnter) {
            fromYDelta = -1f;
        } else {
            toYDelta = -1f;
        }
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        // Both enter and exit animations run for 500 ms.
        translateAnimation.setDuration(500);
        mRemindLin.startAnimation(translateAnimation);
    }

    @Override
    protected void findId() {
        // initView reads these fields, so they must be set first.
        mTvTitle = findViewById(R.id.tv_title);
        mBtEnter = findViewById(R.id.bt_enter);
        mTvContinue = findViewById(R.id.tv_continue);
        mTvSwitch = findViewById(R.id.tv_switch);
        mRemindLin = findViewById(R.id.remind_lin);
        mTvTitles = findViewById(R.id.tv_titles);
        mTvChance = findViewById(R.id.tv_chance);
        mTvContent = findViewById(R.id.tv_content);

        mBtEnter.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        mTvSwitch.setOnClickListener(this);
        mTvChance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //判断点击的控件
        if (v.getId() == R.id.bt_enter) {
            //进入实名认证
            startActivity(new Intent(this, AuthenticationActivity.class)
                    .putExtra("is_account_upgrade", "is_account_upgrade")
                    .putExtra("is_recharge_remind", mType)
                    .putExtra("is_to_skip", mIsForceCertification));
            // Finishing after starting verification means back navigation does not return to this
            // reminder.
            finish();
        } else if (v.getId() == R.id.tv_continue) {
            //继续游戏(暂不认证)
            finish();
        } else if (v.getId() == R.id.tv_switch) {
            // Switch account: stores the switch flag, clears the phone binding and the per-user
            // red-dot entry, drops the float menu, reports a switch LoginInfoBean, and closes any
            // open PayActivity.
            LoginInfoBean infoBean = new LoginInfoBean();
            infoBean.setSwitchaccount(true);
            SharedPreferencesHelper.put("isswitch", true);
            SharedPreferencesHelper.remove("bind_phone");
            // The key is the stored user_id joined with "realname_reddot", e.g. user "42" gives
            // "42realname_reddot".
            SharedPreferencesHelper.remove(SharedPreferencesHelper.getSharedPreference("user_id", "") + "realname_reddot");
            //隐藏悬浮窗
            if (JHLoginPlugin.fFloatMenu != null) {
                JHLoginPlugin.fFloatMenu.hideFloat();
                JHLoginPlugin.fFloatMenu = null;
            }
            //登陆提醒进行切换
            Delegate.loginListener.onSuccess(infoBean);
            removeAllFloatView();
            //切换帐号时关闭PayActivity
            if (PayActivity.mPayActivity != null) {
                PayActivity.mPayActivity.finish();
            }
            finish();
        } else if (v.getId() == R.id.tv_chance) {
            //第三方统计类
            mAnalysisUtils.analysisType(AppConfig.Constants.AUTO_SWITCH);
            // Continue-login path: logs AUTO_SWITCH and reports the same switch result, but keeps
            // the phone binding, the red dot, the float menu and PayActivity.
            LoginInfoBean infoBean = new LoginInfoBean();
            infoBean.setSwitchaccount(true);
            SharedPreferencesHelper.put("isswitch", true);
            //登陆提醒进行切换
            Delegate.loginListener.onSuccess(infoBean);
            removeAllFloatView();
            finish();
        }
    }

    /**
     * 收到新的intent时按其内容重新初始化界面
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent is what lets initView see the new extras.
        setIntent(intent);
        initView();
    }
}
