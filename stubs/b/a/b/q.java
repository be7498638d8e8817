// Stand-in for the HTTP-request library's parsed response and its listeners, which are served only
// under other names.
package b.a.b;

/**
 * Has no error field, unlike the library's response.
 */
public class q<T> {
   public final T result;
   public final b.a.b.b_2.a_2 cacheEntry;

   public q(T result, b.a.b.b_2.a_2 entry) {
      this.result = result;
      this.cacheEntry = entry;
   }

   /** Takes a delivered result. */
   public interface b_2<T> {
      void a(T response);
   }

   /** Takes a request's error. */
   public interface a_2 {
      void a(u error);
   }
}
