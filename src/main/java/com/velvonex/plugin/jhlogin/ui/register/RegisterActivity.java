/*
 * Account registration screen. It checks the typed account, the password and the agreement box,
 * then sends the account with an MD5-hashed password through RegisterPresenter. On success it
 * saves the login and closes. It reports analytics codes when the screen opens, on each register
 * tap and on success, and it offers a switch to account login.
 */
package com.velvonex.plugin.jhlogin.ui.register;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonex.base.utils.MD5Util;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.CheckContentUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * 帐号注册，注册成功即登录
 */
public class RegisterActivity extends BaseActivity<RegisterView, RegisterPresenter> implements View.OnClickListener, RegisterView {

    private EditText mEtAccount;
    private EditText mEtPassword;
    private CheckBox mCheckbox;
    private TextView mTvProtocol;
    private AnalysisUtils mAnalysisUtils;
    /**
     * Raw inputs kept from the last register tap that passed validation, so registAccount can save
     * the login after the asynchronous reply arrives; mPassword holds the unhashed password.
     */
    private String mAccount;
    private String mPassword;

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void initView() {
        LoginActivity.setProtocol(mTvProtocol);
        mAnalysisUtils = new AnalysisUtils();
        mAnalysisUtils.analysisType(AppConfig.Constants.ACCOUNT_REGISTER_OPEN);
    }

    @Override
    protected void findId() {
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        mCheckbox = findViewById(R.id.checkbox);
        mTvProtocol = findViewById(R.id.tv_protocol);

        findViewById(R.id.bt_register).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_register;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_register) {
            // The register-in event is counted on every tap, before validation, so attempts that
            // fail validation are counted as well.
            mAnalysisUtils.analysisType(AppConfig.Constants.ACCOUNT_REGISTER_IN);
            String account = mEtAccount.getText().toString();
            String password = mEtPassword.getText().toString();
            // The && chain stops at the first check that returns false, so the later checks are
            // skipped for that tap.
            if (CheckContentUtils.isAccountLegal(this, account)
                    && CheckContentUtils.isPasswordLegal(this, password)
                    && CheckContentUtils.isAgree(this, mCheckbox.isChecked())) {
                mAccount = account;
                mPassword = password;
                JHUserBean jhUserBean = new JHUserBean();
                jhUserBean.setUserName(account);
                // Only the MD5 hash of the password goes to the server; the raw password stays in
                // mPassword for saveLogin.
                jhUserBean.setPassword(MD5Util.md5(password));
                mPresenter.accountRegister(jhUserBean);
            }
        } else if (v.getId() == R.id.tv_login) {
            // Opens LoginActivity in account mode and finishes this screen, so it does not stay on
            // the back stack.
            startActivity(new Intent(this, LoginActivity.class).putExtra("logintype", "account"));
            finish();
        } else {
            // Only the register button and the login link use this listener, so any other view id
            // throws.
            throw new IllegalStateException();
        }
    }

    @Override
    public void registAccount(LoginBean loginBean) {
        // Called by the presenter when ret is 1. It saves the credentials captured at the last
        // valid tap and then closes the screen.
        mAnalysisUtils.analysisType(AppConfig.Constants.ACCOUNT_REGISTER_SUCCESS);
        LoginActivity.saveLogin(mAccount, mPassword);
        finish();
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        ToastUtil.customToastGravity(this, error);
    }
}
