/*
 * Holds string pairs in a public map that callers fill directly, not through setters.
 */
package app.ads.config;

import java.util.HashMap;
import java.util.Map;

public class TrackerMap {
   public final Map<String, String> values = new HashMap<>();
}
