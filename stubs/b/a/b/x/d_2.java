// Stand-in for the HTTP-request library's disk cache, which is served only under other names: just
// its cache-folder supplier.
package b.a.b.x;

import java.io.File;

public class d_2 {

   /** Supplies the cache folder. */
   public interface c_2 {
      File a();
   }
}
