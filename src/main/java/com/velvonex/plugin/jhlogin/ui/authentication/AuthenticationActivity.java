/*
 * Collects a real name and ID number and sends them, with the stored access token, through
 * AuthenticationPresenter. On success it chains a user-info request and then finishes. The flow
 * is: a click calls getAuthentication, the presenter calls back getCertification, that calls
 * getUserInfo on the presenter, and the presenter's reply reaches getUserInfo here. mUserBean and
 * mVelvonexTokenBean are built on the submit click and reused for the second request. Each step
 * logs an analytics event through AnalysisUtils.
 */
package com.velvonex.plugin.jhlogin.ui.authentication;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.ui.login.AutoLoginTipActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * 实名认证。extras：is_account_upgrade（非空为游客帐号升级）、is_recharge_remind（空为登录流程，
 * 否则为充值流程）、is_to_skip（"1" 为强制认证，不可跳过、不可返回）
 */
public class AuthenticationActivity extends BaseActivity<AuthenticationView, AuthenticationPresenter> implements View.OnClickListener, AuthenticationView {

    private EditText mEtName;
    private EditText mEtIdcard;
    private TextView mTvSkip;
    private String mIsAccountUpgrade;
    private String mIsRechargeRemind;
    private String mIsToSkip;
    private UserBean mUserBean;
    private VelvonexTokenBean mVelvonexTokenBean;
    private AnalysisUtils mAnalysisUtils;

    @Override
    public AuthenticationPresenter initPresenter() {
        return new AuthenticationPresenter(this);
    }

    @Override
    protected void initView() {
        mIsAccountUpgrade = getIntent().getStringExtra("is_account_upgrade");
        mIsRechargeRemind = getIntent().getStringExtra("is_recharge_remind");
        mIsToSkip = getIntent().getStringExtra("is_to_skip");
        // The skip link is hidden only when is_to_skip is exactly "1"; a missing extra (null)
        // leaves it visible, because "1".equals(null) is false.
        mTvSkip.setVisibility("1".equals(mIsToSkip) ? View.GONE : View.VISIBLE);
        mAnalysisUtils = new AnalysisUtils();
        // An absent or empty is_account_upgrade logs the certification-open event; any other value
        // logs the upgrade event instead.
        mAnalysisUtils.analysisType(StrUtil.isEmpty(mIsAccountUpgrade) ? AppConfig.Constants.CERTIFICATION_OPEN : AppConfig.Constants.FIRST_FAST_UPDATE);
    }

    @Override
    protected void findId() {
        mEtName = findViewById(R.id.et_name);
        mEtIdcard = findViewById(R.id.et_idcard);
        mTvSkip = findViewById(R.id.tv_skip);

        findViewById(R.id.bt_sure).setOnClickListener(this);
        mTvSkip.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_authentication;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sure) {
            // Only emptiness is checked here; the server's ret decides whether the values are
            // accepted.
            if (!StrUtil.isEmpty(mEtName.getText().toString())
                    && !StrUtil.isEmpty(mEtIdcard.getText().toString())) {
                mUserBean = new UserBean();
                // The user id and token are read from shared preferences afresh on each submit,
                // and String.valueOf turns whatever object is stored into text.
                mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
                mUserBean.setRealName(mEtName.getText().toString());
                mUserBean.setIdCard(mEtIdcard.getText().toString());
                // The area code is always CN for this form.
                mUserBean.setAreaCode("CN");
                mVelvonexTokenBean = new VelvonexTokenBean();
                mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
                mPresenter.getAuthentication(mUserBean, mVelvonexTokenBean);
            } else {
                ToastUtil.customToastGravity(this, "请输入完整的认证信息");
            }
        } else if (v.getId() == R.id.tv_skip) {
            // Skipping logs its event and closes the screen without any request or result.
            mAnalysisUtils.analysisType(AppConfig.Constants.CERTIFICATION_SKIP);
            finish();
        } else {
            // findId gives this listener only to bt_sure and tv_skip, so any other view reaching
            // here throws.
            throw new IllegalStateException();
        }
    }

    /**
     * 强制认证时屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the event, which stops the default back handling that would
        // finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && "1".equals(mIsToSkip)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getCertification(BaseBean baseBean) {
        mAnalysisUtils.analysisType(StrUtil.isEmpty(mIsAccountUpgrade) ? AppConfig.Constants.CERTIFICATION_SUCCESS : AppConfig.Constants.FIRST_FAST_UPDATE_SUCCESS);
        // Removes the per-user key formed by appending quick_account to the stored user id, then
        // records authentication in preferences.
        SharedPreferencesHelper.remove(SharedPreferencesHelper.getSharedPreference("user_id", "") + "quick_account");
        SharedPreferencesHelper.put("isAuthentication", "isAuthentication");
        // The second request reuses the beans from the submit click and shows the loading dialog
        // again.
        mPresenter.getUserInfo(mUserBean, mVelvonexTokenBean);
    }

    /**
     * 登录流程继续显示登录提示（同 JHLoginPlugin.jumpToLoginTip），充值流程直接关闭
     */
    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        ToastUtil.customToastGravity(this, "实名认证成功");
        if (StrUtil.isEmpty(mIsRechargeRemind)) {
            SharedPreferencesHelper.put("is_real_name", "");
            // The login tip opens unless isquickgame holds login_quick; finish() runs in every
            // branch.
            if (!SharedPreferencesHelper.getSharedPreference("isquickgame", "").equals("login_quick")) {
                startActivity(new Intent(this, AutoLoginTipActivity.class));
            }
        }
        finish();
    }

    @Override
    public void showLoading() {
        // This is the non-cancelable dialog from BaseActivity, so only hideLoading closes it.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String msg) {
        ToastUtil.customToastGravity(this, msg);
    }
}
