/*
 * Shows customer-service contacts. initView underlines the QQ, phone and email fields, notifies
 * observers that the service pop-up opened, and fetches the contact details into those fields.
 * Taps act on the displayed text: QQ opens a chat deep link when the QQ client is installed, phone
 * copies the number and opens the dialer, and email copies the address. Closing goes to
 * LoginFailActivity and finishes this screen.
 */
package com.velvonex.plugin.appease.ui.forget;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.statistics.observer.EventMessage;
import com.velvonex.base.statistics.observer.ObserverManager;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.appease.ui.base.BaseActivity;
import com.velvonex.plugin.appease.ui.loginfail.LoginFailActivity;
import com.velvonex.plugin.appease.utils.ToastUtil;

import java.util.TreeMap;

public class ContactCustomerActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvQq;
    private TextView mTvCustomerPhone;
    private TextView mTvCustomerEmail;

    /**
     * Resolved by name in findId and kept so onClick can compare the clicked view's id against
     * them.
     */
    private int mImgCloseId;
    private int mTvQqId;
    private int mTvCustomerPhoneId;
    private int mTvCustomerEmailId;

    @Override
    protected int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_appease_contact_customer");
    }
    @Override
    protected void initView() {
        //添加划线
        mTvQq.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        mTvCustomerPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvCustomerEmail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        ObserverManager.getInstance().notifyObserver(new EventMessage<String>(1,"placate_service_pop_open"));

        getCustomer();
    }

    public void getCustomer() {
        // The request is sent with an empty parameter map.
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder().addParams(params).url("https://sdk-server.example/getCustomerService").execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                // Only on ret 1 is the body parsed a second time into ContactCustomerBean for the
                // content fields; any other ret shows its msg as a toast.
                if (baseBean.getRet() == 1) {
                    ContactCustomerBean mCustomerServiceBean = new Gson().fromJson(result.getResponseContent().toString(), ContactCustomerBean.class);
                    // Until this succeeds the fields keep whatever text they had, and taps act on
                    // that text.
                    mTvQq.setText(mCustomerServiceBean.getContent().getQq());
                    mTvCustomerPhone.setText(mCustomerServiceBean.getContent().getPhone());
                    mTvCustomerEmail.setText(mCustomerServiceBean.getContent().getEmail());

                }else {
                    ToastUtil.customToastGravity(ContactCustomerActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(ResponseFailure result) {
                ToastUtil.customToastGravity(ContactCustomerActivity.this, result.getMessage());
            }
        });
    }

    @Override
    protected void findId() {
        mImgCloseId = ResourceUtils.getId(this, "img_close");
        mTvQqId = ResourceUtils.getId(this, "tv_qq");
        mTvCustomerPhoneId = ResourceUtils.getId(this, "tv_customer_phone");
        mTvCustomerEmailId = ResourceUtils.getId(this, "tv_customer_email");

        ImageView mImgClose = this.findViewById(mImgCloseId);
        mTvQq = this.findViewById(mTvQqId);
        mTvCustomerPhone = this.findViewById(mTvCustomerPhoneId);
        mTvCustomerEmail = this.findViewById(mTvCustomerEmailId);

        mImgClose.setOnClickListener(this);
        mTvQq.setOnClickListener(this);
        mTvCustomerPhone.setOnClickListener(this);
        mTvCustomerEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in findId reach here; any other id throws
        // IllegalStateException.
        if ( v.getId() == mImgCloseId){
            // Opens the login-failure screen and removes this one from the back stack.
            startActivity(new Intent(this, LoginFailActivity.class));
            finish();

        } else if (v.getId() == mTvQqId){
           if(CommonUtils.isQQClientAvailable(this)){
                // The QQ number is read from the displayed text, so it reflects the fetched value
                // only after the request has filled it in.
                String url="mqqwpa://im/chat?chat_type=crm&uin="+mTvQq.getText().toString()+"&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }else {
               ToastUtil.customToastGravity(this,"未检测到QQ，请先安装QQ哦");
            }

        } else if (v.getId() == mTvCustomerPhoneId){
            // The number is copied before the dialer intent, so it is already on the clipboard
            // when the intent starts.
            StrUtil.copy(mTvCustomerPhone.getText().toString(),this);
            Uri uri=Uri.parse("tel:"+mTvCustomerPhone.getText().toString());
            Intent intent=new Intent();
            // ACTION_DIAL only fills in the dialer, and the user still places the call.
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(uri);
            startActivity(intent);

        } else if (v.getId() == mTvCustomerEmailId){
            // Tapping the email only copies the address and confirms with a toast; no mail app is
            // opened.
            StrUtil.copy(mTvCustomerEmail.getText().toString(),this);
            ToastUtil.customToastGravity(this,"复制成功");
        } else {
            throw new IllegalStateException();
        }
    }
}
