/*
 * Robolectric tests for the ad SDK's public calls: identity storage and loading, ad tracking
 * limits, AsyncHandler outcomes, bridge delivery, HTML loading, visibility reporting, config
 * copying and parameter filtering. Identity and AsyncHandler tests rely on await. await idles the
 * main looper until a Deferred's handler finishes, then joins the handler's thread, so that posted
 * results are in place before the assertions run. Each test gets a new instance, so events starts
 * empty every time.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.aniview.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.ads.view.LoadError;
import app.ads.view.VisibilityTracker;
import app.identity.IdentityManager;
import app.identity.async.AsyncHandler;
import app.identity.async.Deferred;
import app.identity.async.FallbackListener;

/** The ad SDK code's public calls. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {

   final Context context = RuntimeEnvironment.getApplication();

   /** Waits until the Deferred's handler has delivered a result or a failure, and its task has ended. */
   static void await(Deferred<?> deferred) throws InterruptedException {
      // The loop re-reads deferred.handler on every pass and stops if it is null, while the
      // reference saved here is still joined afterwards.
      AsyncHandler<?> handler = deferred.handler;
      // Polls up to 500 times at 10 ms, about 5 seconds, idling the main looper each time so
      // results posted to it get delivered.
      for (int i = 0; i < 500 && deferred.handler != null && !deferred.handler.isFinished(); i++) {
         Thread.sleep(10);
         shadowOf(Looper.getMainLooper()).idle();
      }
      if (handler != null) {
         // The join makes sure the task thread has ended, so nothing it does later overlaps the
         // assertions; it waits at most 5 seconds.
         handler.thread.join(5000);
      }
   }

   IdentityManager loadIdentity() throws Exception {
      // Each call builds a new AdManager, so the test sees what a fresh load reads from the prefs
      // and the file as they stand.
      IdentityManager identity = new AdManager(context).prefs;
      await(identity.uuidDeferred);
      await(identity.gaidDeferred);
      return identity;
   }

   String prefsUuid() {
      // Reads the UUID straight from the preferences file where the SDK keeps it.
      return context.getSharedPreferences("aniview_shared", Context.MODE_PRIVATE).getString("uuid", null);
   }

   String fileUuid() throws Exception {
      return new String(Files.readAllBytes(IdentityManager.uuidFile.toPath()));
   }

   @Test
   public void identityLoadsUuidFromPrefsThenFileThenNew() throws Exception {
      // With the file deleted and the test app's prefs fresh, a new UUID is made and written to
      // both stores; 36 is the length of a UUID's hyphenated text form.
      IdentityManager.uuidFile.delete();
      IdentityManager fresh = loadIdentity();
      assertEquals(36, fresh.uuid.length());
      assertEquals(fresh.uuid, prefsUuid());
      assertEquals(fresh.uuid, fileUuid());
      // A second load gives the same advertising id as the first.
      assertEquals(fresh.gaid, loadIdentity().gaid);
      assertNotNull(fresh.gaid);

      // A value in prefs wins: it is loaded and copied into the file.
      context.getSharedPreferences("aniview_shared", Context.MODE_PRIVATE).edit().putString("uuid", "from-prefs").commit();
      assertEquals("from-prefs", loadIdentity().uuid);
      assertEquals("from-prefs", fileUuid());

      // With prefs cleared, the file's value is loaded and written back to prefs.
      context.getSharedPreferences("aniview_shared", Context.MODE_PRIVATE).edit().clear().commit();
      IdentityManager.writeUuidFile("from-file");
      assertEquals("from-file", loadIdentity().uuid);
      assertEquals("from-file", prefsUuid());
   }

   @Test
   public void limitedAdTrackingGivesNoAdvertisingId() throws Exception {
      // With the limited flag set in the preferences named by a_2.PREFERENCES, the advertising id
      // comes out null while the UUID still loads.
      context.getSharedPreferences(b.e.a.b.a.a.a_2.PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("limited", true).commit();
      IdentityManager identity = loadIdentity();
      assertNull(identity.gaid);
      assertNull(identity.gaidDeferred.value);
      assertNotNull(identity.uuid);
   }

   @Test
   public void asyncHandlerTimeoutAndFailureTellTheFallback() throws Exception {
      List<String> told = new ArrayList<>();
      FallbackListener<String> fallback = new FallbackListener<String>() {
         @Override
         public void onFailure() {
            told.add("failure");
         }

         @Override
         public void onResult(String result) {
            told.add(result);
         }
      };
      // A 50 ms limit against a task sleeping 200 ms: the handler reports failure first, and the
      // late complete must neither reach the fallback nor set value.
      Deferred<String> late = new AsyncHandler<>(fallback).execute(50, promise -> {
         try {
            Thread.sleep(200);
         } catch (InterruptedException e) {
            throw new RuntimeException(e);
         }
         ((AsyncHandler<String>) promise).complete("late");
      });
      await(late);
      // An exception thrown within the 1000 ms limit also ends in exactly one onFailure call.
      Deferred<String> thrown = new AsyncHandler<>(fallback).execute(1000, promise -> {
         throw new IllegalStateException("task failed");
      });
      await(thrown);
      // Exactly two failures and no late entry show that each handler reports once.
      assertEquals(Arrays.asList("failure", "failure"), told);
      assertNull(late.value);
      assertNull(thrown.value);
   }

   List<String> events = new ArrayList<>();

   AdEventListener recorder() {
      // Returning add's boolean is harmless: every listener method returns void, so the proxy
      // ignores the value.
      return (AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AdEventListener.class},
            (proxy, method, args) -> events.add(method.getName() + (args == null ? "" : Arrays.toString(args))));
   }

   @Test
   public void jsBridgeDeliversOnTheHandlersThread() {
      JsBridge bridge = new JsBridge(new Handler(Looper.getMainLooper()));
      bridge.listeners.add(recorder());
      bridge.onPlay();
      bridge.onError("{\"errorlimit\":true}");
      bridge.onError("{\"errorlimit\":false}");
      bridge.onConfigFetchError(105, "click");
      bridge.onConfigFetchError(7, "unknown");
      // Nothing is delivered before the looper runs, which shows the bridge posts to its handler
      // instead of calling listeners directly.
      assertTrue(events.isEmpty());
      shadowOf(Looper.getMainLooper()).idle();
      // errorlimit true arrives as onCompleted and false as onError with the raw JSON; code 105
      // maps to FailedOnClickThrough and 7 maps to null.
      assertEquals(Arrays.asList("onPlay", "onCompleted", "onError[{\"errorlimit\":false}]",
            "onConfigFetchError[" + LoadError.FailedOnClickThrough + ", click]", "onConfigFetchError[null, unknown]"), events);
   }

   @Test
   public void htmlLoadTaskLoadsIntoTheAdView() {
      AdView adView = new AdView(context);
      // run() is called directly on the test thread instead of being posted.
      new HtmlLoadTask(adView, "<p>ad</p>").run();
      assertEquals("<p>ad</p>", shadowOf(adView).getLastLoadDataWithBaseURL().data);
      assertEquals("https://aniview.com", shadowOf(adView).getLastLoadDataWithBaseURL().baseUrl);
   }

   @Test
   public void visibilityTrackerReportsPercentToTheAdView() {
      Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
      FrameLayout parent = new FrameLayout(activity);
      AdView adView = new AdView(activity);
      parent.addView(adView, new FrameLayout.LayoutParams(200, 100));
      activity.setContentView(parent, new FrameLayout.LayoutParams(200, 100));
      VisibilityTracker tracker = new VisibilityTracker(adView, adView);
      // Idling lets layout and posted work run so the tracker makes its first report: 100 while
      // the ad fills its parent.
      shadowOf(Looper.getMainLooper()).idle();
      assertEquals(100, adView.visiblePercent);

      // Scrolling 50 of the ad's 100 pixels away leaves 50 percent; the dispatched global layout
      // is what triggers the tracker here.
      parent.scrollTo(0, 50);
      adView.getViewTreeObserver().dispatchOnGlobalLayout();
      assertEquals(50, adView.visiblePercent);

      // While paused, reportVisibility keeps the last value of 50 even though the ad is wholly
      // visible again.
      tracker.paused = true;
      parent.scrollTo(0, 0);
      tracker.reportVisibility();
      assertEquals(50, adView.visiblePercent);

      tracker.paused = false;
      // detach reports 0 and stops listening, so the later layout event changes nothing.
      tracker.detach();
      assertEquals(0, adView.visiblePercent);
      adView.getViewTreeObserver().dispatchOnGlobalLayout();
      assertEquals(0, adView.visiblePercent);
   }

   @Test
   public void adConfigCopiesTheBuildersMapsAndStartsWithoutAutoPlay() {
      AdConfig.Builder builder = new AdConfig.Builder("unit", "tag");
      builder.autoPlay = false;
      builder.eventMap.values.put("event", "e");
      builder.trackerMap.values.put("tracker", "t");
      builder.viewMap.values.put("view", "v");
      AdConfig config = builder.build();
      // Changing the builder after build leaves the config untouched, which shows build copies the
      // maps rather than sharing them.
      builder.eventMap.values.put("later", "x");
      assertEquals("{event=e}", config.eventMap.values.toString());
      assertEquals("{tracker=t}", config.trackerMap.values.toString());
      assertEquals("{view=v}", config.viewMap.values.toString());
      assertFalse(config.autoPlay);
      // With autoPlay set to false, autoPlayDefault is false; an untouched builder gives true.
      assertFalse(config.autoPlayDefault);
      assertNull(config.extra);
      assertTrue(new AdConfig.Builder("unit", "tag").build().autoPlayDefault);
   }

   @Test
   public void putIfNotEmptySkipsEmptyValues() {
      HashMap<String, String> map = new HashMap<>();
      AdParams params = new AdParams(null);
      // Only the non-empty value is stored, and empty and null are skipped; the lookup below shows
      // the stored key is a.f.b.g.e of the number passed.
      params.putIfNotEmpty(map, 3, "value");
      params.putIfNotEmpty(map, 4, "");
      params.putIfNotEmpty(map, 5, null);
      assertEquals(1, map.size());
      assertEquals("value", map.get(a.f.b.g.e(3)));
   }
}
