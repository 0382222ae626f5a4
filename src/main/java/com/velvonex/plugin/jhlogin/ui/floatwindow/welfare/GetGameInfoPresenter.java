/*
 * Loads game information for the welfare panel. An empty parameter map is sent to the AppConfig
 * game-info address. The reply is parsed as BaseBean to test ret, and only when ret is 1 is it
 * parsed again as GetGameInfoBean for the view. Other ret values and transport failures both go to
 * showError. No loading dialog is involved.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.welfare;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.plugin.jhlogin.base.BasePresenter;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.util.TreeMap;

/**
 * 获取游戏信息（游戏名），不带参数。
 */
public class GetGameInfoPresenter extends BasePresenter<GetGameInfoView> {
    private GetGameInfoView mGetGameInfoView;

    public GetGameInfoPresenter(GetGameInfoView view) {
        mGetGameInfoView = view;
    }

    public void getGameInfo() {
        // The request needs no parameters, so the map stays empty.
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder()
                .url(AppConfig.Url.GET_GAME_INFO)
                .addParams(params)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        // The second parse is what gives the view typed access to
                        // content.game_name.
                        if (baseBean.getRet() == 1) {
                            mGetGameInfoView.getGameInfo(new Gson().fromJson(result.getResponseContent().toString(), GetGameInfoBean.class));
                        } else {
                            mGetGameInfoView.showError(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        mGetGameInfoView.showError(result.getMessage());
                    }
                });
    }
}
