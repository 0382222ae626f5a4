/*
 * Fetches the notice state with an empty parameter map, parses it with Gson, keeps the content in
 * the singleton and reports the show flag to the caller. showNotice reads that kept content later.
 * It has something to show only after an onInit whose response had ret 1; until then it fails with
 * code -1.
 */
package com.velvonex.plugin.appease.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.bean.BaseBean;
import com.velvonex.base.config.AppConfig;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.ResourceUtils;
import com.velvonex.plugin.appease.interfaces.CloseCallBackListener;
import com.velvonex.plugin.appease.interfaces.InitCallBackListener;

import java.util.TreeMap;

/**
 * Asks the server at init whether a notice is pending and keeps it; showNotice shows the kept
 * notice in a dialog that only its close button can close.
 */
public class ShowNotice {

    private static volatile ShowNotice mInstance;

    /**
     * Overwritten by each successful onInit, so a later call replaces the notice that showNotice
     * displays.
     */
    private NoticeBean.ContentEntity mNotice;

    private ShowNotice() {
    }

    public static ShowNotice getInstance() {
        if (mInstance == null) {
            synchronized (ShowNotice.class) {
                if (mInstance == null) {
                    mInstance = new ShowNotice();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reports content.is_show_notice as a decimal string ("1" = a notice is pending).
     */
    public void onInit(Context context, final InitCallBackListener<String> initCallBackListener) {
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder().addParams(params).url(AppConfig.Url.IS_SHOW_NOTICE).execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                NoticeBean noticeBean = new Gson().fromJson(result.getResponseContent().toString(), NoticeBean.class);
                // Only ret 1 counts as success; any other ret goes to onFailure, with the server's
                // ret as the code and its msg.
                if (noticeBean.getRet() == 1) {
                    // The content is kept whatever is_show_notice says, so showNotice does not
                    // check the flag itself.
                    mNotice = noticeBean.getContent();
                    // The int flag becomes text: for example, 1 gives "1" and 0 gives "0".
                    initCallBackListener.onSuccess(String.valueOf(mNotice.getIsShowNotice()));
                } else {
                    initCallBackListener.onFailure(noticeBean.getRet(), noticeBean.getMsg());
                }
            }

            @Override
            public void onFail(ResponseFailure result) {
                // A network failure passes on the failure's status code and message and leaves any
                // earlier notice in place.
                initCallBackListener.onFailure(result.getStatusCode(), result.getMessage());
            }
        });
    }

    public void showNotice(Context context, final CloseCallBackListener closeCallBackListener) {
        if (mNotice == null) {
            // Code -1 marks that no notice is kept; no dialog is created.
            closeCallBackListener.onFailure(-1, "没有公告");
            return;
        }
        // Uses the style and layout found by name; the three views looked up below must exist in
        // that layout.
        final Dialog dialog = new Dialog(context, ResourceUtils.getStyleId(context, "jh_appease_dialogstyle"));
        dialog.setContentView(ResourceUtils.getLayoutId(context, "jh_appease_notice_dialog"));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView mTvTitle = dialog.findViewById(ResourceUtils.getId(context, "tv_notice_title"));
        TextView mTvContent = dialog.findViewById(ResourceUtils.getId(context, "tv_notice_content"));
        Button mBtnClose = dialog.findViewById(ResourceUtils.getId(context, "btn_notice_close"));
        mTvTitle.setText(mNotice.getTitle());
        mTvContent.setText(mNotice.getContent());
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and an empty string is passed
                // as the result.
                dialog.dismiss();
                closeCallBackListener.onSuccess("");
            }
        });
        dialog.show();
    }

    /**
     * Gson model of the isShowNotice response.
     */
    public static class NoticeBean extends BaseBean {

        @SerializedName("content")
        private ContentEntity content;

        public ContentEntity getContent() {
            return content;
        }

        public static class ContentEntity {

            /**
             * An int that Gson leaves at 0 when the key is missing.
             */
            @SerializedName("is_show_notice")
            private int isShowNotice;
            @SerializedName("title")
            private String title;
            /**
             * Same key name as the outer "content" object, but a string here; it fills the notice
             * body view.
             */
            @SerializedName("content")
            private String content;

            public int getIsShowNotice() {
                return isShowNotice;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
