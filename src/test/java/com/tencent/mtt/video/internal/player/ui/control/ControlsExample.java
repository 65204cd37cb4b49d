/*
 * Builds a ControlBar and an ErrorTipView over a dark FrameLayout in an 800 by 360 dp activity,
 * shares one click listener between them and gives the bar a printing seek listener. It sets a
 * mode, a state, progress and tip texts, clicks the definition and retry texts and fakes a seek.
 * Native graphics mode lets the final draw produce real pixels.
 */
package com.tencent.mtt.video.internal.player.ui.control;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.common.resources.TESResources;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The calling player's part, as an example: puts both controls on screen, feeds them, prints what
 * they show and what reaches the listeners, and saves the screen to target/controls-example.png.
 * Run it with: mvn -q test -Dtest=ControlsExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h360dp")
public class ControlsExample {
   @Test
   public void run() throws Exception {
      Activity activity = Robolectric.setupActivity(Activity.class);
      // Init comes before either control is built, since their fields read resources as they are
      // created.
      TESResources.init(activity);
      View.OnClickListener clicks = view -> System.out.println("click reached the player: id " + view.getId());
      ControlBar bar = new ControlBar(activity, clicks);
      bar.setSeekBarListener(new VideoSeekBar.SeekBarListener() {
         public void onSeekProgress(VideoSeekBar seekBar, int progress, boolean fromUser) {
            System.out.println("seek progress " + progress + (fromUser ? " (user)" : ""));
         }

         public void onSeekStart(VideoSeekBar seekBar) {
            System.out.println("seek start");
         }

         public void onSeekStop(VideoSeekBar seekBar) {
            System.out.println("seek stop");
         }
      });
      // State 15 gives the tip its background icon plus a text icon, as ErrorTipViewTest checks.
      ErrorTipView tip = new ErrorTipView(activity, clicks, 15);
      FrameLayout root = new FrameLayout(activity);
      root.setBackgroundColor(0xFF202020);
      root.addView(tip, new FrameLayout.LayoutParams(-1, -1));
      // The bar's height comes from getCurrentHeight, 63 dp before any setMode, pinned to the
      // bottom.
      root.addView(bar, new FrameLayout.LayoutParams(-1, bar.getCurrentHeight(), Gravity.BOTTOM));
      activity.setContentView(root);

      // setMode must come before applyControlState, which is ignored until then.
      bar.setMode(0);
      ControlState state = new ControlState();
      state.playState = 1001;
      state.definitionState = 12;
      bar.applyControlState(state);
      ProgressData progress = new ProgressData();
      progress.progress = 400;
      progress.bufferedProgress = 650;
      progress.timeText = "00:04:00 / 00:10:00";
      bar.updateProgress(progress);
      tip.setTexts("Playback failed.", "Retry", "or come back later.", null);
      tip.applyLayoutMode(0);
      // Idling the main looper runs the pending layout, so the sizes printed and the bitmap
      // dimensions below are real.
      shadowOf(Looper.getMainLooper()).idle();

      TextView definition = bar.findViewById(40);
      System.out.println("time: " + bar.timeText.getText() + ", definition: " + definition.getText()
            + ", seek " + bar.seekBar.getProgress() + "/" + bar.seekBar.getSecondaryProgress() + " of " + bar.seekBar.getMax());
      System.out.println("error tip: " + tip.messageText.getText() + " " + tip.retryText.getText() + " " + tip.endText.getText());
      definition.performClick();
      tip.retryText.performClick();
      // Calls the seek bar's own listener method directly, as the framework would for a user drag,
      // so the player's listener prints progress 700 (user).
      bar.seekBar.onProgressChanged(bar.seekBar, 700, true);

      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      // try-with-resources closes the file even if compress throws; FileOutputStream throws if the
      // target directory does not exist.
      try (FileOutputStream out = new FileOutputStream("target/controls-example.png")) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("saved target/controls-example.png (" + root.getWidth() + " x " + root.getHeight() + ")");
   }
}
