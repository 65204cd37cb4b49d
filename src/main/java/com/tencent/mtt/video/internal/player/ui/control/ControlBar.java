/*
 * Builds a video control bar: a thin seek bar pinned at the top and, below it, a horizontal row of
 * buttons, a time label and a flexible spacer. Callers choose a layout with setMode (0 or 3), push
 * button states through applyControlState and playback numbers through updateProgress.
 * applyControlState does nothing until mode 0 or 3 is set, and updateProgress is gated by
 * setPlayState and by whether the user is dragging the seek bar. Seek and animation callbacks are
 * forwarded to optional listeners, and onMeasure narrows the time label when the row would not fit
 * its width.
 */
package com.tencent.mtt.video.internal.player.ui.control;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.resources.TESResources;
import com.tencent.mtt.video.internal.player.ui.base.DrawableLoader;
import com.tencent.mtt.video.internal.player.ui.base.IconButton;
import com.tencent.mtt.video.internal.player.ui.base.TextButton;
import com.tencent.mtt.video.internal.player.ui.base.ViewAnimationHelper;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;

public class ControlBar extends FrameLayout implements Animation.AnimationListener, VideoSeekBar.SeekBarListener {
   LinearLayout bottomBar;
   PlayPauseButton playPauseButton;
   DefinitionButton definitionButton;
   IconButton nextButton;
   IconButton qbIconButton;
   IconButton fullscreenButton;
   IconButton cacheButton;
   View spacer;
   IconButton episodeFullscreenButton;
   VideoSeekBar seekBar;
   Context context;
   TextView timeText;
   /**
    * Starts at 100; only in that state is the seek bar shown and updateProgress applied.
    */
   private int playState;
   private LayerDrawable progressDrawable;
   private Drawable thumbDrawable;
   private View.OnClickListener clickListener;
   private VideoSeekBar.SeekBarListener seekBarListener;
   private final int heightLarge;
   private final int heightMedium;
   private final int heightSmall;
   public final int thinPadding;
   public final int buttonPadding;
   public final int barPaddingLeft;
   public final int barPaddingSmall;
   private final int barContentHeight;
   private final int barContentHeightSmall;
   public final int timeMargin;
   public final int timeTextSize;
   private final String liveText;
   private final String timeSample;
   /**
    * Pixel width of timeSample measured with the label's own paint; onMeasure shrinks the label
    * from this value.
    */
   private int timeTextWidth;
   public final int thumbOffset;
   /**
    * -1 until setMode runs, so the first setMode call always passes its equality check.
    */
   private int currentMode;
   /**
    * 1 from onSeekStart until the end of onSeekStop, otherwise 0.
    */
   private int seekState;
   private Animation.AnimationListener animationListener;
   private AnimationSet animationSet;
   /**
    * Width of the play button, the time label with both margins and the fullscreen button, summed
    * once in initBottomBar.
    */
   private int totalBarWidth;
   private int cacheButtonWidth;

   public ControlBar(Context context, View.OnClickListener listener) {
      super(context);
      this.heightLarge = TESResources.getDimensionPixelSize("video_dp_63");
      this.heightMedium = TESResources.getDimensionPixelSize("video_dp_57");
      this.heightSmall = TESResources.getDimensionPixelSize("video_dp_27");
      this.thinPadding = TESResources.getDimensionPixelSize("video_dp_1.5");
      this.buttonPadding = TESResources.getDimensionPixelSize("video_dp_18");
      this.barPaddingLeft = TESResources.getDimensionPixelSize("video_dp_20");
      this.barPaddingSmall = TESResources.getDimensionPixelSize("video_dp_18");
      // Height of the row: the full height minus the part of the seek bar strip above the row.
      // With heights 63 and 27 and thinPadding 2, (27 - 2) / 2 = 12 by integer division, giving
      // 51.
      this.barContentHeight = this.heightLarge - (this.heightSmall - this.thinPadding) / 2;
      // Same rule for mode 3: with heightMedium 57 and the same values this gives 57 - 12 = 45.
      this.barContentHeightSmall = this.heightMedium - (this.heightSmall - this.thinPadding) / 2;
      this.timeMargin = TESResources.getDimensionPixelSize("video_dp_14");
      this.timeTextSize = TESResources.getDimensionPixelSize("video_dp_12");
      this.liveText = TESResources.getString("video_livestreaming");
      // Measured in initBottomBar to reserve a fixed width for the time label; the characters
      // matter only for their width.
      this.timeSample = "00:00:00 / 00:00:000";
      this.timeTextWidth = -1;
      this.thumbOffset = TESResources.getDimensionPixelSize("video_dp_8");
      this.currentMode = -1;
      this.seekState = 0;
      this.playState = 100;
      this.totalBarWidth = -1;
      this.cacheButtonWidth = -1;
      this.context = context;
      this.clickListener = listener;
      this.setClickable(true);
      // The order of these two calls sets the child order, so the seek bar, added second, draws on
      // top of the row where the two overlap.
      this.initBottomBar();
      this.initSeekBar();
   }

