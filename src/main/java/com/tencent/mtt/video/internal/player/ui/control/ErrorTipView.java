/*
 * Shows a centered error message: one or two stacked images above a single row of up to four
 * texts. The constructor builds every child once, then setState picks the images: state 14 shows
 * one image, any other state shows a background image with a second image below it. The intrinsic
 * sizes stored on each switch feed scaleIcons, whose last factor is reapplied on every state
 * change. applyLayoutMode picks that factor plus the text size and top margin for layout modes 0,
 * 1 and 3, and setTexts fills the four texts and hides any that are empty.
 */
package com.tencent.mtt.video.internal.player.ui.control;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.common.resources.TESResources;

public class ErrorTipView extends BaseControlView {
   RelativeLayout container;
   ImageView errorIcon;
   ImageView secondaryIcon;
   TextView messageText;
   TextView retryText;
   TextView endText;
   TextView hintText;
   public final int iconMarginTop = TESResources.getDimensionPixelSize("video_dp_7");
   /**
    * Intrinsic sizes of the current images, read in buildLayout and setState; a drawable that
    * fails to load gives 0.
    */
   private int iconWidth = 0;
   private int iconHeight = 0;
   private int secondaryWidth = 0;
   private int secondaryHeight = 0;
   /**
    * Last factor given to scaleIcons; setState reapplies it after swapping images.
    */
   private float iconScale = 1.0F;
   /**
    * Starts at 14, the state buildLayout already shows, so constructing with 14 skips the body of
    * setState and scaleIcons does not run; the first image keeps its wrap-content params (-2)
    * until scaleIcons or applyLayoutMode is called.
    */
   private int currentState = 14;
   private Context context;

   public ErrorTipView(Context context, View.OnClickListener listener, int state) {
      super(context);
      this.clickListener = listener;
      this.context = context;
      this.setupView();
      // setupView must run first because setState writes into the views that buildLayout creates.
      this.setState(state);
   }

   public void setupView() {
      this.setBackgroundColor(0);
      this.setId(23);
      this.buildLayout();
   }

