/*
 * Provides a base screen that loads a shared root layout, optionally nests a subclass's parent
 * layout inside it, and inflates the subclass content into that container. It then calls findId
 * followed by initView. Subclasses can also size a RelativeLayout for portrait, and the back key
 * never reaches them.
 */
package com.velvonex.common.ui.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvonex.base.utils.ResourceUtils;

public abstract class BaseActivity extends Activity {

   private RelativeLayout mActivityRoot;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      setContentView(ResourceUtils.getLayoutId(this, "jh_common_base"));
      super.onCreate(savedInstanceState);
      mActivityRoot = this.findViewById(ResourceUtils.getId(this,
              "root_layout"));

      // 先加自己的布局
      View parentContent = mActivityRoot;
      // A zero layout id means no parent layout, so the content goes straight into the root
      // RelativeLayout.
      if (getParentContentView() != 0) {
         parentContent = LayoutInflater.from(this).inflate(
                 getParentContentView(), null);
         mActivityRoot.addView(parentContent);
      }

      // 再加子类覆盖的布局
      LayoutInflater.from(this).inflate(getContentView(),
              (ViewGroup) parentContent, true);

      // 再初始化组件和控件
      findId();
      initView();
   }

   protected abstract int getContentView();

   protected int getParentContentView() {

      return 0;
   }
   public boolean isPortrait() {

      // Any orientation other than landscape counts as portrait, including undefined or square.
      return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;

   }


   /**
    * 初始化控件
    */
   protected abstract void findId();

   /**
    * 初始化数据
    */
   protected abstract void initView();



   public void setPortrait(RelativeLayout mRe) {
      if (isPortrait()) {
         RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mRe.getLayoutParams();
         // Converts 320 by 420 dp to pixels with the display density; in landscape the params are
         // left unchanged. The cast requires mRe's parent to be a RelativeLayout.
         mParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320,
                 getResources().getDisplayMetrics());
         mParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 420,
                 getResources().getDisplayMetrics());
         mRe.setLayoutParams(mParams);
      }
   }
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // Consumes every back key event, both down and up, so the back button cannot leave the
      // activity.
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
         return true;// 拦截返回键
      }
      return super.dispatchKeyEvent(event);
   }
}