   /**
    * Sets only this view's own height; with heightSmall 27 and thinPadding 2 the compact height is
    * (27 + 2) / 2 = 14. If the view has no layout params yet the height is left alone, but the
    * thumb visibility still changes. A later setMode rewrites the height in the same params
    * without touching the thumb.
    */
   public void setCompactMode(boolean compact) {
      ViewGroup.LayoutParams params = this.getLayoutParams();
      if(params != null) {
         params.height = compact ? (this.heightSmall + this.thinPadding) / 2 : this.heightLarge;
         this.setLayoutParams(params);
      }

      // The thumb disappears in compact mode.
      this.seekBar.setThumbVisibility(compact ? View.GONE : View.VISIBLE);
   }

   public void setAnimationListener(Animation.AnimationListener listener) {
      this.animationListener = listener;
   }

   public void animateHide() {
      // Each call builds a fresh set with this view as its listener, so the callbacks reach
      // whatever was given to setAnimationListener.
      this.animationSet = new AnimationSet(true);
      // Type 1 is Animation.RELATIVE_TO_SELF, so the end Y is a fraction of this view's height:
      // (63 - 27) / 63 ≈ 0.57, a drop of 36 pixels on a 63-pixel view, leaving a strip heightSmall
      // tall inside the original bounds.
      TranslateAnimation translate = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, (float)(this.heightLarge - this.heightSmall) / (float)this.heightLarge);
      this.animationSet.addAnimation(translate);
      this.animationSet.setDuration(100L);
      this.animationSet.setAnimationListener(this);
      this.startAnimation(this.animationSet);
   }

   public void animateShow() {
      this.animationSet = new AnimationSet(true);
      // Reverse of animateHide: starts at the same downward offset and moves back to 0.
      TranslateAnimation translate = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, (float)(this.heightLarge - this.heightSmall) / (float)this.heightLarge, 1, 0.0F);
      this.animationSet.addAnimation(translate);
      this.animationSet.setDuration(100L);
      this.animationSet.setAnimationListener(this);
      this.startAnimation(this.animationSet);
   }

   private void initSeekBar() {
      this.seekBar = new VideoSeekBar(this.context);
      this.seekBar.setSeekBarListener(this);
      this.seekBar.setTrackHeight(this.thinPadding);
      this.seekBar.setProgressHeight(this.thinPadding);
      this.seekBar.setClickable(true);
      // The seek maximum is 1000, the range against which the progress values given to
      // updateProgress are set.
      this.seekBar.setSeekMax(1000);
      this.thumbDrawable = DrawableLoader.createPressedStateDrawable("video_control", "video_control_press");
      this.progressDrawable = this.createProgressDrawable();
      this.seekBar.setSeekThumb(this.thumbDrawable);
      this.seekBar.setSeekThumbOffset(this.thumbOffset);
      this.seekBar.setSeekProgressDrawable(this.progressDrawable);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.heightSmall);
      // The seek bar is pinned to the top-left corner at full width and heightSmall tall.
      params.gravity = Gravity.TOP | Gravity.LEFT;
      this.addView(this.seekBar, params);
   }

   private void initBottomBar() {
      this.bottomBar = new LinearLayout(this.context);
      this.playPauseButton = new PlayPauseButton(this.context);
      this.playPauseButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      // The ids let the single click listener passed to the constructor tell the buttons apart.
      this.playPauseButton.setId(34);
      this.playPauseButton.setOnClickListener(this.clickListener);
      // Every button gets its content width plus buttonPadding on each side, and height -1
      // (MATCH_PARENT) so it fills the row.
      int playWidth = this.playPauseButton.getContentWidth() + this.buttonPadding * 2;
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(playWidth, -1);
      this.bottomBar.addView(this.playPauseButton, params);
      this.nextButton = new IconButton(this.context);
      this.nextButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.nextButton.setDrawableName("video_next");
      this.nextButton.setId(39);
      this.nextButton.setOnClickListener(this.clickListener);
      params = new LinearLayout.LayoutParams(this.nextButton.getContentWidth() + this.buttonPadding * 2, -1);
      this.bottomBar.addView(this.nextButton, params);
      int timeColor = TESResources.getColor("video_bottom_text_time_normal");
      this.timeText = new TextView(this.context);
      this.timeText.setBackgroundColor(0);
      // Unit 0 is TypedValue.COMPLEX_UNIT_PX. The size must be set before the sample is measured
      // below, or the reserved width would be taken at the default text size.
      this.timeText.setTextSize(0, (float)this.timeTextSize);
      this.timeText.setTextColor(timeColor);
      this.timeText.setMinimumWidth(0);
      this.timeText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
      this.timeText.setSingleLine();
      this.timeText.setEllipsize(TextUtils.TruncateAt.END);
      this.timeTextWidth = (int)this.timeText.getPaint().measureText(this.timeSample);
      // The label gets an explicit barContentHeight instead of MATCH_PARENT, so setMode can switch
      // it to barContentHeightSmall.
      params = new LinearLayout.LayoutParams(this.timeTextWidth, this.barContentHeight);
      params.leftMargin = this.timeMargin;
      params.rightMargin = this.timeMargin;
      this.bottomBar.addView(this.timeText, params);
      this.spacer = new View(this.context);
      // Zero width with weight 1 takes all space left over by the fixed-width children, pushing
      // the buttons after it to the right end.
      params = new LinearLayout.LayoutParams(0, -1);
      params.weight = 1.0F;
      this.bottomBar.addView(this.spacer, params);
      this.qbIconButton = new IconButton(this.context);
      this.qbIconButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.qbIconButton.setDrawableName("video_bottombar_icon_qb");
      this.qbIconButton.setId(50);
      this.qbIconButton.setOnClickListener(this.clickListener);
      params = new LinearLayout.LayoutParams(this.qbIconButton.getContentWidth() + this.buttonPadding * 2, -1);
      this.bottomBar.addView(this.qbIconButton, params);
      this.definitionButton = new DefinitionButton(this.context);
      this.definitionButton.setId(40);
      this.definitionButton.setOnClickListener(this.clickListener);
      params = new LinearLayout.LayoutParams(this.definitionButton.getContentWidth() + this.buttonPadding * 2, -1);
      this.bottomBar.addView(this.definitionButton, params);
      this.episodeFullscreenButton = new IconButton(this.context);
      this.episodeFullscreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.episodeFullscreenButton.setDrawableName("video_episode_fullscreen");
      this.episodeFullscreenButton.setId(41);
      this.episodeFullscreenButton.setOnClickListener(this.clickListener);
      params = new LinearLayout.LayoutParams(this.episodeFullscreenButton.getContentWidth() + this.buttonPadding * 2, -1);
      this.bottomBar.addView(this.episodeFullscreenButton, params);
      this.cacheButton = new IconButton(this.context);
      this.cacheButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.cacheButton.setDrawableName("video_do_cache_foreground_normal");
      this.cacheButton.setOnClickListener(this.clickListener);
      this.cacheButton.setId(30);
      // Kept in a field because computeTotalWidth adds it only while the cache button is visible.
      this.cacheButtonWidth = this.cacheButton.getContentWidth() + this.buttonPadding * 2;
      params = new LinearLayout.LayoutParams(this.cacheButtonWidth, -1);
      this.bottomBar.addView(this.cacheButton, params);
      this.fullscreenButton = new IconButton(this.context);
      this.fullscreenButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      this.fullscreenButton.setDrawableName("video_full_screen");
      this.fullscreenButton.setId(45);
      this.fullscreenButton.setOnClickListener(this.clickListener);
      int fullscreenWidth = this.fullscreenButton.getContentWidth() + this.buttonPadding * 2;
      params = new LinearLayout.LayoutParams(fullscreenWidth, -1);
      this.bottomBar.addView(this.fullscreenButton, params);
      // Bar padding minus each button's own padding, so the first icon ends up barPaddingLeft from
      // the edge: sizes 20 and 18 give 2 of extra padding.
      int padding = this.barPaddingLeft - this.buttonPadding;
      this.bottomBar.setBackgroundDrawable(TESResources.getDrawable("video_bar_bg"));
      this.bottomBar.setPadding(padding, this.thinPadding, padding, 0);
      FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(-1, this.barContentHeight);
      // The row starts (heightSmall - thinPadding) / 2 below the top, 12 in the example above, so
      // it overlaps the lower part of the heightSmall-tall seek bar.
      barParams.topMargin = this.heightLarge - this.barContentHeight;
      barParams.gravity = Gravity.TOP | Gravity.LEFT;
      this.addView(this.bottomBar, barParams);
      // Leaves out the row padding and every optional button; computeTotalWidth adds the cache
      // button on top of this baseline.
      this.totalBarWidth = playWidth + this.timeMargin * 2 + this.timeTextWidth + fullscreenWidth;
   }

   /**
    * Three full-width ColorDrawable layers, each wrapped in a ClipDrawable with gravity 3
    * (Gravity.LEFT) and orientation 1 (ClipDrawable.HORIZONTAL), so a level from 0 to 10000 shows
    * that share of the width from the left. Built once; later calls return the cached drawable.
    */
   private LayerDrawable createProgressDrawable() {
      if(this.progressDrawable == null) {
         int backgroundColor = TESResources.getColor("video_seekbar_bg");
         int cacheColor = TESResources.getColor("video_seekbar_cache");
         int playedColor = TESResources.getColor("video_seekbar_played");
         ClipDrawable background = new ClipDrawable(new ColorDrawable(backgroundColor), 3, 1);
         Drawable[] layers = new Drawable[]{background, new ClipDrawable(new ColorDrawable(cacheColor), 3, 1),
               new ClipDrawable(new ColorDrawable(playedColor), 3, 1)};
         // Level 10000 shows the background in full; the other two layers start at level 0 and
         // stay clipped until their level is raised.
         background.setLevel(10000);
         this.progressDrawable = new LayerDrawable(layers);
         // Tagging the layers with the platform's background, secondaryProgress and progress ids
         // lets code that looks layers up by those ids find them.
         this.progressDrawable.setId(0, android.R.id.background);
         this.progressDrawable.setId(1, android.R.id.secondaryProgress);
         this.progressDrawable.setId(2, android.R.id.progress);
      }

      return this.progressDrawable;
   }

   @Override
   public void onSeekProgress(VideoSeekBar bar, int progress, boolean fromUser) {
      if(this.seekBarListener != null) {
         this.seekBarListener.onSeekProgress(bar, progress, fromUser);
      }

   }

   @Override
   public void onSeekStart(VideoSeekBar bar) {
      this.seekState = 1;
      if(this.seekBarListener != null) {
         this.seekBarListener.onSeekStart(bar);
      }

   }

   @Override
   public void onSeekStop(VideoSeekBar bar) {
      if(this.seekBarListener != null) {
         this.seekBarListener.onSeekStop(bar);
      }

      this.seekState = 0;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      if(this.animationListener != null) {
         this.animationListener.onAnimationEnd(animation);
      }

   }

   @Override
   public void onAnimationRepeat(Animation animation) {
      if(this.animationListener != null) {
         this.animationListener.onAnimationRepeat(animation);
      }

   }

   @Override
   public void onAnimationStart(Animation animation) {
      if(this.animationListener != null) {
         this.animationListener.onAnimationStart(animation);
      }

   }

   /**
    * Only modes 0 and 3 apply state; before any setMode (currentMode -1) or in another mode the
    * call does nothing and state is not read. Mode 3 skips the buttons setMode hides, and the
    * fullscreen button gets no state in either mode.
    */
   public void applyControlState(ControlState state) {
      if(this.currentMode == 0) {
         this.nextButton.onStateChanged(state.nextState);
         this.definitionButton.onStateChanged(state.definitionState);
         this.episodeFullscreenButton.onStateChanged(state.episodeState);
         this.cacheButton.onStateChanged(state.cacheState);
         this.playPauseButton.onStateChanged(state.playState);
         this.seekBar.updateState(state.seekBarState);
         this.qbIconButton.onStateChanged(state.qbState);
      } else if(this.currentMode == 3) {
         this.cacheButton.onStateChanged(state.cacheState);
         this.playPauseButton.onStateChanged(state.playState);
         this.seekBar.updateState(state.seekBarState);
      }

   }

   /**
    * Does nothing when mode equals the current one. Mode 0 restores full scale, shows the next,
    * definition, episode and qb buttons, hides fullscreen, and sizes the row to barContentHeight
    * under a heightLarge bar. Mode 3 shrinks play and cache to 85%, reverses that visibility,
    * drops the label's left margin and uses barContentHeightSmall under heightMedium. Any other
    * value changes no view but is still stored as currentMode.
    */
   public void setMode(int mode) {
      if(this.currentMode != mode) {
         if(mode == 0) {
            ViewAnimationHelper.setScaleX(this.playPauseButton, 1.0F);
            ViewAnimationHelper.setScaleY(this.playPauseButton, 1.0F);
            ViewAnimationHelper.setScaleX(this.cacheButton, 1.0F);
            ViewAnimationHelper.setScaleY(this.cacheButton, 1.0F);
            this.nextButton.setButtonVisibility(View.VISIBLE);
            this.definitionButton.setButtonVisibility(View.VISIBLE);
            this.episodeFullscreenButton.setButtonVisibility(View.VISIBLE);
            this.fullscreenButton.setButtonVisibility(View.GONE);
            this.qbIconButton.setButtonVisibility(View.VISIBLE);
            // Each params object is edited in place and skipped when null.
            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams)this.timeText.getLayoutParams();
            if(timeParams != null) {
               timeParams.height = this.barContentHeight;
               timeParams.leftMargin = this.timeMargin;
            }

            FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams)this.bottomBar.getLayoutParams();
            if(barParams != null) {
               barParams.height = this.barContentHeight;
               // Same offset as in initBottomBar: the row starts below the overlapped part of the
               // seek bar strip.
               barParams.topMargin = this.heightLarge - this.barContentHeight;
            }

            ViewGroup.LayoutParams selfParams = this.getLayoutParams();
            if(selfParams != null) {
               selfParams.height = this.heightLarge;
            }

            int padding = this.barPaddingLeft - this.buttonPadding;
            this.bottomBar.setPadding(padding, this.thinPadding, padding, 0);
         } else if(mode == 3) {
            ViewAnimationHelper.setScaleX(this.playPauseButton, 0.85F);
            ViewAnimationHelper.setScaleY(this.playPauseButton, 0.85F);
            ViewAnimationHelper.setScaleX(this.cacheButton, 0.85F);
            ViewAnimationHelper.setScaleY(this.cacheButton, 0.85F);
            this.nextButton.setButtonVisibility(View.GONE);
            this.definitionButton.setButtonVisibility(View.GONE);
            this.episodeFullscreenButton.setButtonVisibility(View.GONE);
            this.fullscreenButton.setButtonVisibility(View.VISIBLE);
            this.qbIconButton.setButtonVisibility(View.GONE);
            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams)this.timeText.getLayoutParams();
            if(timeParams != null) {
               timeParams.height = this.barContentHeightSmall;
               timeParams.leftMargin = 0;
            }

            FrameLayout.LayoutParams barParams = (FrameLayout.LayoutParams)this.bottomBar.getLayoutParams();
            if(barParams != null) {
               barParams.height = this.barContentHeightSmall;
               // heightMedium - barContentHeightSmall also equals (heightSmall - thinPadding) / 2,
               // the same offset as in mode 0: 57 - 45 = 12 in the example.
               barParams.topMargin = this.heightMedium - this.barContentHeightSmall;
            }

            ViewGroup.LayoutParams selfParams = this.getLayoutParams();
            if(selfParams != null) {
               selfParams.height = this.heightMedium;
            }

            // With barPaddingSmall and buttonPadding both read from the same size, the extra
            // padding comes to 0.
            int padding = this.barPaddingSmall - this.buttonPadding;
            this.bottomBar.setPadding(padding, this.thinPadding, padding, 0);
         }

         this.currentMode = mode;
      }

   }

   /**
    * Works only in play state 100. While the user drags (seekState 1) the primary progress is left
    * alone, but buffered progress and the time text still update.
    */
   public void updateProgress(ProgressData data) {
      if(this.playState == 100) {
         if(this.seekState == 0) {
            this.seekBar.updateProgress(data.progress);
         }

         this.seekBar.updateSecondaryProgress(data.bufferedProgress);
         this.timeText.setText(data.timeText);
      }

   }

   /**
    * heightMedium only in mode 3; in every other mode, including before setMode, heightLarge.
    */
   public int getCurrentHeight() {
      return this.currentMode == 3?this.heightMedium:this.heightLarge;
   }

   public int getBarContentHeight() {
      return this.barContentHeight;
   }

   public void setSeekBarListener(VideoSeekBar.SeekBarListener listener) {
      this.seekBarListener = listener;
   }

   /**
    * Starts from the definition button's on-screen rectangle and keeps its left, right and bottom,
    * but replaces the top with the parent's height minus barContentHeight. Without a parent the
    * top becomes Integer.MAX_VALUE - barContentHeight. The parent must be a View for the cast to
    * succeed.
    */
   public Rect getVisibleRect() {
      View parent = (View)this.getParent();
      Rect rect = new Rect(0, 0, 0, 0);
      this.definitionButton.getGlobalVisibleRect(rect);
      int parentHeight = Integer.MAX_VALUE;
      if(parent != null) {
         parentHeight = parent.getHeight();
      }

      rect.top = parentHeight - this.barContentHeight;
      return rect;
   }

   // Consumes every touch so it does not reach the views below the bar.
   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      // super still delivers the event to the children, such as the buttons and the seek bar; only
      // the return value is forced.
      super.dispatchTouchEvent(event);
      return true;
   }

   /**
    * Repeated calls with the same state do nothing. Leaving 100 hides the seek bar and puts the
    * video_livestreaming string in the time label; since updateProgress skips every state but 100,
    * that text stays. Returning to 100 clears the label until the next updateProgress.
    */
   public void setPlayState(int state) {
      if(state != this.playState) {
         if(state == 100) {
            this.seekBar.setVisibility(View.VISIBLE);
            this.timeText.setText("");
         } else {
            this.seekBar.setVisibility(View.GONE);
            this.timeText.setText(this.liveText);
         }

         this.playState = state;
      }

   }

   /**
    * Example: play 60, margins 14 + 14, time label 120 and fullscreen 60 give 268; a visible cache
    * button of 60 makes 328; in mode 3 the missing left margin takes 14 off, giving 314.
    */
   private int computeTotalWidth() {
      int width = this.totalBarWidth;
      if(this.cacheButton.getVisibility() == View.VISIBLE) {
         width += this.cacheButtonWidth;
      }

      if(this.currentMode == 3) {
         width -= this.timeMargin;
      }

      return width;
   }

   // Shrinks the time label when the buttons do not fit into the available width.
   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Takes the whole overflow out of the time label's width before the normal measure pass.
      // With 328 needed and 300 available the label gets 120 - 28 = 92; an overflow larger than
      // the label clamps it to 1 pixel. When everything fits, the label goes back to its full
      // measured width.
      int totalWidth = this.computeTotalWidth();
      int availableWidth = View.MeasureSpec.getSize(widthMeasureSpec) - this.getPaddingLeft() - this.getPaddingRight();
      int timeWidth = this.timeTextWidth;
      if(totalWidth > availableWidth) {
         timeWidth = this.timeTextWidth - (totalWidth - availableWidth);
         timeWidth = Math.max(1, timeWidth);
      }

      ViewGroup.LayoutParams timeParams = this.timeText.getLayoutParams();
      if(timeParams != null) {
         timeParams.width = timeWidth;
      }

      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }

   /**
    * Text button whose label comes from the video_hd_items_list string array; states 11 to 14 pick
    * items 0 to 3.
    */
   private class DefinitionButton extends TextButton {
      String[] items = null;
      int textSize;

      public DefinitionButton(Context context) {
         super(context);
         this.textSize = TESResources.getDimensionPixelSize("video_dp_13");
         this.setDrawableName("video_hd_background");
         this.items = TESResources.getStringArray("video_hd_items_list");
         this.setTextSize(0, (float)this.textSize);
         this.setText(this.getItem(0));
      }

      /**
       * Returns the empty string when the array is missing or the index is past its end.
       */
      public String getItem(int index) {
         String item;
         if(this.items != null && index < this.items.length) {
            item = this.items[index];
         } else {
            item = "";
         }

         return item;
      }

      @Override
      public boolean onStateChanged(int state) {
         boolean changed = false;
         if(state != this.currentState) {
            switch(state) {
            case 2:
               this.setText(this.getItem(0));
               break;
            case 11:
               this.setText(this.getItem(0));
               this.setClickable(true);
               this.refreshBackground();
               this.setTextColor(this.normalTextColor);
               this.setStateFlag(0);
               break;
            case 12:
               this.setText(this.getItem(1));
               this.setClickable(true);
               this.refreshBackground();
               this.setTextColor(this.normalTextColor);
               this.setStateFlag(0);
               break;
            case 13:
               this.setText(this.getItem(2));
               this.setClickable(true);
               this.refreshBackground();
               this.setTextColor(this.normalTextColor);
               this.setStateFlag(0);
               break;
            case 14:
               this.setText(this.getItem(3));
               this.setClickable(true);
               this.refreshBackground();
               this.setTextColor(this.normalTextColor);
               this.setStateFlag(0);
               break;
            default:
               break;
            }

            changed = super.onStateChanged(state);
         }

         return changed;
      }
   }

   /**
    * Icon button switching between two drawables that are loaded on first use and reused
    * afterwards.
    */
   private class PlayPauseButton extends IconButton {
      private Drawable pauseDrawable;
      private Drawable playDrawable;

      public PlayPauseButton(Context context) {
         super(context);
         this.pauseDrawable = null;
         this.playDrawable = null;
         this.setDrawableName("video_play_fullscreen");
      }

      @Override
      public boolean onStateChanged(int state) {
         boolean changed = false;
         if(state != this.currentState) {
            switch(state) {
            case 1000:
               if(this.playDrawable == null) {
                  this.playDrawable = TESResources.getDrawable("video_play_fullscreen");
               }

               this.iconDrawable = this.playDrawable;
               this.setAlpha(255);
               this.setImageDrawable(this.playDrawable);
               this.setClickable(true);
               this.setStateFlag(0);
               break;
            case 1001:
               if(this.pauseDrawable == null) {
                  this.pauseDrawable = TESResources.getDrawable("video_pause_fullscreen");
               }

               this.setAlpha(255);
               this.setImageDrawable(this.pauseDrawable);
               this.iconDrawable = this.pauseDrawable;
               this.setClickable(true);
               this.setStateFlag(0);
               break;
            default:
               break;
            }

            changed = super.onStateChanged(state);
         }

         return changed;
      }
   }
}
