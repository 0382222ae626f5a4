/*
 * Shows a float-window panel for binding a phone number, or for entering a new one during a phone
 * change, and passes the user's actions to BindPresenter, which reports back through the BindView
 * methods. initView reads the stored "bind_phone" and "changePhone" preferences to choose between
 * the bound-number panel and the entry panel. Confirm and get-code clicks check the phone field,
 * then call the presenter. The success callbacks store the number, replace the top view with the
 * next panel and log an analytics event. A 60-second countdown locks the get-code button after a
 * code is sent.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindweixin.BindWeixinView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.verification.VerificationView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.TimeCountUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * 绑定手机
 */
public class BindPhoneView extends BaseFloatView<BindView, BindPresenter> implements View.OnClickListener, BindView {
    /**
     * Only one of mImgCloseH and mImgCloseS is shown, chosen by orientation in createView; both
     * close every float view.
     */
    private Button mBtSure;
    private ImageView mImgBack;
    private ImageView mImgCloseH, mImgCloseS;
    /**
     * Holds the masked bound number and the change button; shown only when a number is stored and
     * no change is pending.
     */
    private LinearLayout mLinBind;
    private Button mBtChange, mBtGetcode;
    private EditText mEtBindPhone, mEtCode;
    private TextView mTvBindPhone;
    /**
     * Built in initView and started only by sendCode, so ticks and finish fire only after a code
     * was sent.
     */
    private TimeCountUtils mTimeCountUtils;
    /**
     * mLinNoBind holds the phone and code inputs; it is shown whenever mLinBind is hidden.
     */
    private LinearLayout mLinNoBind, mLinBindPhone;
    private LinearLayout mView;
    private AnalysisUtils mAnalysisUtils;
    private LayoutInflater mLayoutInflater;
    /**
     * Chosen by orientation in initView and reused for every panel opened from this one except
     * RedPacketView.
     */
    private FrameLayout.LayoutParams mLayout;

