// Stand-in for the ad SDK's table of parameter names, which the code hides behind indexes: each
// index gets a key of its own made from the index alone ("p" and the index), not the real name.
package a.f.b;

public class g {

   public static String e(int index) {
      return "p" + index;
   }
}
