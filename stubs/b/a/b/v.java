// Stand-in for the HTTP-request library's log, which is served only under other names.
package b.a.b;

import android.util.Log;

import java.util.Locale;

public class v {
   public static final String TAG = "Volley";
   /** Verbose: when set, every response is logged. */
   public static boolean a;

   /** Formats, logs and returns the message. */
   public static String a(String format, Object... args) {
      String message = String.format(Locale.US, format, args);
      // Logs the bare message, unlike the library, which prefixes the thread id and the calling
      // method.
      Log.d(TAG, message);
      return message;
   }

   /** Logs an error. */
   public static void c(String format, Object... args) {
      Log.e(TAG, String.format(Locale.US, format, args));
   }
}
