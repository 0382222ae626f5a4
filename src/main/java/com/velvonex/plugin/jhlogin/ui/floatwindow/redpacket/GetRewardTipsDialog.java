/*
 * Confirmation dialog built from values stored by chained setters and applied once in onCreate.
 * Dialog calls onCreate on the first show, so the title, message, single-button mode and listener
 * must be set before then. Later setter calls change only the fields, not the views. Both buttons
 * only forward to the listener and never dismiss the dialog themselves, so closing it is up to the
 * listener.
 */
package com.velvonex.plugin.jhlogin.ui.floatwindow.redpacket;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.sdk.mkt.R;

/**
 * 提现确认框：标题、内容和一个或两个按钮，只能通过按钮关闭。设置方法在 show() 之前调用。
 */
public class GetRewardTipsDialog extends Dialog {
    private String mTitle;
    private String mMessage;
    private boolean mIsSingle;
    private OnClickBottomListener mOnClickBottomListener;

    public GetRewardTipsDialog(Context context) {
        // Applies the shared dialog style from resources.
        super(context, R.style.jh_common_dialogstyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jh_common_custom_dialog);
        // With both of these off, neither an outside tap nor the back key closes the dialog, so
        // only a button path can end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Button btnNegative = findViewById(R.id.btn_negative);
        Button btnPositive = findViewById(R.id.btn_positive);
        ((TextView) findViewById(R.id.tv_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_message)).setText(mMessage);
        btnPositive.setText("确定");
        btnNegative.setText("取消");
        // In single mode the negative button and the divider line between the buttons are both
        // hidden, leaving only 确定.
        if (mIsSingle) {
            btnNegative.setVisibility(View.GONE);
            findViewById(R.id.v_column_line).setVisibility(View.GONE);
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing and the dialog stays shown.
                if (mOnClickBottomListener != null) {
                    mOnClickBottomListener.onPositiveClick();
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickBottomListener != null) {
                    mOnClickBottomListener.onNegativeClick();
                }
            }
        });
    }

    public GetRewardTipsDialog setMessage(String message) {
        mMessage = message;
        return this;
    }

    /**
     * This overload takes a String, so String arguments reach it rather than
     * Dialog.setTitle(CharSequence). It stores the text for tv_title instead of changing the
     * window title.
     */
    public GetRewardTipsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public GetRewardTipsDialog setSingle(boolean single) {
        mIsSingle = single;
        return this;
    }

    public GetRewardTipsDialog setOnClickBottomListener(OnClickBottomListener listener) {
        mOnClickBottomListener = listener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegativeClick();
    }
}
