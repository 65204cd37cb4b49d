package com.tencent.mtt.video.internal.player.ui.control;

/** States handed to ControlBar.applyControlState, one for each button and the seek bar. */
public class ControlState {
   public int playState;
   public int nextState;
   public int definitionState;
   public int episodeState;
   public int cacheState;
   public int qbState;
   public int seekBarState;
}
