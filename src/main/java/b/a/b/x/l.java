/*
 * Supplies a File for a "volley" directory inside the app's cache directory. a() builds it lazily
 * on the first call and reuses it after that.
 */
package b.a.b.x;

import android.content.Context;

import java.io.File;

public class l implements d_2.c_2 {
   public File cacheDir;
   public final Context context;

   public l(Context context) {
      this.context = context;
      this.cacheDir = null;
   }

   public File a() {
      if (this.cacheDir == null) {
         this.cacheDir = new File(this.context.getCacheDir(), "volley");
      }

      return this.cacheDir;
   }
}
