// Stand-in for the HTTP-request library's network response, which is served only under other names.
package b.a.b;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class l {
   public final int a;
   public final byte[] b;
   /** The headers by name, names case-insensitive; a later header of the same name wins. */
   public final Map<String, String> c = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
   public final List<h> d;
   public final boolean e;
   public final long f;

   public l(int statusCode, byte[] data, boolean notModified, long networkTimeMs, List<h> headers) {
      this.a = statusCode;
      this.b = data;
      this.e = notModified;
      this.f = networkTimeMs;
      this.d = headers;
      // A null header list throws here, unlike the library, which accepts null and leaves both
      // header fields null.
      for (h header : headers) {
         c.put(header.a, header.b);
      }
   }
}
