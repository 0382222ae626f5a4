/*
 * Shows a floating help panel that gives the player a QQ number for reaching a human support
 * agent. The base view builds it through createView, initView and initPresenter. initView asks the
 * customer-service presenter for contact data. The presenter then calls back either getCustomer,
 * which writes the QQ number into the inflated text view, or showError, which shows a toast.
 * Either close icon removes the floating views.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerServiceBean;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerServicePresenter;
import com.velvonex.plugin.jhlogin.ui.floatwindow.customer.CustomerServiceView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

/**
 * Acts as its own CustomerServiceView, so every presenter result comes back to the methods below.
 */
public class QuestionView extends BaseFloatView<CustomerServiceView, CustomerServicePresenter> implements
		View.OnClickListener, CustomerServiceView {
	private FrameLayout.LayoutParams mLayout;
	private TextView mTvQq;
	private AnalysisUtils mAnalysisUtils;

	public QuestionView(Context mContext) {
		super(mContext);
	}

	@Override
	protected void initView() {
		// Picks portrait or landscape params by the current orientation. createView still sets
		// getmLayoutParams() on the root view either way.
		if (CommonUtils.isPortrait(getmActivity())) {
			mLayout = getmLayoutParams();
		} else {
			mLayout = getmLayoutParamsL();
		}
		// getCustomer writes into mTvQq, so its response has to arrive after createView has
		// inflated the layout.
		mPresenter.getCustomer();
	}

	@Override
	public View createView() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
		LinearLayout mView = (LinearLayout) mLayoutInflater
				.inflate(R.layout.jh_float_problem, null);
		ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
		ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
		mTvQq = mView.findViewById(R.id.tv_qq);
		LinearLayout mLinProblem = mView.findViewById(R.id.lin_problem);
		mImgCloseR.setOnClickListener(this);
		mImgCloseT.setOnClickListener(this);
		// isVerticalView decides which of the two close icons is shown. Only one is visible at a
		// time, and both go through the same click handling.
		if (isVerticalView(getmActivity(), mLinProblem, mView)) {
			mImgCloseT.setVisibility(View.VISIBLE);
			mImgCloseR.setVisibility(View.GONE);
		} else {
			mImgCloseR.setVisibility(View.VISIBLE);
			mImgCloseT.setVisibility(View.GONE);
		}
		mView.setLayoutParams(getmLayoutParams());
		mAnalysisUtils = new AnalysisUtils();
		mAnalysisUtils.analysisType(AppConfig.Constants.SERVICE_FAQ);
		return mView;
	}

	@Override
	public CustomerServicePresenter initPresenter() {
		return new CustomerServicePresenter(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_close_h) {
			removeAllView();
		} else if (v.getId() == R.id.img_close_s) {
			removeAllView();
		} else {
			// Only the two close icons register this listener, so any other id reaching here
			// throws.
			throw new IllegalStateException();
		}
	}

	@Override
	public void getCustomer(CustomerServiceBean customerServiceBean) {
		// getContent() must be non-null here or this line throws. The QQ number is placed inside a
		// fixed Chinese sentence.
		mTvQq.setText("请添加QQ公众号：" + customerServiceBean.getContent().getQq()+"，联系人工客服咨询处理。");
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showError(String error) {
		// Any error text passed in is shown as a toast on the host activity.
		ToastUtil.customToastGravity(getmActivity(), error);
	}
}
