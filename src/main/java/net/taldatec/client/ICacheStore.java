package net.taldatec.client;

import net.taldatec.transaction.Cache;

/**
 * Keeps backups of the client's cache.
 */
public interface ICacheStore {

   /**
    * Tells callers whether caches are to be saved at all.
    */
   boolean isSaveCache();

   /** Stores the cache; with flush the backup is written at once. */
   void saveCache(Cache cache, boolean flush);
}
