/*
 * Builds a non-cancelable dialog with one or two buttons. Chained setters store the title,
 * message, button labels and single-button mode, and refreshView copies them onto the views.
 * refreshView runs in onCreate after the views are looked up and again after every show. Values
 * set before show therefore appear, while changes made while the dialog is showing wait for the
 * next show. Button clicks are forwarded to the optional OnClickListener, and the dialog never
 * dismisses itself.
 */
package com.velvonex.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velvonex.base.utils.ResourceUtils;

public class CommonDialog extends Dialog {

  private Button btnNegative;
  private Button btnPositive;

  private View columnLineView;

  private TextView tvTitle;
  private TextView tvMsg;

  private String title;
  private String message;
  private String positive;
  private String negative;
  /**
   * When true, the negative button and the divider line are hidden, leaving only the positive
   * button.
   */
  private boolean isSingle = false;

  private Context mContext;

  /**
   * May be null, in which case button clicks do nothing.
   */
  public OnClickListener onClickListener;

  public CommonDialog(Context context) {
    super(context, ResourceUtils.getStyleId(context, "jh_common_dialogstyle"));
    mContext = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtils.getLayoutId(mContext, "jh_common_custom_dialog"));
    // Neither outside touches nor the back key close the dialog, so a listener must call dismiss.
    setCanceledOnTouchOutside(false);
    setCancelable(false);

    initView();
    refreshView();
    initEvent();
  }

  private void initEvent() {
    btnPositive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onClickListener != null) {
          onClickListener.onPositiveClick();
        }
      }
    });

    btnNegative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onClickListener != null) {
          onClickListener.onNegativeClick();
        }
      }
    });
  }

  private void refreshView() {
    // A null or empty title hides the title view instead of leaving a blank line.
    if (!TextUtils.isEmpty(title)){//标题非空
      tvTitle.setText(title);
      tvTitle.setVisibility(View.VISIBLE);
    }else {
      tvTitle.setVisibility(View.GONE);
    }

    // A null or empty message leaves whatever text the message view already has.
    if (!TextUtils.isEmpty(message)) {//内容非空
      tvMsg.setText(message);
    }

    // Null or empty labels fall back to the built-in default texts.
    if (!TextUtils.isEmpty(positive)) {//积极按钮文本非空
      btnPositive.setText(positive);
    } else {//积极按钮文本为空
      btnPositive.setText("确定");
    }

    if (!TextUtils.isEmpty(negative)) {//消极类按钮文本非空
      btnNegative.setText(negative);
    } else{//消极类按钮文本为空
      btnNegative.setText("取消");
    }

    if (isSingle) {//是否单按钮
      columnLineView.setVisibility(View.GONE);
      btnNegative.setVisibility(View.GONE);
    } else {
      btnNegative.setVisibility(View.VISIBLE);
      columnLineView.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void show() {
    // On the first call super.show triggers onCreate, which already refreshes the views. This
    // second refresh picks up setter changes made before later shows.
    super.show();
    refreshView();
  }

  private void initView() {
    btnNegative = findViewById(ResourceUtils.getId(mContext, "btn_negative"));
    btnPositive = findViewById(ResourceUtils.getId(mContext, "btn_positive"));

    tvTitle = findViewById(ResourceUtils.getId(mContext, "tv_title"));
    tvMsg = findViewById(ResourceUtils.getId(mContext, "tv_message"));

    columnLineView = findViewById(ResourceUtils.getId(mContext, "v_column_line"));
  }

  public CommonDialog setOnClickListener(OnClickListener listener) {
    this.onClickListener = listener;
    return this;
  }

  public CommonDialog setMessage(String message) {
    this.message = message;
    return this;
  }

  public CommonDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public CommonDialog setPositive(String positive) {
    this.positive = positive;
    return this;
  }

  public CommonDialog setNegative(String negative) {
    this.negative = negative;
    return this;
  }

  public CommonDialog setSingle(boolean single) {
    isSingle = single;
    return this;
  }

  public interface OnClickListener {
    void onPositiveClick();

    void onNegativeClick();
  }

}
