/*
 * Hosts a payment web page in a WebView and bridges it to native order submission. initView
 * configures the WebView and exposes JSHook to page script. It loads the page after a 200 ms
 * delay, reads the OrderBean from the intent and asks the presenter for pay types, which
 * getPayType stores on that order. The page calls jhGetObject with JSON: an empty request returns
 * the order as JSON, wechat or alipay runs jhpay, and other values close the activity or map a
 * status code to text. jhpay posts the order and payment to the server and hands the returned pay
 * URL and type to Delegate.payListener.
 */
package com.velvonex.plugin.jhlogin.ui.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.bean.PaymentBean;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.CommonUtils;
import com.velvonex.base.utils.Log;
import com.velvonex.plugin.jhlogin.api.Delegate;
import com.velvonex.plugin.jhlogin.base.BaseActivity;
import com.velvonex.plugin.jhlogin.commonbean.PayBean;
import com.velvonex.plugin.jhlogin.utils.ToastUtil;
import com.velvonex.sdk.mkt.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.TreeMap;

public class PayActivity extends BaseActivity<PayTypeView, PayTypePresenter> implements View.OnClickListener, PayTypeView {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Public static handle on the running instance: set at the end of initView and cleared in
     * onDestroy, so it is null while no instance is alive.
     */
    public static PayActivity mPayActivity;
    private TextView mTvTitle;
    /**
     * Last request parsed from the page; overwritten on every jhGetObject call.
     */
    private JHGetBean mGetBean;
    /**
     * Parsed body of the latest successful payment-order response.
     */
    private PayBean mPayBean;
    private RelativeLayout mRelativeLayout;
    /**
     * Last pay type the page selected; written in jhGetObject, not read by jhpay.
     */
    private String mPaytype = "";
    /**
     * The values of this field and mAliPay are compared with the page's request and sent as the
     * pay type.
     */
    private String mWeChat = "wechat";
    private String mAliPay = "alipay";
    /**
     * Order passed in through the intent; the JS bridge, jhpay and getPayType all read or write
     * it.
     */
    private OrderBean mOrderBean;

