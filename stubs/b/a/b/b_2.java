// Stand-in for the HTTP-request library's cache and its entry, which are served only under other
// names.
package b.a.b;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface b_2 {

   /** A cached response: its data, its headers by name and its header list (null when unknown). */
   class a_2 {
      /**
       * The library's entry also holds etag, dates and ttl fields.
       */
      public byte[] a;
      public Map<String, String> g = Collections.emptyMap();
      public List<h> h;
   }
}
