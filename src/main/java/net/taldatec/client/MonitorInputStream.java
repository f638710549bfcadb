/*
 * Passes reads through to the wrapped stream and keeps a running count of the bytes delivered.
 * Once shutDown is called, both read methods return -1 without touching the wrapped stream.
 */
package net.taldatec.client;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read from the notify stream; after shutDown it reads as ended.
 */
public class MonitorInputStream extends FilterInputStream {

   private long bytesRead;
   /**
    * Volatile, so a shutDown call from another thread is seen by the next read call; a read
    * already blocked in the wrapped stream is not interrupted.
    */
   private volatile boolean shutDown;

   public MonitorInputStream(InputStream in) {
      super(in);
   }

   public long getBytesRead() {
      return this.bytesRead;
   }

   public void shutDown() {
      this.shutDown = true;
   }

   @Override
   public int read() throws IOException {
      if (this.shutDown) {
         return -1;
      }
      int b = super.read();
      if (b >= 0) {
         this.bytesRead++;
      }
      return b;
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException {
      if (this.shutDown) {
         return -1;
      }
      int n = super.read(b, off, len);
      // n is -1 at end of stream and 0 when len is 0, so only positive counts are added.
      if (n > 0) {
         this.bytesRead += n;
      }
      return n;
   }
}
