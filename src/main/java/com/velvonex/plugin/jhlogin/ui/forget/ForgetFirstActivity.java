/*
 * Runs the first step of password recovery: the user enters a phone number, requests an SMS code,
 * then submits both for verification. onClick checks input with CheckContentUtils and calls
 * ForgetFirstPresenter's sendCode or verifyCode. The presenter answers through the view callbacks
 * of the same names. sendCode marks a code as sent and starts a 60-second countdown that locks the
 * code button. verifyCode hands the phone and code to ForgetSecondActivity and closes this screen,
 * and AnalysisUtils logs events along the way.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.ui.login.LoginActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.CheckContentUtils;
import com.velvonex.plugin.jhlogin.utils.TimeCountUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

public class ForgetFirstActivity extends BaseActivity<ForgetFirstView, ForgetFirstPresenter> implements View.OnClickListener, ForgetFirstView {

    /**
     * Holds the SMS code, even though its view id is et_password.
     */
    private EditText mEtCode;
    private EditText mEtPhoneNum;
    /**
     * Set only by the sendCode callback; Next does nothing until it is true, so a code is never
     * submitted unless one was requested on this screen.
     */
    private boolean mCodeSent;
    private Button mBtGetcode;
    private TimeCountUtils mTimeCountUtils;
    private AnalysisUtils mAnalysisUtils;

    @Override
    public ForgetFirstPresenter initPresenter() {
        return new ForgetFirstPresenter(this);
    }

    @Override
    protected void initView() {
        // Counts 60000 ms in 1000 ms steps. onTick shows the whole seconds left, using integer
        // division (59999 ms left shows 59), and keeps the button unclickable. onFinish restores
        // the label, the background and clicking.
        mTimeCountUtils = TimeCountUtils.getCountDownTimer()
                .setMillisInFuture(60000)
                .setCountDownInterval(1000)
                .setFinishDelegate(new TimeCountUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        mBtGetcode.setText("重新获取");
                        mBtGetcode.setClickable(true);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
                    }
                }).setTickDelegate(new TimeCountUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mBtGetcode.setText(" 重新获取(" + millisUntilFinished / 1000 + ")");
                        mBtGetcode.setClickable(false);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
                    }
                });
        mAnalysisUtils = new AnalysisUtils();
        // Logs the screen-open event each time initView runs.
        mAnalysisUtils.analysisType(AppConfig.Constants.FORGET_PASSWORD_OPEN);
    }

    @Override
    protected void findId() {
        ImageView mImgBack = findViewById(R.id.img_back);
        Button mBtNext = findViewById(R.id.bt_next);
        TextView mTvBind = findViewById(R.id.tv_bind);
        mEtCode = findViewById(R.id.et_password);
        mEtPhoneNum = findViewById(R.id.et_phonenum);
        mBtGetcode = findViewById(R.id.bt_getcode);
        mBtNext.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mTvBind.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_forget_first;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // Back opens LoginActivity in account mode instead of returning through the back
            // stack.
            startActivity(new Intent(ForgetFirstActivity.this, LoginActivity.class).putExtra("logintype", "account"));
            finish();
        } else if (v.getId() == R.id.bt_next) {
            if (CheckContentUtils.isPhoneNum(this, mEtPhoneNum.getText().toString()) && !CheckContentUtils.isCodeEmpty(this, mEtCode.getText().toString())) {
                // If no code has been sent yet, a valid phone and code still do nothing here.
                if (mCodeSent) {
                    MobileBean mobileBean = new MobileBean();
                    mobileBean.setMobilePhone(mEtPhoneNum.getText().toString());
                    mobileBean.setVerifyCode(mEtCode.getText().toString());
                    // Uses the same "forget_password" tag as the code request below.
                    mPresenter.verifyCode("forget_password", mobileBean);
                }
            }
        } else if (v.getId() == R.id.tv_bind) {
            mAnalysisUtils.analysisType(AppConfig.Constants.FORGET_PASSWORD_NO_BIND_OPEN);
            startActivity(new Intent(ForgetFirstActivity.this, ContactCustomerActivity.class));
        } else if (v.getId() == R.id.bt_getcode) {
            // Only the phone is checked here, since the code field is not needed to request a
            // code.
            if (CheckContentUtils.isPhoneNum(this, mEtPhoneNum.getText().toString())) {
                MobileBean mobileBean = new MobileBean();
                mobileBean.setMobilePhone(mEtPhoneNum.getText().toString());
                mPresenter.sendCode(mobileBean, "forget_password");
            }
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // Runs only when the presenter reports success, so a failed request leaves Next inactive
        // and the code button clickable.
        mCodeSent = true;
        mTimeCountUtils.start();
        ToastUtil.customToastGravity(this, "验证码已发送，请注意查收");
    }

    @Override
    public void verifyCode(BaseBean baseBean) {
        // The phone and code are read from the fields at this moment, so any edits made after
        // sending are what ForgetSecondActivity receives.
        startActivity(new Intent(this, ForgetSecondActivity.class).putExtra("verify_code", mEtCode.getText().toString()).putExtra("mobile_phone", mEtPhoneNum.getText().toString()));
        finish();
        // The slide animation is set after finish so that it covers the switch to the next screen.
        overridePendingTransition(R.anim.jh_out_to_left, R.anim.jh_in_from_right);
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
        // Errors from both sendCode and verifyCode end up here as a toast.
        ToastUtil.customToastGravity(ForgetFirstActivity.this, error);
    }
}
