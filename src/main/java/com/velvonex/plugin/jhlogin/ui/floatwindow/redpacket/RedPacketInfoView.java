/*
 * Callbacks through which RedPacketPresenter hands the result of each red packet request back to
 * its view.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import com.velvonex.plugin.jhlogin.base.BaseView;

public interface RedPacketInfoView extends BaseView {

    void getRedPacketActivityInfo(RedPacketInfoBean redPacketInfoBean);

    void getRedPacketRecord(RedPacketRecordBean redPacketRecordBean);

    void getMoney(int action);

    void joinRedPacketActivity();
}
