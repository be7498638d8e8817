// Stand-in for the HTTP-request library's header parser, which is served only under other names.
package a.u;

import java.util.Map;

import b.a.b.b_2;
import b.a.b.l;

public class g {

   /** The charset that the Content-Type header names, else defaultCharset. */
   public static String m(Map<String, String> headers, String defaultCharset) {
      String contentType = headers.get("Content-Type");
      if (contentType != null) {
         String[] params = contentType.split(";");
         for (int i = 1; i < params.length; i++) {
            String[] pair = params[i].trim().split("=", 2);
            if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
               return pair[1];
            }
         }
      }
      return defaultCharset;
   }

   /** The response's cache entry: its data and headers. */
   public static b_2.a_2 l(l response) {
      // Copies only the data and headers, unlike the library, which also reads Cache-Control,
      // Expires and ETag into the entry's expiry and tag fields.
      b_2.a_2 entry = new b_2.a_2();
      entry.a = response.b;
      entry.g = response.c;
      entry.h = response.d;
      return entry;
   }
}
