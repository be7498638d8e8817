/*
 * Puts a value into a caller's map under a key derived from an index, skipping null or empty
 * values.
 */
package app.ads;

import android.text.TextUtils;

import app.identity.IdentityManager;

import java.util.Map;

public class AdParams {
   public IdentityManager prefs;

   public AdParams(IdentityManager prefs) {
      this.prefs = prefs;
   }

   public void putIfNotEmpty(Map map, int keyIndex, String value) {
      // TextUtils.isEmpty treats null and "" alike, so neither one writes an entry.
      if (TextUtils.isEmpty(value)) {
         return;
      }
      map.put(a.f.b.g.e(keyIndex), value);
   }
}
