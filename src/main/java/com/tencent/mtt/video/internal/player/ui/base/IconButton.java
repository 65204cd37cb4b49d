package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.tencent.common.resources.TESResources;

/**
 * Icon button of the control bars. The shared states are handled here: 0 normal, 1 hidden and 2
 * disabled. Any other state is only stored, for subclasses to act on. The button shows only while
 * both its mode visibility and its state allow it.
 */
public class IconButton extends ImageView {
   protected Drawable iconDrawable;
   // No state uses -1, so the first state always applies.
   protected int currentState = -1;
   private int buttonVisibility = 0;

   public IconButton(Context context) {
      super(context);
   }

   public void setDrawableName(String name) {
      this.iconDrawable = TESResources.getDrawable(name);
      this.setImageDrawable(this.iconDrawable);
   }

   public int getContentWidth() {
      return this.iconDrawable != null ? this.iconDrawable.getIntrinsicWidth() : 0;
   }

   public void setButtonVisibility(int visibility) {
      this.buttonVisibility = visibility;
      this.setVisibility(visibility == View.VISIBLE && this.currentState != 1 ? View.VISIBLE : View.GONE);
   }

   // Flag 0 gives the icon its enabled drawable state, any other flag the disabled one.
   public void setStateFlag(int flag) {
      this.setEnabled(flag == 0);
   }

   public boolean onStateChanged(int state) {
      if(state == this.currentState) {
         return false;
      }

      switch(state) {
      case 0:
         this.setAlpha(255);
         this.setClickable(true);
         this.setStateFlag(0);
         break;
      case 2:
         this.setAlpha(77);
         this.setClickable(false);
         this.setStateFlag(1);
         break;
      default:
         break;
      }

      this.currentState = state;
      this.setButtonVisibility(this.buttonVisibility);
      return true;
   }
}
