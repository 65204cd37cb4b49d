/*
 * Holds the dp sizes and colour shared by the tip views, and declares what each tip view must
 * offer: a state, a preferred size, progress, a title, texts and a layout mode.
 */
package com.tencent.mtt.video.internal.player.ui.control;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.common.resources.TESResources;

/**
 * Base of the player's centred tip views. The text metrics are read here, before the subclass
 * builds its texts; applyLayoutMode picks between them.
 */
public abstract class BaseControlView extends RelativeLayout {
   protected View.OnClickListener clickListener;
   /**
    * Field initialisers run before any subclass constructor body, so TESResources.init must
    * already have been called; a name missing from the package leaves 0.
    */
   protected final int textSize = TESResources.getDimensionPixelSize("video_dp_14");
   protected final int smallTextSize = TESResources.getDimensionPixelSize("video_dp_12");
   protected final int textTopMargin = TESResources.getDimensionPixelSize("video_dp_12");
   protected final int smallTextTopMargin = TESResources.getDimensionPixelSize("video_dp_8");
   protected final int secondTextTopMargin = TESResources.getDimensionPixelSize("video_dp_20");
   protected final int textColor = TESResources.getColor("video_loading_error_tips_text_normal");

   public BaseControlView(Context context) {
      super(context);
   }

   /**
    * Subclasses choose their look from the state number; ErrorTipViewTest expects 14 and 15 to
    * pick different icons.
    */
   public abstract void setState(int state);

   public abstract int getPreferredWidth();

   public abstract int getPreferredHeight();

   public abstract void onProgress(int progress);

   public abstract void setTitle(String title);

   public abstract void setTexts(String message, String retry, String end, String hint);

   public abstract void applyLayoutMode(int mode);
}
