/*
 * Checks ErrorTipView under Robolectric: which icons each state picks, that clicks on its texts
 * reach the listener with the text's id, that empty or null texts are hidden, how layout modes
 * scale icons and set text sizes and margins, and that TESResources gives null or 0 for a missing
 * name. setUp initialises TESResources with the test application before any tip is created.
 */
package com.tencent.mtt.video.internal.player.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.resources.TESResources;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorTipViewTest {
   /**
    * Ids of clicked views, in click order.
    */
   private final List<Integer> clicks = new ArrayList<>();
   private Application app;

   @Before
   public void setUp() {
      this.app = RuntimeEnvironment.getApplication();
      TESResources.init(this.app);
   }

   private ErrorTipView create(int state) {
      return new ErrorTipView(this.app, view -> this.clicks.add(view.getId()), state);
   }

   private int px(int dp) {
      return (int)(dp * this.app.getResources().getDisplayMetrics().density + 0.5F);
   }

   /**
    * Compares drawables by the resource Robolectric saw them created from; no drawable gives 0.
    */
   private int drawableId(Drawable drawable) {
      return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
   }

   private int drawableId(String name) {
      return this.app.getResources().getIdentifier(name, "drawable", this.app.getPackageName());
   }

   @Test
   public void theStateChoosesTheIconsAndTheTextsReachTheListener() {
      ErrorTipView tip = this.create(14);
      assertEquals(this.drawableId("video_load_so_fialed"), this.drawableId(tip.errorIcon.getDrawable()));
      assertEquals(View.GONE, tip.secondaryIcon.getVisibility());

      // State 15 swaps in the background icon and shows a second, text icon.
      tip.setState(15);
      assertEquals(this.drawableId("video_loading_sdk_error_bg"), this.drawableId(tip.errorIcon.getDrawable()));
      assertEquals(this.drawableId("video_loading_sdk_error_text"), this.drawableId(tip.secondaryIcon.getDrawable()));
      assertEquals(View.VISIBLE, tip.secondaryIcon.getVisibility());
      // Setting 15 again leaves the hand-set INVISIBLE untouched, so a repeated state is skipped.
      tip.secondaryIcon.setVisibility(View.INVISIBLE);
      tip.setState(15);
      assertEquals(View.INVISIBLE, tip.secondaryIcon.getVisibility());

      tip.setState(14);
      assertEquals(this.drawableId("video_load_so_fialed"), this.drawableId(tip.errorIcon.getDrawable()));
      assertEquals(View.GONE, tip.secondaryIcon.getVisibility());
      // A tip built with state 3 shows the secondary icon from construction.
      assertEquals(View.VISIBLE, this.create(3).secondaryIcon.getVisibility());

      tip.retryText.performClick();
      tip.hintText.performClick();
      // Retry reports id 14 and hint id 16.
      assertEquals(List.of(14, 16), this.clicks);
      assertEquals("Retry", tip.retryText.getText().toString());
   }

   @Test
   public void setTextsHidesTheEmptyAndNullTexts() {
      ErrorTipView tip = this.create(14);
      // An empty string and null both hide their text; any non-empty text shows.
      tip.setTexts("Failed.", "", null, "Later");
      assertEquals("Failed.", tip.messageText.getText().toString());
      assertEquals("Later", tip.hintText.getText().toString());
      assertEquals(View.VISIBLE, tip.messageText.getVisibility());
      assertEquals(View.GONE, tip.retryText.getVisibility());
      assertEquals(View.GONE, tip.endText.getVisibility());
      assertEquals(View.VISIBLE, tip.hintText.getVisibility());

      tip.setTexts(null, "Retry", "end", "");
      assertEquals(View.GONE, tip.messageText.getVisibility());
      assertEquals(View.VISIBLE, tip.retryText.getVisibility());
      assertEquals(View.VISIBLE, tip.endText.getVisibility());
      assertEquals(View.GONE, tip.hintText.getVisibility());
   }

   @Test
   public void layoutModesScaleTheIconsAndSetTheTextMetrics() {
      ErrorTipView tip = this.create(14);
      // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, for both preferred sizes.
      assertEquals(-2, tip.getPreferredWidth());
      assertEquals(-2, tip.getPreferredHeight());

      tip.applyLayoutMode(1);
      tip.setState(15);
      int width = tip.errorIcon.getDrawable().getIntrinsicWidth();
      int textWidth = tip.secondaryIcon.getDrawable().getIntrinsicWidth();
      // Mode 1 scales icon widths and the icon gap by 0.8, truncated by the int cast, e.g. a 75 px
      // icon gives 60 and 7 dp at density 1 gives (int)5.6 = 5; texts take the small 12 dp size
      // and 8 dp top margin.
      assertEquals((int)(width * 0.8F), tip.errorIcon.getLayoutParams().width);
      assertEquals((int)(textWidth * 0.8F), tip.secondaryIcon.getLayoutParams().width);
      assertEquals((int)(px(7) * 0.8F), ((ViewGroup.MarginLayoutParams)tip.secondaryIcon.getLayoutParams()).topMargin);
      for(TextView text : new TextView[]{tip.messageText, tip.retryText, tip.endText, tip.hintText}) {
         assertEquals(px(12), (int)text.getTextSize());
         assertEquals(px(8), ((ViewGroup.MarginLayoutParams)text.getLayoutParams()).topMargin);
      }

      tip.applyLayoutMode(0);
      // Mode 0 returns to intrinsic icon widths and the normal 14 dp text with a 12 dp margin.
      assertEquals(width, tip.errorIcon.getLayoutParams().width);
      assertEquals(px(14), (int)tip.endText.getTextSize());
      assertEquals(px(12), ((ViewGroup.MarginLayoutParams)tip.endText.getLayoutParams()).topMargin);

      // Mode 3 keeps full icons and 14 dp text, but the hint text gets a 20 dp top margin.
      tip.applyLayoutMode(3);
      assertEquals(width, tip.errorIcon.getLayoutParams().width);
      assertEquals(px(14), (int)tip.hintText.getTextSize());
      assertEquals(px(20), ((ViewGroup.MarginLayoutParams)tip.hintText.getLayoutParams()).topMargin);
   }

   @Test
   public void aMissingResourceNameGivesNullOrZero() {
      // getIdentifier returns 0 for an unknown name, which TESResources turns into null or 0.
      assertNull(TESResources.getDrawable("video_missing"));
      assertNull(TESResources.getStringArray("video_missing"));
      assertEquals(0, TESResources.getDimensionPixelSize("video_missing"));
   }
}
