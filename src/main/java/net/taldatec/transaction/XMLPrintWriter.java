/*
 * Thin wrapper over a Writer that passes text through without escaping; a null string is written
 * as the four characters null.
 */
package net.taldatec.transaction;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the XML answer of a report, line by line.
 */
public class XMLPrintWriter {

   private final Writer out;

   public XMLPrintWriter(Writer out) {
      this.out = out;
   }

   public void print(String s) throws IOException {
      this.out.write(s == null ? "null" : s);
   }

   public void println(String s) throws IOException {
      this.print(s);
      // The line end is always a single newline character, whatever the platform.
      this.out.write('\n');
   }

   public void flush() throws IOException {
      this.out.flush();
   }
}
