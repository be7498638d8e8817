/*
 * Mutable holder for a single string, which starts as null.
 */
package app.ads;

public class ExtraValue {
   public String value = null;

   public ExtraValue() {
   }
}
