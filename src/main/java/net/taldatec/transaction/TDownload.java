/*
 * Base for transactions that answer by writing bytes through executeDownload; both ordinary entry
 * points always throw code 14, so running a download through executeSQL or executeCache fails
 * instead of returning an object.
 */
package net.taldatec.transaction;

import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Connection;

/**
 * A transaction whose answer is a stream of bytes (a file) that executeDownload writes.
 */
public abstract class TDownload extends Transaction {

   private static final long serialVersionUID = 1L;

   public abstract void executeDownload(Connection connection, Cache cache, OutputStream out) throws TransactException;

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      throw new TransactException(14, "a download answers bytes");
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      throw new TransactException(14, "a download runs on the server");
   }
}
