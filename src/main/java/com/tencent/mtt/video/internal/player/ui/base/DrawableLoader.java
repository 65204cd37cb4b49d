package com.tencent.mtt.video.internal.player.ui.base;

import android.graphics.drawable.StateListDrawable;

import com.tencent.common.resources.TESResources;

public class DrawableLoader {
   /** Shows the pressed drawable while the view is pressed and the normal one otherwise. */
   public static StateListDrawable createPressedStateDrawable(String normalName, String pressedName) {
      StateListDrawable drawable = new StateListDrawable();
      drawable.addState(new int[]{android.R.attr.state_pressed}, TESResources.getDrawable(pressedName));
      drawable.addState(new int[0], TESResources.getDrawable(normalName));
      return drawable;
   }
}
