/*
 * Shows the logged-in user's account panel: the account name, the phone-binding state and the
 * real-name verification state. Rows on the panel lead to the password, phone-binding and
 * verification float views. createView inflates and wires the layout and reads the stored user id.
 * initView picks the layout params for child views and asks the presenter for user info using the
 * stored access token and user id. getUserInfo renders the result and writes flags back to shared
 * preferences, and onClick also updates them before swapping this panel for a child view.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.authentication.AuthenticationView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bind.BindPhoneView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.changepassword.PasswordView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * 个人信息
 *
 */

public class PersonalView extends BaseFloatView<FloatPersonalView, FloatPersonalPresenter>
        implements View.OnClickListener, FloatPersonalView {
    private TextView mTvAccount;
    private TextView mTvBindPhone;
    private TextView mTvAuthentication;
    /**
     * The red dot on the verification row, shown only while the user is unverified and has not yet
     * tapped that row.
     */
    private View mVReddot;
    /**
     * Params chosen by orientation in initView. Every child view opened from onClick is added with
     * them.
     */
    private FrameLayout.LayoutParams mLayout;
    /**
     * Read in createView and used as a prefix for the red-dot preference key, so the dot's
     * dismissed state is kept per stored user id.
     */
    private String userId;
    private LinearLayout mView;

    public PersonalView(Context context) {
        super(context);
    }

    @Override
    public FloatPersonalPresenter initPresenter() {
        return new FloatPersonalPresenter(this);
    }

    @Override
    protected void initView() {
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        VelvonexTokenBean velvonexTokenBean = new VelvonexTokenBean();
        // Both beans are built from the values stored under "access_token" and "user_id",
        // converted with String.valueOf, and passed to the presenter together.
        velvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.getSharedPreference("access_token", "")));
        UserBean userBean = new UserBean();
        userBean.setUserId(String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", "")));
        mPresenter.getUserInfo(userBean, velvonexTokenBean);

    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // The view is inflated with a null parent, so its XML root params are ignored. The params
        // set before returning apply instead.
        mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_personal, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        mTvBindPhone = mView.findViewById(R.id.tv_bind_phone);
        mTvAuthentication = mView.findViewById(R.id.tv_authentication);
        RelativeLayout mReChangePassword = mView.findViewById(R.id.re_changepassword);
        RelativeLayout mReBindPhone = mView.findViewById(R.id.re_bind_phone);
        RelativeLayout mReAuthentication = mView.findViewById(R.id.re_authentication);
        mTvAccount = mView.findViewById(R.id.tv_account);
        mVReddot = mView.findViewById(R.id.v_reddot);
        LinearLayout mLinPersonal = mView.findViewById(R.id.lin_personal);
        mImgCloseT.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mReChangePassword.setOnClickListener(this);
        mReBindPhone.setOnClickListener(this);
        mReAuthentication.setOnClickListener(this);
        // isVerticalView picks the visible close button: img_close_s when vertical, img_close_h
        // otherwise. Both close all views.
        if (isVerticalView(getmActivity(), mLinPersonal, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        // Must be set before getUserInfo runs, because getUserInfo builds the red-dot key from it.
        userId = String.valueOf(SharedPreferencesHelper.getSharedPreference("user_id", ""));
        mView.setLayoutParams(getmLayoutParams());
        AnalysisUtils mAnalysisUtils = new AnalysisUtils();
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_ACCOUNT);
        return mView;
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // Shows the user name alone when the phone is empty, otherwise the name with the phone in
        // brackets; for example, name "ab" and phone "123" give "ab(123)". "bind_phone" is written
        // only in the second case, so an earlier value stays when the phone is empty.
        if (StrUtil.isEmpty(userInfoBean.getContent().getUser().getMobilePhone())) {
            mTvAccount.setText(userInfoBean.getContent()
                    .getUser().getUserName());
        } else {
            mTvAccount.setText(userInfoBean.getContent()
                    .getUser().getUserName() + "(" + userInfoBean.getContent().getUser().getMobilePhone()+ ")");
            SharedPreferencesHelper.put("bind_phone", userInfoBean.getContent()
                    .getUser().getMobilePhone());
        }
        // Only the value 1 counts as bound. Any other value shows the unbound text in the other
        // color.
        if (userInfoBean.getContent().getUser().getIsBindPhone() == 1) {
            mTvBindPhone.setText("已绑定");
            mTvBindPhone.setTextColor(getResources().getColor(R.color.jh_text_color_dark));
        } else {
            mTvBindPhone.setText("未绑定");
            mTvBindPhone.setTextColor(getResources().getColor(R.color.jh_color_aca));
        }
        // A verified user gets the "isAuthentication" flag set to that same string. An unverified
        // user gets it cleared to an empty string, so the flag follows the latest user info.
        if (userInfoBean.getContent().getUser().getIsCertification() == 1) {
            mTvAuthentication.setText("已实名");
            mTvAuthentication.setTextColor(getResources().getColor(R.color.jh_text_color_dark));
            mVReddot.setVisibility(View.GONE);
            SharedPreferencesHelper.put("isAuthentication", "isAuthentication");
        } else {
            mTvAuthentication.setText("未实名");
            mTvAuthentication.setTextColor(getResources().getColor(R.color.jh_color_aca));
            // The dot shows while the per-user key is empty; for user id "42" that key is
            // "42realname_reddot". onClick writes this key when the verification row is tapped, so
            // later renders hide the dot.
            if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference(userId + "realname_reddot", "")))) {
                mVReddot.setVisibility(View.VISIBLE);
            } else {
                mVReddot.setVisibility(View.GONE);
            }
            SharedPreferencesHelper.put("isAuthentication", "");
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        ToastUtil.customToastGravity(getmActivity(), error);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id, and any id without a branch throws
        // IllegalStateException.
        if (v.getId() == R.id.img_close_s) {//关闭
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {//关闭
            removeAllView();
        } else if (v.getId() == R.id.re_changepassword) {//修改密码
            // Each row replaces this panel: removeTopView drops it, and the child view is then
            // inflated and added to the activity with mLayout.
            removeTopView();
            PasswordView mPassWordView = new PasswordView(getmActivity());
            getmActivity().addContentView(mPassWordView.createView(), mLayout);
        } else if (v.getId() == R.id.re_bind_phone) {//绑定手机号
            // Sets "isPersonal" and clears "changePhone" in shared preferences before the bind
            // view is built.
            SharedPreferencesHelper.put("isPersonal", "isPersonal");
            SharedPreferencesHelper.put("changePhone", "");
            removeTopView();
            BindPhoneView mBindPhoneView = new BindPhoneView(getmActivity());
            getmActivity().addContentView(mBindPhoneView.createView(), mLayout);
        } else if (v.getId() == R.id.re_authentication) {//实名
            // Tapping the verification row marks the red dot as seen for this user id before the
            // verification view opens.
            SharedPreferencesHelper.put(userId + "realname_reddot", "realname_reddot");
            removeTopView();
            AuthenticationView mAuthenticationView = new AuthenticationView(getmActivity());
            getmActivity().addContentView(mAuthenticationView.createView(), mLayout);
        } else {
            throw new IllegalStateException();
        }
    }
}
