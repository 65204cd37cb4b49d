package com.tencent.common.resources;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the package of the Context handed to init. The owner of the
 * controls calls init once before creating them. A name that is not there gives null for an
 * object and 0 for a number.
 */
public class TESResources {
   private static Context context;

   public static void init(Context appContext) {
      context = appContext;
   }

   private static int getId(String name, String type) {
      return context.getResources().getIdentifier(name, type, context.getPackageName());
   }

   public static int getDimensionPixelSize(String name) {
      int id = getId(name, "dimen");
      return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
   }

   public static String getString(String name) {
      int id = getId(name, "string");
      return id == 0 ? null : context.getString(id);
   }

   public static String[] getStringArray(String name) {
      int id = getId(name, "array");
      return id == 0 ? null : context.getResources().getStringArray(id);
   }

   public static int getColor(String name) {
      int id = getId(name, "color");
      return id == 0 ? 0 : context.getColor(id);
   }

   public static Drawable getDrawable(String name) {
      int id = getId(name, "drawable");
      return id == 0 ? null : context.getDrawable(id);
   }
}