    public BindPhoneView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        // initView reads views found here, such as mTvBindPhone, so createView must run before
        // initView.
        mLayoutInflater = LayoutInflater.from(getmActivity());
        mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_redpackage_bindphone, null);
        mImgCloseH = mView.findViewById(R.id.img_close_h);
        mImgCloseS = mView.findViewById(R.id.img_close_s);
        mBtSure = mView.findViewById(R.id.bt_sure);
        mImgBack = mView.findViewById(R.id.img_back);
        mLinBind = mView.findViewById(R.id.lin_bind);
        mBtChange = mView.findViewById(R.id.bt_change);
        mBtGetcode = mView.findViewById(R.id.bt_getcode);
        mEtBindPhone = mView.findViewById(R.id.et_bind_phone);
        mEtCode = mView.findViewById(R.id.et_code);
        mTvBindPhone = mView.findViewById(R.id.tv_bind_phone);
        mLinNoBind = mView.findViewById(R.id.lin_no_bind);
        mLinBindPhone = mView.findViewById(R.id.lin_bind_phone);

        mBtSure.setOnClickListener(this);
        mBtChange.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgCloseH.setOnClickListener(this);
        mImgCloseS.setOnClickListener(this);

        // When isVerticalView is true the S close button shows, otherwise the H one; both take the
        // same action in onClick.
        if (isVerticalView(getmActivity(), mLinBindPhone, mView)) {
            mImgCloseS.setVisibility(View.VISIBLE);
            mImgCloseH.setVisibility(View.GONE);
        } else {
            mImgCloseH.setVisibility(View.VISIBLE);
            mImgCloseS.setVisibility(View.GONE);
        }
        // This always uses getmLayoutParams, while initView picks portrait or landscape params for
        // later panels.
        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    @Override
    protected void initView() {
        // Runs for 60000 ms with one tick per 1000 ms; the listeners below drive the get-code
        // button's text, clickability and background.
        mTimeCountUtils = TimeCountUtils.getCountDownTimer().setMillisInFuture(60000).// 总时长60秒
                setCountDownInterval(1000).// 1秒钟回调一次onTick方法
                setFinishDelegate(new TimeCountUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // Unlocks the button once the 60 seconds have passed, so the user can ask
                        // for another code.
                        mBtGetcode.setText("重新获取");
                        mBtGetcode.setClickable(true);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
                    }
                }).setTickDelegate(new TimeCountUtils.TickDelegate() {
                    @Override
                    public void onTick(long pMillisUntilFinished) {
                        // Integer division drops the fraction, so 59500 ms remaining shows as "59
                        // s".
                        mBtGetcode.setText(pMillisUntilFinished / 1000 + " s");
                        mBtGetcode.setClickable(false);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
                    }
                });
        mAnalysisUtils = new AnalysisUtils();
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }

        if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")))) {
            // Masks the middle four digits of an 11-digit run, so 13812345678 shows as
            // 138****5678; text without eleven consecutive digits is shown unchanged.
            mTvBindPhone.setText("已绑定手机：" + String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            // A pending change flag shows the entry panel so a new number can be typed; otherwise
            // the bound panel is shown and the change-phone event is logged.
            if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("changePhone", "")))) {
                mLinBind.setVisibility(View.GONE);
                mLinNoBind.setVisibility(View.VISIBLE);
            } else {
                mLinBind.setVisibility(View.VISIBLE);
                mLinNoBind.setVisibility(View.GONE);
                mAnalysisUtils.analysisType(AppConfig.Constants.USER_CHANGE_PHONE);
            }
        } else {
            // No stored number means first-time binding: the entry panel is shown and the bind
            // event is logged.
            mLinBind.setVisibility(View.GONE);
            mLinNoBind.setVisibility(View.VISIBLE);
            mAnalysisUtils.analysisType(AppConfig.Constants.USER_PHONE_BIND);
        }
    }

    @Override
    public BindPresenter initPresenter() {
        return new BindPresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Checks run in order and stop at the first failure: empty phone, length other than 11,
        // then empty code.
        if (v.getId() == R.id.bt_sure) {//确认
            if (StrUtil.isEmpty(mEtBindPhone.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请先输入手机号");
            } else if (mEtBindPhone.getText().toString().length() != 11) {
                ToastUtil.customToastGravity(getmActivity(), "请输入正确的手机号");
            } else if (StrUtil.isEmpty(mEtCode.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请输入验证码");
            } else {
                UserBean userBean = new UserBean();
                userBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
                userBean.setMobilePhone(mEtBindPhone.getText().toString());
                userBean.setVerifyCode(mEtCode.getText().toString());
                VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
                velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
                // With no change flag this is a plain bind; otherwise it is a change, which sends
                // the stored "code" as the unbind code and the typed code as the bind code.
                if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("changePhone", "")))) {
                    mPresenter.bindPhone(userBean, velvonexTokenBean);
                } else {
                    String mCode = String.valueOf(SharedPreferencesHelper.getSharedPreference("code", ""));
                    mPresenter.changePhone(userBean, mCode, mEtCode.getText().toString(), velvonexTokenBean);
                }
            }
        } else if (v.getId() == R.id.img_back) {//返回
            // Removes this panel before adding RedPacketView, using portrait or landscape params
            // by the current orientation.
            removeTopView();
            RedPacketView mRedPacketView = new RedPacketView(getmActivity());
            if (CommonUtils.isPortrait(getmActivity())) {
                getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParams());
            } else {
                getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParamsL());
            }
        } else if (v.getId() == R.id.bt_change) {//换绑手机
            // This panel stays in place and VerificationView is added on top of it with mLayout.
            setTopMargin();
            VerificationView verificationView = new VerificationView(getmActivity());
            getmActivity().addContentView(verificationView.createView(), mLayout);
        } else if (v.getId() == R.id.bt_getcode) {//获取验证码
            // Applies the same phone checks as confirm, but no code is needed here.
            if (StrUtil.isEmpty(mEtBindPhone.getText().toString())) {
                ToastUtil.customToastGravity(getmActivity(), "请先输入手机号");
            } else if (mEtBindPhone.getText().toString().length() != 11) {
                ToastUtil.customToastGravity(getmActivity(), "请输入正确的手机号");
            } else {
                MobileBean mobileBean = new MobileBean();
                mobileBean.setMobilePhone(mEtBindPhone.getText().toString());
                // The scene value "bind_phone" is sent to the server with the number.
                mPresenter.sendCode(mobileBean, "bind_phone");
            }
        } else if (v.getId() == R.id.img_close_s) {//竖屏关闭
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {//横屏关闭
            removeAllView();
        } else {
            // Only the six views registered in createView use this listener, so any other id is
            // treated as an illegal state.
            throw new IllegalStateException();
        }
    }

    @Override
    public void bindPhone(BaseBean baseBean) {
        // Reads the field when the success callback runs, not when confirm was tapped.
        SharedPreferencesHelper.put("bind_phone", mEtBindPhone.getText().toString());//保存手机号
        removeTopView();
        // After a successful bind, this panel is replaced by BindWeixinView.
        BindWeixinView bindWeixinView = new BindWeixinView(getmActivity());
        getmActivity().addContentView(bindWeixinView.createView(), mLayout);
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_PHONE_BIND_SUCCESS);
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // Starting the countdown disables the button through the tick listener until it finishes.
        mTimeCountUtils.start();
        ToastUtil.customToastGravity(getmActivity(), "验证码已发送，请注意查收");
    }

    @Override
    public void changePhone(BaseBean baseBean) {
        // Clearing "changePhone" ends the change flow, so the next initView shows the bound state
        // again, with the new number.
        SharedPreferencesHelper.put("changePhone", "");
        SharedPreferencesHelper.put("bind_phone", mEtBindPhone.getText().toString());
        // After a successful change, this panel is replaced by PersonalView.
        removeTopView();
        PersonalView personalView = new PersonalView(getmActivity());
        getmActivity().addContentView(personalView.createView(), mLayout);
        ToastUtil.customToastGravity(getmActivity(), "绑定手机成功");
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_CHANGE_PHONE_SUCCESS);
    }

    /**
     * Does nothing, so the presenter's showLoading and hideLoading calls have no visible effect on
     * this panel.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String error) {
        // Shows either the server's msg for a response whose ret is not 1, or the transport
        // failure message.
        ToastUtil.customToastGravity(getmActivity(), error);
    }
}
