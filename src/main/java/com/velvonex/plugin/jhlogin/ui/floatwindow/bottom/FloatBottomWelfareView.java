/*
 * Builds the bottom tab bar of a floating window, with a red-packet tab and a welfare tab, each
 * laid out twice: once inside a portrait ScrollView and once inside a landscape one. createView
 * inflates the layout, looks up every tab widget, shows only the ScrollView that matches the
 * current orientation, then calls setItems to decide which tabs appear and which is highlighted.
 * Highlighting always restyles both the portrait and landscape copies, so the two sets stay in
 * step whichever is visible. A tab click puts a new RedPacketView or WelfareView into the host
 * activity's content.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.RedPacketView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.welfare.WelfareView;
import com.velvonex.sdk.mkt.R;

public class FloatBottomWelfareView extends BaseFloatView implements View.OnClickListener {

    private FrameLayout.LayoutParams mLayout;
    /**
     * 横屏所选框的根布局
     */
    private LinearLayout mLinItemRedPacketL;
    /**
     * 横屏所选框的根布局
     */
    private LinearLayout mLinItemWelfareL;
    /**
     * 竖屏所选框的根布局
     */
    private LinearLayout mLinItemRedPacketP;
    /**
     * 竖屏所选框的根布局
     */
    private LinearLayout mLinItemWelfareP;
    /**
     * 横屏红包Icon
     */
    private ImageView mIvRedPacketIconL;
    /**
     * 横屏红包字样
     */
    private TextView mTvRedPacketL;
    /**
     * 横屏福利中心Icon
     */
    private ImageView mIvWelfareIconL;
    /**
     * 横屏福利中心字样
     */
    private TextView mTvWelfareL;
    /**
     * 竖屏红包Icon
     */
    private ImageView mIvRedPacketIconP;
    /**
     * 竖屏红包字样
     */
    private TextView mTvRedPacketP;
    /**
     * 竖屏福利中心Icon
     */
    private ImageView mIvWelfareIconP;
    /**
     * 竖屏福利中心字样
     */
    private TextView mTvWelfareP;
    /**
     * Fixed at construction; only the value 1 shows the red-packet tabs, and any other value hides
     * them.
     */
    private final int mRedPacketSwitch;

    public FloatBottomWelfareView(Context activity,int RedPacketSwitch) {
        super(activity);
        mRedPacketSwitch=RedPacketSwitch;

    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        // Inflated with a null parent, so the root's XML layout attributes are not applied; the
        // layout params set below place it instead.
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_welfare_item, null);
        ScrollView mSvPortrait = mView.findViewById(R.id.sv_portrait);
        ScrollView mSvLandScape = mView.findViewById(R.id.sv_landscape);
        mLinItemRedPacketL = mView.findViewById(R.id.lin_item_redpacket_landscape);
        mLinItemWelfareL = mView.findViewById(R.id.lin_item_welfare_landscape);
        mLinItemRedPacketP = mView.findViewById(R.id.lin_item_redpacket_portrait);
        mLinItemWelfareP = mView.findViewById(R.id.lin_item_welfare_portrait);
        // All four tab roots share this listener, and onClick tells them apart by view id, so the
        // portrait and landscape copies of a tab behave the same.
        mLinItemRedPacketL.setOnClickListener(this);
        mLinItemWelfareL.setOnClickListener(this);
        mLinItemRedPacketP.setOnClickListener(this);
        mLinItemWelfareP.setOnClickListener(this);
        mIvRedPacketIconP = mView.findViewById(R.id.iv_redpacket_icon_portrait);
        mTvRedPacketP = mView.findViewById(R.id.tv_redpacket_portrait);
        mIvRedPacketIconL = mView.findViewById(R.id.iv_redpacket_icon_landscape);
        mTvRedPacketL = mView.findViewById(R.id.tv_redpacket_landscape);
        mIvWelfareIconP = mView.findViewById(R.id.iv_welfare_icon_portrait);
        mTvWelfareP = mView.findViewById(R.id.tv_welfare_portrait);
        mIvWelfareIconL = mView.findViewById(R.id.iv_welfare_icon_landscape);
        mTvWelfareL = mView.findViewById(R.id.tv_welfare_landscape);
        // The orientation is checked once, when the view is created; the hidden layout is still
        // populated and restyled along with the visible one.
        if (CommonUtils.isPortrait(getmActivity())) {
            mSvLandScape.setVisibility(View.GONE);
            mSvPortrait.setVisibility(View.VISIBLE);
        } else {
            mSvPortrait.setVisibility(View.GONE);
            mSvLandScape.setVisibility(View.VISIBLE);
        }
        mView.setLayoutParams(getmLayoutParams());
        addViews(mView);
        // Must run after all the lookups above, because setItems calls redpacketSelect or
        // welfareSelect, and those write to every icon and text field.
        setItems();
            return mView;
    }




    /**
     * Welfare tabs follow the global JHLoginPlugin.mBenefits flag and red-packet tabs follow
     * mRedPacketSwitch. The initial highlight goes to red packet when its switch is 1 and to
     * welfare otherwise; for example, a switch of 0 hides both red-packet tabs and selects
     * welfare.
     */
    private void setItems() {
        if (JHLoginPlugin.mBenefits){
            mLinItemWelfareP.setVisibility(View.VISIBLE);
            mLinItemWelfareL.setVisibility(View.VISIBLE);
        }else {
            mLinItemWelfareP.setVisibility(View.GONE);
            mLinItemWelfareL.setVisibility(View.GONE);
        }
        if (mRedPacketSwitch==1){
            mLinItemRedPacketP.setVisibility(View.VISIBLE);
            mLinItemRedPacketL.setVisibility(View.VISIBLE);
            redpacketSelect();
        }else {
            mLinItemRedPacketP.setVisibility(View.GONE);
            mLinItemRedPacketL.setVisibility(View.GONE);
            welfareSelect();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_item_redpacket_portrait || id == R.id.lin_item_redpacket_landscape) {
                // Each click builds a new RedPacketView rather than reusing one. Its layout params
                // are chosen by the orientation at click time: getmLayoutParams in portrait,
                // getmLayoutParamsL in landscape.
                removeTopView();
                redpacketSelect();
                RedPacketView mRedPacketView=new RedPacketView(getmActivity());
                if (CommonUtils.isPortrait(getmActivity())) {
                    getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParams());
                }else {
                    getmActivity().addContentView(mRedPacketView.createView(), getmLayoutParamsL());
                }
        } else if (id == R.id.lin_item_welfare_portrait || id == R.id.lin_item_welfare_landscape) {
                // Mirrors the red-packet branch with a new WelfareView, and both orientation ids
                // of the welfare tab arrive here.
                removeTopView();
                welfareSelect();
                WelfareView mWelfareView=new WelfareView(getmActivity());
                if (CommonUtils.isPortrait(getmActivity())) {
                    getmActivity().addContentView(mWelfareView.createView(), getmLayoutParams());
                }else {
                    getmActivity().addContentView(mWelfareView.createView(), getmLayoutParamsL());
                }
        }
    }

    @Override
    protected void initView() {
        // Chooses the portrait or landscape params from the current orientation and stores them in
        // mLayout.
        if (CommonUtils.isPortrait(getmActivity())) {
            mLayout = getmLayoutParams();
        } else {
            mLayout = getmLayoutParamsL();

        }
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is supplied for this view.
        return null;
    }
    /**
     * Highlights welfare in both orientations: welfare icons get the clicked drawable and
     * jh_color_fa5 text, while red-packet icons and text go back to white. Only valid after
     * createView, because the widget fields are null until it runs.
     */
    public void welfareSelect(){
        mIvRedPacketIconP.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_float_redpacket));
        mTvRedPacketP.setTextColor(getResources().getColor(R.color.jh_white));
        mIvRedPacketIconL.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_float_redpacket));
        mTvRedPacketL.setTextColor(getResources().getColor(R.color.jh_white));
        mIvWelfareIconP.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_welfare_click));
        mTvWelfareP.setTextColor(getResources().getColor(R.color.jh_color_fa5));
        mIvWelfareIconL.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_welfare_click));
        mTvWelfareL.setTextColor(getResources().getColor(R.color.jh_color_fa5));
    }
    /**
     * The reverse of welfareSelect: red-packet widgets get the clicked drawable and jh_color_fa5,
     * and welfare widgets get the unclicked drawable and white text.
     */
    public void redpacketSelect(){
        mIvRedPacketIconP.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_float_redpacket_click));
        mTvRedPacketP.setTextColor(getResources().getColor(R.color.jh_color_fa5));
        mIvRedPacketIconL.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_float_redpacket_click));
        mTvRedPacketL.setTextColor(getResources().getColor(R.color.jh_color_fa5));
        mIvWelfareIconP.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_welfare_noclick));
        mTvWelfareP.setTextColor(getResources().getColor(R.color.jh_white));
        mIvWelfareIconL.setBackgroundDrawable(getResources().getDrawable(R.drawable.jh_welfare_noclick));
        mTvWelfareL.setTextColor(getResources().getColor(R.color.jh_white));
    }
}
