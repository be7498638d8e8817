/*
 * Byte output stream that borrows its backing buffers from a pool. Growth requests twice the
 * needed size, and replaced buffers go back to the pool on growth, close or finalization.
 */
package b.a.b.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class j extends ByteArrayOutputStream {
   public final c_2 pool;

   public j(c_2 pool, int size) {
      this.pool = pool;
      // The start size is at least 256: size 100 asks for 256, while size 4000 asks for 4000.
      this.buf = pool.a(Math.max(size, 256));
   }

   @Override
   public void close() throws IOException {
      this.pool.b(this.buf);
      this.buf = null;
      super.close();
   }

   // Grows the buffer from the pool when the extra bytes don't fit.
   public final void expand(int length) {
      if (this.count + length > this.buf.length) {
         // Example: count 900 plus 200 new bytes needs 1100, more than a 1024 buffer holds, so
         // 2200 bytes are requested and the 900 used bytes are copied over.
         byte[] grown = this.pool.a((this.count + length) * 2);
         System.arraycopy(this.buf, 0, grown, 0, this.count);
         this.pool.b(this.buf);
         this.buf = grown;
      }
   }

   @Override
   public void finalize() {
      this.pool.b(this.buf);
   }

   @Override
   public synchronized void write(int value) {
      this.expand(1);
      super.write(value);
   }

   @Override
   public synchronized void write(byte[] data, int offset, int length) {
      this.expand(length);
      super.write(data, offset, length);
   }
}
