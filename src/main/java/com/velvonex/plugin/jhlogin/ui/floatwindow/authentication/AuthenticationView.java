/*
 * Floating real-name verification panel: a form takes a name and ID card number, and a second
 * panel shows the verified state. createView builds the views and logs an analytics event, and
 * initView picks the panel from a stored flag. Submitting sends the form, the stored user id and
 * the access token to AuthenticationPresenter. On success getCertification stores the flag, clears
 * a per-user quick_account entry and requests user info, and getUserInfo then switches to the
 * verified panel. mUserBean and mVelvonexTokenBean carry the submitted data from the submit into
 * that follow-up request.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.authentication;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.statistics.bean.UserBean;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;
import com.velvonex.plugin.jhlogin.commonbean.UserInfoBean;
import com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationPresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.personal.PersonalView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * The interface from the ui.authentication package is named in full because it has the same simple
 * name as this class.
 */
public class AuthenticationView extends BaseFloatView<com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationView, AuthenticationPresenter>
        implements View.OnClickListener, com.velvonex.plugin.jhlogin.ui.authentication.AuthenticationView {

    private ImageView mImgCloseR;
    private ImageView mImgCloseT;
    private LinearLayout mView;
    private EditText mEtName;
    private EditText mEtIdcard;
    private Button mBtSure;
    private ImageView mBtDown;
    private TextView mTvLocation;
    private LinearLayout mLinAuthen;
    private LinearLayout mLinNoAuthen;
    private ImageView mImBack;
    private RelativeLayout mReLocation;
    /**
     * Set on each submit and reused by getCertification for the user-info request, so it holds the
     * most recently submitted form.
     */
    private UserBean mUserBean;
    private VelvonexTokenBean mVelvonexTokenBean;
    /**
     * Fixed at "CN"; nothing in this class changes it.
     */
    private String mAreaCode = "CN";
    private AnalysisUtils mAnalysisUtils;


    public AuthenticationView(Context context) {
        super(context);
    }

    /**
     * Any non-empty stored "isAuthentication" value counts as verified. A missing key yields "",
     * which shows the entry form. This reads mLinNoAuthen and mLinAuthen, so createView must run
     * first.
     */
    @Override
    protected void initView() {
        if (StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.
                getSharedPreference("isAuthentication", "")))) {
            mLinNoAuthen.setVisibility(View.VISIBLE);
            mLinAuthen.setVisibility(View.GONE);
        } else {
            mLinNoAuthen.setVisibility(View.GONE);
            mLinAuthen.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        mView = (LinearLayout) mLayoutInflater
                .inflate(R.layout.jh_float_authentication, null);
        mImgCloseR = mView.findViewById(R.id.img_close_h);
        mImgCloseT = mView.findViewById(R.id.img_close_s);
        mBtDown = mView.findViewById(R.id.bt_down);
        mTvLocation = mView.findViewById(R.id.tv_location);
        mEtIdcard = mView.findViewById(R.id.et_idcard);
        mBtSure = mView.findViewById(R.id.bt_sure);
        mEtName = mView.findViewById(R.id.et_name);
        mLinNoAuthen = mView.findViewById(R.id.lin_no_authen);
        mLinAuthen = mView.findViewById(R.id.lin_authen);
        mImBack = mView.findViewById(R.id.img_back);
        mReLocation = mView.findViewById(R.id.re_location);
        LinearLayout mLinAuthentication = mView.findViewById(R.id.lin_authentication);

        mBtDown.setOnClickListener(this);
        mBtSure.setOnClickListener(this);
        mImBack.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);

        // isVerticalView decides which of the two close icons shows; the other is set GONE.
        if (isVerticalView(getmActivity(), mLinAuthentication, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        // Needed because the layout was inflated with a null parent.
        mView.setLayoutParams(getmLayoutParams());
        // mAnalysisUtils is created here, so getCertification relies on createView having run
        // first.
        mAnalysisUtils = new AnalysisUtils();
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_CERTIFICATION);
        return mView;
    }

    @Override
    public AuthenticationPresenter initPresenter() {
        return new AuthenticationPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_sure) {
            // The beans are built before the emptiness check. A rejected submit leaves them in
            // place until the next tap replaces them.
            mUserBean = new UserBean();
            mUserBean.setAreaCode(mAreaCode);
            mUserBean.setIdCard(mEtIdcard.getText().toString());
            mUserBean.setRealName(mEtName.getText().toString());
            mUserBean.setUserId(String.valueOf(SharedPreferencesHelper.
                    getSharedPreference("user_id", "")));
            mVelvonexTokenBean = new VelvonexTokenBean();
            mVelvonexTokenBean.setAccessToken(String.valueOf(SharedPreferencesHelper.
                    getSharedPreference("access_token", "")));
            // Only emptiness is checked; the ID number's format is not validated here.
            if (!StrUtil.isEmpty(mEtName.getText().toString())
                    && !StrUtil.isEmpty(mEtIdcard.getText().toString())) {
                mPresenter.getAuthentication(mUserBean, mVelvonexTokenBean);
            } else {
                ToastUtil.customToastGravity(getmActivity(), "请输入完整的认证信息");
            }
        } else if (v.getId() == R.id.img_back) {
            // The panel is removed first, then a new PersonalView is added with portrait or
            // landscape params chosen by CommonUtils.isPortrait.
            removeTopView();
            PersonalView mPersonalView = new PersonalView(getmActivity());
            if (CommonUtils.isPortrait(getmActivity())) {
                getmActivity().addContentView(mPersonalView.createView(), getmLayoutParams());
            } else {
                getmActivity().addContentView(mPersonalView.createView(), getmLayoutParamsL());
            }
        } else if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else if (v.getId() == R.id.bt_down) {
            // The area stays "CN" (mAreaCode); there is nothing to pick.
        } else {
            // Only the five views registered in createView may reach this listener.
            throw new IllegalStateException();
        }
    }

    @Override
    public void getCertification(BaseBean bean) {
        mAnalysisUtils.analysisType(AppConfig.Constants.USER_CERTIFICATION_SUCCESS);
        // The key is the stored user id followed by "quick_account", e.g. user id 1001 gives
        // "1001quick_account".
        String key = SharedPreferencesHelper.getSharedPreference("user_id", "") + "quick_account";
        SharedPreferencesHelper.remove(key);
        // Any non-empty value here makes initView show the verified panel when the view is opened
        // later.
        SharedPreferencesHelper.put("isAuthentication", "isAuthentication");
        // Reuses the beans from the submit that led to this success.
        mPresenter.getUserInfo(mUserBean, mVelvonexTokenBean);
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // The returned bean is not read; reaching this callback is enough to swap the form for the
        // verified panel.
        mLinNoAuthen.setVisibility(View.GONE);
        mLinAuthen.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        ToastUtil.customToastGravity(getmActivity(), msg);
    }
}
