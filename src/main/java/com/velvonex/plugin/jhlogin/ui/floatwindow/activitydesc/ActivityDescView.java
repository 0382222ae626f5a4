/*
 * Floating panel that shows an activity description passed in at construction. Its back button
 * swaps it for a RedPacketView, and its close buttons clear the floating views. createView
 * inflates the layout, fills in the text and shows one of two close icons depending on
 * isVerticalView. initView picks portrait or landscape layout params and asks RedPacketPresenter
 * for activity info.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.activitydesc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketInfoBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketInfoView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketPresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketRecordBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketView;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

public class ActivityDescView extends BaseFloatView<RedPacketInfoView, RedPacketPresenter>
        implements View.OnClickListener, RedPacketInfoView {
    private TextView tvActivityDesc;
    private FrameLayout.LayoutParams mLayout;
    private String activityDesc;

    public ActivityDescView(Context context, String activityDesc) {
        super(context);
        // This must be set before createView, which writes it into tvActivityDesc.
        this.activityDesc = activityDesc;
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // The layout is inflated with a null parent, so layout params are attached explicitly
        // before the view is returned.
        LinearLayout mView = (LinearLayout) mLayoutInflater
                .inflate(R.layout.jh_float_redpacket_desc, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        ImageView imgBack = mView.findViewById(R.id.img_back);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);
        tvActivityDesc = mView.findViewById(R.id.tv_activity_desc);
        imgBack.setOnClickListener(this);
        tvActivityDesc.setText(activityDesc);
        LinearLayout mLinActivityDesc = mView.findViewById(R.id.lin_activity_desc);
        // Only one close icon is visible at a time: img_close_s when isVerticalView reports a
        // vertical layout, img_close_h otherwise. Both lead to removeAllView.
        if (isVerticalView(getmActivity(), mLinActivityDesc, mView)) {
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
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            // removeTopView runs first, then a fresh RedPacketView is built and added to the
            // activity content in its place.
            removeTopView();
            RedPacketView mRedPacketView = new RedPacketView(getmActivity());
            // Portrait uses getmLayoutParams and landscape uses getmLayoutParamsL, the same choice
            // initView makes.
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
            // Only img_back and the two close icons register this listener.
            throw new IllegalStateException();
        }
    }

    @Override
    public RedPacketPresenter initPresenter() {
        return new RedPacketPresenter(this);
    }

    @Override
    protected void initView() {
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        mPresenter.getRedPacketActivityInfo();
    }


    @Override
    public void getRedPacketActivityInfo(RedPacketInfoBean redPacketInfoBean) {

    }

    @Override
    public void getRedPacketRecord(RedPacketRecordBean redPacketRecordBean) {

    }


    @Override
    public void getMoney(int money) {

    }

    @Override
    public void joinRedPacketActivity() {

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
