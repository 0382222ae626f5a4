/*
 * Builds the whole float view in code: a horizontal root holding the logo and a hidden item strip,
 * added to the activity's content FrameLayout by showFloat. The state is held in two places: the
 * strip's visibility, which is open or closed, and mTucked, which is true while the logo is pushed
 * into the edge. Only the mTuck runnable, posted on mRoot by untuck, sets mTucked to true. Logo
 * taps, item taps, hideFloat, and showFloat when it reveals the logo each restart or cancel that
 * idle timer.
 */
package com.velvonex.plugin.jhlogin.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏画面上的悬浮球。Logo 加在 Activity 的内容区（android.R.id.content）左边缘，不需要悬浮窗权限；
 * defPositionShow 0/1/2 = 左上/左中/左下。点 Logo 展开或收起一条横向菜单（centerInLogo 时菜单与 Logo
 * 垂直居中对齐，否则顶端对齐；rotateLogo 时展开转一圈、收起转回），点菜单项时收起并回调 onItemClick
 * （序号按 addMenuItem 的顺序）。菜单收起后闲置 millisInFuture 秒，Logo 变为 viewAlpha 透明度并缩进
 * 边缘，只露出 hideLogoSize dp；缩进时点 Logo 先让它回来。
 */
public class FFloatMenu {
    private Activity mActivity;
    private LinearLayout mRoot;
    private ImageView mLogo;
    private LinearLayout mStrip;
    /**
     * Icons are stored in builder item order, so a setItemBackground index matches the position
     * passed to onItemClick.
     */
    private List<ImageView> mItemIcons = new ArrayList<>();
    private OnMenuClickListener mOnMenuClickListener;
    /**
     * Indexed by defPositionShow, so only 0, 1 and 2 are valid; any other value throws
     * ArrayIndexOutOfBoundsException in the constructor.
     */
    private static final int[] POSITIONS = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
    private FFloatMenuBuilder mBuilder;
    /**
     * True while the logo is pushed into the edge; only untuck sets it back to false.
     */
    private boolean mTucked;
    /**
     * Shifts the whole root left by the logo's left margin plus its width minus hideLogoSize.
     * Example: margin 5, width 50 and hide size 20 give a shift of -35 dp, so the logo spans -30
     * to 20 dp and 20 dp of it stay on screen.
     */
    private Runnable mTuck = new Runnable() {
        @Override
        public void run() {
            mTucked = true;
            mRoot.setAlpha(mBuilder.mViewAlpha);
            mRoot.setTranslationX(-dp(mBuilder.mMarginLogoLeft + mBuilder.mLogoWidth - mBuilder.mHideLogoSize));
        }
    };

