/*
 * Drives a floating panel that re-verifies the bound phone during a change-phone flow. The user
 * requests a code, and the getCode callback starts a 60-second lockout on the request button and
 * shows the destination number. The user then types the code and confirms. Both requests carry the
 * stored user id and bound phone with the "unbind_phone" scene, and the code request also carries
 * the stored access token. When getVerifyCode is called, the typed code and a "changePhone" marker
 * are saved to shared preferences and the panel is replaced by BindPhoneView. The back button also
 * leads there.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.verification;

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
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bind.BindPhoneView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.TimeCountUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

public class VerificationView extends BaseFloatView<VerificalView, VerificalPresenter> implements View.OnClickListener, VerificalView {
    private Button mBtGetcode;
    private TextView mTvBindPhone;
    /**
     * Holds the portrait or landscape params chosen in initView. Both routes to BindPhoneView pass
     * it to addContentView, so initView must have run before any navigation.
     */
    private FrameLayout.LayoutParams mLayout;
    private TimeCountUtils mTimeCountUtils;
    private AnalysisUtils mAnalysisUtils;
    private EditText mEtCode;


    public VerificationView(Context pContext) {
        super(pContext);
    }

    @Override
    protected void initView() {
        // 60-second countdown in 1-second ticks. The button stays unclickable while it runs and
        // becomes clickable again with retry text when it finishes. The label uses integer
        // seconds, so 45999 ms left shows "45 s". These callbacks use mBtGetcode, which createView
        // assigns.
        mTimeCountUtils = TimeCountUtils.getCountDownTimer().setMillisInFuture(60000L).setCountDownInterval(1000L).setFinishDelegate(new TimeCountUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                mBtGetcode.setText("重新获取");
                mBtGetcode.setClickable(true);
                mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
            }
        }).setTickDelegate(new TimeCountUtils.TickDelegate() {
            @Override
            public void onTick(long pMillisUntilFinished) {
                mBtGetcode.setText(pMillisUntilFinished / 1000+" s");
                mBtGetcode.setClickable(false);
                mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
            }
        });
        // Orientation is sampled once here, so a later rotation does not change mLayout.
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_verification, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        ImageView mImgBack = mView.findViewById(R.id.img_back);
        Button mBtSure = mView.findViewById(R.id.bt_sure);
        LinearLayout mLinVerification = mView.findViewById(R.id.lin_personal);
        mBtGetcode = mView.findViewById(R.id.bt_getcode);
        mTvBindPhone = mView.findViewById(R.id.tv_bind_phone);
        mEtCode = mView.findViewById(R.id.et_code);
        mImgCloseT.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        mBtSure.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        // Only one close icon stays visible: img_close_s when isVerticalView reports vertical,
        // img_close_h otherwise.
        if (isVerticalView(getmActivity(), mLinVerification, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        mView.setLayoutParams(getmLayoutParams());
        // Each call to createView logs one USER_CHANGE_PHONE event through a new AnalysisUtils.
        mAnalysisUtils = new AnalysisUtils();
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_CHANGE_PHONE);
        return mView;
    }

    @Override
    public VerificalPresenter initPresenter() {
        return new VerificalPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // Back discards this panel and builds BindPhoneView from scratch, so a code typed in
            // mEtCode is not carried over.
            removeTopView();
            BindPhoneView bindPhoneView = new BindPhoneView(getmActivity());
            getmActivity().addContentView(bindPhoneView.createView(), mLayout);
        } else if (v.getId() == R.id.bt_sure) {
            // The typed code is sent as is, with no local length or emptiness check.
            UserBean mUserBean = new UserBean();
            mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
            mUserBean.setMobilePhone(String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")));
            mUserBean.setVerifyCode(mEtCode.getText().toString());
            mPresenter.getVerifyCode(mUserBean, "unbind_phone");
        } else if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else if (v.getId() == R.id.bt_getcode) {
            // Repeat clicks are blocked only by the countdown, and the countdown starts only in
            // getCode. Taps made before that callback can each send another request.
            UserBean mUserBean = new UserBean();
            mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
            mUserBean.setMobilePhone(String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")));
            VelvonexTokenBean mVelvonexTokenBean = new VelvonexTokenBean();
            mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
            mPresenter.getCode(mUserBean, mVelvonexTokenBean, "unbind_phone");
        } else {
            // Only the five views registered in createView are expected here. Any other id throws.
            throw new IllegalStateException();
        }
    }

    @Override
    public void getCode(BaseBean t) {
        // This starts the lockout shown on mBtGetcode. The label shows the stored number in full,
        // unlike the masked form BindWeixinView uses.
        mTimeCountUtils.start();
        mTvBindPhone.setVisibility(View.VISIBLE);
        mTvBindPhone.setText("已给号码" + SharedPreferencesHelper.getSharedPreference("bind_phone", "") + "发送了验证码");
    }

    @Override
    public void getVerifyCode(BaseBean t) {
        // This stores whatever the field holds when the callback runs, not the text present at
        // submit time. Nothing here clears the saved code or the "changePhone" marker.
        SharedPreferencesHelper.put("code", mEtCode.getText().toString());
        SharedPreferencesHelper.put("changePhone", "changePhone");
        // The current panel is removed before BindPhoneView is added with the params chosen in
        // initView.
        removeTopView();
        BindPhoneView mBindPhoneView = new BindPhoneView(getmActivity());
        getmActivity().addContentView(mBindPhoneView.createView(), mLayout);
    }

    @Override
    public void getUnBindPhone(BaseBean t) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String pMsg) {
        ToastUtil.customToastGravity(getmActivity(), pMsg);
    }
}
