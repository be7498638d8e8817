/*
 * Robolectric tests of this package's request helpers. String and JSON requests parse, deliver and
 * cancel, a not-modified response merges cached headers, a stream is read through a byte pool,
 * responses are logged, and the cache folder is found. Listeners append to delivered, and the
 * static verbose flag v.a is reset before asserting.
 */
package b.a.b.x;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import b.a.b.b_2;
import b.a.b.q;
import b.a.b.v;

/** The request toolbox in b/a/b/x. */
@RunWith(RobolectricTestRunner.class)
public class RequestToolboxTest {

   /**
    * JUnit makes a new instance for each test, so every test starts with an empty list.
    */
   final List<String> delivered = new ArrayList<>();

   static b.a.b.l response(byte[] data, b.a.b.h... headers) {
      return new b.a.b.l(200, data, false, 10, Arrays.asList(headers));
   }

   @Test
   public void stringRequestParsesWithTheResponsesCharsetDeliversAndCancels() {
      k request = new k(0, "http://127.0.0.1/", delivered::add, null);
      byte[] data = "héllo".getBytes(StandardCharsets.UTF_8);
      // The header name is lower-case, yet the charset is found, because the response's header map
      // ignores case.
      q<String> parsed = request.r(response(data, new b.a.b.h("content-type", "text/plain; charset=UTF-8")));
      assertEquals("héllo", parsed.result);
      assertSame(data, parsed.cacheEntry.a);
      // With no charset the test expects ISO-8859-1, so the six UTF-8 bytes of héllo (é takes two)
      // give six characters.
      assertEquals(new String(data, StandardCharsets.ISO_8859_1), request.r(response(data)).result);
      // With an unknown charset name the test expects the platform default, as new String(data)
      // uses.
      assertEquals(new String(data), request.r(response(data, new b.a.b.h("Content-Type", "text/plain; charset=no-such"))).result);
      request.f(parsed.result);
      request.e();
      // This is delivered after cancel, so it must not reach the list.
      request.f("after cancel");
      assertEquals(Collections.singletonList("héllo"), delivered);
   }

   static h<String> jsonRequest(String body, q.b_2<String> listener) {
      // It is subclassed because r is abstract, and it returns null since nothing here parses
      // JSON.
      return new h<String>(1, "http://127.0.0.1/", body, listener, null) {
         @Override
         public q<String> r(b.a.b.l response) {
            return null;
         }
      };
   }

   @Test
   public void jsonRequestGivesItsBodyAndContentTypeDeliversAndCancels() {
      h<String> request = jsonRequest("{\"name\":\"é\"}", delivered::add);
      assertArrayEquals("{\"name\":\"é\"}".getBytes(StandardCharsets.UTF_8), request.h());
      assertArrayEquals(request.h(), request.l());
      assertEquals("application/json; charset=utf-8", request.i());
      assertNull(jsonRequest(null, delivered::add).h());
      request.f("ok");
      request.e();
      request.f("after cancel");
      assertEquals(Collections.singletonList("ok"), delivered);
   }

   static String headers(b.a.b.l response) {
      return response.d.toString();
   }

   @Test
   public void notModifiedResponseMergesTheCachedHeaders() {
      k request = new k(0, "http://127.0.0.1/", delivered::add, null);
      List<b.a.b.h> fresh = Arrays.asList(new b.a.b.h("etag", "new"));
      // With no cached entry (v_2 is null) the test expects 304, no data and only the fresh
      // headers.
      b.a.b.l uncached = i.a(request, 5, fresh);
      assertEquals(304, uncached.a);
      assertNull(uncached.b);
      assertEquals("[etag: new]", headers(uncached));

      request.v_2 = new b_2.a_2();
      request.v_2.a = new byte[] {1, 2};
      request.v_2.h = Arrays.asList(new b.a.b.h("ETag", "old"), new b.a.b.h("Cache-Control", "max-age=60"));
      // The map is set only to show that it is ignored while the header list exists.
      request.v_2.g = Map.of("X-Ignored", "map is unused when the list is set");
      b.a.b.l merged = i.a(request, 5, fresh);
      assertSame(request.v_2.a, merged.b);
      assertTrue(merged.e);
      // Fresh headers come first, then cached ones whose names, ignoring case, differ from every
      // fresh one, so ETag goes and Cache-Control stays.
      assertEquals("[etag: new, Cache-Control: max-age=60]", headers(merged));

      request.v_2.h = null;
      // With no list the map is merged instead; only one entry survives, so the unspecified order
      // of Map.of doesn't matter.
      request.v_2.g = Map.of("ETAG", "old", "X-Cached", "1");
      assertEquals("[etag: new, X-Cached: 1]", headers(i.a(request, 5, fresh)));
   }

   @Test
   public void streamIsReadThroughThePoolGrowingPastTheFirstBuffer() throws Exception {
      byte[] data = new byte[3000];
      for (int n = 0; n < data.length; n++) {
         data[n] = (byte) n;
      }
      c_2 pool = new c_2(16384);
      assertArrayEquals(data, i.b(new ByteArrayInputStream(data), 0, pool));
      // The pool must get back at least 1024 + 3000 bytes of buffers; under its 16384 limit, none
      // is dropped.
      assertTrue(pool.size >= 1024 + 3000);
   }

   @Test
   public void responsesAreLoggedWhenVerboseOrSlowAndTheCacheFolderIsKept() {
      k request = new k(0, "http://127.0.0.1/", delivered::add, null);
      v.a = false;
      i.c(100, request, new byte[3], 200);
      assertTrue(ShadowLog.getLogsForTag(v.TAG).isEmpty());
      // Verbose is off, yet 5000 is logged where 100 was not, so slow responses log regardless.
      i.c(5000, request, new byte[3], 200);
      v.a = true;
      i.c(10, request, null, 304);
      // The flag is reset before the asserts, so a failing one can't leave verbose on for later
      // tests.
      v.a = false;
      assertEquals(2, ShadowLog.getLogsForTag(v.TAG).size());
      assertTrue(ShadowLog.getLogsForTag(v.TAG).get(0).msg.endsWith("[lifetime=5000], [size=3], [rc=200], [retryCount=0]"));
      // size shows the data length, or null when there is no data.
      assertTrue(ShadowLog.getLogsForTag(v.TAG).get(1).msg.endsWith("[lifetime=10], [size=null], [rc=304], [retryCount=0]"));

      Context context = RuntimeEnvironment.getApplication();
      l cache = new l(context);
      assertEquals(new File(context.getCacheDir(), "volley"), cache.a());
      // assertSame means the same File object is given each time, not rebuilt.
      assertSame(cache.a(), cache.a());
   }
}
