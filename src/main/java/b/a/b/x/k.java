/*
 * Request whose response bytes are decoded into a String and passed to a success listener. The
 * listener is handled under a lock: e() clears it, and f() copies it under the lock and calls it
 * outside.
 */
package b.a.b.x;

import b.a.b.o;
import b.a.b.q;

import java.io.UnsupportedEncodingException;

public class k extends o<String> {
   public final Object lock = new Object();
   public q.b_2<String> listener;

   public k(int method, String url, q.b_2<String> listener, q.a_2 errorListener) {
      super(method, url, errorListener);
      this.listener = listener;
   }

   @Override
   public void e() {
      super.e();
      synchronized (this.lock) {
         this.listener = null;
      }
   }

   @Override
   public void f(String response) {
      q.b_2<String> listener;
      synchronized (this.lock) {
         listener = this.listener;
      }
      if (listener != null) {
         listener.a(response);
      }
   }

   @Override
   public q<String> r(b.a.b.l response) {
      String parsed;
      try {
         // The charset name comes from a.u.g.m given response.c and "ISO-8859-1". If that name is
         // unsupported, new String(bytes) decodes with the platform default charset.
         parsed = new String(response.b, a.u.g.m(response.c, "ISO-8859-1"));
      } catch (UnsupportedEncodingException e) {
         parsed = new String(response.b);
      }

      return new q<>(parsed, a.u.g.l(response));
   }
}
