/*
 * Screen callback that receives the fetched pay-type list.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.velvonex.plugin.jhlogin.base.BaseView;

public interface PayTypeView extends BaseView {

    void getPayType(PayTypeBean payTypeBean);
}
