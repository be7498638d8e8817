/*
 * Runnable that loads a stored HTML string into an ad view as UTF-8 text/html against a fixed base
 * URL.
 */
package app.ads;

import com.aniview.ads.AdView;

public class HtmlLoadTask implements Runnable {
   public final AdView adView;
   public final String html;

   public HtmlLoadTask(AdView adView, String html) {
      this.adView = adView;
      this.html = html;
   }

   @Override
   public void run() {
      this.adView.loadDataWithBaseURL("https://aniview.com", this.html, "text/html", "UTF-8", "");
   }
}
