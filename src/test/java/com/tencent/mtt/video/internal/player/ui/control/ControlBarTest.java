/*
 * Exercises ControlBar under Robolectric: the button row built from resources, full and small
 * modes, per-button states, progress and the live label, seek drags and animations reaching
 * listeners, compact height, the time label shrinking to fit, and the visible rect. setUp
 * initialises TESResources with the test application before each ControlBar is built, and every
 * click lands in the events list as "click <id>". The helpers convert dp as Android rounds,
 * compare drawables by source resource, lay the bar out at a fixed 63 dp height and send single
 * touches.
 */
package com.tencent.mtt.video.internal.player.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.resources.TESResources;
import com.tencent.mtt.video.internal.player.ui.base.VideoSeekBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlBarTest {
   /**
    * Shared log of clicks and listener callbacks; the tests assert on its order.
    */
   private final List<String> events = new ArrayList<>();
   private Application app;
   private ControlBar bar;

   @Before
   public void setUp() {
      this.app = RuntimeEnvironment.getApplication();
      TESResources.init(this.app);
      this.bar = new ControlBar(this.app, view -> this.events.add("click " + view.getId()));
      // setMode and setCompactMode write their heights into these params, which the tests read
      // back; width -1 is match_parent.
      this.bar.setLayoutParams(new FrameLayout.LayoutParams(-1, 0));
   }

   /**
    * Rounds half up, e.g. at density 1 a 1.5 dp value gives (int)(1.5 + 0.5) = 2, and at density 2
    * it gives (int)3.5 = 3.
    */
   private int px(float dp) {
      return (int)(dp * this.app.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Robolectric's shadow remembers the resource a drawable was created from, so drawables are
    * compared by resource id, not by instance.
    */
   private int resId(Drawable drawable) {
      return shadowOf(drawable).getCreatedFromResId();
   }

   /**
    * The same lookup TESResources makes for type drawable, giving the id a test expects.
    */
   private int drawableId(String name) {
      return this.app.getResources().getIdentifier(name, "drawable", this.app.getPackageName());
   }

   /**
    * EXACTLY specs force the given width and a 63 dp height, so the bar's width-dependent layout
    * runs for each width a test passes.
    */
   private void layout(int width) {
      this.bar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(px(63), View.MeasureSpec.EXACTLY));
      this.bar.layout(0, 0, width, px(63));
   }

   /**
    * Touches land at x and the view's vertical middle; recycle hands the pooled event back after
    * dispatch.
    */
   private void touch(View view, int action, float x) {
      MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2F, 0);
      view.dispatchTouchEvent(event);
      event.recycle();
   }

   @Test
   public void buildsTheRowFromResourcesAndRelaysClicks() {
      int[] ids = {34, 39, 50, 40, 41, 30, 45};
      for(int id : ids) {
         this.bar.findViewById(id).performClick();
      }

      assertEquals(List.of("click 34", "click 39", "click 50", "click 40", "click 41", "click 30", "click 45"), this.events);
      assertEquals(this.drawableId("video_next"), this.resId(this.bar.nextButton.getDrawable()));
      // Expected width is a 44 dp slot plus 18 dp on each side, e.g. 44 + 36 = 80 px at density 1.
      assertEquals(px(44) + 2 * px(18), this.bar.nextButton.getLayoutParams().width);
      assertEquals("SD", ((TextView)this.bar.findViewById(40)).getText().toString());
      assertEquals(0xFFFFFFFF, this.bar.timeText.getCurrentTextColor());
      assertEquals(px(12), (int)this.bar.timeText.getTextSize());
   }

   @Test
   public void setModeSwitchesBetweenFullAndSmallLayout() {
      assertEquals(px(63), this.bar.getCurrentHeight());
      // Mode 3 is the small layout: 57 dp high, next, definition, episode and qb buttons gone,
      // fullscreen shown, play scaled to 0.85, and no left margin on the time label.
      this.bar.setMode(3);
      assertEquals(px(57), this.bar.getCurrentHeight());
      assertEquals(px(57), this.bar.getLayoutParams().height);
      assertEquals(View.GONE, this.bar.nextButton.getVisibility());
      assertEquals(View.GONE, this.bar.findViewById(40).getVisibility());
      assertEquals(View.GONE, this.bar.episodeFullscreenButton.getVisibility());
      assertEquals(View.GONE, this.bar.qbIconButton.getVisibility());
      assertEquals(View.VISIBLE, this.bar.fullscreenButton.getVisibility());
      assertEquals(0.85F, this.bar.findViewById(34).getScaleX(), 0.001F);
      assertEquals(0, ((LinearLayout.LayoutParams)this.bar.timeText.getLayoutParams()).leftMargin);

      this.bar.setMode(0);
      assertEquals(px(63), this.bar.getLayoutParams().height);
      assertEquals(View.VISIBLE, this.bar.nextButton.getVisibility());
      assertEquals(View.GONE, this.bar.fullscreenButton.getVisibility());
      assertEquals(1.0F, this.bar.cacheButton.getScaleY(), 0.001F);
      assertEquals(this.bar.getBarContentHeight(), this.bar.bottomBar.getLayoutParams().height);
      // 63 dp less half of (27 dp - 1.5 dp); at density 1 that is 63 - (27 - 2) / 2 = 63 - 12 = 51
      // px, the integer division dropping the half.
      assertEquals(px(63) - (px(27) - px(1.5F)) / 2, this.bar.getBarContentHeight());
   }

   @Test
   public void applyControlStateSetsIconsTextsAndSharedStates() {
      ControlState state = new ControlState();
      state.playState = 1001;
      state.definitionState = 13;
      state.nextState = 2;
      state.seekBarState = 2;
      TextView definition = this.bar.findViewById(40);
      // Before setMode the state is ignored.
      this.bar.applyControlState(state);
      assertEquals("SD", definition.getText().toString());

      // Now 1001 shows the pause icon, definition 13 reads "FHD" and stays clickable, next state 2
      // disables the next button and seek state 2 disables seeking.
      this.bar.setMode(0);
      this.bar.applyControlState(state);
      assertEquals(this.drawableId("video_pause_fullscreen"), this.resId(((ImageView)this.bar.findViewById(34)).getDrawable()));
      assertEquals("FHD", definition.getText().toString());
      assertTrue(definition.isClickable());
      assertFalse(this.bar.nextButton.isClickable());
      assertFalse(this.bar.nextButton.isEnabled());
      assertFalse(this.bar.seekBar.isEnabled());

      state.playState = 1000;
      state.definitionState = 2;
      state.seekBarState = 0;
      this.bar.applyControlState(state);
      assertEquals(this.drawableId("video_play_fullscreen"), this.resId(((ImageView)this.bar.findViewById(34)).getDrawable()));
      assertEquals("SD", definition.getText().toString());
      assertFalse(definition.isClickable());
      // As in TextButton, white 0xFFFFFFFF masked to 0x00FFFFFF and ORed with 0x4D000000 gives
      // 0x4DFFFFFF.
      assertEquals(0x4DFFFFFF, definition.getCurrentTextColor());
      assertTrue(this.bar.seekBar.isEnabled());
   }

   @Test
   public void sharedStatesIgnoreRepeatsAndHideWithTheMode() {
      this.bar.setMode(0);
      // A repeated state returns false and leaves the hand-set clickable flag alone.
      assertTrue(this.bar.nextButton.onStateChanged(2));
      this.bar.nextButton.setClickable(true);
      assertFalse(this.bar.nextButton.onStateChanged(2));
      assertTrue(this.bar.nextButton.isClickable());

      // State 1 hides the button, and mode switches don't bring it back while the state stays 1.
      this.bar.nextButton.onStateChanged(1);
      assertEquals(View.GONE, this.bar.nextButton.getVisibility());
      this.bar.setMode(3);
      this.bar.setMode(0);
      assertEquals(View.GONE, this.bar.nextButton.getVisibility());
      this.bar.nextButton.onStateChanged(0);
      assertEquals(View.VISIBLE, this.bar.nextButton.getVisibility());
      assertTrue(this.bar.nextButton.isEnabled());
      // Mode 3 hides the next button through its button visibility, so state 2 leaves it gone too.
      this.bar.setMode(3);
      this.bar.nextButton.onStateChanged(2);
      assertEquals(View.GONE, this.bar.nextButton.getVisibility());
   }

   @Test
   public void updateProgressFillsTheSeekBarAndHoldsTheThumbWhileDragging() {
      // Layout gives the progress drawable its bounds, checked below as 1.5 dp tall.
      this.layout(800);
      ProgressData data = new ProgressData();
      data.progress = 400;
      data.bufferedProgress = 650;
      data.timeText = "00:04:00 / 00:10:00";
      this.bar.updateProgress(data);
      assertEquals(1000, this.bar.seekBar.getMax());
      assertEquals(px(1.5F), this.bar.seekBar.getProgressDrawable().getBounds().height());
      assertEquals(400, this.bar.seekBar.getProgress());
      assertEquals(650, this.bar.seekBar.getSecondaryProgress());
      assertEquals("00:04:00 / 00:10:00", this.bar.timeText.getText().toString());

      // A press at x 200 moves the seek bar to the progress that point gives, kept as dragged.
      this.touch(this.bar.seekBar, MotionEvent.ACTION_DOWN, 200);
      int dragged = this.bar.seekBar.getProgress();
      // While pressed, updates leave the primary progress at the dragged value but still move the
      // buffered one to 950.
      data.progress = 900;
      data.bufferedProgress = 950;
      this.bar.updateProgress(data);
      assertEquals(dragged, this.bar.seekBar.getProgress());
      assertEquals(950, this.bar.seekBar.getSecondaryProgress());

      this.touch(this.bar.seekBar, MotionEvent.ACTION_UP, 200);
      this.bar.updateProgress(data);
      assertEquals(900, this.bar.seekBar.getProgress());
   }

   @Test
   public void playStatesOtherThan100ShowTheLiveText() {
      ProgressData data = new ProgressData();
      data.progress = 300;
      data.timeText = "00:03:00 / 00:10:00";
      // Any play state but 100 hides the seek bar, shows "Live" instead of the time and ignores
      // the progress.
      this.bar.setPlayState(101);
      this.bar.updateProgress(data);
      assertEquals(View.GONE, this.bar.seekBar.getVisibility());
      assertEquals("Live", this.bar.timeText.getText().toString());
      assertEquals(0, this.bar.seekBar.getProgress());

      // Back at 100 the label is cleared, and only the next update brings the progress to 300.
      this.bar.setPlayState(100);
      assertEquals(View.VISIBLE, this.bar.seekBar.getVisibility());
      assertEquals("", this.bar.timeText.getText().toString());
      this.bar.updateProgress(data);
      assertEquals(300, this.bar.seekBar.getProgress());
   }

   @Test
   public void aDragOnTheSeekBarReachesTheSeekBarListener() {
      this.bar.setSeekBarListener(new VideoSeekBar.SeekBarListener() {
         public void onSeekProgress(VideoSeekBar seekBar, int progress, boolean fromUser) {
            ControlBarTest.this.events.add("progress " + fromUser);
         }

         public void onSeekStart(VideoSeekBar seekBar) {
            ControlBarTest.this.events.add("start");
         }

         public void onSeekStop(VideoSeekBar seekBar) {
            ControlBarTest.this.events.add("stop");
         }
      });
      this.layout(800);
      this.touch(this.bar.seekBar, MotionEvent.ACTION_DOWN, 100);
      this.touch(this.bar.seekBar, MotionEvent.ACTION_MOVE, 500);
      this.touch(this.bar.seekBar, MotionEvent.ACTION_UP, 500);
      assertEquals("start", this.events.get(0));
      assertTrue(this.events.contains("progress true"));
      assertEquals("stop", this.events.get(this.events.size() - 1));
   }

   @Test
   public void animationsAreRelayedToTheAnimationListener() {
      Activity activity = Robolectric.setupActivity(Activity.class);
      activity.setContentView(this.bar);
      this.bar.setAnimationListener(new Animation.AnimationListener() {
         public void onAnimationStart(Animation animation) {
            ControlBarTest.this.events.add("start");
         }

         public void onAnimationEnd(Animation animation) {
            ControlBarTest.this.events.add("end");
         }

         public void onAnimationRepeat(Animation animation) {
         }
      });
      // Each animation must start and end within the 300 ms the main looper is advanced, giving
      // start, end, start, end.
      this.bar.animateHide();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
      this.bar.animateShow();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
      assertEquals(List.of("start", "end", "start", "end"), this.events);
   }

   @Test
   public void compactModeShortensTheBarAndHidesTheThumb() {
      // Half of 27 dp plus 1.5 dp; at density 1 that is (27 + 2) / 2 = 14 px, and the thumb alpha
      // drops to 0 as setThumbVisibility does for GONE.
      this.bar.setCompactMode(true);
      assertEquals((px(27) + px(1.5F)) / 2, this.bar.getLayoutParams().height);
      assertEquals(0, this.bar.seekBar.getThumb().getAlpha());
      this.bar.setCompactMode(false);
      assertEquals(px(63), this.bar.getLayoutParams().height);
      assertEquals(255, this.bar.seekBar.getThumb().getAlpha());
   }

   @Test
   public void theTimeLabelShrinksByTheOverflowAndGrowsBack() {
      this.layout(2000);
      int full = this.bar.timeText.getLayoutParams().width;
      int cache = this.bar.cacheButton.getLayoutParams().width;
      // The play, cache and fullscreen slots and the label with its margins must fit.
      int need = this.bar.findViewById(34).getLayoutParams().width + 2 * px(14) + full + cache
            + this.bar.fullscreenButton.getLayoutParams().width;
      // Five pixels short of need, only the label shrinks, by exactly those 5 px.
      this.layout(need - 5);
      assertEquals(full - 5, this.bar.timeText.getLayoutParams().width);
      // With no room at all the label stops at 1 px, not 0 or less.
      this.layout(0);
      assertEquals(1, this.bar.timeText.getLayoutParams().width);

      // A hidden cache button no longer counts, and mode 3 drops the label's left margin.
      this.bar.setMode(0);
      ControlState state = new ControlState();
      state.cacheState = 1;
      this.bar.applyControlState(state);
      // E.g. need 500 and cache 60 give a 435 px row and again a label 5 px under full.
      this.layout(need - cache - 5);
      assertEquals(full - 5, this.bar.timeText.getLayoutParams().width);
      this.bar.setMode(3);
      // Mode 3 takes off one 14 dp margin, so that much less width gives the same 5 px overflow.
      this.layout(need - cache - px(14) - 5);
      assertEquals(full - 5, this.bar.timeText.getLayoutParams().width);
      this.layout(2000);
      assertEquals(full, this.bar.timeText.getLayoutParams().width);
   }

   @Test
   public void visibleRectAndTouchesStayWithTheBar() {
      Activity activity = Robolectric.setupActivity(Activity.class);
      FrameLayout root = new FrameLayout(activity);
      root.addView(this.bar, new FrameLayout.LayoutParams(-1, px(63)));
      activity.setContentView(root);
      shadowOf(Looper.getMainLooper()).idle();
      Rect rect = this.bar.getVisibleRect();
      Rect definition = new Rect();
      this.bar.findViewById(40).getGlobalVisibleRect(definition);
      // The rect starts at the bar's content top, the root height less the content height, and
      // spans the definition button horizontally.
      assertEquals(root.getHeight() - this.bar.getBarContentHeight(), rect.top);
      assertEquals(definition.left, rect.left);
      assertEquals(definition.right, rect.right);

      // Even when not clickable the bar consumes a down touch, so it does not fall through to
      // views beneath.
      this.bar.setClickable(false);
      MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
      assertTrue(this.bar.dispatchTouchEvent(event));
   }
}
