package net.taldatec.gui;

/**
 * A column of a view table model: its name and the class of its values.
 */
public class ColumnDescription {

   private final String name;
   private final Class<?> columnClass;

   /**
    * columnClass is what getColumnClass gives the table for choosing a renderer.
    */
   public ColumnDescription(String name, Class<?> columnClass) {
      this.name = name;
      this.columnClass = columnClass;
   }

   public String getName() {
      return this.name;
   }

   public Class<?> getColumnClass() {
      return this.columnClass;
   }
}
