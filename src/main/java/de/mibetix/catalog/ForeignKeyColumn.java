package de.mibetix.catalog;

import java.io.Serializable;

/**
 * A column pair of a foreign key: the local column and the column it references.
 */
public class ForeignKeyColumn implements Serializable {

   private static final long serialVersionUID = 1L;

   private final String name;
   private final String referencedName;

   /**
    * name is a column of the owning table; referencedName is a column of the table named by the
    * key's refName.
    */
   public ForeignKeyColumn(String name, String referencedName) {
      this.name = name;
      this.referencedName = referencedName;
   }

   public String getName() {
      return this.name;
   }

   public String getReferencedName() {
      return this.referencedName;
   }
}
