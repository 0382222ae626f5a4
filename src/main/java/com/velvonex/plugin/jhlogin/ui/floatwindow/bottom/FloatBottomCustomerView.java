/*
 * Draws a bottom bar with customer-service and FAQ tabs and changes the panel shown with it when a
 * tab is tapped. The layout holds separate portrait and landscape copies of both tabs. createView
 * shows one copy by orientation, and setItems hides each tab according to the JHLoginPlugin flags
 * mCustomer and mFaq. onClick calls removeTopView, adds a CustomerView or QuestionView with a 56
 * dp margin, and recolours both tabs in that copy to mark the chosen one.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.bottom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.question.QuestionView;
import com.velvonex.sdk.mkt.R;

/**
 * Uses the raw BaseFloatView type and has no presenter, because initPresenter returns null.
 */
public class FloatBottomCustomerView extends BaseFloatView implements View.OnClickListener {
    private ImageView mImgCustomerP;
    private TextView mTvCustomerP;
    private ImageView mImgFaqP;
    private TextView mTvFaqP;
    private LinearLayout mLinCustomerP;
    private LinearLayout mLinFaqP;
    private ImageView mImgCustomerL;
    private TextView mTvCustomerL;
    private ImageView mImgFaqL;
    private TextView mTvFaqL;
    private LinearLayout mLinCustomerL;
    private LinearLayout mLinFaqL;

    /**
     * Full-screen params reused on every click. The portrait one only ever gets a bottom margin,
     * the landscape one only a left margin.
     */
    private FrameLayout.LayoutParams mLayoutParamsP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private FrameLayout.LayoutParams mLayoutParamsL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    public FloatBottomCustomerView(Context pContext) {
        super(pContext);
        // In landscape the added panel is aligned right, and its left margin leaves a 56 dp strip
        // on the left.
        mLayoutParamsL.gravity = Gravity.RIGHT;
    }

    @Override
    protected void initView() {

    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_customer_item, null);

        ScrollView mSvPortrait = mView.findViewById(R.id.sv_porttait);
        ScrollView mSvLandScape = mView.findViewById(R.id.sv_landscape);
        mLinCustomerP = mView.findViewById(R.id.lin_customer_porttait);
        mImgCustomerP = mView.findViewById(R.id.img_customer_porttait);
        mTvCustomerP = mView.findViewById(R.id.tv_customer_porttait);

        mLinCustomerL = mView.findViewById(R.id.lin_customer_landscape);
        mImgCustomerL = mView.findViewById(R.id.img_customer_landscape);
        mTvCustomerL = mView.findViewById(R.id.tv_customer_landscape);

        mLinFaqP = mView.findViewById(R.id.lin_faq_porttait);
        mImgFaqP = mView.findViewById(R.id.img_faq_porttait);
        mTvFaqP = mView.findViewById(R.id.tv_faq_porttait);

        mLinFaqL = mView.findViewById(R.id.lin_faq_landscape);
        mImgFaqL = mView.findViewById(R.id.img_faq_landscape);
        mTvFaqL = mView.findViewById(R.id.tv_faq_landscape);

        mLinCustomerP.setOnClickListener(this);
        mLinFaqP.setOnClickListener(this);

        mLinCustomerL.setOnClickListener(this);
        mLinFaqL.setOnClickListener(this);

        // Only the copy for the current orientation is visible. Both copies have listeners, so
        // onClick handles either set of ids.
        if (CommonUtils.isPortrait(getmActivity())) {
            mSvLandScape.setVisibility(View.GONE);
            mSvPortrait.setVisibility(View.VISIBLE);
        } else {
            mSvPortrait.setVisibility(View.GONE);
            mSvLandScape.setVisibility(View.VISIBLE);
        }

