/*
 * Shows a floating welfare panel that names the current game and offers a button that copies a
 * fixed account name to the clipboard. createView builds the layout, picks the close icon, logs a
 * WELFARE_CONTACT event and stores the "welfare_reddot" flag. initView asks the presenter for game
 * info, and getGameInfo fills the game name label with the reply. The copy button logs
 * WELFARE_WECHAT and records a per-user marker in shared preferences.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.welfare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.utils.StrUtil;
import com.velvonex.plugin.jhlogin.base.BaseFloatView;
import com.velvonex.plugin.jhlogin.utils.AnalysisUtils;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

public class WelfareView extends BaseFloatView<GetGameInfoView, GetGameInfoPresenter> implements View.OnClickListener,GetGameInfoView {
    private TextView mTvCopy;
    private TextView mTvGameName;
    private AnalysisUtils mAnalysisUtils;

    public WelfareView(Context pContext) {
        super(pContext);
    }

    @Override
    public void onClick(View v) {
        // Unlike the other panels, clicks from any id outside these three are ignored rather than
        // throwing.
        if (v.getId() == R.id.img_close_s) {
            removeAllView();
        } else if (v.getId() == R.id.img_close_h) {
            removeAllView();
        }else if (v.getId()==R.id.tv_copy){
            mAnalysisUtils.analysisType(AppConfig.Constants.WELFARE_WECHAT);
            StrUtil.copy("星辰派对",getmActivity());
            ToastUtil.customToastGravity(getmActivity(),"公众号名称已复制到剪贴板");
            // The marker uses the user id as both key and value, so each user who copies gets a
            // separate entry.
            String userId=String.valueOf( SharedPreferencesHelper.getSharedPreference("user_id",""));
            SharedPreferencesHelper.put(userId,userId);
        }
    }

    @Override
    protected void initView() {
        // The reply fills mTvGameName, so createView must have assigned that field before the
        // response arrives.
        mPresenter.getGameInfo();
    }

    @Override
    public View createView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(getmActivity());
        LinearLayout mView = (LinearLayout) mLayoutInflater.inflate(R.layout.jh_float_welfare, null);
        ImageView mImgCloseR = mView.findViewById(R.id.img_close_h);
        ImageView mImgCloseT = mView.findViewById(R.id.img_close_s);
        LinearLayout mLinWelfare = mView.findViewById(R.id.lin_welfare);
        mTvGameName=mView.findViewById(R.id.tv_game_name);
         mTvCopy=mView.findViewById(R.id.tv_copy);
        mImgCloseR.setOnClickListener(this);
        mImgCloseT.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        // Only one close icon stays visible: img_close_s when isVerticalView reports vertical,
        // img_close_h otherwise.
        if (isVerticalView(getmActivity(), mLinWelfare, mView)) {
            mImgCloseT.setVisibility(View.VISIBLE);
            mImgCloseR.setVisibility(View.GONE);
        } else {
            mImgCloseR.setVisibility(View.VISIBLE);
            mImgCloseT.setVisibility(View.GONE);
        }
        mView.setLayoutParams(getmLayoutParams());
        mAnalysisUtils= new AnalysisUtils();
        mAnalysisUtils.analysisType(AppConfig.Constants.WELFARE_CONTACT);
        // This flag is written again on every creation of the panel, so it marks that the panel
        // has been shown at least once.
        SharedPreferencesHelper.put("welfare_reddot", "welfare_reddot");
        return mView;
    }

    @Override
    public GetGameInfoPresenter initPresenter() {
        return new GetGameInfoPresenter(this);
    }

    @Override
    public void getGameInfo(GetGameInfoBean getGameInfoBean) {
        // Takes the name from the reply's content object and writes it into the label assigned in
        // createView.
        mTvGameName.setText(getGameInfoBean.getContent().getGameName());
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
