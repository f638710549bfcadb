package net.taldatec.transaction;

import java.io.InputStream;

/**
 * Reads the bytes of a download.
 */
public interface IInputStreamProcessor {

   /**
    * This declares no checked exception, so read errors must be handled inside.
    */
   void processStream(InputStream in);
}
