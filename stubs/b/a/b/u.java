// Stand-in for the HTTP-request library's request error, which is served only under other names.
package b.a.b;

/**
 * Carries no network response, unlike the library's error.
 */
public class u extends Exception {
}
