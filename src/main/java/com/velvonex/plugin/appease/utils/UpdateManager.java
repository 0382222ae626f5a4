/*
 * checkUpdate sends the request and then either reports straight to the listener or hands the
 * parsed content to showUpdateDialog. In the second case, the report comes later from a dialog
 * button. The Activity passed in is used for the dialog, its resources and the browser launch.
 */
package com.velvonex.plugin.appease.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import com.velvonex.plugin.appease.interfaces.ForceUpdateListener;

import java.util.TreeMap;

/**
 * Asks the server for a new version. With one, a dialog offers 更新 (opens update_url in the
 * browser) and, unless the update is forced, 取消. Declining an optional update means no update is
 * needed now, so 取消, like everything else, ends in UPDATE_NO_NEED.
 */
public class UpdateManager {

    private static volatile UpdateManager mInstance;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (mInstance == null) {
            synchronized (UpdateManager.class) {
                if (mInstance == null) {
                    mInstance = new UpdateManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * For example, ret 1 with is_update 1 opens the dialog. ret 1 with is_update 0, or any other
     * ret, reports UPDATE_NO_NEED with the server's msg.
     */
    public void checkUpdate(final Activity activity, final ForceUpdateListener forceUpdateListener) {
        TreeMap<String, Object> params = new TreeMap<>();
        new HttpRequest.HttpRequestBuilder().addParams(params).url(AppConfig.Url.IS_FORCE_UPDATE).execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                UpdateBean updateBean = new Gson().fromJson(result.getResponseContent().toString(), UpdateBean.class);
                // && stops at a failed ret check, so content is read only when ret is 1.
                if (updateBean.getRet() == 1 && updateBean.getContent().getIsUpdate() == 1) {
                    showUpdateDialog(activity, updateBean.getContent(), forceUpdateListener);
                } else {
                    forceUpdateListener.onFinished(AppConfig.StatusCode.UPDATE_NO_NEED, updateBean.getMsg());
                }
            }

            @Override
            public void onFail(ResponseFailure result) {
                // A network failure also reports UPDATE_NO_NEED, so the caller can tell it apart
                // from a reply with no update only by the message.
                forceUpdateListener.onFinished(AppConfig.StatusCode.UPDATE_NO_NEED, result.getMessage());
            }
        });
    }

    private void showUpdateDialog(final Activity activity, final UpdateBean.ContentEntity update,
                                  final ForceUpdateListener forceUpdateListener) {
        // Style, layout and view ids are found by name in the Activity's resources; the four views
        // looked up below must exist in that layout.
        final Dialog dialog = new Dialog(activity, ResourceUtils.getStyleId(activity, "jh_appease_dialogstyle"));
        dialog.setContentView(ResourceUtils.getLayoutId(activity, "jh_appease_update_dialog"));
        // Back and outside taps cannot close the dialog, so its buttons are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView mTvTitle = dialog.findViewById(ResourceUtils.getId(activity, "tv_update_title"));
        TextView mTvDesc = dialog.findViewById(ResourceUtils.getId(activity, "tv_update_desc"));
        Button mBtnUpdate = dialog.findViewById(ResourceUtils.getId(activity, "btn_update_confirm"));
        Button mBtnCancel = dialog.findViewById(ResourceUtils.getId(activity, "btn_update_cancel"));
        // The server's version string is appended after the fixed prefix; for example, "2.0" gives
        // "发现新版本 2.0".
        mTvTitle.setText("发现新版本 " + update.getVersion());
        mTvDesc.setText(update.getUpdateDesc());
        mBtnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the browser is asked to open update_url,
                // then the listener is told, in that order.
                dialog.dismiss();
                // ACTION_VIEW on the parsed update_url lets the system choose the app that opens
                // it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
                // UPDATE_START only means the browser was asked to open the link; nothing here
                // tracks the download or install.
                forceUpdateListener.onFinished(AppConfig.StatusCode.UPDATE_START, "开始更新");
            }
        });
        // A forced update has no way past the dialog but updating.
        if (update.getIsForce() == 1) {
            // GONE removes the button from the layout as well as from view, and no click listener
            // is set on it.
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Same code as the no-update path, with "取消更新" as the message that tells the
                    // two apart.
                    forceUpdateListener.onFinished(AppConfig.StatusCode.UPDATE_NO_NEED, "取消更新");
                }
            });
        }
        dialog.show();
    }

    /**
     * Gson model of the isForceUpdate response.
     */
    public static class UpdateBean extends BaseBean {

        @SerializedName("content")
        private ContentEntity content;

        public ContentEntity getContent() {
            return content;
        }

        /**
         * Missing int keys stay 0, so a reply without is_update counts as no update and one
         * without is_force as optional.
         */
        public static class ContentEntity {

            /**
             * 1 = a new version is available.
             */
            @SerializedName("is_update")
            private int isUpdate;
            /**
             * 1 = the update cannot be skipped (no 取消 button).
             */
            @SerializedName("is_force")
            private int isForce;
            /**
             * Handed to Uri.parse unchanged when the update button is pressed.
             */
            @SerializedName("update_url")
            private String updateUrl;
            @SerializedName("version")
            private String version;
            @SerializedName("update_desc")
            private String updateDesc;

            public int getIsUpdate() {
                return isUpdate;
            }

            public int getIsForce() {
                return isForce;
            }

            public String getUpdateUrl() {
                return updateUrl;
            }

            public String getVersion() {
                return version;
            }

            public String getUpdateDesc() {
                return updateDesc;
            }
        }
    }
}
