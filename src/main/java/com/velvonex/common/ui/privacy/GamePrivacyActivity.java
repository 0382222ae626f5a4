/*
 * Shows the privacy text in a WebView with agree and refuse buttons. Views are looked up by
 * resource name in findId, and initView uses them to load the page and wire the buttons.
 */
package com.velvonex.common.ui.privacy;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.velvonex.base.config.AppConfig;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.common.interfaces.Delegate;
import com.velvonex.common.ui.base.BaseActivity;

/**
 * Privacy agreement shown by Project.init. Agreeing is remembered in the "isshow" preference so the
 * screen shows once; both answers go to Delegate.mInitBackListener and close the screen.
 */
public class GamePrivacyActivity extends BaseActivity {

    private WebView mWebView;
    private Button mAgreeButton;
    private Button mRefuseButton;

    @Override
    protected int getContentView() {
        return ResourceUtils.getLayoutId(this, "jh_common_privacy");
    }

    @Override
    protected void findId() {
        mWebView = findViewById(ResourceUtils.getId(this, "wv_privacy"));
        mAgreeButton = findViewById(ResourceUtils.getId(this, "btn_agree"));
        mRefuseButton = findViewById(ResourceUtils.getId(this, "btn_refuse"));
    }

    @Override
    protected void initView() {
        // The address is the base agreement URL with MetaInfo.getLogo's value appended as is, with
        // no separator added.
        mWebView.loadUrl(AppConfig.Url.BASE_SECRET_AGREE + MetaInfo.getLogo(this));
        mAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the listener is told, so the preference is already set when the
                // init flow continues.
                SharedPreferencesHelper.put(AppConfig.Constants.IS_SHOW, "1");
                Delegate.mInitBackListener.onSuccess("同意");
                finish();
            }
        });
        mRefuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing writes no preference, so the agreement is asked for again the next
                // time.
                Delegate.mInitBackListener.onFailure("拒绝隐私协议");
                finish();
            }
        });
    }
}
