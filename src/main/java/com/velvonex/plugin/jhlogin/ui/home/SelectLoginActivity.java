/*
 * Shows a screen with three ways to log in (quick game, account, phone number) and sends the user
 * to the matching next screen. findId binds the views and makes this activity the click listener
 * for the three rows. initView relies on those bound views: it shows the logo only when
 * MetaInfo.getLogo returns "1" and records a first-open analytics event. Each choice records its
 * own analytics event, stores the "isquickgame" preference that AutoLoginTipActivity reads to pick
 * its flow, and closes this screen. The quick-game choice goes ahead only when a network is
 * available.
 */
package com.velvonex.plugin.jhlogin.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.ui.login.AutoLoginTipActivity;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.ui.register.RegisterActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * 选择登录方式界面
 */
public class SelectLoginActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLin;
    private ImageView mImgLogo;
    /**
     * Created in initView and used by onClick, so analytics calls depend on initView having run.
     */
    private AnalysisUtils mAnalysisUtils;


    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // With no active network, getActiveNetworkInfo gives null, and this check returns false
        // instead of throwing.
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * 获取网络信息
     */
    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen sends no requests of its own, so it has no presenter.
        return null;
    }

    @Override
    protected void initView() {
        mAnalysisUtils = new AnalysisUtils();
        String strLogo = MetaInfo.getLogo(this);

        // Writing the literal first means a null logo value simply hides the logo; any value other
        // than "1" gives GONE.
        if ("1".equals(strLogo)) {
            mImgLogo.setVisibility(View.VISIBLE);
        } else {
            mImgLogo.setVisibility(View.GONE);
        }
        mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_OPEN);
        mLin.setBackgroundResource(R.drawable.jh_base_white);
    }

    @Override
    protected void findId() {
        LinearLayout mLinFastGame = findViewById(R.id.lin_fastgame);
        LinearLayout mLinAccount = findViewById(R.id.lin_account);
        LinearLayout mLinPhoneNum = findViewById(R.id.lin_phonenum);
        mImgLogo = findViewById(R.id.img_logo);
        mLin = findViewById(R.id.lin);

        mLinFastGame.setOnClickListener(this);
        mLinAccount.setOnClickListener(this);
        mLinPhoneNum.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_selectlogin;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lin_fastgame) {//快速游戏
            mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_FAST);
            // Quick game needs a network, because the next screen registers and logs in right
            // away.
            if (isNetworkAvailable(this)) {
                startActivity(new Intent(this, AutoLoginTipActivity.class));
                // "login_quick" makes AutoLoginTipActivity register a new account and use its
                // quick-game close rules.
                SharedPreferencesHelper.put("isquickgame", "login_quick");
                finish();
            } else {
                // Offline, both the host's login listener and the user get the same message, and
                // this screen stays open so the user can retry.
                Delegate.loginListener.onFailure(AppConfig.StatusCode.FAILURE,
                        "\u7f51\u7edc\u597d\u50cf\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u518d\u8bd5\u4e00\u6b21");
                ToastUtil.customToastGravity(this,
                        "\u7f51\u7edc\u597d\u50cf\u5f00\u5c0f\u5dee\u4e86\uff0c\u8bf7\u518d\u8bd5\u4e00\u6b21");
            }
        } else if (v.getId() == R.id.lin_account) {//账号登录注册
            startActivity(new Intent(this, RegisterActivity.class));
            // "login_common" steers any later AutoLoginTipActivity into its welcome-back branch
            // instead of registering.
            SharedPreferencesHelper.put("isquickgame", "login_common");
            mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_ACCOUNT);
            finish();
        } else if (v.getId() == R.id.lin_phonenum) {//手机号登录注册
            // The "logintype" extra set to "phonenum" opens LoginActivity in its phone-number
            // mode.
            startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "phonenum"));
            SharedPreferencesHelper.put("isquickgame", "login_common");
            mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_PHONE);
            finish();
        } else {
            // Only the three rows bound in findId use this listener, so any other id means the
            // layout and this method no longer match.
            throw new IllegalStateException();
        }
    }
}