    @Override
    protected void initView() {
        // Settings, including enabling JavaScript, are applied before any URL is loaded so page
        // scripts run on the first load.
        initWebView();
        mTvTitle.setText("用户支付");
        // Relies on findId having already assigned these views; otherwise these calls would hit
        // null.
        mRelativeLayout.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    // The bar is hidden only at exactly 100 and shown for any lower value, e.g. 40
                    // shows the bar filled to 40.
                    mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        // Page script reaches JSHook as the global object android, e.g. android.jhGetObject(json).
        mWebView.addJavascriptInterface(new JSHook(),"android");
        // new Handler() binds to the current thread's looper, so the load runs on that thread 200
        // ms after initView returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("https://sdk-server.example/index.html#/");
            }
        },200);
        // The order is read before the delayed load runs, so it is set before the page can call
        // the bridge. It must also precede getPayType, whose reply writes into it.
        mOrderBean = (OrderBean) getIntent().getSerializableExtra("order");
        mPresenter.getPayType();
        mPayActivity = this;
    }

    @Override
    public void getPayType(PayTypeBean payTypeBean) {
        // Storing the pay types on the order means a later empty jhGet request returns them inside
        // the order JSON.
        mOrderBean.setPayTypeBean(payTypeBean);
    }

    @Override
    public void showLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void hideLoading() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showError(String error) {
        ToastUtil.customToastGravity(this,error);
    }

    @Override
    protected void findId() {
        mWebView = findViewById(R.id.web_view);
        mProgressBar = findViewById(R.id.progressBar);
        ImageView mImgClose = findViewById(R.id.img_close);
        mTvTitle = findViewById(R.id.tv_title);
        mRelativeLayout = findViewById(R.id.re);
        mImgClose.setOnClickListener(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.jh_pay;
    }

    @Override
    public void onClick(View v) {
        // Only the close image is handled; any other view click does nothing.
        if (v.getId()==R.id.img_close){
            finish();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings mWebSettings=mWebView.getSettings();
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        // With an available network every load bypasses the cache; with none the page loads from
        // cache only, so it shows only if it was cached before.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        assert cm != null;
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        //隐藏放大缩小按钮
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 支持JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportMultipleWindows(true);
        // 支持通过JS打开新窗口
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //提高渲染的等级
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 将图片调整到适合webview的大小
        mWebSettings.setUseWideViewPort(true);
        // 文字缩放比例固定为100%
        mWebSettings.setTextZoom(100);

        // From API 21, mixed content in the page is allowed in compatibility mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Reflection calls setAllowUniversalAccessFromFileURLs(false). Any of the three
            // reflection exceptions is only logged, and setup goes on.
            try {
                Class<?> clazz = mWebView.getSettings().getClass();
                Method method = clazz.getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(mWebView.getSettings(), false);
                }
            } catch (NoSuchMethodException e) {
                Log.e(e.toString());
            } catch (InvocationTargetException e) {
                Log.e(e.toString());
            } catch (IllegalAccessException e) {
                Log.e(e.toString());
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The WebView also accepts third-party cookies from API 21 onward.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // Calls the page's PayResult function on every resume of the activity.
            mWebView.loadUrl("javascript:PayResult()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
        // Cleared so the static handle does not point at a destroyed activity.
        mPayActivity = null;
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            // The WebView is paused before the activity's own onPause runs.
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public PayTypePresenter initPresenter() {
        return new PayTypePresenter(this);
    }

    /**
     * Posts the user, token, game order, payment and order number taken from mOrderBean, keyed in
     * sorted order by the TreeMap. Only a ret of 1 reaches payListener; a ret other than 1 and
     * transport failures only show a toast.
     */
    public void jhpay(PaymentBean paymentBean,String paytype) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("user", mOrderBean.getUserBean());
        params.put("velvonex_token", mOrderBean.getVelvonexTokenBean());
        params.put("cp_order", mOrderBean.getCpOrderBean());
        params.put("payment", paymentBean);
        params.put("velvonex_order", mOrderBean.getJhOrderNoBean());
        new HttpRequest.HttpRequestBuilder().addParams(params)
                .url("https://sdk-server.example/paymentOrder")
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        BaseBean baseBean = new Gson().fromJson(result.getResponseContent().toString(), BaseBean.class);
                        if (baseBean.getRet() == 1) {
                            // A new OrderBean carrying only the pay URL and pay type goes to the
                            // listener; mOrderBean itself is not passed.
                            OrderBean orderBean=new OrderBean();
                            mPayBean = new Gson().fromJson(result.getResponseContent().toString(), PayBean.class);
                            orderBean.setPayurl(mPayBean.getContent().getPayParams().getPayUrl());
                            orderBean.setPayType(paytype);
                            // For wechat the listener is called only if the client is installed,
                            // otherwise a toast is shown. Any other type, e.g. alipay, goes
                            // straight to the listener.
                            if (paytype.equals(mWeChat)){
                                if (CommonUtils.isWeixinClientAvailable(PayActivity.this)){
                                    Delegate.payListener.onSuccess(orderBean);
                                }else {
                                    ToastUtil.customToastGravity(PayActivity.this,"请先安装微信客户端");
                                }
                            }else {
                                Delegate.payListener.onSuccess(orderBean);
                            }
                        } else {
                            ToastUtil.customToastGravity(PayActivity.this,baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onFail(ResponseFailure result) {
                        ToastUtil.customToastGravity(PayActivity.this,result.getMessage());
                    }
                });
    }
    /**
     * JS hook
     */
    public class JSHook{
        @JavascriptInterface
        public String jhGetObject(String json){
            String result;
            mGetBean=new Gson().fromJson(json, JHGetBean.class) ;
            if (mGetBean.getJhGet().equals("")){
                // Serializes the whole order with Gson, including pay types if the presenter has
                // already replied.
                result = new Gson().toJson(mOrderBean);
            }else if (mGetBean.getJhGet().equals(mWeChat)){
                PaymentBean paymentBean=new PaymentBean();
                paymentBean.setPayType(mWeChat);
                // The request is asynchronous, so this returns its text to the page at once,
                // before the server answers.
                jhpay(paymentBean,mWeChat);
                mPaytype=mWeChat;
                result="客户端获取支付类型：微信支付";
            }else if (mGetBean.getJhGet().equals(mAliPay)){
                PaymentBean paymentBean=new PaymentBean();
                paymentBean.setPayType(mAliPay);
                jhpay(paymentBean,mAliPay);
                mPaytype=mAliPay;
                result= "客户端获取支付类型：支付宝支付";
            }else if (mGetBean.getJhGet().equals("无情离开")){
                // Three page requests close the activity; the reply text is still returned to the
                // page.
                finish();
                result="客户端获取h5意图：无情离开";
            }else if (mGetBean.getJhGet().equals("返回游戏重新下单")){
                finish();
                result="客户端获取h5意图：重新下单";
            }else if (mGetBean.getJhGet().equals("支付完成")){
                finish();
                result="客户端获取支付宝支付：支付完成";
            }else if (mGetBean.getTransStatus().equals("A001")){
                // Each of the five status codes maps to a fixed reply text; none calls jhpay or
                // closes the activity.
                result="客户端微信支付结果：支付成功";
            }else if (mGetBean.getTransStatus().equals("A002")){
                result="客户端微信支付结果：订单支付失败";
            }else if (mGetBean.getTransStatus().equals("A003")){
                result="客户端微信支付结果：支付结果未知";
            }else if (mGetBean.getTransStatus().equals("A004")){
                result="客户端微信支付结果：订单受理成功";
            }else if (mGetBean.getTransStatus().equals("A005")){
                result="客户端微信支付结果：订单受理失败";
            }else {
                // Any unmatched request echoes the jhGet value back to the page.
                result=""+mGetBean.getJhGet();
            }
            return result;
        }
    }
}
