// Stand-in for the advertising-id client's "services not available" error, which is an ad
// service's and not rebuilt.
package b.e.a.b.c;

/**
 * Has no error code, unlike the real exception.
 */
public class e_2 extends Exception {
}