        mView.setLayoutParams(getmLayoutParams());
        addViews(mView);
        // setItems must run after the lookups above because it reads the tab fields they assign.
        setItems();
        return mView;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lin_customer_porttait) {
            removeTopView();

            CustomerView mCustomerView = new CustomerView(getmActivity());
            // applyDimension converts 56 dp to pixels and the cast truncates, so at density 2.625
            // the value is 56 × 2.625 = 147.0, giving 147 px.
            mLayoutParamsP.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
            getmActivity().addContentView(mCustomerView.createView(), mLayoutParamsP);

            // The customer tab gets its clicked icon and highlight colour, while the FAQ tab goes
            // back to its plain icon and white text.
            mImgCustomerP.setBackgroundResource(R.drawable.jh_float_click_customer);
            mTvCustomerP.setTextColor(getResources().getColor(R.color.jh_color_a67));
            mImgFaqP.setBackgroundResource(R.drawable.jh_float_customer);
            mTvFaqP.setTextColor(getResources().getColor(R.color.jh_white));

        } else if (v.getId() == R.id.lin_faq_porttait) {
            removeTopView();

            QuestionView mQuestionView = new QuestionView(getmActivity());
            mLayoutParamsP.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
            getmActivity().addContentView(mQuestionView.createView(), mLayoutParamsP);

            // Opposite of the customer branch: the customer tab takes the unclicked icon and white
            // text, and the FAQ tab takes its clicked icon and its highlight colour.
            mImgCustomerP.setBackgroundResource(R.drawable.jh_float_noclick_customer);
            mTvCustomerP.setTextColor(getResources().getColor(R.color.jh_white));
            mImgFaqP.setBackgroundResource(R.drawable.jh_float_customer_click);
            mTvFaqP.setTextColor(getResources().getColor(R.color.jh_color_4ae));

        } else if (v.getId() == R.id.lin_customer_landscape) {
            removeTopView();
            CustomerView mCustomerView = new CustomerView(getmActivity());
            // Same as the portrait customer branch, but the margin is on the left, matching the
            // right-aligned landscape params.
            mLayoutParamsL.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
            getmActivity().addContentView(mCustomerView.createView(), mLayoutParamsL);

            mImgCustomerL.setBackgroundResource(R.drawable.jh_float_click_customer);
            mTvCustomerL.setTextColor(getResources().getColor(R.color.jh_color_a67));
            mImgFaqL.setBackgroundResource(R.drawable.jh_float_customer);
            mTvFaqL.setTextColor(getResources().getColor(R.color.jh_white));

        } else if (v.getId() == R.id.lin_faq_landscape) {
            removeTopView();

            QuestionView mQuestionView = new QuestionView(getmActivity());
            mLayoutParamsL.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
            getmActivity().addContentView(mQuestionView.createView(), mLayoutParamsL);

            mImgCustomerL.setBackgroundResource(R.drawable.jh_float_noclick_customer);
            mTvCustomerL.setTextColor(getResources().getColor(R.color.jh_white));
            mImgFaqL.setBackgroundResource(R.drawable.jh_float_customer_click);
            mTvFaqL.setTextColor(getResources().getColor(R.color.jh_color_4ae));

        } else {
            // Any id other than the four tab rows throws, so a new tab needs its own branch.
            throw new IllegalStateException();
        }
    }

    private void setItems() {
        // The flags are read once per createView, so changing them later does not change a bar
        // that is already built.
        if (JHLoginPlugin.mCustomer) {
            mLinCustomerL.setVisibility(View.VISIBLE);
            mLinCustomerP.setVisibility(View.VISIBLE);
        } else {
            mLinCustomerL.setVisibility(View.GONE);
            mLinCustomerP.setVisibility(View.GONE);
        }

        if (JHLoginPlugin.mFaq) {
            mLinFaqP.setVisibility(View.VISIBLE);
            mLinFaqL.setVisibility(View.VISIBLE);
        } else {
            mLinFaqP.setVisibility(View.GONE);
            mLinFaqL.setVisibility(View.GONE);
        }
    }
}
