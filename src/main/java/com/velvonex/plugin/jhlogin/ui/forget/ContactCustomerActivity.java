/*
 * Shows customer-service contact details from CustomerServicePresenter and lets the user act on
 * each one. initView underlines the three contact TextViews and asks the presenter for the data,
 * which comes back through getCustomer (filling the views) or showError. initView reads fields
 * that findId assigns, so findId must have run first. onClick then uses whatever text the views
 * hold to open a chat link, open the dialer or copy the email.
 */
package com.velvonex.plugin.jhlogin.ui.forget;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerServiceBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerServicePresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerServiceView;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

public class ContactCustomerActivity extends BaseActivity<CustomerServiceView, CustomerServicePresenter> implements View.OnClickListener, CustomerServiceView {

    /**
     * Filled only by getCustomer; onClick reads their current text, so a tap before the response
     * arrives uses the layout's own text.
     */
    private TextView mTvQq;
    private TextView mTvCustomerPhone;
    private TextView mTvCustomerEmail;

    @Override
    public CustomerServicePresenter initPresenter() {
        return new CustomerServicePresenter(this);
    }

    @Override
    protected void initView() {
        // OR-ing UNDERLINE_TEXT_FLAG keeps any existing paint flags and only adds the underline,
        // so the three values look tappable.
        mTvQq.setPaintFlags(mTvQq.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvCustomerPhone.setPaintFlags(mTvCustomerPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mTvCustomerEmail.setPaintFlags(mTvCustomerEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The response arrives in getCustomer or showError; until then the views keep the layout's
        // text.
        mPresenter.getCustomer();
    }

    @Override
    protected void findId() {
        ImageView mImgClose = findViewById(R.id.img_close);
        mTvQq = findViewById(R.id.tv_qq);
        mTvCustomerPhone = findViewById(R.id.tv_customer_phone);
        mTvCustomerEmail = findViewById(R.id.tv_customer_email);
        mImgClose.setOnClickListener(this);
        mTvQq.setOnClickListener(this);
        mTvCustomerPhone.setOnClickListener(this);
        mTvCustomerEmail.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_contact_customer;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_close) {
            finish();
        } else if (v.getId() == R.id.tv_qq) {
            if (CommonUtils.isQQClientAvailable(this)) {
                // The number in the link is read back from the view, so it is whatever getCustomer
                // last set.
                String url = "mqqwpa://im/chat?chat_type=crm&uin=" + mTvQq.getText().toString()+ "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else {
                ToastUtil.customToastGravity(this, "未检测到QQ，请先安装QQ哦");
            }
        } else if (v.getId() == R.id.tv_customer_phone) {
            // The phone number is copied to the clipboard and also put into the dialer;
            // ACTION_DIAL only fills in the number and does not place the call.
            StrUtil.copy(mTvCustomerPhone.getText().toString(), this);
            Uri uri = Uri.parse("tel:" + mTvCustomerPhone.getText().toString());
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(uri);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_customer_email) {
            // The email is only copied, with a toast to confirm it; no mail app is opened.
            StrUtil.copy(mTvCustomerEmail.getText().toString(), this);
            ToastUtil.customToastGravity(this, "复制成功");
        } else {
            // Only the four views registered in findId use this listener, so any other id reaching
            // here means the wiring is wrong.
            throw new IllegalStateException();
        }
    }

    @Override
    public void getCustomer(CustomerServiceBean customerServiceBean) {
        // Each field is written exactly as returned, so an empty value leaves its view blank.
        mTvQq.setText(customerServiceBean.getContent().getQq());
        mTvCustomerPhone.setText(customerServiceBean.getContent().getPhone());
        mTvCustomerEmail.setText(customerServiceBean.getContent().getEmail());
    }

    /**
     * No progress indicator is shown on this screen while the contact data loads.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {
        ToastUtil.customToastGravity(this, error);
    }
}
