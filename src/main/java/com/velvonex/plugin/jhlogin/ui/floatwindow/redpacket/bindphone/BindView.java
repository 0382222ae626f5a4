/*
 * Callbacks BindPresenter uses to report a successful bind, code send or phone change to the
 * panel.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket.bindphone;

import com.velvonex.base.bean.BaseBean;
import com.velvonex.plugin.jhlogin.base.BaseView;

public interface BindView extends BaseView {
    void bindPhone(BaseBean baseBean);

    void sendCode(BaseBean baseBean);

    void changePhone(BaseBean baseBean);
}
