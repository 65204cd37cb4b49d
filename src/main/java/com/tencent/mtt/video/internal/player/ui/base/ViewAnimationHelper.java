/*
 * Static pass-throughs that set a view's horizontal or vertical scale factor.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.view.View;

public class ViewAnimationHelper {
   public static void setScaleX(View view, float scale) {
      view.setScaleX(scale);
   }

   public static void setScaleY(View view, float scale) {
      view.setScaleY(scale);
   }
}
