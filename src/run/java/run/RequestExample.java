/*
 * Exercises classes from b.a.b and b.a.b.x by direct calls and prints each outcome. One 7-byte
 * body is passed to r under two Content-Type headers. f is called before and after e(). An
 * anonymous b.a.b.x.h subclass is read through h() and i(). i.a is called on a request given a
 * b_2.a_2 entry. i.b reads through a c_2. The printed labels state what each result is expected to
 * show.
 */
package run;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import b.a.b.b_2;
import b.a.b.h;
import b.a.b.l;
import b.a.b.q;
import b.a.b.x.c_2;
import b.a.b.x.i;
import b.a.b.x.k;

/** The request toolbox in b/a/b/x, as a request queue would use it, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class RequestExample {

   public static void main(String[] args) {
      System.exit(JUnitCore.runClasses(RequestExample.class).wasSuccessful() ? 0 : 1);
   }

   @Test
   public void example() throws Exception {
      // ü and ß take two bytes each in UTF-8, so these 5 characters become 7 bytes; decoding them
      // as ISO-8859-1, one character per byte, would give 7 characters instead.
      byte[] body = "Grüße".getBytes(StandardCharsets.UTF_8);
      k request = new k(0, "http://127.0.0.1/greeting", response -> System.out.println("delivered: " + response), null);
      q<String> utf8 = request.r(new l(200, body, false, 12, Arrays.asList(new h("Content-Type", "text/plain; charset=UTF-8"))));
      q<String> noCharset = request.r(new l(200, body, false, 12, Arrays.asList(new h("Content-Type", "text/plain"))));
      System.out.println("parsed with UTF-8: " + utf8.result + "; with no charset (ISO-8859-1): " + noCharset.result);
      // f is called once before e() and once after; the message that follows states that only the
      // first call reaches the listener.
      request.f(utf8.result);
      request.e();
      request.f(noCharset.result);
      System.out.println("cancelled request delivered nothing more");

      // r is overridden to return null; only h() and i() are called on this object.
      b.a.b.x.h<String> json = new b.a.b.x.h<String>(1, "http://127.0.0.1/items", "{\"title\":\"Notes\"}", null, null) {
         @Override
         public q<String> r(l response) {
            return null;
         }
      };
      System.out.println("JSON body: " + new String(json.h(), StandardCharsets.UTF_8) + ", content type: " + json.i());

      // The entry gets the same body plus an ETag and a Content-Type header before it is passed to
      // i.a along with new headers.
      request.v_2 = new b_2.a_2();
      request.v_2.a = body;
      request.v_2.h = Arrays.asList(new h("ETag", "\"v1\""), new h("Content-Type", "text/plain; charset=UTF-8"));
      l notModified = i.a(request, 7, Arrays.asList(new h("etag", "\"v2\""), new h("Date", "Wed, 16 Dec 2026 10:00:00 GMT")));
      System.out.println("304 response: status " + notModified.a + ", " + notModified.b.length + " cached bytes, headers " + notModified.d);

      // A c_2 made with 4096, and 2500 zero bytes read through it by i.b; the print shows the
      // bytes read and pool.size afterwards.
      c_2 pool = new c_2(4096);
      byte[] read = i.b(new ByteArrayInputStream(new byte[2500]), 0, pool);
      System.out.println("read " + read.length + " bytes through the pool, which now keeps " + pool.size + " bytes");

      System.out.println("cache folder: " + new b.a.b.x.l(RuntimeEnvironment.getApplication()).a());
   }
}
