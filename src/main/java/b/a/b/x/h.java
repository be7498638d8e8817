/*
 * Abstract request that sends an optional string body as UTF-8 JSON and passes a response of type
 * T to a success listener. A lock guards the listener. e() runs the parent's e() and then clears
 * the listener, and f() reads it under the same lock. Once the clear has happened, later responses
 * are dropped.
 */
package b.a.b.x;

import android.util.Log;

import b.a.b.o;
import b.a.b.q;
import b.a.b.v;

import java.io.UnsupportedEncodingException;

public abstract class h<T> extends o<T> {
   /**
    * Built once as application/json with a utf-8 charset, and returned by i().
    */
   public static final String CONTENT_TYPE = String.format("application/json; charset=%s", "utf-8");
   public final Object lock = new Object();
   public q.b_2<T> listener;
   public final String requestBody;

   public h(int method, String url, String requestBody, q.b_2<T> listener, q.a_2 errorListener) {
      super(method, url, errorListener);
      this.listener = listener;
      this.requestBody = requestBody;
   }

   @Override
   public void e() {
      super.e();
      // Clearing under the lock keeps it ordered with the read in f(), so no thread sees a
      // half-updated field.
      synchronized (this.lock) {
         this.listener = null;
      }
   }

   @Override
   public void f(T response) {
      q.b_2<T> listener;
      // The listener is copied under the lock and called outside it, so listener code never runs
      // while holding lock.
      synchronized (this.lock) {
         listener = this.listener;
      }
      if (listener != null) {
         listener.a(response);
      }
   }

   @Override
   public String i() {
      return CONTENT_TYPE;
   }

   @Override
   @Deprecated
   public byte[] l() {
      // The deprecated l() returns exactly what h() returns.
      return this.h();
   }

   @Override
   public byte[] h() {
      try {
         String body = this.requestBody;
         // A null body yields null rather than an empty array.
         return body != null ? body.getBytes("utf-8") : null;
      } catch (UnsupportedEncodingException e) {
         Log.wtf("Volley", v.a("Unsupported Encoding while trying to get the bytes of %s using %s", this.requestBody, "utf-8"));
         return null;
      }
   }
}
