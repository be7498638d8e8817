/*
 * A public, mutable map of string keys to string values, filled in place.
 */
package app.ads.config;

import java.util.HashMap;
import java.util.Map;

public class ViewMap {
   public final Map<String, String> values = new HashMap<>();
}
