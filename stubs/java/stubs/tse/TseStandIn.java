package stubs.tse;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.util.Base64;
import java.util.Date;
import java.util.HexFormat;

import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TseResponse;

import com.google.gson.Gson;

/**
 * Stand-in for the TSE, the fiscal signing device, for machines without one. It signs each payload
 * with a running transaction counter, the time and a SHA-256 digest of the payload, under an EC key
 * pair made when it is created; its serial is the digest of that public key. The server loads it by
 * class name from the setting trust-provider.
 */
public class TseStandIn implements ITrustProvider {

   private final KeyPair keyPair;
   private final Gson gson = new Gson();
   private long counter;
   private Date firstOrder;

   public TseStandIn() throws NoSuchAlgorithmException {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
      generator.initialize(256);
      this.keyPair = generator.generateKeyPair();
   }

   /** None of its own: the POS then signs under its fallback client name. */
   @Override
   public String getPosNm() {
      return null;
   }

   @Override
   public String objectToJson(Object o, Class<?> type) {
      return this.gson.toJson(o, type);
   }

   @Override
   public synchronized TseResponse tseTransact(String posNm, String json, String logType) throws Exception {
      Date start = new Date();
      long transactionNo = ++this.counter;
      if (this.firstOrder == null) {
         this.firstOrder = start;
      }
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
      String signed = transactionNo + ";" + start.getTime() + ";" + posNm + ";" + logType + ";" + HexFormat.of().formatHex(digest);
      Signature signature = Signature.getInstance("SHA256withECDSA");
      signature.initSign(this.keyPair.getPrivate());
      signature.update(signed.getBytes(StandardCharsets.UTF_8));
      byte[] publicKey = this.keyPair.getPublic().getEncoded();

      TseResponse response = new TseResponse();
      response.setCode(0);
      response.setTseTransaction(String.valueOf(transactionNo));
      response.setTseStart(start);
      response.setTseSignature(Base64.getEncoder().encodeToString(signature.sign()));
      response.setTseStop(new Date());
      response.setTseSerial(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(publicKey)));
      response.setTseTimeFormat("unixTime");
      response.setTseHashAlg("SHA256withECDSA");
      response.setTsePublicKey(Base64.getEncoder().encodeToString(publicKey));
      response.setPosId(posNm);
      response.setFirstOrder(this.firstOrder);
      return response;
   }
}
