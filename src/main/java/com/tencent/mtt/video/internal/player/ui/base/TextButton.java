package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.resources.TESResources;

/**
 * Text button of the control bars, on a background drawable. It follows the same state rules as
 * IconButton: 0 normal, 1 hidden, 2 disabled (text in a dimmed normalTextColor), any other state
 * only stored.
 */
public class TextButton extends TextView {
   protected int currentState = -1;
   protected int normalTextColor = TESResources.getColor("video_bottom_text_time_normal");
   private Drawable backgroundDrawable;
   private int buttonVisibility = 0;

   public TextButton(Context context) {
      super(context);
      this.setGravity(Gravity.CENTER);
      this.setSingleLine();
      this.setTextColor(this.normalTextColor);
   }

   public void setDrawableName(String name) {
      this.backgroundDrawable = TESResources.getDrawable(name);
      this.refreshBackground();
   }

   public void refreshBackground() {
      this.setBackgroundDrawable(this.backgroundDrawable);
   }

   // Wide enough for the current text and for the background image.
   public int getContentWidth() {
      int textWidth = (int)Math.ceil(this.getPaint().measureText(this.getText().toString()));
      return Math.max(textWidth, this.backgroundDrawable != null ? this.backgroundDrawable.getIntrinsicWidth() : 0);
   }

   public void setButtonVisibility(int visibility) {
      this.buttonVisibility = visibility;
      this.setVisibility(visibility == View.VISIBLE && this.currentState != 1 ? View.VISIBLE : View.GONE);
   }

   public void setStateFlag(int flag) {
      this.setEnabled(flag == 0);
   }

   public boolean onStateChanged(int state) {
      if(state == this.currentState) {
         return false;
      }

      switch(state) {
      case 0:
         this.setTextColor(this.normalTextColor);
         this.setClickable(true);
         this.setStateFlag(0);
         break;
      case 2:
         // The normal colour at 30% alpha.
         this.setTextColor(this.normalTextColor & 0x00FFFFFF | 0x4D000000);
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
