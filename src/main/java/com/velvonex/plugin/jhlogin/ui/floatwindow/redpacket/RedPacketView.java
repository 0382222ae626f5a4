/*
 * Shows the red-packet activity panel as a floating view and drives it through RedPacketPresenter,
 * which is built with this view as its callback target. initView picks the layout used for views
 * pushed in place of this one, loads cached player info and asks for activity info.
 * getRedPacketActivityInfo fills the widgets bound in createView and, when the activity id is
 * nonzero, requests the record list that getRedPacketRecord shows. Clicks lead to joining,
 * withdrawing, or switching to the description, phone-binding or WeChat-binding views, and the
 * join and withdraw replies refetch activity info so the panel redraws from the returned status.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.activitydesc.ActivityDescView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone.BindPhoneView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindweixin.BindWeixinView;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

/**
 * 类描述：app内悬浮窗，红包
 */
public class RedPacketView extends BaseFloatView<RedPacketInfoView, RedPacketPresenter> implements View.OnClickListener,
        RedPacketInfoView {

    private TextView mTvActivityName, mTvRemainingTime, mTvActivityMoney, mTvRoleinfo1, mTvRoleinfo2,
            mTvRoleinfo3, mTvRewardCondition, mTvTotalMoney, mTvRedPacketName;
    private Button mBtnGetMoney, mBtnJoinActivity;
    private LinearLayout mLlActivityDesc;
    private ListView mLvRedPacketCondition;

    /**
     * Layout params for the current orientation, chosen in initView and used when adding the
     * description, phone-binding and WeChat-binding views.
     */
    private FrameLayout.LayoutParams mLayout;
    /**
     * Stays 0 until activity info arrives, and realGetMoney sends this value, so a withdrawal
     * confirmed before then carries 0.
     */
    private int activityId;
    /**
     * Text handed to ActivityDescView, and null until activity info arrives.
     */
    private String activityDescription;
    /**
     * The last activity info reply. onClick checks it for null before joining, and
     * getRedPacketRecord reads the activity id from it.
     */
    RedPacketInfoBean redPacketInfoBean;
    private RedPacketPlayerInfo redPacketPlayerInfo;

    @Override
    protected void initView() {
        // Portrait and landscape take different params from the base class.
        if (CommonUtils.isPortrait(getmActivity())){
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();
        }
        // Cached player info is a JSON string under redpacket_playerinfo. When it is absent, each
        // role and server field is set to an empty string rather than left null.
        if (!StrUtil.isEmpty(String.valueOf(SharedPreferencesHelper.getSharedPreference("redpacket_playerinfo", "")))){
            String playerInfoString = String.valueOf(SharedPreferencesHelper.getSharedPreference("redpacket_playerinfo", ""));
            redPacketPlayerInfo = new Gson().fromJson(playerInfoString,new TypeToken<RedPacketPlayerInfo>(){}.getType());
        } else {
            redPacketPlayerInfo = new RedPacketPlayerInfo();
            redPacketPlayerInfo.setRoleId("");
            redPacketPlayerInfo.setRoleName("");
            redPacketPlayerInfo.setRoleLevel("");
            redPacketPlayerInfo.setCareerLevel("");
            redPacketPlayerInfo.setVipLevel("");
            redPacketPlayerInfo.setPower("");
            redPacketPlayerInfo.setServerId("");
            redPacketPlayerInfo.setServerName("");
        }


        // The reply comes back through getRedPacketActivityInfo, which writes to widgets bound in
        // createView, so createView must have run by then.
        mPresenter.getRedPacketActivityInfo();
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // The layout is inflated without a parent, so its layout params are set by hand before
        // returning.
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_redpacket, null);

        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        LinearLayout mLlRedPacket = mView.findViewById(R.id.lin_redpacket);
        mLlActivityDesc = mView.findViewById(R.id.ll_activity_desc);
        mTvTotalMoney = mView.findViewById(R.id.tv_total_money);
        mTvRewardCondition = mView.findViewById(R.id.tv_reward_condition);
        mBtnGetMoney = mView.findViewById(R.id.btn_get_money);
        mTvActivityName = mView.findViewById(R.id.tv_activity_name);
        mTvRemainingTime = mView.findViewById(R.id.tv_remaining_time);
        mTvActivityMoney = mView.findViewById(R.id.tv_activity_money);
        mBtnJoinActivity = mView.findViewById(R.id.btn_join_activity);
        mTvRoleinfo1 = mView.findViewById(R.id.tv_roleinfo1);
        mTvRoleinfo2 = mView.findViewById(R.id.tv_roleinfo2);
        mTvRoleinfo3 = mView.findViewById(R.id.tv_roleinfo3);
        mTvRedPacketName = mView.findViewById(R.id.tv_redpacket_name);
        mLvRedPacketCondition = mView.findViewById(R.id.lv_redpacket_condition);
        mLlActivityDesc.setOnClickListener(this);
        mBtnGetMoney.setOnClickListener(this);
        mBtnJoinActivity.setOnClickListener(this);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);

        // There are two close buttons, one for each layout, and only the one that fits the current
        // orientation is shown. Both call removeAllView in onClick.
        if (isVerticalView(getmActivity(),mLlRedPacket,mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        mView.setLayoutParams(getmLayoutParams());
        return mView;
    }

    public RedPacketView(Context context) {
        super(context);

    }

    /**
     * Fills the panel from the activity reply. Role info must hold at least three entries and
     * packet names at least one, or List.get throws IndexOutOfBoundsException. For example, a
     * reward condition of 10 shows as "  满10元能提现  " and a balance of 3.5 shows as "3.5元".
     */
    @Override
    public void getRedPacketActivityInfo(RedPacketInfoBean redPacketInfoBean) {
        this.redPacketInfoBean = redPacketInfoBean;
        activityDescription = redPacketInfoBean.getContent().getActivityInfo().getDescription();
        mTvActivityName.setText(redPacketInfoBean.getContent().getActivityInfo().getName());
        mTvRewardCondition.setText("  满" + redPacketInfoBean.getContent().getActivityInfo().getRewardCondition() + "元能提现  ");
        mTvRemainingTime.setText("剩余："+redPacketInfoBean.getContent().getActivityInfo().getRemainingDays() + "天");
        mTvRoleinfo1.setText(redPacketInfoBean.getContent().getRoleInfo().get(0));
        mTvRoleinfo2.setText(redPacketInfoBean.getContent().getRoleInfo().get(1));
        mTvRoleinfo3.setText(redPacketInfoBean.getContent().getRoleInfo().get(2));
        mTvRedPacketName.setText(redPacketInfoBean.getContent().getActivityInfo().getPacketName().get(0));
        mTvTotalMoney.setText(redPacketInfoBean.getContent().getRedPacketInfo().getBalance() + "元");
        mTvActivityMoney.setText(redPacketInfoBean.getContent().getActivityInfo().getTotalPrize());
        // Status 0 greys and locks the join button as ended and 2 as joined. Status 1, or any
        // other value, keeps the button as inflated.
        if (redPacketInfoBean.getContent().getActivityInfo().getStatus() == 0) {
            mBtnJoinActivity.setBackgroundColor(Color.LTGRAY);
            mBtnJoinActivity.setTextColor(Color.WHITE);
            mBtnJoinActivity.setText("活动结束");
            mBtnJoinActivity.setClickable(false);
        } else if (redPacketInfoBean.getContent().getActivityInfo().getStatus() == 1) {

        } else if (redPacketInfoBean.getContent().getActivityInfo().getStatus() == 2) {
            mBtnJoinActivity.setBackgroundColor(Color.LTGRAY);
            mBtnJoinActivity.setTextColor(Color.WHITE);
            mBtnJoinActivity.setText("已参与");
            mBtnJoinActivity.setClickable(false);
        }
        // Withdraw status 1 enables the button with the selector background, and status 2 greys
        // and locks it. Any other value leaves the button unchanged.
        if(redPacketInfoBean.getContent().getRedPacketInfo().getStatus() == 1){
            mBtnGetMoney.setBackgroundResource(R.drawable.jh_selector_bt);
            mBtnGetMoney.setClickable(true);
        }
        else if (redPacketInfoBean.getContent().getRedPacketInfo().getStatus() == 2){
            mBtnGetMoney.setBackgroundColor(Color.LTGRAY);
            mBtnGetMoney.setTextColor(Color.WHITE);
            mBtnGetMoney.setClickable(false);
        }

        //获取活动id
        activityId = redPacketInfoBean.getContent().getActivityInfo().getActivityId();
        // When the id is 0, no record request is sent and the list stays empty.
        if (activityId != 0) {
            mPresenter.getRedPacketRecord(redPacketInfoBean.getContent().getActivityInfo().getActivityId());
        }
    }

    /**
     * Called when a join succeeds. It marks the button joined at once and then refetches activity
     * info so the button is redrawn from the returned status. The button stays clickable here
     * until that refresh runs.
     */
    @Override
    public void joinRedPacketActivity() {
        mBtnJoinActivity.setBackgroundColor(Color.LTGRAY);
        mBtnJoinActivity.setTextColor(Color.WHITE);
        mBtnJoinActivity.setText("已参与");
        mPresenter.getRedPacketActivityInfo();
    }

    /**
     * Each call replaces the adapter, so a refetch rebuilds the whole list. The call needs
     * redPacketInfoBean to be set, and it is, because getRedPacketActivityInfo is the only place
     * that sends the record request.
     */
    @Override
    public void getRedPacketRecord(RedPacketRecordBean redPacketRecordBean) {
        mLvRedPacketCondition.setAdapter( new RedPacketRecordAdapter(getmActivity(), mPresenter, redPacketInfoBean.getContent().getActivityInfo().getActivityId(),redPacketRecordBean.getContent()));
    }

    /**
     * errno 1 locks the withdraw button as ended and refreshes the panel. errno 2 swaps the panel
     * for the WeChat binding view. Any other code changes nothing.
     */
    @Override
    public void getMoney(int errno) {
        if (errno == 1) {
            mBtnGetMoney.setBackgroundColor(Color.LTGRAY);
            mBtnGetMoney.setTextColor(Color.WHITE);
            mBtnGetMoney.setClickable(false);
            mBtnGetMoney.setText("活动结束");
            mPresenter.getRedPacketActivityInfo();
        } else if (errno == 2) {
            removeTopView();
            BindWeixinView bindWeixinView = new BindWeixinView(getmActivity());
            getmActivity().addContentView(bindWeixinView.createView(), mLayout);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either close button removes every float view, not just this panel.
        if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        } else if (id == R.id.ll_activity_desc) {
            // removeTopView runs before the description view is added with mLayout, and the same
            // order is used for the binding views.
            removeTopView();
            ActivityDescView activityDescView = new ActivityDescView(getmActivity(), activityDescription);
            getmActivity().addContentView(activityDescView.createView(), mLayout);
        } else if (id == R.id.btn_get_money) {
            realGetMoney();
        } else if (id == R.id.btn_join_activity && redPacketInfoBean != null) {
            // Before the activity info has arrived there is no activity to join yet.
            mPresenter.joinRedPacketActivity(redPacketInfoBean.getContent().getActivityInfo().getActivityId());
        }
    }

    /**
     * A withdrawal needs a non-empty bind_phone preference, and without it the panel is swapped
     * for the phone binding view. With it, the user must accept a two-button confirm dialog before
     * the presenter is called with the stored activityId.
     */
    public void realGetMoney() {
        String bindPhone = String.valueOf(SharedPreferencesHelper.getSharedPreference("bind_phone", ""));
        if (!StrUtil.isEmpty(bindPhone)) {

         // The dialog is declared final so the anonymous listener can dismiss it.
         final   GetRewardTipsDialog dialog = new GetRewardTipsDialog(getmActivity());
            dialog.setMessage("一个账号只能提现一次，提现成功后活动即结束，是否提现？")
                    .setTitle("温馨提示")
                    .setSingle(false).setOnClickBottomListener(new GetRewardTipsDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    mPresenter.getMoney(activityId);
                }

                @Override
                public void onNegativeClick() {
                    dialog.dismiss();
                }
            }).show();
        } else {
            removeTopView();
            BindPhoneView mBindPhoneView = new BindPhoneView(getmActivity());
            getmActivity().addContentView(mBindPhoneView.createView(), mLayout);
        }
    }
    @Override
    public RedPacketPresenter initPresenter() {
        return new RedPacketPresenter(this);
    }

    /**
     * No loading state is shown, and errors surface only as the toast in showError.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        ToastUtil.customToastGravity(getmActivity(),msg);
    }
}
