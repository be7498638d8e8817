package b.a.b.x;

import android.content.Context;

import java.io.File;

public class l implements d_2.c_2 {
   public File a;
   public final Context b;

   public l(Context context) {
      this.b = context;
      this.a = null;
   }

   public File a() {
      // Created lazily and reused. Only the path is built here; nothing is made on disk.
      if (this.a == null) {
         this.a = new File(this.b.getCacheDir(), "volley");
      }

      return this.a;
   }
}
