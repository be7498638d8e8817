// Stand-in for the HTTP-request library's retry policy, which is served only under other names.
package b.a.b;

/**
 * The library's retry policy also keeps timeouts, a retry limit and a backoff.
 */
public class f {
   /** The retries made so far. */
   public int b;
}
