/*
 * Login screen with two modes sharing one layout: account plus password, or phone number plus SMS
 * code. Clicks validate the input and call the presenter. The presenter answers through the
 * LoginView callbacks, which record analytics, save the login through saveLogin and close the
 * screen. Saved accounts are stored in shared preferences as JSON under userall and feed the
 * more-accounts picker. initView uses views that findId looks up, so findId must run first.
 * saveLogin and setProtocol are public and static, so they need no instance.
 */
package com.velvonex.plugin.jhlogin.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.JHUserBean;
import com.velvonex.plugin.jhlogin.commonbean.LoginBean;
import com.velvonex.plugin.jhlogin.commonbean.MobileBean;
import com.velvonex.plugin.jhlogin.commonbean.PersonBean;
import com.velvonex.plugin.jhlogin.config.AppConfig;
import com.velvonex.plugin.jhlogin.ui.forget.ForgetFirstActivity;
import com.velvonex.plugin.jhlogin.ui.register.RegisterActivity;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.CheckContentUtils;
import com.velvonex.plugin.jhlogin.utils.TimeCountUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 帐号登录 / 手机号登录，由 extra "logintype"（"account" / "phonenum"）选择
 */
public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements View.OnClickListener, LoginView {

    private TextView mTvTitle;
    private LinearLayout mLinAccount;
    private LinearLayout mLinPhone;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private TextView mTvMore;
    private EditText mEtPhoneNum;
    private EditText mEtCode;
    private Button mBtGetcode;
    private CheckBox mCheckbox;
    private TextView mTvProtocol;
    private TimeCountUtils mTimeCountUtils;
    private AnalysisUtils mAnalysisUtils;
    /**
     * The account and plain password are kept at submit time because loginAccount receives only
     * the server reply, while saveLogin needs what the user typed.
     */
    private String mAccount;
    private String mPassword;
    /**
     * Set when a phone login is submitted. loginPhone and registPhone read its number, so it must
     * be set before either callback runs.
     */
    private PhoneBean mPhoneBean;

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    protected void initView() {
        mAnalysisUtils = new AnalysisUtils();
        // Countdown for the get-code button, 60000 ms in 1000 ms steps. It starts only in
        // sendCode, after the server has accepted the request.
        mTimeCountUtils = TimeCountUtils.getCountDownTimer()
                .setMillisInFuture(60000)
                .setCountDownInterval(1000)
                .setFinishDelegate(new TimeCountUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // When the countdown ends, the button becomes clickable again with its
                        // normal selector background.
                        mBtGetcode.setText("重新获取");
                        mBtGetcode.setClickable(true);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_selector_getcode);
                    }
                }).setTickDelegate(new TimeCountUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Seconds left come from integer division. For example, 45300 ms shows 45.
                        // The button stays unclickable until onFinish.
                        mBtGetcode.setText(" 重新获取(" + millisUntilFinished / 1000 + ")");
                        mBtGetcode.setClickable(false);
                        mBtGetcode.setBackgroundResource(R.drawable.jh_getcode);
                    }
                });
        setProtocol(mTvProtocol);
        // The more-accounts link shows only when at least one account is saved.
        mTvMore.setVisibility(getPersons().isEmpty() ? View.GONE : View.VISIBLE);
        // The mode comes from the launching intent. A missing extra gives null, which setLoginType
        // treats as account login.
        setLoginType(getIntent().getStringExtra(AppConfig.Constants.LOGIN_TYPE));
    }

    @Override
    protected void findId() {
        mTvTitle = findViewById(R.id.tv_title);
        mLinAccount = findViewById(R.id.lin_account_login);
        mLinPhone = findViewById(R.id.lin_phone_login);
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        mTvMore = findViewById(R.id.tv_more);
        mEtPhoneNum = findViewById(R.id.et_phonenum);
        mEtCode = findViewById(R.id.et_code);
        mBtGetcode = findViewById(R.id.bt_getcode);
        mCheckbox = findViewById(R.id.checkbox);
        mTvProtocol = findViewById(R.id.tv_protocol);

        mTvMore.setOnClickListener(this);
        mBtGetcode.setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_phone_login).setOnClickListener(this);
        findViewById(R.id.bt_phone_login).setOnClickListener(this);
        findViewById(R.id.tv_account_login).setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_login;
    }

    /*** 切换帐号/手机号登录，其它值按帐号登录*/
    private void setLoginType(String loginType) {
        // equals is called on the constant, so a null type simply gives false. The analytics event
        // follows the chosen mode as well.
        boolean phone = AppConfig.Constants.PHONE_NUM.equals(loginType);
        mLinAccount.setVisibility(phone ? View.GONE : View.VISIBLE);
        mLinPhone.setVisibility(phone ? View.VISIBLE : View.GONE);
        mTvTitle.setText(phone ? "手机号登录" : "帐号登录");
        mAnalysisUtils.analysisType(phone ? AppConfig.Constants.PHONE_OPEN : AppConfig.Constants.ACCOUNT_LOGIN_OPEN);
    }

    @Override
    public void onClick(View v) {
        // Each branch records its analytics event before validating, so taps that fail validation
        // are still counted.
        if (v.getId() == R.id.bt_login) {
            mAnalysisUtils.analysisType(AppConfig.Constants.ACCOUNT_LOGIN_IN);
            String account = mEtAccount.getText().toString();
            String password = mEtPassword.getText().toString();
            // The checks run in order and stop at the first that fails, so agreement is checked
            // only after the account and password pass.
            if (CheckContentUtils.isAccountLegal(this, account)
                    && CheckContentUtils.isPasswordLegal(this, password)
                    && CheckContentUtils.isAgree(this, mCheckbox.isChecked())) {
                mAccount = account;
                mPassword = password;
                JHUserBean jhUserBean = new JHUserBean();
                jhUserBean.setUserName(account);
                // Only the MD5 of the password goes to the presenter. The plain text stays in
                // mPassword for saveLogin.
                jhUserBean.setPassword(MD5Util.md5(password));
                mPresenter.accountLogin(jhUserBean);
            }
        } else if (v.getId() == R.id.bt_phone_login) {
            mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_IN);
            if (CheckContentUtils.isPhoneNum(this, mEtPhoneNum.getText().toString())
                    && !CheckContentUtils.isCodeEmpty(this, mEtCode.getText().toString())
                    && CheckContentUtils.isAgree(this, mCheckbox.isChecked())) {
                // A new PhoneBean is made for each attempt, so the callbacks save the number from
                // the latest submit.
                mPhoneBean = new PhoneBean();
                mPhoneBean.setMobilePhone(mEtPhoneNum.getText().toString());
                mPhoneBean.setVerifyCode(mEtCode.getText().toString());
                mPresenter.phoneLogin(mPhoneBean);
            }
        } else if (v.getId() == R.id.bt_getcode) {
            mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_CODE);
            // Only the number is validated before asking for a code; the code field and the
            // agreement box are not checked here.
            if (CheckContentUtils.isPhoneNum(this, mEtPhoneNum.getText().toString())) {
                MobileBean mobileBean = new MobileBean();
                mobileBean.setMobilePhone(mEtPhoneNum.getText().toString());
                // The code is requested with the PHONE_NUM_REGIST scene.
                mPresenter.sendCode(mobileBean, AppConfig.Constants.PHONE_NUM_REGIST);
            }
        } else if (v.getId() == R.id.tv_more) {
            showPersons();
        } else if (v.getId() == R.id.tv_forget) {
            // Going to the forgot-password or register screen finishes this one, so pressing back
            // does not return here.
            startActivity(new Intent(this, ForgetFirstActivity.class));
            finish();
        } else if (v.getId() == R.id.tv_register) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        } else if (v.getId() == R.id.tv_phone_login) {
            mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_SWITCH);
            setLoginType(AppConfig.Constants.PHONE_NUM);
        } else if (v.getId() == R.id.tv_account_login) {
            mAnalysisUtils.analysisType(AppConfig.Constants.ACCOUNT_SWITCH);
            setLoginType(AppConfig.Constants.ACCOUNT);
        } else {
            // Any clicked view without a branch above throws, so a newly wired clickable view
            // needs its own branch.
            throw new IllegalStateException();
        }
    }

    /*** 已保存的帐号（userall）*/
    private static List<PersonBean.PersonEntity> getPersons() {
        // The saved JSON is read and parsed. A null result or a missing person list yields a new
        // empty list, so callers can iterate and add without null checks.
        PersonBean personBean = new Gson().fromJson(String.valueOf(SharedPreferencesHelper.getSharedPreference("userall", "")), PersonBean.class);
        if (personBean == null || personBean.getPerson() == null) {
            return new ArrayList<>();
        }
        return personBean.getPerson();
    }

    /*** 选择已保存的帐号，填入帐号和密码*/
    private void showPersons() {
        final List<PersonBean.PersonEntity> persons = getPersons();
        // Names are copied in list order, so the dialog's which index points to the same entry in
        // persons.
        String[] names = new String[persons.size()];
        for (int i = 0; i < persons.size(); i++) {
            names[i] = persons.get(i).getName();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both fields are filled from the chosen entry. Nothing is sent until the user
                // taps login.
                mEtAccount.setText(persons.get(which).getName());
                mEtPassword.setText(persons.get(which).getPassword());
            }
        }).show();
    }

    /**
     * 手动登录/注册成功后保存：username、userpassword（有密码时）、userall、isquickgame、automatic_logon
     *
     * @param password 明文密码，手机号登录为 null（userall 中已有的密码保留）
     */
    public static void saveLogin(String name, String password) {
        // username is always overwritten with the latest login, whatever the mode.
        SharedPreferencesHelper.put("username", name);
        List<PersonBean.PersonEntity> persons = getPersons();
        PersonBean.PersonEntity personEntity = null;
        // The loop has no break, so when names are duplicated the last matching entry is the one
        // updated.
        for (PersonBean.PersonEntity entity : persons) {
            if (name.equals(entity.getName())) {
                personEntity = entity;
            }
        }
        // Unknown names are appended. For example, a first phone login adds an entry that holds
        // only the name.
        if (personEntity == null) {
            personEntity = new PersonBean.PersonEntity();
            personEntity.setName(name);
            persons.add(personEntity);
        }
        // A null password leaves both userpassword and the entry's saved password unchanged.
        if (password != null) {
            SharedPreferencesHelper.put("userpassword", password);
            personEntity.setPassword(password);
        }
        PersonBean personBean = new PersonBean();
        personBean.setPerson(persons);
        // The whole list is written back as one JSON string, replacing the previous value.
        SharedPreferencesHelper.remove("userall");
        SharedPreferencesHelper.put("userall", new Gson().toJson(personBean));
        SharedPreferencesHelper.put("isquickgame", AppConfig.Constants.LOGIN_COMMON);
        // 非空表示本次为手动登录（提示页、提醒页据此隐藏“切换帐号”）
        SharedPreferencesHelper.put("automatic_logon", "automatic_logon");
    }

    /**
     * “我同意用户协议与隐私协议”：两段协议标蓝，点击打开协议页
     */
    public static void setProtocol(final TextView textView) {
        // The logo value is read once and appended to both agreement addresses when a link is
        // tapped.
        final String hasLogo = MetaInfo.getLogo(textView.getContext());
        SpannableStringBuilder style = new SpannableStringBuilder("我同意用户协议与隐私协议");
        // The offsets index the 12-character text. 3 to 7 covers 用户协议, and 8 to 12 covers 隐私协议,
        // which leaves 与 at index 7 unlinked.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                textView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.Url.BASE_AGREE + hasLogo)));
            }
        }, 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                textView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.Url.BASE_SECRET_AGREE + hasLogo)));
            }
        }, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The blue colour is applied over exactly the same two ranges as the links.
        int blue = textView.getResources().getColor(R.color.jh_text_color_blue);
        style.setSpan(new ForegroundColorSpan(blue), 3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(blue), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void sendCode(BaseBean baseBean) {
        // The countdown starts only after the server accepts the request, so a failed request
        // leaves the button clickable.
        mTimeCountUtils.start();
        ToastUtil.customToastGravity(this, "验证码已发送，请注意查收");
    }

    @Override
    public void loginAccount(LoginBean loginBean) {
        mAnalysisUtils.analysisType(AppConfig.Constants.ACCOUNT_LOGIN);
        // Saves the account with its plain password, then closes the screen.
        saveLogin(mAccount, mPassword);
        finish();
    }

    /**
     * 新手机号（reg_status 1）由这次手机号登录注册，LoginPresenter 同样回调登录
     */
    @Override
    public void loginPhone(LoginBean loginBean) {
        mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_LOGIN);
        // The phone number is saved with a null password, so any password already stored for that
        // name is kept.
        saveLogin(mPhoneBean.getMobilePhone(), null);
        finish();
    }

    @Override
    public void registPhone(LoginBean loginBean) {
        mAnalysisUtils.analysisType(AppConfig.Constants.PHONE_LOGIN);
        saveLogin(mPhoneBean.getMobilePhone(), null);
        finish();
    }

    @Override
    public void showLoading() {
        // Uses the loading dialog inherited from BaseActivity; the presenter decides when it shows
        // and hides.
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        // Errors, including server messages, appear as a positioned toast.
        ToastUtil.customToastGravity(this, error);
    }
}
