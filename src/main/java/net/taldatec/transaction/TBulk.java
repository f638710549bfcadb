/*
 * Runs a list of transactions one after another on the same connection and cache, and collects
 * their results in the same order, one entry per member, including nulls.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

/**
 * Several transactions run in order as one; the result is the list of their results.
 */
public class TBulk extends Transaction {

   private static final long serialVersionUID = 1L;

   /**
    * Filled through getTransactions, which returns this live list rather than a copy.
    */
   private List<Transaction> transactions = new ArrayList<Transaction>();

   @Override
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
      ArrayList<Serializable> results = new ArrayList<Serializable>();
      for (Transaction t : this.transactions) {
         // An exception from any member stops the loop and propagates, and the partial result list
         // is discarded.
         results.add(t.executeSQL(connection, cache));
      }
      return results;
   }

   @Override
   public Serializable executeCache(Cache cache) throws TransactException {
      ArrayList<Serializable> results = new ArrayList<Serializable>();
      for (Transaction t : this.transactions) {
         results.add(t.executeCache(cache));
      }
      return results;
   }

   public List<Transaction> getTransactions() {
      return this.transactions;
   }
}
