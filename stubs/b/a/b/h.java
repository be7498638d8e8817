// Stand-in for the HTTP-request library's header, which is served only under other names.
package b.a.b;

public final class h {
   public final String a;
   public final String b;

   public h(String name, String value) {
      this.a = name;
      this.b = value;
   }

   @Override
   public String toString() {
      // Prints name: value, unlike the library, which prints Header[name=…,value=…].
      return a + ": " + b;
   }
}
