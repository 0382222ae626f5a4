/*
 * Floating panel that lets a logged-in user change the password by typing the old one, or switch
 * to a reset mode that uses the bound phone number plus an SMS code. The title text doubles as the
 * mode flag: "修改密码" means change mode and "设置新密码" means reset mode, and the back button, the reset
 * link and the confirm button all branch on it. In reset mode the old-password field is reused as
 * the phone-number field. Input is checked with CheckContentUtils, passwords are MD5-hashed, and
 * requests go to the presenter with the stored access token. The result callbacks update stored
 * credentials, notify the login listener and close all panels.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginInfoBean;
import com.velvonex.plugin.jhlogin.commonbean.PersonBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bind.BindPhoneView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetBean;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.CheckContentUtils;
import com.velvonex.plugin.jhlogin.utils.TimeCountUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

public class PasswordView extends BaseFloatView<ChangePassWordView, ChangePassWordPresenter> implements View
        .OnClickListener, ChangePassWordView {
    /**
     * Layout params for the next panel, chosen by orientation in initView and used when this panel
     * is replaced by PersonalView or BindPhoneView.
     */
    private FrameLayout.LayoutParams mLayout;
    private ImageView mImgOldVisible;
    private EditText mEtOldPassword;
    private ImageView mImgNewVisible;
    private EditText mEtNewPassword;
    private TextView mTvReset;
    private TextView mTvTitle;
    private RelativeLayout mReGetcode;
    private Button mBtGetcode;
    /**
     * Countdown for the get-code button, built in initView and started only from the getCode
     * success callback.
     */
    private TimeCountUtils mTimeCountUtils;
    private EditText mEtCode;
    private AnalysisUtils mAnalysisUtils;
    public PasswordView(Context context) {
        super(context);
    }

    @Override
    public ChangePassWordPresenter initPresenter() {
        return new ChangePassWordPresenter(this);
    }

    @Override
    public View createView() {
        // Inflates the panel and keeps the widgets in fields. initView reads those fields, so it
        // depends on this method having run first.
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_password, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        ImageView mImgBack = mView.findViewById(R.id.img_back);
        mImgOldVisible = mView.findViewById(R.id.img_old_visible);
        mEtOldPassword = mView.findViewById(R.id.et_old_password);
        mImgNewVisible = mView.findViewById(R.id.img_new_visible);
        mEtNewPassword = mView.findViewById(R.id.et_new_password);
        mTvReset = mView.findViewById(R.id.tv_reset);
        mTvTitle = mView.findViewById(R.id.tv_title);
        mReGetcode = mView.findViewById(R.id.re_getcode);
        Button mBtSure = mView.findViewById(R.id.bt_sure);
        mBtGetcode = mView.findViewById(R.id.bt_getcode);
        mEtCode = mView.findViewById(R.id.et_code);
        LinearLayout mLinChangePassword = mView.findViewById(R.id.lin_changepassword);


        mImgBack.setOnClickListener(this);
        mImgOldVisible.setOnClickListener(this);
        mImgNewVisible.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mBtSure.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);

        // Exactly one close button is shown, picked by isVerticalView; both call removeAllView, so
        // the choice only affects placement.
        if (isVerticalView(getmActivity(), mLinChangePassword, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        mView.setLayoutParams(getmLayoutParams());
        // The same AnalysisUtils instance is reused by resetButton and both success callbacks to
        // report their events.
        mAnalysisUtils = new AnalysisUtils();
        /**
         * 打开修改密码面板
         */
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_CHANGE_KEY);
        return mView;
    }

    @Override
    protected void initView() {
        // Portrait and landscape use different parameter sets, so mLayout follows the orientation
        // at the time initView runs.
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        mEtOldPassword.setTypeface(Typeface.DEFAULT);
        mEtNewPassword.setTypeface(Typeface.DEFAULT);
        // A 60000 ms timer ticking every 1000 ms. Each tick shows whole seconds left by integer
        // division, so 59999 ms shows "59 s", and it keeps the button unclickable. onFinish makes
        // it clickable again with the retry label.
        mTimeCountUtils =
                TimeCountUtils.getCountDownTimer()
                        .setMillisInFuture(60000L).setCountDownInterval(1000L)
                        .setFinishDelegate(new TimeCountUtils.FinishDelegate() {
                            @Override
                            public void onFinish() {
                                mBtGetcode.setText("重新获取");
                                mBtGetcode.setClickable(true);
                                mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
                            }
                        }).setTickDelegate(new TimeCountUtils.TickDelegate() {
                    @Override
                    public void onTick(long pMillisUntilFinished) {
                        mBtGetcode.setText(pMillisUntilFinished / 1000L + " s");
                        mBtGetcode.setClickable(false);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
                    }
                });
    }

    /**
     * 修改密码
     */
    private void btSureChangePassword(VelvonexTokenBean mVelvonexTokenBean) {
        // Only the new password is validated in change mode; the old one is sent as typed. If the
        // check fails, no request is made.
        boolean mIsPasswordLegal = CheckContentUtils.isPasswordLegal(getmActivity(), mEtNewPassword.getText()
                .toString());
        if (mIsPasswordLegal) {
            ChangePassWordBean mChangePassWordBean = new ChangePassWordBean();
            //md5加密
            String mMd5NewPwd = MD5Util.md5(mEtNewPassword.getText().toString());
            String mMd5OldPwd = MD5Util.md5(mEtOldPassword.getText().toString());
            mChangePassWordBean.setNewPassword(mMd5NewPwd);
            mChangePassWordBean.setPassword(mMd5OldPwd);
            // If no user_id is stored, the default "" becomes an empty user id.
            mChangePassWordBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
            mPresenter.changePassWord(mChangePassWordBean, mVelvonexTokenBean);
        }
    }

    /**
     * 重置密码
     */
    private void btSureResetPassword(VelvonexTokenBean mVelvonexTokenBean) {
        // In reset mode the old-password field holds the phone number. The three checks run left
        // to right and stop at the first failure, so the code check is skipped when the phone
        // number is rejected.
        if (CheckContentUtils.isPhoneNum(getmActivity(), mEtOldPassword.getText().toString())
                && !CheckContentUtils.isCodeEmpty(getmActivity(), mEtCode.getText().toString())
                && CheckContentUtils.isPasswordLegal(getmActivity(), mEtNewPassword.getText().toString())) {
            ForgetBean mForgetBean = new ForgetBean();
            mForgetBean.setMobilePhone(mEtOldPassword.getText().toString());
            mForgetBean.setVerifyCode(mEtCode.getText().toString());
            // Only the new password is hashed; the phone number and code are sent as typed.
            mForgetBean.setPassword(MD5Util.md5(mEtNewPassword.getText().toString()));
            mForgetBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
            mPresenter.resetPassWord(mForgetBean, mVelvonexTokenBean);
        }
    }

    /**
     * Eye-toggle state for each field. It flips on every tap and decides whether the next tap
     * shows or masks the text.
     */
    private boolean mIsOldVisible = false;
    private boolean mIsNewVisible = false;

    private void btSureClick() {
        // The access token is read from preferences on each confirm, so a token stored after the
        // panel opened is still used.
        VelvonexTokenBean mVelvonexTokenBean = new VelvonexTokenBean();
        mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token",
                "")));

        // The title text chooses the request: change mode sends old and new passwords, any other
        // title sends a reset request.
        if (mTvTitle.getText().toString().equals("修改密码")) {
            btSureChangePassword(mVelvonexTokenBean);
        } else {
            btSureResetPassword(mVelvonexTokenBean);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // In reset mode, back returns to change mode in place and restores the old-password
            // field. Otherwise this panel is replaced by PersonalView.
            if (mTvTitle.getText().toString().equals("设置新密码")) {
                mReGetcode.setVisibility(View.GONE);
                mTvReset.setText("重置密码");
                mTvTitle.setText("修改密码");
                mEtOldPassword.setHint("输入旧密码");
                mEtOldPassword.setText("");
                // Reset mode switched this field to numeric input, so the password text type is
                // set again here.
                mEtOldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                removeTopView();
                PersonalView personalView = new PersonalView(getmActivity());
                getmActivity().addContentView(personalView.createView(), mLayout);
            }
        } else if (v.getId() == R.id.img_old_visible) {
            if (!mIsOldVisible) {
                mImgOldVisible.setImageResource(R.drawable.jh_visible);
                mEtOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIsOldVisible = true;
            } else {
                mImgOldVisible.setImageResource(R.drawable.jh_unvisible);
                mEtOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIsOldVisible = false;
            }
            // Moves the cursor to the end after the transformation changes, so typing continues
            // after the existing text. For example, with 8 characters the cursor goes to index 8.
            int index = mEtOldPassword.getText().toString().length();
            mEtOldPassword.setSelection(index);
        } else if (v.getId() == R.id.img_new_visible) {
            if (!mIsNewVisible) {
                mImgNewVisible.setImageResource(R.drawable.jh_visible);
                mEtNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                mIsNewVisible = true;
            } else {
                mImgNewVisible.setImageResource(R.drawable.jh_unvisible);
                mEtNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                mIsNewVisible = false;
            }
            int index = mEtNewPassword.getText().toString().length();
            mEtNewPassword.setSelection(index);
        } else if (v.getId() == R.id.tv_reset) {
            // In change mode the link switches to reset mode. In reset mode it is labelled for
            // users with no bound phone and opens BindPhoneView instead.
            if (mTvTitle.getText().toString().equals("修改密码")) {
                resetButton();
            } else {
                bindPhoneButton();
            }
        } else if (v.getId() == R.id.bt_sure) {
            btSureClick();
        } else if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else if (v.getId() == R.id.bt_getcode) {
            // The code is requested for the phone number typed in the old-password field, with
            // purpose "forget_password". If that number fails the check, nothing is sent.
            boolean mIsPhoneNum = CheckContentUtils.isPhoneNum(getmActivity(), mEtOldPassword.getText().toString());
            if (mIsPhoneNum) {
                UserBean mUserBean = new UserBean();
                mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
                mUserBean.setMobilePhone(mEtOldPassword.getText().toString());
                VelvonexTokenBean mVelvonexTokenBean = new VelvonexTokenBean();
                mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference
                        ("access_token", "")));
                mPresenter.getCode(mUserBean, mVelvonexTokenBean, "forget_password");
            }
        } else {
            // Every view given this listener in createView has a branch above, so only an
            // unregistered view reaches this throw.
            throw new IllegalStateException();
        }
    }

    /**
     * Turns the panel into reset mode. The title change makes later clicks on back, the link and
     * confirm take their reset-mode branches.
     */
    private void resetButton() {
        /**
         * 重置密码（点击重新设置密码）
         */
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_RESET_KEY);
        mTvReset.setText("未绑定手机?");
        mTvTitle.setText("设置新密码");
        mEtOldPassword.setText("");
        mEtOldPassword.setHint("输入绑定的手机号");
        // Numeric input for the phone number, replacing the password input type.
        mEtOldPassword.setInputType(InputType.TYPE_CLASS_NUMBER);

        mEtNewPassword.setHint("输入新密码（6-20位数字或字母）");
        mEtNewPassword.setText("");
        // Both toggle flags are cleared along with their icons, so the next eye tap on either
        // field takes the reveal branch.
        mImgOldVisible.setImageResource(R.drawable.jh_unvisible);
        mIsOldVisible = false;
        mImgNewVisible.setImageResource(R.drawable.jh_unvisible);
        mIsNewVisible = false;
        mReGetcode.setVisibility(View.VISIBLE);
    }

    private void bindPhoneButton() {
        // Clears the "isPersonal" preference before BindPhoneView is created and added with the
        // same layout params as this panel.
        SharedPreferencesHelper.put("isPersonal", "");
        removeTopView();
        BindPhoneView bindPhoneView = new BindPhoneView(getmActivity());
        getmActivity().addContentView(bindPhoneView.createView(), mLayout);
    }

    /**
     * 更改多账号中的密码
     */
    private void updatePassword(String account) {
        // Parses the JSON list under "userall", sets the new password as typed on every entry
        // whose name equals account (duplicates included), and writes the list back. Gson returns
        // null for the empty default string, which is why the null check is needed.
        Gson gson = new Gson();
        String person = String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", ""));
        PersonBean personBean = gson.fromJson(person, PersonBean.class);
        if (personBean == null) return; // no stored account list (e.g. quick-game or phone login)
        for (int i = 0; i < personBean.getPerson().size(); i++) {
            if (personBean.getPerson().get(i).getName().equals(account)) {
                personBean.getPerson().get(i).setPassword(mEtNewPassword.getText().toString());
            }
        }
        String personJson = gson.toJson(personBean);

        // The old value is removed before the rewritten JSON is stored under the same key.
        SharedPreferencesHelper.remove("userall");
        SharedPreferencesHelper.put("userall", personJson);
    }

    @Override
    public void changePassWord(BaseBean baseBean) {
        /**
         * 修改密码成功
         */
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_CHANGE_KEY_SUCCESS);
        // Runs after a successful change. It updates the saved account list for the stored
        // username before notifying the listener and closing all panels.
        updatePassword(String.valueOf(SharedPreferencesHelper.getSharedPreference("username", "")));
        LoginInfoBean loginInfo = new LoginInfoBean();
        // The login listener gets a LoginInfoBean flagged as an account switch, and the "isswitch"
        // preference is set to match.
        loginInfo.setSwitchaccount(true);
        SharedPreferencesHelper.put("isswitch", true);
        Delegate.loginListener.onSuccess(loginInfo);
        // The new password is stored as typed, not hashed, under "userpassword".
        SharedPreferencesHelper.put("userpassword", mEtNewPassword.getText().toString());
        removeAllView();
        // The float menu may not exist, so it is hidden only when present.
        if (JHLoginPlugin.fFloatMenu != null) {
            JHLoginPlugin.fFloatMenu.hideFloat();
        }
        ToastUtil.customToastGravity(getmActivity(), "密码修改成功");
    }

    @Override
    public void getCode(BaseBean baseBean) {
        // The countdown starts only after the server accepts the code request, so a failed request
        // leaves the button clickable.
        mTimeCountUtils.start();
        ToastUtil.customToastGravity(getmActivity(), "验证码已发送，请注意查收");
    }

    @Override
    public void resetPassWord(BaseBean baseBean) {
        /**
         *重置密码成功
         */
        mAnalysisUtils.analysisType(AppConfig.Constants.RESET_KEY_SUCCESS);
        LoginInfoBean loginInfo = new LoginInfoBean();
        loginInfo.setSwitchaccount(true);
        SharedPreferencesHelper.put("isswitch", true);
        Delegate.loginListener.onSuccess(loginInfo);
        SharedPreferencesHelper.put("userpassword", mEtNewPassword.getText().toString());
        removeAllView();
        if (JHLoginPlugin.fFloatMenu != null) {
            JHLoginPlugin.fFloatMenu.hideFloat();
        }
        // Here the saved account list is updated after the panels are closed. It still reads the
        // new password from the EditText field, which this object keeps.
        updatePassword(String.valueOf(SharedPreferencesHelper.getSharedPreference("username", "")));
        ToastUtil.customToastGravity(getmActivity(), "密码修改成功");

    }

    /**
     * No loading indicator is shown for any request.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        // Presenter errors are shown as a toast with the error text unchanged.
        ToastUtil.customToastGravity(getmActivity(), error);
    }
}
