/*
 * Static helpers for HTTP responses. One builds a 304 Not Modified result that merges cached
 * headers into the new ones. One logs a response summary. One reads a stream fully into a byte
 * array, taking buffers from a pool and returning them to it. The nested b_2 pairs a name with a
 * value.
 */
package b.a.b.x;

import b.a.b.o;
import b.a.b.u;
import b.a.b.v;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class i {
   // Builds a 304 response, adding cached headers that the new headers don't override.
   public static b.a.b.l a(o<?> request, long networkTimeMs, List<b.a.b.h> headers) {
      b.a.b.b_2.a_2 entry = request.v_2;
      // With no cache entry, the 304 gets null where entry.a is passed below, and only the network
      // headers.
      if (entry == null) {
         return new b.a.b.l(HttpURLConnection.HTTP_NOT_MODIFIED, null, true, networkTimeMs, headers);
      } else {
         // Names are compared case-insensitively, so a new "ETag" hides a cached "etag".
         TreeSet<String> headerNames = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
         if (!headers.isEmpty()) {
            for (b.a.b.h header : headers) {
               headerNames.add(header.a);
            }
         }

         ArrayList<b.a.b.h> combined = new ArrayList<>(headers);
         List<b.a.b.h> cachedHeaders = entry.h;
         // Cached headers come from the list entry.h when it is non-null, otherwise from the map
         // entry.g. A name already present in the new headers wins. Example: new {ETag}, cached
         // {etag, Date} gives ETag followed by Date.
         if (cachedHeaders != null) {
            if (!cachedHeaders.isEmpty()) {
               for (b.a.b.h header : entry.h) {
                  if (!headerNames.contains(header.a)) {
                     combined.add(header);
                  }
               }
            }
         } else if (!entry.g.isEmpty()) {
            for (Map.Entry<String, String> cached : entry.g.entrySet()) {
               if (!headerNames.contains(cached.getKey())) {
                  combined.add(new b.a.b.h(cached.getKey(), cached.getValue()));
               }
            }
         }

         return new b.a.b.l(HttpURLConnection.HTTP_NOT_MODIFIED, entry.a, true, networkTimeMs, combined);
      }
   }

   public static void c(long requestLifetime, o<?> request, byte[] responseContents, int statusCode) {
      // Logs when v.a is set or the request took longer than 3000 ms. For example, 3500 logs and
      // 3000 does not.
      if (v.a || requestLifetime > 3000L) {
         Object size;
         if (responseContents != null) {
            // size is an Object so that either a length or the text "null" fits the %s slot.
            size = responseContents.length;
         } else {
            size = "null";
         }

         v.a("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]", request, requestLifetime, size, statusCode, request.u.b);
      }

   }

   public static byte[] b(InputStream in, int contentLength, c_2 pool) throws IOException {
      j bytes = new j(pool, contentLength);
      byte[] buffer = null;

      try {
         // The finally block returns this 1024-byte read buffer to the pool and closes the output
         // stream, even when reading throws.
         buffer = pool.a(1024);

         while (true) {
            int count = in.read(buffer);
            if (count == -1) {
               // Reading stops only at -1 (end of stream); a stream that never ends keeps this
               // loop blocking.
               return bytes.toByteArray();
            }
            bytes.write(buffer, 0, count);
         }
      } finally {
         try {
            // The input stream is closed in every case, and a failed close is only logged.
            in.close();
         } catch (IOException e) {
            v.c("Error occurred when closing InputStream");
         }

         pool.b(buffer);
         bytes.close();
      }
   }

   public static class b_2 {
      public final String name;
      public final u value;

      public b_2(String name, u value) {
         this.name = name;
         this.value = value;
      }
   }
}
