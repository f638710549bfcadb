package net.taldatec.transaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Several objects serialized and deflated into one buffer, for the notify stream of a client that
 * logged in with compression.
 */
public class CompressedObjectBuffer implements Serializable {

   private static final long serialVersionUID = 1L;

   private final byte[] data;

   public CompressedObjectBuffer(Vector<Serializable> objects) throws IOException {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(new DeflaterOutputStream(bout))) {
         // The count goes first so the reader knows how many objects follow.
         out.writeInt(objects.size());
         for (Serializable o : objects) {
            // writeUnshared serialises each object as new, with no back references to earlier
            // ones.
            out.writeUnshared(o);
         }
      }
      // This runs only after the try block closes the stream, which finishes the deflate data.
      this.data = bout.toByteArray();
   }

   /** Adds the buffered objects, in order, to the given vector. */
   public void getObjects(Vector<Serializable> objects) throws IOException, ClassNotFoundException {
      try (ObjectInputStream in = new ObjectInputStream(new InflaterInputStream(new ByteArrayInputStream(this.data)))) {
         int n = in.readInt();
         for (int i = 0; i < n; i++) {
            objects.add((Serializable) in.readUnshared());
         }
      }
   }
}
