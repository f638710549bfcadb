package net.taldatec.transaction;

/**
 * The checked exception of the transaction framework. Its code tells what went wrong: 6 local
 * I/O, 8 SQL, 11 row not found, 13 login or session, 14 business rule, 15 remote or transport,
 * -1 unspecified.
 */
public class TransactException extends Exception {

   private static final long serialVersionUID = 1L;

   private final int code;

   public TransactException(int code, String message) {
      super(message);
      this.code = code;
   }

   public TransactException(int code, Throwable cause) {
      super(cause);
      this.code = code;
   }

   public TransactException(int code, String message, Throwable cause) {
      super(message, cause);
      this.code = code;
   }

   /** Wraps another exception; SQL errors get code 8, all others -1. */
   public TransactException(Throwable cause) {
      // Wrapping an already coded TransactException this way loses its code; it becomes -1.
      this(cause instanceof java.sql.SQLException ? 8 : -1, cause);
   }

   /**
    * This is boxed from an int field, so it is never null.
    */
   public Integer getCode() {
      return this.code;
   }

   @Override
   public String getMessage() {
      // The code always prefixes the message, for example "(11) ...". With no message, the text
      // reads "(11) null".
      return "(" + this.code + ") " + super.getMessage();
   }
}
