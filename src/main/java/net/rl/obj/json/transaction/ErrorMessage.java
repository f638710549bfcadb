package net.rl.obj.json.transaction;

import java.io.Serializable;

/**
 * The answer the server gives where a JSON transaction fails.
 */
public class ErrorMessage implements Serializable {

   private static final long serialVersionUID = 1L;

   /**
    * The message is null until setMessage is called.
    */
   private String message;

   public String getMessage() {
      return this.message;
   }

   public void setMessage(String message) {
      this.message = message;
   }
}
