/*
 * Gathers everything one payment needs: the exchange ratio, the user, the game's order, the login
 * token, the platform order number and the available pay types, each under its JSON key. Because
 * the class is Serializable, every non-null object stored in its fields must also be Serializable,
 * or writing it into an Intent fails at runtime.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import com.google.gson.annotations.SerializedName;
import com.velvonex.base.bean.CpOrderBean;
import com.velvonex.plugin.jhlogin.commonbean.VelvonexTokenBean;

import java.io.Serializable;

/**
 * 一笔支付的全部信息：放入 Intent 交给 PayActivity，其 Gson 串交给 H5 收银台；
 * 支付下单成功后也用它把 pay_type / pay_url 回调给游戏。
 */
public class OrderBean implements Serializable {

    /**
     * 支付汇率
     */
    @SerializedName("ratio")
    private String ratio;
    @SerializedName("user")
    private UserBean userBean;
    @SerializedName("cp_order")
    private CpOrderBean cpOrderBean;
    @SerializedName("velvonex_token")
    private VelvonexTokenBean velvonexTokenBean;
    @SerializedName("velvonex_order")
    private JHOrderNoBean jhOrderNoBean;
    @SerializedName("pay_type_list")
    private PayTypeBean payTypeBean;
    /**
     * pay_url and pay_type stay null until they are set, and Gson omits null fields by default, so
     * they are absent from the JSON until then.
     */
    @SerializedName("pay_url")
    private String payurl;
    @SerializedName("pay_type")
    private String payType;

    /**
     * ratio and the pay-type list have setters only, so they reach the checkout solely inside the
     * serialized JSON.
     */
    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }

    public CpOrderBean getCpOrderBean() {
        return cpOrderBean;
    }

    public void setCpOrderBean(CpOrderBean cpOrderBean) {
        this.cpOrderBean = cpOrderBean;
    }

    public VelvonexTokenBean getVelvonexTokenBean() {
        return velvonexTokenBean;
    }

    public void setVelvonexTokenBean(VelvonexTokenBean velvonexTokenBean) {
        this.velvonexTokenBean = velvonexTokenBean;
    }

    public JHOrderNoBean getJhOrderNoBean() {
        return jhOrderNoBean;
    }

    public void setJhOrderNoBean(JHOrderNoBean jhOrderNoBean) {
        this.jhOrderNoBean = jhOrderNoBean;
    }

    public void setPayTypeBean(PayTypeBean payTypeBean) {
        this.payTypeBean = payTypeBean;
    }

    public String getPayurl() {
        return payurl;
    }

    public void setPayurl(String payurl) {
        this.payurl = payurl;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
