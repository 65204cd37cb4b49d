package com.tencent.mtt.video.internal.player.ui.control;

/** Progress handed to ControlBar.updateProgress. Both progress values are on the 1000-step scale. */
public class ProgressData {
   public int progress;
   public int bufferedProgress;
   public String timeText;
}
