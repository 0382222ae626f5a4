/*
 * Callback fired only when the game-info request returns ret 1.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.welfare;

import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * 福利面板：游戏信息请求成功后回调。
 */
public interface GetGameInfoView extends BaseView {
    void getGameInfo(GetGameInfoBean getGameInfoBean);
}
