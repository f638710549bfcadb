package net.taldatec.transaction;

import java.io.File;
import java.io.Serializable;
import java.sql.Connection;

/**
 * A transaction that comes with a file: the server stores the uploaded bytes in a temporary file
 * and hands it to executeUpload, whose result is the answer.
 */
public abstract class TUpload extends Transaction {

   private static final long serialVersionUID = 1L;

   public abstract Serializable executeUpload(Connection connection, Cache cache, File file) throws TransactException;

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      // Both execute methods always throw with code 14. An upload works only through executeUpload
      // with the stored file.
      throw new TransactException(14, "an upload needs its file");
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      throw new TransactException(14, "an upload runs on the server");
   }
}
