/*
 * Receives ad player callbacks from page JavaScript and forwards each one to every registered
 * listener. Android calls @JavascriptInterface methods on a WebView background thread, so each
 * method only posts a Runnable to the handler, and the listener loop runs on that handler's
 * thread. Listeners sit in a CopyOnWriteArraySet, so they can be added or removed during a loop,
 * each loop walks a snapshot, and a listener added twice is kept once.
 */
package app.ads;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import app.ads.view.LoadError;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class JsBridge {
   /**
    * Listeners are called on the thread of whichever looper this handler belongs to.
    */
   public Handler handler;
   public Set<AdEventListener> listeners = new CopyOnWriteArraySet<>();

   public JsBridge(Handler handler) {
      this.handler = handler;
   }

   /**
    * Each callback below follows the same pattern: post once, then call the matching listener
    * method on every listener in the set.
    */
   @JavascriptInterface
   public void onClickThrough() {
      // Posting instead of calling directly moves the work off the JavaScript thread; events reach
      // listeners in the order they were posted.
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onClickThrough();
            }
         }
      });
   }

   @JavascriptInterface
   public void onClose() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onClose();
            }
         }
      });
   }

   @JavascriptInterface
   public void onCompleted() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onCompleted();
            }
         }
      });
   }

   /**
    * The numeric code from the page is turned into a LoadError only on the handler thread, inside
    * the listener loop.
    */
   @JavascriptInterface
   public void onConfigFetchError(int code, String message) {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               // Look up the error whose code matches; null when none does.
               LoadError[] errors = LoadError.values();
               // The lookup runs again for each listener, and with no listeners nothing is looked
               // up. A code that matches no entry reaches listeners as a null error, alongside the
               // raw message.
               LoadError error = null;
               for (int index = 0; index < errors.length; index++) {
                  if (errors[index].code == code) {
                     error = errors[index];
                     break;
                  }
               }
               listener.onConfigFetchError(error, message);
            }
         }
      });
   }

   @JavascriptInterface
   public void onError(String error) {
      // An error that reports the error limit is treated as completion.
      if (!TextUtils.isEmpty(error) && error.contains("errorlimit\":true")) {
         // onCompleted posts its own Runnable, so completion still arrives on the handler thread,
         // and onError listeners never see this error.
         onCompleted();
         return;
      }
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               // The anonymous class can use error because the parameter is effectively final.
               listener.onError(error);
            }
         }
      });
   }

   @JavascriptInterface
   public void onLoad() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onLoad();
            }
         }
      });
   }

   @JavascriptInterface
   public void onMute() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onMute();
            }
         }
      });
   }

   @JavascriptInterface
   public void onPause() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onPause();
            }
         }
      });
   }

   @JavascriptInterface
   public void onPlay() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onPlay();
            }
         }
      });
   }

   @JavascriptInterface
   public void onPlay100() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onPlay100();
            }
         }
      });
   }

   /**
    * The quartile callbacks are independent; nothing here checks that they arrive in order or only
    * once.
    */
   @JavascriptInterface
   public void onPlay25() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onPlay25();
            }
         }
      });
   }

   @JavascriptInterface
   public void onPlay50() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onPlay50();
            }
         }
      });
   }

   @JavascriptInterface
   public void onPlay75() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onPlay75();
            }
         }
      });
   }

   @JavascriptInterface
   public void onResume() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onResume();
            }
         }
      });
   }

   @JavascriptInterface
   public void onSkip() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onSkip();
            }
         }
      });
   }

   @JavascriptInterface
   public void onSkipAvailable() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onSkipAvailable();
            }
         }
      });
   }

   @JavascriptInterface
   public void onStopped() {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               listener.onStopped();
            }
         }
      });
   }

   @JavascriptInterface
   public void onUnmute(float volume) {
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (AdEventListener listener : JsBridge.this.listeners) {
               // The volume is passed through unchanged, with no range enforced here.
               listener.onUnmute(volume);
            }
         }
      });
   }
}