    /**
     * Package-private, so only code in this package can create one. The root starts GONE and
     * detached until showFloat.
     */
    FFloatMenu(FFloatMenuBuilder builder) {
        mActivity = builder.mActivity;
        mBuilder = builder;
        mRoot = new LinearLayout(mActivity);
        mRoot.setOrientation(LinearLayout.HORIZONTAL);
        // Root gravity sets how the logo and the strip line up when their heights differ: centred
        // vertically or aligned at the top.
        mRoot.setGravity(builder.mCenterInLogo ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // LEFT combined with the chosen vertical gravity pins the root to the left edge of the
        // content FrameLayout.
        rootParams.gravity = Gravity.LEFT | POSITIONS[builder.mDefPositionShow];
        mRoot.setLayoutParams(rootParams);
        mRoot.setVisibility(View.GONE);

        mLogo = new ImageView(mActivity);
        mLogo.setImageResource(builder.mLogoRes);
        // The logo is square, with mLogoWidth dp on each side.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(builder.mLogoWidth), dp(builder.mLogoWidth));
        logoParams.leftMargin = dp(builder.mMarginLogoLeft);
        logoParams.rightMargin = dp(builder.mMarginLogoRight);
        mLogo.setLayoutParams(logoParams);
        mLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tucked logo only comes back on the first tap; the menu opens on a later tap.
                if (mTucked) {
                    untuck();
                } else if (mStrip.getVisibility() == View.VISIBLE) {
                    collapse();
                } else {
                    mStrip.setVisibility(View.VISIBLE);
                    // Cancels the idle timer so the logo never tucks while the strip is open;
                    // collapse starts the timer again.
                    mRoot.removeCallbacks(mTuck);
                    if (mBuilder.mRotateLogo) {
                        // rotation(360) animates to an absolute angle, so opening again does not
                        // spin further; collapse animates back to 0.
                        mLogo.animate().rotation(360);
                    }
                    if (mOnMenuClickListener != null) {
                        // 1: the item strip is open.
                        mOnMenuClickListener.open(1);
                    }
                }
            }
        });
        mRoot.addView(mLogo);

        mStrip = new LinearLayout(mActivity);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        mStrip.setBackgroundColor(Color.parseColor("#CC333333"));
        mStrip.setVisibility(View.GONE);
        // One item view is built per builder entry, in order; createItem also records each icon in
        // mItemIcons.
        for (int i = 0; i < builder.mItems.size(); i++) {
            mStrip.addView(createItem(builder, i));
        }
        mRoot.addView(mStrip);
    }

    /**
     * Builds a vertical item with the icon above the text. Sizes and margins come from the builder
     * in dp, and the text size in sp.
     */
    private View createItem(FFloatMenuBuilder builder, final int index) {
        LinearLayout item = new LinearLayout(mActivity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.leftMargin = dp(builder.mItemMarginLeft);
        itemParams.rightMargin = dp(builder.mItemMarginRight);
        itemParams.bottomMargin = dp(builder.mItemMarginBottom);
        item.setLayoutParams(itemParams);

        ImageView icon = new ImageView(mActivity);
        icon.setImageResource(builder.mItems.get(index).getIcon());
        icon.setLayoutParams(new LinearLayout.LayoutParams(dp(builder.mItemIconSize), dp(builder.mItemIconSize)));
        item.addView(icon);
        mItemIcons.add(icon);

        TextView text = new TextView(mActivity);
        text.setText(builder.mItems.get(index).getText());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.mItemTextSize);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(builder.mTextMarginTop);
        text.setLayoutParams(textParams);
        item.addView(text);

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapse runs first, so the listener gets dismiss before onItemClick with the
                // tapped index.
                collapse();
                if (mOnMenuClickListener != null) {
                    mOnMenuClickListener.onItemClick(index);
                }
            }
        });
        return item;
    }

    /**
     * Closing the strip always untucks, which restarts the idle timer from this moment; the
     * listener's dismiss comes after that.
     */
    private void collapse() {
        mStrip.setVisibility(View.GONE);
        if (mBuilder.mRotateLogo) {
            mLogo.animate().rotation(0);
        }
        untuck();
        if (mOnMenuClickListener != null) {
            mOnMenuClickListener.dismiss();
        }
    }

    /**
     * Brings the logo back from the edge at full opacity and starts the idle time again.
     */
    private void untuck() {
        mTucked = false;
        mRoot.setAlpha(1f);
        mRoot.setTranslationX(0);
        mRoot.removeCallbacks(mTuck);
        // mMillisInFuture counts seconds here: a value of 5 posts mTuck after 5000 ms. The
        // removeCallbacks just before leaves at most one tuck pending.
        mRoot.postDelayed(mTuck, mBuilder.mMillisInFuture * 1000);
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density and truncates the result; for example, 50
        // dp at density 2.75 is 137.5, which becomes 137 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * Shows the logo, attaching it to the activity's content first if it is not attached. When the
     * logo comes back after being hidden (a panel was closed), onItemClosed is called.
     */
    public void showFloat() {
        // With oneShow the logo is shown only once: a logo already attached is not shown again after hideFloat.
        if (mBuilder.mOneShow && mRoot.getParent() != null) {
            return;
        }
        // The root is attached only once. The content view is cast to FrameLayout, which the
        // root's FrameLayout layout params rely on.
        if (mRoot.getParent() == null) {
            ((FrameLayout) mActivity.findViewById(android.R.id.content)).addView(mRoot);
        }
        // untuck and onItemClosed run only when the logo goes from hidden to visible, so calling
        // this while the logo is already shown does nothing.
        if (mRoot.getVisibility() != View.VISIBLE) {
            mRoot.setVisibility(View.VISIBLE);
            untuck();
            if (mOnMenuClickListener != null) {
                mOnMenuClickListener.onItemClosed();
            }
        }
    }

    /**
     * Collapses the menu and hides the logo; safe to call again when already hidden.
     */
    public void hideFloat() {
        // Collapse first resets the strip, the rotation and the dismiss callback. Collapse's
        // untuck posts a new tuck, and the next line cancels it.
        if (mStrip.getVisibility() == View.VISIBLE) {
            collapse();
        }
        mRoot.removeCallbacks(mTuck);
        mRoot.setVisibility(View.GONE);
    }

    /**
     * Changes the logo image.
     */
    public void setBackground(int res) {
        mLogo.setImageResource(res);
    }

    /**
     * Changes the icon of item index.
     */
    public void setItemBackground(int index, int res) {
        // The index follows builder item order; an index outside the item count throws
        // IndexOutOfBoundsException.
        mItemIcons.get(index).setImageResource(res);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mOnMenuClickListener = listener;
    }

    /**
     * open receives 1 when the strip opens. dismiss follows every collapse, onItemClosed follows
     * each reveal by showFloat, and onItemClick receives the tapped item's index.
     */
    public interface OnMenuClickListener {
        void onItemClick(int position);

        void open(int status);

        void onItemClosed();

        void dismiss();
    }
}
