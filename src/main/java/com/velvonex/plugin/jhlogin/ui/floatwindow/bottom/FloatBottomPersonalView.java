/*
 * Builds the personal-area bottom bar. It inflates a layout with portrait and landscape copies of
 * one item, shows the copy that matches the current orientation, and hides the item in both copies
 * when JHLoginPlugin.mIsAccount is false. Both copies are registered with this view as their click
 * listener, and initPresenter returns no presenter.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bottom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.plugin.jhlogin.JHLoginPlugin;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.sdk.mkt.R;

public class FloatBottomPersonalView extends BaseFloatView implements View.OnClickListener {
    private LinearLayout mLinItemL;
    private LinearLayout mLinItemP;


    public FloatBottomPersonalView(Context pContext) {
        super(pContext);
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_personal_item, null);

        ScrollView mSvPortrait = mView.findViewById(R.id.sv_porttait);
        ScrollView mSvLandScape = mView.findViewById(R.id.sv_landscape);
        mLinItemL = mView.findViewById(R.id.lin_item_landscape);
        mLinItemP = mView.findViewById(R.id.lin_item_porttait);

        mLinItemP.setOnClickListener(this);
        mLinItemL.setOnClickListener(this);

        // The orientation is read once when the view is built, and only the matching scroll view
        // stays visible.
        if (CommonUtils.isPortrait(getmActivity())) {
            mSvLandScape.setVisibility(View.GONE);
            mSvPortrait.setVisibility(View.VISIBLE);
        } else {
            mSvPortrait.setVisibility(View.GONE);
            mSvLandScape.setVisibility(View.VISIBLE);
        }

        mView.setLayoutParams(getmLayoutParams());
        addViews(mView);
        // Runs after the item fields are assigned above, since it changes their visibility.
        setItems();
        return mView;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {

    }


    @Override
    public void onClick(View v) {

    }

    private void setItems() {
        if (JHLoginPlugin.mIsAccount) {
            mLinItemP.setVisibility(View.VISIBLE);
            mLinItemL.setVisibility(View.VISIBLE);
        } else {
            mLinItemP.setVisibility(View.GONE);
            mLinItemL.setVisibility(View.GONE);
        }
    }
}