   private void buildLayout() {
      this.container = new RelativeLayout(this.context);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
      // The whole group sits in the middle of this view.
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      this.container.setLayoutParams(params);
      this.container.setBackgroundColor(0);
      this.container.setId(11);
      this.addView(this.container);
      Drawable icon = TESResources.getDrawable("video_load_so_fialed");
      this.errorIcon = new ImageView(this.context);
      params = new RelativeLayout.LayoutParams(-2, -2);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      this.errorIcon.setId(12);
      this.errorIcon.setLayoutParams(params);
      this.errorIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.errorIcon.setImageDrawable(icon);
      this.container.addView(this.errorIcon);
      // Recorded so scaleIcons can size the image from its natural size; 0 when the drawable is
      // null.
      this.iconWidth = icon != null ? icon.getIntrinsicWidth() : 0;
      this.iconHeight = icon != null ? icon.getIntrinsicHeight() : 0;
      this.secondaryIcon = new ImageView(this.context);
      params = new RelativeLayout.LayoutParams(-2, -2);
      params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      // Anchored below the error icon's id 12. The second image stays GONE until a
      // state other than 14 is set.
      params.addRule(RelativeLayout.BELOW, 12);
      params.topMargin = this.iconMarginTop;
      this.secondaryIcon.setBackgroundColor(0);
      this.secondaryIcon.setId(56);
      this.secondaryIcon.setLayoutParams(params);
      this.secondaryIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.secondaryIcon.setVisibility(View.GONE);
      this.container.addView(this.secondaryIcon);
      int textMargin = TESResources.getDimensionPixelSize("video_dp_12");
      this.messageText = new TextView(this.context);
      params = new RelativeLayout.LayoutParams(-2, -2);
      params.topMargin = textMargin;
      // All four texts sit below id 56 and each one is placed RIGHT_OF the previous one.
      // Ids 13, 14 and 15 must stay unique within the container.
      params.addRule(RelativeLayout.BELOW, 56);
      this.messageText.setLayoutParams(params);
      this.messageText.setGravity(Gravity.CENTER);
      this.messageText.setBackgroundColor(0);
      this.messageText.setText(TESResources.getString("video_download_so_failed_text"));
      this.messageText.setSingleLine(true);
      this.messageText.setTextSize(0, (float)this.textSize);
      this.messageText.setTextColor(this.textColor);
      this.messageText.setId(13);
      this.container.addView(this.messageText);
      this.retryText = new TextView(this.context);
      params = new RelativeLayout.LayoutParams(-2, -2);
      params.addRule(RelativeLayout.BELOW, 56);
      params.addRule(RelativeLayout.RIGHT_OF, 13);
      params.topMargin = textMargin;
      params.leftMargin = TESResources.getDimensionPixelSize("video_loading_error_tips_gap");
      this.retryText.setLayoutParams(params);
      this.retryText.setGravity(Gravity.CENTER_VERTICAL);
      this.retryText.setBackgroundColor(0);
      this.retryText.setText(TESResources.getString("video_download_so_failed_retry"));
      this.retryText.setSingleLine(true);
      this.retryText.setTextSize(0, (float)this.textSize);
      this.retryText.setTextColor(TESResources.getColor("video_loading_error_tips_second_text_normal"));
      this.retryText.setId(14);
      // Focusable and wired to the shared listener, which can tell it from hintText by its id, 14
      // versus 16.
      this.retryText.setFocusable(true);
      this.retryText.setOnClickListener(this.clickListener);
      this.container.addView(this.retryText);
      this.endText = new TextView(this.context);
      params = new RelativeLayout.LayoutParams(-2, -2);
      params.addRule(RelativeLayout.BELOW, 56);
      params.addRule(RelativeLayout.RIGHT_OF, 14);
      params.topMargin = textMargin;
      params.leftMargin = TESResources.getDimensionPixelSize("video_loading_error_tips_gap");
      this.endText.setLayoutParams(params);
      this.endText.setBackgroundColor(0);
      this.endText.setText(TESResources.getString("video_download_so_failed_end"));
      this.endText.setSingleLine(true);
      this.endText.setTextSize(0, (float)this.textSize);
      this.endText.setTextColor(this.textColor);
      this.endText.setId(15);
      this.container.addView(this.endText);
      this.hintText = new TextView(this.context);
      params = new RelativeLayout.LayoutParams(-2, -2);
      params.addRule(RelativeLayout.BELOW, 56);
      params.addRule(RelativeLayout.RIGHT_OF, 15);
      params.topMargin = textMargin;
      params.leftMargin = TESResources.getDimensionPixelSize("video_loading_error_tips_gap");
      this.hintText.setLayoutParams(params);
      this.hintText.setBackgroundColor(0);
      this.hintText.setText("");
      this.hintText.setSingleLine(true);
      this.hintText.setTextSize(0, (float)this.textSize);
      this.hintText.setTextColor(TESResources.getColor("video_loading_text_normal"));
      this.hintText.setId(16);
      this.hintText.setOnClickListener(this.clickListener);
      this.container.addView(this.hintText);
   }

   @Override
   public void setState(int state) {
      // Nothing happens for the current state; otherwise the images are reloaded from resources.
      if(state != this.currentState) {
         if(state == 14) {
            Drawable icon = TESResources.getDrawable("video_load_so_fialed");
            this.errorIcon.setImageDrawable(icon);
            this.secondaryIcon.setVisibility(View.GONE);
            this.iconWidth = icon != null ? icon.getIntrinsicWidth() : 0;
            this.iconHeight = icon != null ? icon.getIntrinsicHeight() : 0;
         } else {
            // Every state other than 14 takes this branch, so all of them show the same pair of
            // images.
            Drawable background = TESResources.getDrawable("video_loading_sdk_error_bg");
            Drawable text = TESResources.getDrawable("video_loading_sdk_error_text");
            this.errorIcon.setImageDrawable(background);
            this.secondaryIcon.setImageDrawable(text);
            this.secondaryIcon.setVisibility(View.VISIBLE);
            // Sizes are stored for scaleIcons, which setState reapplies at the last scale. In
            // state 14 the second image's sizes keep their last values, but that view is GONE.
            this.iconWidth = background != null ? background.getIntrinsicWidth() : 0;
            this.iconHeight = background != null ? background.getIntrinsicHeight() : 0;
            this.secondaryWidth = text != null ? text.getIntrinsicWidth() : 0;
            this.secondaryHeight = text != null ? text.getIntrinsicHeight() : 0;
         }

         // Applies the stored scale to the new sizes: at scale 0.8 a 200 x 100 image gets params
         // of 160 x 80.
         this.scaleIcons(this.iconScale);
         this.currentState = state;
      }

   }

