package net.taldatec.transaction;

import java.io.Serializable;

/**
 * A row of a table. The bean holds one field per column (column snake_case, field camelCase) with
 * a getter and setter, and names its primary key through getKey().
 */
public abstract class TRow implements Serializable, Cloneable {

   private static final long serialVersionUID = 1L;

   /** The primary key members joined by ";". */
   public abstract String getKey();

   /** One key member as text; null gives an empty member. */
   protected String getKeyMember(Object member) {
      // A null member leaves an empty slot, so members 1, null and 3 give the key "1;;3".
      if (member == null) {
         return "";
      }
      if (member instanceof java.util.Date) {
         // A date is given as epoch milliseconds, so the key does not depend on date formatting.
         return String.valueOf(((java.util.Date) member).getTime());
      }
      return member.toString();
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      // This is public so any caller can copy a row. Object.clone makes a shallow copy.
      return super.clone();
   }
}
