// Stand-in for the HTTP-request library's base request, which is served only under other names:
// the members that b/a/b/x calls.
package b.a.b;

public abstract class o<T> {
   public final int method;
   public final String url;
   public final q.a_2 errorListener;
   public boolean canceled;
   /** The cache entry that a not-modified response is built from, or null. */
   public b_2.a_2 v_2;
   public f u = new f();

   public o(int method, String url, q.a_2 errorListener) {
      this.method = method;
      this.url = url;
      this.errorListener = errorListener;
   }

   /** Cancels the request. */
   public void e() {
      this.canceled = true;
   }

   /** Delivers a parsed result to the listener. */
   public abstract void f(T response);

   /** The body's content type. */
   public String i() {
      return "application/x-www-form-urlencoded; charset=UTF-8";
   }

   /** The body, or null when there is none. */
   public byte[] h() {
      // Always null here, unlike the library, which encodes the request's params when there are
      // any.
      return null;
   }

   /** The post body, as the body. */
   @Deprecated
   public byte[] l() {
      return h();
   }

   /** Parses a network response into a result. */
   public abstract q<T> r(l response);

   @Override
   public String toString() {
      // The library also appends the tag, priority and sequence number.
      return (canceled ? "[X] " : "[ ] ") + url;
   }
}
