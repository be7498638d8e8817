/*
 * Runs the ad SDK once end to end under Robolectric and prints what each step yields. The steps
 * are: building an AdConfig, waiting for the identity ids, wiring a JsBridge with a printing
 * listener into an AdView, loading HTML, firing page events, and reading visibility before and
 * after a scroll. main runs the test through JUnit, so it starts as a plain program and exits 0 on
 * success or 1 on failure.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.aniview.ads.AdView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import app.ads.AdConfig;
import app.ads.AdEventListener;
import app.ads.AdManager;
import app.ads.HtmlLoadTask;
import app.ads.JsBridge;
import app.ads.view.VisibilityTracker;
import app.identity.IdentityManager;

/** The ad SDK's public calls, as its outer layer would make them, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

   public static void main(String[] args) {
      System.exit(JUnitCore.runClasses(AdsExample.class).wasSuccessful() ? 0 : 1);
   }

   static void idle() {
      // Runs every task queued on the main looper. Posted loads and bridge events only happen at
      // these calls, because the looper runs nothing until it is idled.
      shadowOf(Looper.getMainLooper()).idle();
   }

   @Test
   public void example() throws Exception {
      AdConfig.Builder builder = new AdConfig.Builder("unit-1", "sports");
      builder.eventMap.values.put("play", "https://tracker.example/play");
      builder.trackerMap.values.put("impression", "https://tracker.example/imp");
      builder.viewMap.values.put("threshold", "50");
      AdConfig config = builder.build();
      System.out.println("AdConfig " + config.adUnit + "/" + config.contentTag + ": events " + config.eventMap.values
            + ", trackers " + config.trackerMap.values + ", viewability " + config.viewMap.values
            + ", autoPlay " + config.autoPlay + ", autoPlayDefault " + config.autoPlayDefault);

      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      IdentityManager identity = new AdManager(activity).prefs;
      // The ids load asynchronously. The loop polls up to 300 times at 10 ms, about 3 seconds,
      // idling the looper each time so results posted to it arrive, and stops early once both ids
      // are set.
      for (int i = 0; i < 300 && (identity.uuid == null || identity.gaid == null); i++) {
         Thread.sleep(10);
         idle();
      }
      System.out.println("UUID " + identity.uuid + ", advertising id " + identity.gaid);

      FrameLayout parent = new FrameLayout(activity);
      AdView adView = new AdView(activity);
      // The ad is 300 by 200 inside a parent of the same size, so it starts wholly visible.
      parent.addView(adView, new FrameLayout.LayoutParams(300, 200));
      activity.setContentView(parent, new FrameLayout.LayoutParams(300, 200));
      VisibilityTracker tracker = new VisibilityTracker(adView, adView);
      JsBridge bridge = new JsBridge(new Handler(Looper.getMainLooper()));
      // A dynamic proxy implements every listener method at once and prints the method name and
      // arguments; returning null suffices because every method returns void.
      bridge.listeners.add((AdEventListener) Proxy.newProxyInstance(AdEventListener.class.getClassLoader(),
            new Class<?>[] {AdEventListener.class},
            (proxy, method, params) -> {
               System.out.println("event " + method.getName() + (params == null ? "" : " " + Arrays.toString(params)));
               return null;
            }));
      // Registered under a name that the example then uses to read it back from the shadow, the
      // way page script would reach it.
      adView.addJavascriptInterface(bridge, "AdBridge");
      // Posted rather than run directly, so the load happens on the main looper at the idle call
      // below.
      new Handler(Looper.getMainLooper()).post(new HtmlLoadTask(adView, "<html><body>ad</body></html>"));
      idle();
      System.out.println("AdView loaded " + shadowOf(adView).getLastLoadDataWithBaseURL().data);

      JsBridge page = (JsBridge) shadowOf(adView).getJavascriptInterface("AdBridge");
      page.onPlay();
      // Prints whatever code 2 maps to, or null when it matches no LoadError; an errorlimit true
      // error should print as onCompleted.
      page.onError("{\"errorlimit\":true}");
      page.onConfigFetchError(2, "bad config");
      // Delivers the three events that the bridge queued on the main looper.
      idle();

      System.out.println("visible whole: " + adView.visiblePercent + "%");
      // Scrolling 100 of the ad's 200 pixels out of the parent should report 50; reportVisibility
      // recomputes at once instead of waiting for a layout pass.
      parent.scrollTo(0, 100);
      tracker.reportVisibility();
      System.out.println("visible half scrolled out: " + adView.visiblePercent + "%");
   }
}
