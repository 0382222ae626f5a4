/*
 * Phone-binding screen: the user enters a number, requests an SMS code, and then submits the
 * number and code together with the stored user id and access token. Clicks go through onClick to
 * BindPhonePresenter, which answers through the BindPhoneView methods here. sendCode starts a
 * 60-second countdown on the get-code button, and bindPhone shows a toast and closes the screen.
 * findId must bind the views before initView runs, because initView styles mTvProtocol and the
 * countdown delegates write to mBtGetcode.
 */
package com.velvonex.plugin.jhlogin.ui.bind;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.CheckContentUtils;
import com.velvonex.plugin.jhlogin.utils.TimeCountUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

public class BindActivity extends BaseActivity<BindPhoneView, BindPhonePresenter>
        implements View.OnClickListener, BindPhoneView {

    private Button mBtBind;
    private ImageView mImgClose;
    private Button mBtGetcode;
    private EditText mEtPhoneNum;
    private EditText mEtCode;
    private TextView mTvProtocol;
    private CheckBox mCheckbox;
    /**
     * Countdown that locks the get-code button after a code is sent. It is configured once in
     * initView and started only from sendCode.
     */
    private TimeCountUtils mTimeCountUtils;
    private AnalysisUtils mAnalysisUtils;

    @Override
    public BindPhonePresenter initPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void initView() {
        mAnalysisUtils = new AnalysisUtils();
        // 60000 ms in 1000 ms steps gives about sixty ticks before the finish delegate restores
        // the button.
        mTimeCountUtils = TimeCountUtils.getCountDownTimer()
                .setMillisInFuture(60000)
                .setCountDownInterval(1000)
                .setFinishDelegate(new TimeCountUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // On finish the button becomes clickable again with its selector
                        // background, so the user can ask for another code.
                        mBtGetcode.setText("重新获取");
                        mBtGetcode.setClickable(true);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
                    }
                })
                .setTickDelegate(new TimeCountUtils.TickDelegate() {
                    @Override
                    public void onTick(long time) {
                        // Integer division turns the remaining milliseconds into whole seconds,
                        // e.g. 59000 shows 59 and 1999 shows 1.
                        mBtGetcode.setText(" 重新获取("
                                + time / 1000 + ")");
                        // Clickable is set false on every tick, which keeps the button locked for
                        // the whole countdown.
                        mBtGetcode.setClickable(false);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
                    }
                });
        SpannableStringBuilder style = new SpannableStringBuilder("我同意用户协议与隐私协议");
        // Span ends are exclusive. 3 to 7 colors the four characters starting at index 3, and 8 to
        // 12 colors the last four of the 12-character text, so the joining character at index 7
        // keeps the default color.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jh_text_color_blue)), 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.jh_text_color_blue)), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProtocol.setText(style);
        mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_BIND_OPEN);
    }

    @Override
    protected void findId() {
        mBtBind = findViewById(R.id.bt_bind);
        mImgClose = findViewById(R.id.img_close);
        mBtGetcode = findViewById(R.id.bt_getcode);
        mEtPhoneNum = findViewById(R.id.et_phonenum);
        // The code field is looked up under the et_password id.
        mEtCode = findViewById(R.id.et_password);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mCheckbox = findViewById(R.id.checkbox);

        mBtBind.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        // The checkbox gets no listener; its state is read only when bind is tapped.
        mTvProtocol.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_bind_activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_bind) {
            // The && chain runs left to right, so a failed phone check skips the code and
            // agreement checks. All three must pass before anything is sent.
            if (CheckContentUtils.isPhoneNum(this, mEtPhoneNum.getText().toString())
                    && !CheckContentUtils.isCodeEmpty(this, mEtCode.getText().toString())
                    && CheckContentUtils.isAgree(this, mCheckbox.isChecked())) {

                UserBean userBean = new UserBean();
                // User id and access token come from shared preferences with "" as the default, so
                // a missing entry is sent as an empty string.
                userBean.setUserId(String.valueOf(SharedPreferencesHelper.
                        getSharedPreference("user_id", "")));
                userBean.setMobilePhone(mEtPhoneNum.getText().toString());
                userBean.setVerifyCode(mEtCode.getText().toString());
                VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
                velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.
                        getSharedPreference("access_token", "")));
                mPresenter.bindPhone(userBean, velvonexTokenBean);
            }
        } else if (v.getId() == R.id.img_close) {
            finish();
        } else if (v.getId() == R.id.bt_getcode) {
            // The analytics event is logged before validation, so it also counts taps whose number
            // is then rejected.
            mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_BIND_CODE);
            if (CheckContentUtils.isPhoneNum(this, mEtPhoneNum.getText().toString())) {
                MobileBean bean = new MobileBean();
                bean.setMobilePhone(mEtPhoneNum.getText().toString());
                // "bind_phone" is passed as the purpose of the code request.
                mPresenter.sendCode(bean, "bind_phone");
            }
        } else if (v.getId() == R.id.tv_protocol) {
            // clicking the protocol text has no action
        } else {
            // Only the four views registered in findId are expected to reach this listener.
            throw new IllegalStateException();
        }
    }

    @Override
    public void bindPhone(BaseBean baseBean) {
        ToastUtil.customToastGravity(this, "绑定成功");
        mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_BIND_SUCCESS);
        finish();
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // The countdown starts when this success callback runs, not when the button is tapped.
        mTimeCountUtils.start();
        ToastUtil.customToastGravity(this, "验证码已发送，请注意查收");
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
    public void showError(String msg) {
        ToastUtil.customToastGravity(this, msg);
    }
}
