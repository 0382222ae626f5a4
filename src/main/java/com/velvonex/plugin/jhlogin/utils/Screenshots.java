/*
 * Renders the stored username and password onto a small card and saves it as a JPEG in a
 * "velvonex" folder in external storage. saveView inflates and fills the card, gives it a size
 * through layoutView, and then calls loadBitmapFromView, which draws the card and hands off to
 * saveImage. saveImage writes the view's drawing cache to a timestamped file and asks the media
 * scanner to index it. The static mActivity is set by saveView and read by saveImage, so saving
 * must start from saveView. The result decides which toast is shown.
 */
package com.velvonex.plugin.jhlogin.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.MetaInfo;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.sdk.mkt.R;
import com.velvonex.plugin.jhlogin.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Screenshots {
    /**
     * Overwritten on each saveView call; saveImage uses it to send the scan broadcast.
     */
    private static Activity mActivity;
    private static AnalysisUtils mAnalysisUtils;

    public static void saveView(Activity activity) {

        mActivity = activity;

        LayoutInflater mInflater;
        mInflater = LayoutInflater.from(mActivity);
        View mingpianView = mInflater.inflate(R.layout.jh_screenshot, null, false);

        TextView mTvAccount = mingpianView.findViewById(R.id.tv_account);
        TextView mTvPassword = mingpianView.findViewById(R.id.tv_password);
        LinearLayout mLinScreenshots = mingpianView.findViewById(R.id.lin_screenshots);
        // A logo meta value of "1" selects the card background with the logo.
        if (MetaInfo.getLogo(activity).equals("1")) {
            mLinScreenshots.setBackgroundResource(R.drawable.jh_screenshot_logo);

        } else {
            mLinScreenshots.setBackgroundResource(R.drawable.jh_screenshot);
        }

        mTvAccount.setText("帐号：" + SharedPreferencesHelper.getSharedPreference("username", "").toString());
        mTvPassword.setText("密码：" + SharedPreferencesHelper.getSharedPreference("userpassword", "").toString());
        // Text size is 7 sp.
        mTvAccount.setTextSize(7);
        mTvPassword.setTextSize(7);
        //宽度
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290f, mActivity.getResources().getDisplayMetrics());
        //高度
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200f, mActivity.getResources().getDisplayMetrics());

        // An inflated view with no parent has no size, and layoutView gives it a width and height
        // before drawing.
        layoutView(mingpianView, width, height);//对View进行再次测量布局
        boolean saved = loadBitmapFromView(mingpianView);

        mAnalysisUtils = new AnalysisUtils();
        mAnalysisUtils.analysisType(AppConfig.Constants.FIRST_FAST_SCREENSHOT);

        ToastUtil.customToastGravity(mActivity,
                saved ? "帐号密码已保存在手机图库中" : "帐号密码保存到图库失败，请牢记帐号密码");
    }

    private static boolean loadBitmapFromView(View v) {
        if (v == null) {
            return false;
        }
        Bitmap screenshot;
        // The bitmap takes its size from the layout result; RGB_565 stores no alpha.
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        c.translate(v.getScrollX(), v.getScrollY());
        v.draw(c);
        //保存图片
        return saveImage(v);
    }

    /**
     * Measures with an exact width and a height of at most 10000, then lays the view out at half
     * the measured width and a third of the measured height, e.g. 870 x 600 becomes 435 x 200.
     */
    private static void layoutView(View v, int width, int height) {
        v.layout(0, 0, width, height);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        v.measure(widthSpec, heightSpec);
        v.layout(0, 0, v.getMeasuredWidth() / 2, v.getMeasuredHeight() / 3);

    }

    // 保存图片，写入失败时返回 false
    private static boolean saveImage(View v) {
        // The folder is created when missing; the millisecond timestamp gives each save its own
        // file name.
        File appDir = new File(Environment.getExternalStorageDirectory(), "velvonex");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = "velvonex" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        // 通过绘制缓存获取View的位图
        v.setDrawingCacheEnabled(true);
        // The saved image comes from the view's drawing cache, which is enabled just before this
        // call.
        Bitmap bmp = v.getDrawingCache();
        // 写入外部存储
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 100; a false result from compress reports failure, and
            // try-with-resources still closes the stream.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return false;
            }
            fos.flush();
        } catch (IOException e) {
            Log.e(e.toString());
            return false;
        }

        // 通知图库更新
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getPath()))));
        return true;
    }
}
