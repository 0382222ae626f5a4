/*
 * Shows a floating panel for binding a phone number or replacing a bound one, and moves to
 * neighbouring panels. createView inflates the layout and wires the buttons to onClick. initView
 * then picks the visible section from the stored bind_phone and changePhone preferences. onClick
 * checks the input and hands requests to BindPresenter. The BindView callbacks bindPhone, sendCode
 * and changePhone react to finished requests: they update stored preferences, start the resend
 * countdown or swap this panel for the personal panel.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bind;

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
import com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword.PasswordView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone.BindPresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone.BindView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.verification.VerificationView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.CheckContentUtils;
import com.velvonex.plugin.jhlogin.utils.TimeCountUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * Serves as both the float view and the BindView passed to the BindPresenter that initPresenter
 * builds, so BindView callbacks on that presenter land on this instance.
 */
public class BindPhoneView extends BaseFloatView<BindView, BindPresenter> implements View.OnClickListener, BindView {

    /**
     * Layout params for panels opened from this view. initView picks the portrait or landscape
     * variant, while createView always sizes this panel itself with getmLayoutParams.
     */
    private FrameLayout.LayoutParams mLayout;
    private Button mBtGetcode;
    private EditText mEtBindPhone;
    private EditText mEtCode;
    private TextView mTvBindPhone;
    private LinearLayout mLinNoBind;
    private LinearLayout mLinBind;
    /**
     * Created in initView and used to record an analytics event when the panel opens in a given
     * state and when a bind or change succeeds.
     */
    private AnalysisUtils mAnalysisUtils;

    public BindPhoneView(Context pContext) {
        super(pContext);
    }

    /**
     * Resend countdown, built in initView and started only by sendCode, so it runs only after a
     * code request is reported as sent.
     */
    private TimeCountUtils mTimeCountUtils;

