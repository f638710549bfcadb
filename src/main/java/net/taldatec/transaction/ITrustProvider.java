package net.taldatec.transaction;

/**
 * The fiscal signing device (TSE) as the server offers it to transactions.
 */
public interface ITrustProvider {

   /** The client name under which this POS signs at the TSE, or null. */
   String getPosNm();

   /** The JSON of a payload object, as the TSE receives it. */
   String objectToJson(Object o, Class<?> type);

   /** Signs one payload; logType names the kind of record. */
   TseResponse tseTransact(String posNm, String json, String logType) throws Exception;
}
