package net.taldatec.gui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.taldatec.client.IObjEventListener;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TView;
import net.taldatec.transaction.Transaction;

/**
 * A Swing table model over the rows of a view of one cache table. It starts with the rows the
 * table holds in the client's cache; a subclass follows the notify stream's events and adds or
 * removes rows.
 */
public abstract class AbstractViewTableModel extends AbstractTableModel implements IObjEventListener {

   private static final long serialVersionUID = 1L;

   private final List<ColumnDescription> columns = new ArrayList<ColumnDescription>();
   private final List<TRow> rows = new ArrayList<TRow>();
   private final TView view;

   public AbstractViewTableModel(CacheTable ct) {
      // The view is made first because the filter test below uses it.
      this.view = new TView(ct);
      // This is called from the constructor, so the override runs before the subclass's own field
      // initializers; it gets ct as initParams.
      this.addColumnDescriptions(ct);
      for (TRow row : ct.getRows().values()) {
         // Each cached row is turned into a view row, and only rows the view's filter accepts are
         // shown.
         TRow vr = this.view.makeVR(null, row);
         if (this.view.matchesFilter(vr)) {
            this.rows.add(vr);
         }
      }
   }

   protected abstract void addColumnDescriptions(Object initParams);

   public abstract Object getValueAt(Object row, ColumnDescription cd);

   /**
    * pos indexes the columns added so far, and later columns move one place right.
    */
   protected void addColumnDescription(int pos, String name, Class<?> columnClass) {
      this.columns.add(pos, new ColumnDescription(name, columnClass));
   }

   /** The view whose rows the model shows. */
   protected Transaction getTransaction() {
      return this.view;
   }

   /** Appends the row; the result is its index. */
   protected synchronized int addRow(TRow row) {
      this.rows.add(row);
      return this.rows.size() - 1;
   }

   /** Removes the row with the same key; the result is its index, or -1. */
   protected synchronized int removeRow(TRow row) {
      // Rows match by key, not by identity, and only the first row with that key is removed.
      for (int i = 0; i < this.rows.size(); i++) {
         if (this.rows.get(i).getKey().equals(row.getKey())) {
            this.rows.remove(i);
            return i;
         }
      }
      return -1;
   }

   @Override
   public int getRowCount() {
      return this.rows.size();
   }

   @Override
   public int getColumnCount() {
      return this.columns.size();
   }

   @Override
   public String getColumnName(int column) {
      return this.columns.get(column).getName();
   }

   @Override
   public Class<?> getColumnClass(int column) {
      return this.columns.get(column).getColumnClass();
   }

   @Override
   public Object getValueAt(int row, int column) {
      // row and column are list indexes; a value out of range throws IndexOutOfBoundsException.
      return this.getValueAt(this.rows.get(row), this.columns.get(column));
   }
}
