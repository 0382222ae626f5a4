/*
 * Shows a floating panel with the user's bound phone number in masked form, plus back and close
 * controls. createView inflates the layout, wires the clicks and uses isVerticalView to pick which
 * close icon to show. initView then fills the phone label from the value stored under
 * "bind_phone". Back replaces this panel with a fresh RedPacketView, and either close icon
 * dismisses every floating view. Of the BindView callbacks, only sendCode and showError react, and
 * each does so with a toast.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindweixin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone.BindPresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone.BindView;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

public class BindWeixinView extends BaseFloatView<BindView, BindPresenter> implements View.OnClickListener, BindView {

    private FrameLayout.LayoutParams mLayout;
    private TextView mTvBindPhone;

    public BindWeixinView(Context pContext) {
        super(pContext);
    }

    @Override
    protected void initView() {
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        // This reads mTvBindPhone, so createView must have run first. The regex hides the middle
        // four digits of an 11-digit run, so 12345678901 becomes 123****8901. A value with fewer
        // than 11 consecutive digits is shown unchanged.
        mTvBindPhone.setText("已绑定手机：" + String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", "")).replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));

    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_redpackage_bindweixin, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        ImageView mImgBack = mView.findViewById(R.id.img_back);
        mTvBindPhone = mView.findViewById(R.id.tv_bind_phone);
        LinearLayout mLinBindPhone = mView.findViewById(R.id.lin_bind_phone);
        mImgBack.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);
        // Only one close icon stays visible: img_close_s when isVerticalView reports vertical,
        // img_close_h otherwise.
        if (isVerticalView(getmActivity(), mLinBindPhone, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        // getmLayoutParams is used whatever the orientation. The landscape variant is applied only
        // when the back button re-adds RedPacketView.
        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    @Override
    public BindPresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // The current top view is removed before the replacement is added, so the two panels
            // are not stacked. The replacement's params follow the orientation at the time of the
            // click.
            removeTopView();
            RedPacketView mRedPacketView = new RedPacketView(getmActivity());
            if (CommonUtils.isPortrait(getmActivity())) {
                getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParams());
            } else {
                getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParamsL());

            }
        } else if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else {
            // Only the three views registered in createView are expected here. Any other id fails
            // loudly instead of being ignored.
            throw new IllegalStateException();
        }
    }

    @Override
    public void sendCode(BaseBean t) {
        ToastUtil.customToastGravity(getmActivity(), "验证码已发送，请注意查收");
    }

    @Override
    public void changePhone(BaseBean t) {

    }

    @Override
    public void bindPhone(BaseBean t) {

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