   @Override
   public int getPreferredWidth() {
      // -2 is ViewGroup.LayoutParams.WRAP_CONTENT in both directions, so the view sizes itself to
      // its content.
      return -2;
   }

   @Override
   public int getPreferredHeight() {
      return -2;
   }

   @Override
   public void onProgress(int progress) {
   }

   @Override
   public void setTitle(String title) {
   }

   @Override
   public void setTexts(String message, String retry, String end, String hint) {
      this.messageText.setText(message);
      this.retryText.setText(retry);
      this.endText.setText(end);
      this.hintText.setText(hint);
      this.messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
      this.retryText.setVisibility(TextUtils.isEmpty(retry) ? View.GONE : View.VISIBLE);
      this.endText.setVisibility(TextUtils.isEmpty(end) ? View.GONE : View.VISIBLE);
      this.hintText.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
   }

   /**
    * Writes scaled pixel sizes into the existing layout params, truncating toward zero: 200 * 0.8
    * = 160, while a top margin of 7 * 0.8 = 5.6 becomes 5. A stored size of 0 gives a 0-pixel
    * view, not wrap-content. The gap above the second image scales along with the images.
    */
   public void scaleIcons(float scale) {
      this.iconScale = scale;
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.errorIcon.getLayoutParams();
      if(params != null) {
         params.width = (int)((float)this.iconWidth * scale);
         params.height = (int)((float)this.iconHeight * scale);
      }

      params = (RelativeLayout.LayoutParams)this.secondaryIcon.getLayoutParams();
      if(params != null) {
         params.topMargin = (int)((float)this.iconMarginTop * scale);
         params.width = (int)((float)this.secondaryWidth * scale);
         params.height = (int)((float)this.secondaryHeight * scale);
      }

   }

   /**
    * Applies one pixel size (unit 0, COMPLEX_UNIT_PX) and one top margin to all four texts; since
    * they share the same BELOW anchor, equal margins keep the row level.
    */
   public void setTextSizeAndMargin(int size, int topMargin) {
      this.messageText.setTextSize(0, (float)size);
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.messageText.getLayoutParams();
      if(params != null) {
         params.topMargin = topMargin;
      }

      this.retryText.setTextSize(0, (float)size);
      params = (RelativeLayout.LayoutParams)this.retryText.getLayoutParams();
      if(params != null) {
         params.topMargin = topMargin;
      }

      this.endText.setTextSize(0, (float)size);
      params = (RelativeLayout.LayoutParams)this.endText.getLayoutParams();
      if(params != null) {
         params.topMargin = topMargin;
      }

      this.hintText.setTextSize(0, (float)size);
      params = (RelativeLayout.LayoutParams)this.hintText.getLayoutParams();
      if(params != null) {
         params.topMargin = topMargin;
      }

   }

   @Override
   public void applyLayoutMode(int mode) {
      switch(mode) {
      case 0:
         this.scaleIcons(1.0F);
         this.setTextSizeAndMargin(this.textSize, this.textTopMargin);
         break;
      case 1:
         this.scaleIcons(0.8F);
         this.setTextSizeAndMargin(this.smallTextSize, this.smallTextTopMargin);
         break;
      case 3:
         this.scaleIcons(1.0F);
         this.setTextSizeAndMargin(this.textSize, this.secondTextTopMargin);
         break;
      default:
         break;
      }

   }
}
