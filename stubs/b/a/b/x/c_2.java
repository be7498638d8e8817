// Stand-in for the HTTP-request library's byte-array pool, which is served only under other names:
// returned buffers are handed out again, and the pool keeps at most sizeLimit bytes, dropping the
// oldest returned buffers first.
package b.a.b.x;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
   public final List<byte[]> pooled = new ArrayList<>();
   public final int sizeLimit;
   public int size;

   public c_2(int sizeLimit) {
      this.sizeLimit = sizeLimit;
   }

   /** A buffer at least length long: the smallest pooled one that fits, else a new one. */
   public synchronized byte[] a(int length) {
      byte[] best = null;
      for (byte[] buffer : pooled) {
         if (buffer.length >= length && (best == null || buffer.length < best.length)) {
            best = buffer;
         }
      }
      if (best == null) {
         return new byte[length];
      }
      pooled.remove(best);
      size -= best.length;
      return best;
   }

   /** Takes a buffer back; null and buffers larger than the whole pool are dropped. */
   public synchronized void b(byte[] buffer) {
      if (buffer == null || buffer.length > sizeLimit) {
         return;
      }
      pooled.add(buffer);
      size += buffer.length;
      while (size > sizeLimit) {
         size -= pooled.remove(0).length;
      }
   }
}
