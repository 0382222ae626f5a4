/*
 * Shows a confirm dialog for claiming a red packet reward. initView asks the red packet presenter
 * for the current activity info, and its callback stores the activity id. The enter button then
 * sends a withdraw request with that id. The cancel button removes the floating views and rebuilds
 * the welfare bottom bar and the red packet main page in their place. Of the presenter callbacks,
 * only getRedPacketActivityInfo has a body here.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.bottom.FloatBottomWelfareView;
import com.velvonex.sdk.mkt.R;

/**
 * Acts as its own RedPacketInfoView, so the presenter's callbacks all come back to this class.
 */
public class GetRewardTipsView extends BaseFloatView<RedPacketInfoView, RedPacketPresenter> implements View.OnClickListener,RedPacketInfoView{

    /**
     * Stays 0 until the activity info that initView asks for arrives. bt_enter sends whatever
     * value it holds at that moment.
     */
    private int activityId;

    public GetRewardTipsView(Context mContext) {
        super(mContext);
    }

    @Override
    protected void initView() {
        mPresenter.getRedPacketActivityInfo();
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_redpacket_getreward_tips,null);
        LinearLayout llRoot = mView.findViewById(R.id.ll_root);
        Button btnCancel = mView.findViewById(R.id.bt_cancel);
        Button btnEnter = mView.findViewById(R.id.bt_enter);
        TextView view = mView.findViewById(R.id.tv_package);
        btnCancel.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
        if (isVerticalView(getmActivity(), llRoot, mView)) {
        }
        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    @Override
    public RedPacketPresenter initPresenter() {
        return new RedPacketPresenter(this);
    }

    @Override
    public void onClick(View v) {
       if (v.getId() == R.id.bt_cancel){
           removeAllView();
           //取消领取时返回到红包主页
           RedPacketView mRedPacketView = new RedPacketView(getmActivity());
           FloatBottomWelfareView floatBottomWelfareView = new FloatBottomWelfareView(getmActivity(), 1);
           if (CommonUtils.isPortrait(getmActivity())) {
               // Portrait places both views 56dp above the bottom. The dp value is converted to
               // pixels with the display density, e.g. 56 at density 3.0 gives 168.
               getmLayoutParams().bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                       getmActivity().getResources().getDisplayMetrics());
               // The welfare bar is added first and the red packet view second, so the red packet
               // view is drawn above it within the content frame.
               getmActivity().addContentView(floatBottomWelfareView.createView(), getmLayoutParams());
               getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParams());
           } else {
               // Landscape uses the landscape params unchanged for both views.
               getmActivity().addContentView(floatBottomWelfareView.createView(), getmLayoutParamsL());
               getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParamsL());
           }
       }else if (v.getId() == R.id.bt_enter){
           // The presenter's reply reaches getMoney and showError, which are empty here, so this
           // view shows no result of the claim.
           mPresenter.getMoney(activityId);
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

    }

    @Override
    public void getRedPacketActivityInfo(RedPacketInfoBean redPacketInfoBean) {
        // Requires the response to carry content and activity info. The id is kept for the next
        // bt_enter press.
        activityId = redPacketInfoBean.getContent().getActivityInfo().getActivityId();
    }

    @Override
    public void getRedPacketRecord(RedPacketRecordBean redPacketRecordBean) {

    }

    @Override
    public void getMoney(int status) {
    }

    @Override
    public void joinRedPacketActivity() {

    }
}
