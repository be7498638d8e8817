// Stand-in for the ad service's view, which is not rebuilt: a plain WebView that takes the
// VisibilityTracker's reports and keeps the last percent.
package com.aniview.ads;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import app.ads.view.VisibilityTracker;

public class AdView extends WebView implements VisibilityTracker.Callback {

   public int visiblePercent;

   public AdView(Context context) {
      super(context);
   }

   /** Takes the frame its layout gives, which Robolectric's WebView provider leaves unset. */
   @Override
   protected boolean setFrame(int left, int top, int right, int bottom) {
      return new PrivateAccess().super_setFrame(left, top, right, bottom);
   }

   public void onVisibilityChanged(View view, int percent) {
      visiblePercent = percent;
   }
}
