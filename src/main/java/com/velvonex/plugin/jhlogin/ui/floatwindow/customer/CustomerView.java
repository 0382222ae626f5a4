/*
 * Shows a floating panel with customer-service contacts (a QQ number, a phone number and an email)
 * and reacts to taps on them. createView inflates the layout, wires the tappable views to onClick
 * and logs a view event. initView then underlines the three contact texts and asks the presenter
 * for the contacts, and getCustomer fills the texts from the returned bean. A tap logs its own
 * event and then opens QQ, opens the dialer, copies the email or closes the float views.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * 客服联系方式view
 *
 */

public class CustomerView extends BaseFloatView<CustomerServiceView, CustomerServicePresenter> implements View.OnClickListener, CustomerServiceView {
    /**
     * These contact fields are assigned only in createView, so initView and getCustomer rely on
     * createView having run first. Their displayed text is what the click handlers send to QQ, the
     * dialer and StrUtil.copy.
     */
    private TextView mTvQq;
    private TextView mTvCustomerPhone;
    private TextView mTvCustomerEmail;
    /**
     * Holds the params picked by orientation in initView, which are handed to addContentView when
     * this view opens another float view.
     */
    private FrameLayout.LayoutParams mLayout;
    /**
     * Created in createView and reused by the click handlers to log each contact tap.
     */
    private AnalysisUtils mAnalysisUtils;

    public CustomerView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        // The layout chosen here is kept for views opened from this one. createView itself always
        // applies the portrait params.
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        // Underline is added to the paint flags these texts already have.
        mTvQq.setPaintFlags(mTvQq.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvCustomerPhone.setPaintFlags(mTvCustomerPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvCustomerEmail.setPaintFlags(mTvCustomerEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // getCustomer below is the view callback that replaces the three texts with the contact
        // data from the presenter.
        mPresenter.getCustomer();
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        final LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(
                R.layout.jh_float_customer, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        LinearLayout mLinCustomer = mView.findViewById(R.id.lin_customer);
        mTvQq = mView.findViewById(R.id.tv_qq);
        mTvCustomerPhone = mView.findViewById(R.id.tv_customer_phone);
        mTvCustomerEmail = mView.findViewById(R.id.tv_customer_email);
        mTvQq.setOnClickListener(this);
        mTvCustomerPhone.setOnClickListener(this);
        mTvCustomerEmail.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);
        // isVerticalView decides which close button is visible: img_close_s in the vertical case,
        // img_close_h otherwise. onClick treats both as the same close action.
        if (isVerticalView(getmActivity(), mLinCustomer, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        mView.setLayoutParams(getmLayoutParams());
        mAnalysisUtils = new AnalysisUtils();
        // Logs the service-contact view event each time the panel is built.
        mAnalysisUtils.analysisType(AppConfig.Constants.SERVICE_CONTACT);
        return mView;
    }

    @Override
    public CustomerServicePresenter initPresenter() {
        return new CustomerServicePresenter(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. Any id without a branch here throws
        // IllegalStateException, so a newly wired clickable view needs its own branch.
        if (v.getId() == R.id.img_back) {//返回
            removeTopView();
            CustomerView mCustomerView = new CustomerView(getmActivity());
            getmActivity().addContentView(mCustomerView.createView(), mLayout);
        } else if (v.getId() == R.id.bt_sure) {//确认
            removeAllView();
        } else if (v.getId() == R.id.img_close_s) {//关闭
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {//关闭
            removeAllView();
        } else if (v.getId() == R.id.tv_qq) {//qq
            mAnalysisUtils.analysisType(AppConfig.Constants.SERVICE_QQ_CLICK);
            // When the QQ client is detected, a VIEW intent is started with a QQ chat URI that
            // carries the displayed QQ number as uin. Otherwise only a toast asking the user to
            // install QQ is shown.
            if (CommonUtils.isQQClientAvailable(getmActivity())) {
                String url = "mqqwpa://im/chat?chat_type=crm&uin=" + mTvQq.getText().toString() + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                getmActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                ToastUtil.customToastGravity(getmActivity(), "未检测到QQ，请先安装QQ哦");
            }
        } else if (v.getId() == R.id.tv_customer_phone) {//电话
            mAnalysisUtils.analysisType(AppConfig.Constants.SERVICE_TEL_CLICK);
            // The number is passed to StrUtil.copy and then used with ACTION_DIAL. This opens the
            // dialer with "tel:" plus the displayed text filled in, but does not place the call.
            StrUtil.copy(mTvCustomerPhone.getText().toString(), getmActivity());
            Uri uri = Uri.parse("tel:" + mTvCustomerPhone.getText()
                    .toString()); // 设置数据
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(uri);
            getmActivity().startActivity(intent);
        } else if (v.getId() == R.id.tv_customer_email) {//邮箱
            mAnalysisUtils.analysisType(AppConfig.Constants.SERVICE_EMAIL_CLICK);
            // The email is not opened in a mail app. It is only passed to StrUtil.copy, after
            // which a success toast is shown.
            StrUtil.copy(mTvCustomerEmail.getText().toString(), getmActivity());
            ToastUtil.customToastGravity(getmActivity(), "复制成功");
        } else {
            throw new IllegalStateException();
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
    public void getCustomer(CustomerServiceBean customerServiceBean) {
        mTvQq.setText(customerServiceBean.getContent().getQq());
        mTvCustomerPhone.setText(customerServiceBean.getContent().getPhone());
        mTvCustomerEmail.setText(customerServiceBean.getContent().getEmail());
    }
}
