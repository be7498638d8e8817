// Stand-in for the advertising-id client, which is an ad service's and not rebuilt: this device's
// id is a random UUID kept in the stand-in's own preferences, and limit-ad-tracking is the
// preference "limited" there, off unless set.
package b.e.a.b.a.a;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class a_2 {

   public static final String PREFERENCES = "advertising_id_stand_in";

   /** The advertising id and the limit-ad-tracking flag. */
   public static class a_3 {
      public final String a;
      public final boolean b;

      public a_3(String id, boolean limited) {
         this.a = id;
         this.b = limited;
      }
   }

   /**
    * Never throws and runs on any thread, unlike the real client, which throws
    * IllegalStateException on the main thread.
    */
   public static a_3 b(Context context) throws IOException, b.e.a.b.c.e_2 {
      SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
      String id = prefs.getString("id", null);
      if (id == null) {
         id = UUID.randomUUID().toString();
         prefs.edit().putString("id", id).apply();
      }
      return new a_3(id, prefs.getBoolean("limited", false));
   }
}
