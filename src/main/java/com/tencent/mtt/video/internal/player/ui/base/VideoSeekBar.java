package com.tencent.mtt.video.internal.player.ui.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

/**
 * Seek bar of the control bar. The framework's SeekBar does the work, and its changes are relayed
 * to the SeekBarListener.
 */
public class VideoSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
   public interface SeekBarListener {
      void onSeekProgress(VideoSeekBar bar, int progress, boolean fromUser);

      void onSeekStart(VideoSeekBar bar);

      void onSeekStop(VideoSeekBar bar);
   }

   private SeekBarListener seekBarListener;

   public VideoSeekBar(Context context) {
      super(context);
      this.setOnSeekBarChangeListener(this);
   }

   public void setSeekBarListener(SeekBarListener listener) {
      this.seekBarListener = listener;
   }

   // The track is drawn this tall, centred in the taller view.
   public void setTrackHeight(int height) {
      this.setMaxHeight(height);
   }

   public void setProgressHeight(int height) {
      this.setMinHeight(height);
   }

   public void setSeekMax(int max) {
      this.setMax(max);
   }

   public void setSeekThumb(Drawable thumb) {
      this.setThumb(thumb);
   }

   public void setSeekThumbOffset(int offset) {
      this.setThumbOffset(offset);
   }

   public void setSeekProgressDrawable(Drawable drawable) {
      this.setProgressDrawable(drawable);
   }

   public void updateProgress(int progress) {
      this.setProgress(progress);
   }

   public void updateSecondaryProgress(int progress) {
      this.setSecondaryProgress(progress);
   }

   // GONE hides the thumb and VISIBLE shows it again.
   public void setThumbVisibility(int visibility) {
      Drawable thumb = this.getThumb();
      if(thumb != null) {
         thumb.setAlpha(visibility == View.VISIBLE ? 255 : 0);
      }
   }

   // State 2 disables seeking and 0 enables it. Other states change nothing.
   public void updateState(int state) {
      if(state == 2) {
         this.setEnabled(false);
      } else if(state == 0) {
         this.setEnabled(true);
      }
   }

   @Override
   public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      if(this.seekBarListener != null) {
         this.seekBarListener.onSeekProgress(this, progress, fromUser);
      }
   }

   @Override
   public void onStartTrackingTouch(SeekBar bar) {
      if(this.seekBarListener != null) {
         this.seekBarListener.onSeekStart(this);
      }
   }

   @Override
   public void onStopTrackingTouch(SeekBar bar) {
      if(this.seekBarListener != null) {
         this.seekBarListener.onSeekStop(this);
      }
   }
}
