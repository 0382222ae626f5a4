/*
 * Builds a titled alert dialog with up to two buttons through chained calls. Calls must go
 * constructor, builder(), setters, then show(): builder() inflates the layout, hides every part
 * and creates mDialog, and the setters write into those views. The setters also record flags, and
 * show() turns these into visibility through setLayout. Each button listener runs the caller's
 * listener and then dismisses the dialog.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.CommonUtils;
import com.velvonex.sdk.mkt.R;

public class CommonAlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mLayoutBg;
    private TextView mTxtTitle;
    private TextView mTxtMsg;
    private Button mBtnPos;
    private Button mBtnNeg;
    private ImageView mImgLine;
    /**
     * The default display; builder() reads its width to size the dialog.
     */
    private Display display;

    /**
     * Flags that setLayout reads. The title starts enabled, so it shows unless showTitle(false) is
     * called.
     */
    private boolean mShowTitle = true;
    private boolean mShowMsg = false;
    private boolean mShowPosBtn = false;
    private boolean mShowNegBtn = false;

    /**
     * Both constructors do the same thing; builder() later casts the context to Activity, so it
     * must be an Activity.
     */
    public CommonAlertDialog(Activity context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CommonAlertDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public CommonAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.jh_alert_dialog, null);

        // 获取自定义Dialog布局中的控件
        mLayoutBg = view.findViewById(R.id.lLayout_bg);

        mTxtTitle = view.findViewById(R.id.txt_title);
        mTxtTitle.setVisibility(View.GONE);

        mTxtMsg = view.findViewById(R.id.txt_msg);
        mTxtMsg.setVisibility(View.GONE);

        mBtnNeg = view.findViewById(R.id.btn_neg);
        mBtnNeg.setVisibility(View.GONE);

        mBtnPos = view.findViewById(R.id.btn_pos);
        mBtnPos.setVisibility(View.GONE);

        mImgLine = view.findViewById(R.id.img_line);
        mImgLine.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.jh_alertDialogStyle);
        mDialog.setContentView(view);

        // The dialog background takes 80% of the display width in portrait and 50% in landscape,
        // e.g. 1080 px gives 864 px and 2340 px gives 1170 px.
        if (CommonUtils.isPortrait((Activity) mContext)) {
            // 调整dialog背景大小
            mLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.8),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            // 调整dialog背景大小
            mLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.5),
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public CommonAlertDialog setTitle(String title) {
        mShowTitle = true;
        // An empty string falls back to the default title text; any other value is shown as given.
        if ("".equals(title)) {
            mTxtTitle.setText("提示");
        } else {
            mTxtTitle.setText(title);
        }
        return this;
    }

    /**
     * Does nothing when builder() was never called or the dialog is not showing.
     */
    public void dismiss() {
        if (isShowing())
            mDialog.dismiss();
    }

    public CommonAlertDialog setMsgColor(int color) {
        // Takes a color resource id, not a color value.
        mTxtMsg.setTextColor(mContext.getResources().getColor(color));
        return this;
    }

    /**
     * Takes a string resource id.
     */
    public CommonAlertDialog setTitle(int title) {
        mShowTitle = true;
        mTxtTitle.setText(title);
        return this;
    }

    public CommonAlertDialog showTitle(boolean showTitle) {
        mShowTitle = showTitle;
        return this;
    }

    public CommonAlertDialog setMsg(String msg) {
        mShowMsg = true;
        if ("".equals(msg)) {
            mTxtMsg.setText("内容");
        } else {
            mTxtMsg.setText(msg);
        }
        return this;
    }

    public CommonAlertDialog setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public CommonAlertDialog setPositiveButton(String text,
                                               final View.OnClickListener listener) {
        mShowPosBtn = true;
        if ("".equals(text)) {
            mBtnPos.setText("确定");
        } else {
            mBtnPos.setText(text);
        }
        // The caller's listener runs before the dismiss, so it still sees the dialog open.
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Keeps the button text from the layout.
     */
    public CommonAlertDialog setPositiveButton(final View.OnClickListener listener) {
        mShowPosBtn = true;
        mBtnPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Returns void, so it cannot be chained like the other setters.
     */
    public void setPositiveButtonColor(int id) {
        mBtnPos.setTextColor(mContext.getResources().getColor(id));
    }

    public void setNegativeButtonColor(int id) {
        mBtnNeg.setTextColor(mContext.getResources().getColor(id));
    }

    public CommonAlertDialog setNegativeButton(String text,
                                               final View.OnClickListener listener) {
        mShowNegBtn = true;
        if ("".equals(text)) {
            mBtnNeg.setText("取消");
        } else {
            mBtnNeg.setText(text);
        }
        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDialog.dismiss();
            }
        });

        return this;
    }

    public CommonAlertDialog setNegativeButton(final View.OnClickListener listener) {
        mShowNegBtn = true;
        mBtnNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This overload accepts a null listener, and then the click only dismisses.
                if (listener != null)
                    listener.onClick(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    /**
     * When the title is turned off and no message is set, it still shows the default title so the
     * dialog has some text. Both buttons also show the divider line, and no button at all yields a
     * default positive button that only dismisses.
     */
    private void setLayout() {
        if (mShowTitle) {
            mTxtTitle.setVisibility(View.VISIBLE);
        } else {
            if (mShowMsg==false) {
               mTxtTitle.setText("提示");
               mTxtTitle.setVisibility(View.VISIBLE);
            } else {
                mTxtTitle.setVisibility(View.GONE);
            }
        }
        if (mShowMsg) {
            mTxtMsg.setVisibility(View.VISIBLE);
        }
        if (mShowPosBtn) {
            if (mShowNegBtn) {
                mBtnPos.setVisibility(View.VISIBLE);
                mBtnNeg.setVisibility(View.VISIBLE);
                mImgLine.setVisibility(View.VISIBLE);
            } else {
                mBtnPos.setVisibility(View.VISIBLE);
            }
        } else {
            if (mShowNegBtn) {
                mBtnNeg.setVisibility(View.VISIBLE);
            } else {
                // Replaces any earlier text and listener on the positive button.
                mBtnPos.setText("确定");
                mBtnPos.setVisibility(View.VISIBLE);
                mBtnPos.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * setLayout runs here rather than in the setters, so the flags can be changed in any order
     * before show().
     */
    public void show() {
        setLayout();
        mDialog.show();
    }
}