    @Override
    protected void initView() {
        // Counts 60 s in 1 s steps. While it runs the button is unclickable with the inactive
        // background, and onFinish restores the click, the selector background and a retry label.
        mTimeCountUtils = TimeCountUtils.getCountDownTimer().setMillisInFuture(60000).setCountDownInterval(1000).setFinishDelegate(new TimeCountUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                mBtGetcode.setText("重新获取");
                mBtGetcode.setClickable(true);
                mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
            }
        }).setTickDelegate(new TimeCountUtils.TickDelegate() {
            @Override
            public void onTick(long pMillisUntilFinished) {
                // Long division truncates, so 59500 ms remaining shows as "59 s".
                mBtGetcode.setText(pMillisUntilFinished / 1000 + " s");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        });

        mAnalysisUtils = new AnalysisUtils();

        // The orientation is checked once here, and the chosen params are kept in mLayout for
        // every panel this view opens later.
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }

        // Reads mTvBindPhone, mLinBind and mLinNoBind, which only createView assigns, so
        // createView must already have run.
        if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")))) {
            // The regex masks the middle four digits of the first 11-digit run, so 13812345678
            // becomes 138****5678. A stored value with no such run is shown unchanged.
            mTvBindPhone.setText("已绑定手机：" + String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

            // A non-empty changePhone flag keeps the entry form visible even though a number is
            // bound, so a new number can be entered.
            if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("changePhone", "")))) {
                mLinBind.setVisibility(View.GONE);
                mLinNoBind.setVisibility(View.VISIBLE);
            } else {
                mLinBind.setVisibility(View.VISIBLE);
                mLinNoBind.setVisibility(View.GONE);
                mAnalysisUtils.analysisType(AppConfig.Constants.USER_CHANGE_PHONE);
            }

        } else {
            // With no stored number the entry form is shown and the bind-page event is recorded.
            mLinBind.setVisibility(View.GONE);
            mLinNoBind.setVisibility(View.VISIBLE);
            mAnalysisUtils.analysisType(AppConfig.Constants.USER_PHONE_BIND);
        }
    }


    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // Inflated without a parent; the params are set explicitly before the view is returned.
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_bind, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        Button mBtSure = mView.findViewById(R.id.bt_sure);

        ImageView mImgBack = mView.findViewById(R.id.img_back);

        mLinBind = mView.findViewById(R.id.lin_bind);
        Button mBtChange = mView.findViewById(R.id.bt_change);
        mBtGetcode = mView.findViewById(R.id.bt_getcode);

        mEtBindPhone = mView.findViewById(R.id.et_bind_phone);
        mEtCode = mView.findViewById(R.id.et_code);

        mTvBindPhone = mView.findViewById(R.id.tv_bind_phone);

        mLinNoBind = mView.findViewById(R.id.lin_no_bind);

        LinearLayout mLinBindPhone = mView.findViewById(R.id.lin_bind_phone);


        mBtSure.setOnClickListener(this);
        mBtChange.setOnClickListener(this);

        mBtGetcode.setOnClickListener(this);

        mImgBack.setOnClickListener(this);

        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);


        // isVerticalView decides which of the two close icons is shown. Both ids lead to the same
        // removeAllView call in onClick.
        if (isVerticalView(getmActivity(), mLinBindPhone, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }

        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    @Override
    public BindPresenter initPresenter() {
        return new BindPresenter(this);
    }


    @Override
    public void onClick(View v) {

        // Sends a request only when the number passes isPhoneNum and isCodeEmpty returns false.
        // Each check toasts its own message when it fails.
        if (v.getId() == R.id.bt_sure) {
            if (CheckContentUtils.isPhoneNum(getmActivity(), mEtBindPhone.getText().toString())) {
                if (!CheckContentUtils.isCodeEmpty(getmActivity(), mEtCode.getText().toString())) {
                    UserBean userBean = new UserBean();
                    userBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
                    userBean.setMobilePhone(mEtBindPhone.getText().toString());
                    userBean.setVerifyCode(mEtCode.getText().toString());

                    VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
                    velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));

                    // An empty changePhone flag sends a first-time bind. Otherwise changePhone is
                    // called with the stored code preference as well as the code just entered.
                    if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("changePhone", "")))) {
                        mPresenter.bindPhone(userBean, velvonexTokenBean);
                    } else {
                        String mCode = String.valueOf(SharedPreferencesHelper.getSharedPreference("code", ""));
                        mPresenter.changePhone(userBean, mCode, mEtCode.getText().toString(), velvonexTokenBean);
                    }
                }
            }
        } else if (v.getId() == R.id.img_back) {
            // An empty isPersonal flag leads back to the password panel, otherwise to the personal
            // panel. In both cases removeTopView is called before the new panel is added.
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("isPersonal", "")))) {
                removeTopView();
                PasswordView mPassWordView = new PasswordView(getmActivity());
                getmActivity().addContentView(mPassWordView.createView(), mLayout);
            } else {
                removeTopView();
                PersonalView mPersonalView = new PersonalView(getmActivity());
                getmActivity().addContentView(mPersonalView.createView(), mLayout);
            }

        } else if (v.getId() == R.id.bt_change) {
            // Unlike the back branch, this calls setTopMargin instead of removeTopView, then adds
            // the verification panel with mLayout.
            setTopMargin();
            VerificationView verificationView = new VerificationView(getmActivity());
            getmActivity().addContentView(verificationView.createView(), mLayout);

        } else if (v.getId() == R.id.bt_getcode) {
            // Only the number is checked before a code is requested, and the request is tagged
            // with the type "bind_phone".
            if (CheckContentUtils.isPhoneNum(getmActivity(), mEtBindPhone.getText().toString())) {
                MobileBean mobileBean = new MobileBean();
                mobileBean.setMobilePhone(mEtBindPhone.getText().toString());
                mPresenter.sendCode(mobileBean, "bind_phone");
            }
        } else if (v.getId() == R.id.img_close_s) {
            removeAllView();

        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();

        } else {
            // A click from any view whose id is not handled above throws, so each new clickable
            // view needs its own branch.
            throw new IllegalStateException();
        }

    }

    @Override
    public void bindPhone(BaseBean baseBean) {
        mLinBind.setVisibility(View.VISIBLE);
        mLinNoBind.setVisibility(View.GONE);
        // The number is read from the input field at callback time, so any edit made after the
        // request was sent is what gets shown and saved.
        mTvBindPhone.setText("已绑定手机：" + mEtBindPhone.getText().toString().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        SharedPreferencesHelper.put("bind_phone", mEtBindPhone.getText().toString());
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_PHONE_BIND_SUCCESS);
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // The countdown starts here, not in onClick, so the button stays clickable until the send
        // is reported.
        mTimeCountUtils.start();
        ToastUtil.customToastGravity(getmActivity(), "验证码已发送，请注意查收");

    }

    @Override
    public void changePhone(BaseBean baseBean) {

        // Clearing the flag sends the next open of this panel down the plain bind path again,
        // showing the new number as bound.
        SharedPreferencesHelper.put("changePhone", "");
        // The new number comes from the input field. This panel is then replaced by the personal
        // panel before the success toast.
        SharedPreferencesHelper.put("bind_phone", mEtBindPhone.getText().toString());
        removeTopView();
        PersonalView personalView = new PersonalView(getmActivity());
        getmActivity().addContentView(personalView.createView(), mLayout);

        ToastUtil.customToastGravity(getmActivity(), "绑定手机成功");
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_CHANGE_PHONE_SUCCESS);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String pError) {
        // Failures only show a toast; the inputs and visible section stay as they were, so the
        // user can retry.
        ToastUtil.customToastGravity(getmActivity(), pError);
    }


}
