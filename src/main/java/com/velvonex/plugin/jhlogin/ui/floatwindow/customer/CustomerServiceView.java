/*
 * Callback fired only when the customer-service request returns ret 1.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.customer;

import com.velvonex.plugin.jhlogin.base.BaseView;

/**
 * 客服信息请求成功后回调。
 */
public interface CustomerServiceView extends BaseView {
    void getCustomer(CustomerServiceBean customerServiceBean);
}
