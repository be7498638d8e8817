/*
 * Gathers the shared pieces for ad handling. These are the application context, a handler on the
 * main looper, an identity manager and the ad parameters built from it, plus thread-safe
 * integer-keyed maps of ad views and an atomic request counter. The static field is volatile, so a
 * value written there becomes visible to other threads.
 */
package app.ads;

import android.content.Context;
import android.os.Handler;

import app.identity.IdentityManager;

import com.aniview.ads.AdView;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {
   public static volatile AdManager instance;
   public final ConcurrentHashMap<Integer, AdView> adViews = new ConcurrentHashMap<>();
   public final Context appContext;
   public final AtomicInteger requestCounter = new AtomicInteger();
   public final ConcurrentHashMap<Integer, AdView> pendingViews = new ConcurrentHashMap<>();
   public final IdentityManager prefs;
   public final AdParams params;
   public final Handler mainHandler;

   public AdManager(Context context) {
      // Keeping the application context rather than the one passed in means an activity given here
      // is not held for the manager's lifetime.
      this.appContext = context.getApplicationContext();
      // Work posted to this handler runs on the main thread.
      this.mainHandler = new Handler(this.appContext.getMainLooper());
      this.prefs = new IdentityManager(context);
      this.params = new AdParams(this.prefs);
      // These instances are created but never kept.
      new AtomicInteger();
      new AtomicInteger();
      new ConcurrentHashMap<>();
   }
}
