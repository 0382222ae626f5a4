/*
 * Runs the second step of password recovery, setting a new password with the phone and code passed
 * on by ForgetFirstActivity. On Finish, the password is checked, hashed with MD5 and sent with the
 * phone and code through ForgetSecondPresenter.forgetPassword. Success arrives in forgetPassword,
 * which rewrites the locally saved account list, reopens LoginActivity in account mode and logs a
 * success event. initView loads the intent extras the request uses, so it must run before any
 * click.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.PersonBean;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.CheckContentUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class ForgetSecondActivity extends BaseActivity<ForgetSecondView, ForgetSecondPresenter> implements View.OnClickListener, ForgetSecondView {

    private EditText mEtPassword;
    /**
     * Read from the "verify_code" and "mobile_phone" extras that ForgetFirstActivity.verifyCode
     * puts in the intent.
     */
    private String mVerifyCode;
    private String mMobilePhone;
    private AnalysisUtils mAnalysisUtils;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // Back starts a fresh first step, so the phone and code have to be entered again.
            startActivity(new Intent(ForgetSecondActivity.this, ForgetFirstActivity.class));
            finish();
            overridePendingTransition(R.anim.jh_out_to_right, R.anim.jh_in_from_left);
        } else if (v.getId() == R.id.bt_finish) {
            if (CheckContentUtils.isPasswordLegal(this, mEtPassword.getText().toString())) {
                ForgetBean mForgetBean = new ForgetBean();
                mForgetBean.setMobilePhone(mMobilePhone);
                // The request carries the MD5 hash of the password, while updatePassword stores
                // the typed text.
                mForgetBean.setPassword(MD5Util.md5(mEtPassword.getText().toString()));
                mForgetBean.setVerifyCode(mVerifyCode);
                mPresenter.forgetPassword(mForgetBean);
            }
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public ForgetSecondPresenter initPresenter() {
        return new ForgetSecondPresenter(this);
    }

    @Override
    protected void initView() {
        mVerifyCode = getIntent().getStringExtra("verify_code");
        mMobilePhone = getIntent().getStringExtra("mobile_phone");
        mAnalysisUtils = new AnalysisUtils();
    }

    @Override
    protected void findId() {
        ImageView mImgBack = findViewById(R.id.img_back);
        Button mBtFinish = findViewById(R.id.bt_finish);
        mEtPassword = findViewById(R.id.et_password);
        mImgBack.setOnClickListener(this);
        mBtFinish.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_forget_second;
    }

    private void updatePassword() {
        // The "userall" preference holds a PersonBean as JSON. When nothing is stored, Gson yields
        // null and the else branch builds a new list holding this phone alone.
        String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));
        Gson gson = new Gson();
        PersonBean personBean = gson.fromJson(person, PersonBean.class);
        String personJson = "";
        if (personBean != null) {
            // Every entry whose name equals the phone gets the new password; if none matches, the
            // list is written back unchanged and no entry is added.
            for (int i = 0; i < personBean.getPerson().size(); i++) {
                if (personBean.getPerson().get(i).getName().equals(mMobilePhone)) {
                    personBean.getPerson().get(i).setPassword(mEtPassword.getText().toString());
                }
            }
            personJson = new Gson().toJson(personBean);
        } else {
            PersonBean newPersonBean = new PersonBean();
            List<PersonBean.PersonEntity> entityArrayList = new ArrayList();
            PersonBean.PersonEntity personEntity = new PersonBean.PersonEntity();
            personEntity.setName(mMobilePhone);
            personEntity.setPassword(mEtPassword.getText().toString());
            entityArrayList.add(personEntity);
            newPersonBean.setPerson(entityArrayList);
            personJson = new Gson().toJson(newPersonBean);
        }
        // Removing the key before put simply replaces the stored JSON.
        SharedPreferencesHelper.remove("userall");
        SharedPreferencesHelper.put("userall", personJson);
    }


    @Override
    public void forgetPassword(BaseBean baseBean) {
        // The local list is updated before this screen moves to login and finishes, so the new
        // password is saved first.
        ToastUtil.customToastGravity(this, "密码修改成功");
        updatePassword();
        startActivity(new Intent(ForgetSecondActivity.this, LoginActivity.class).putExtra("logintype", "account"));
        mAnalysisUtils.analysisType(AppConfig.Constants.FORGET_PASSWORD_SUCCESS);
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
