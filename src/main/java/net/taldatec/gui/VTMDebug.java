/*
 * Adapts a CacheTable to a table model. The columns are the table's columns, except client-id
 * columns and those whose rendering hints are "company" or contain "noview", and each cell is read
 * through the matching CacheTableColumn. Only type 6 events count, and a TBulk is split into its
 * single transactions. For an insert, update, delete or modify whose row or key is an instance of
 * the table's row class, the model removes the old row and adds a rebuilt view row if the view's
 * filter still matches, firing the matching row notifications.
 */
package net.taldatec.gui;

import java.util.Iterator;

import net.taldatec.client.ObjEvent;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TDelete;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TModify;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TUpdate;
import net.taldatec.transaction.TView;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * Default implementation of the AbstractViewTableModel.
 * <br>Each column represents a field in a table model within the database.<br>
 * Each row in the JTable relates to a row in the set returned from the database. <br>
 *
 */

public class VTMDebug extends AbstractViewTableModel {
	private static final long serialVersionUID = 1L;

	protected CacheTable ct;
	protected Class<?> rowClass;
	
	/**
	 * @param ct CacheTable
	 */
	public VTMDebug (CacheTable ct) {
		super(ct);
		this.ct = ct;
		try {
			rowClass = Class.forName (ct.getRowClassName());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	@Override 
	protected void addColumnDescriptions (Object initParams) {
		CacheTable ct = (CacheTable) initParams;
		// pos counts only the columns that are added, so skipped columns leave no gaps; for
		// example, columns a, a "company"-hinted b and c get positions 0 and 1.
		int pos = 0;
		Iterator<String> i = ct.getCacheTableColumns().keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			CacheTableColumn ctc = ct.getCacheTableColumns().get(key);
			if (!ctc.isClientId()) {
				// The hint must equal "company" exactly, but "noview" may appear anywhere in the
				// hint string.
				if (ctc.getRenderingHints() != null && (ctc.getRenderingHints().equals("company") || ctc.getRenderingHints().contains("noview"))) {
					;
				} else {
					addColumnDescription (pos, ctc.getColumnName(), ctc.getParameterClass());
					pos ++;
				}
			}
		}
	}
	
	@Override 
	public Object getValueAt (Object row, ColumnDescription cd) {
		try {
			CacheTableColumn ctc = ct.getCacheTableColumn (cd.getName());
			// A column name not known to the cache table yields null instead of an error.
			if (ctc == null) return null;
		return ctc.getValue ((TRow) row);
		} catch (TransactException ex) {
			ex.printStackTrace ();
			return null;
		}
	}
	
	/**
	 * Inserts and updates are matched by their row, deletes and modifies by their key; any other
	 * transaction type is of no interest.
	 */
	public boolean hasInterestIn (Transaction t) {
		if (t instanceof TInsert) {
			if (rowClass.isInstance (((TInsert) t).getRow())) {
				return true;
			}
		} else if (t instanceof TUpdate) {
			if (rowClass.isInstance (((TUpdate) t).getRow())) {
				return true;
			}
		} else if (t instanceof TDelete) {
			if (rowClass.isInstance (((TDelete) t).getKey())) {
				return true;
			}
		} else if (t instanceof TModify) {
			if (rowClass.isInstance (((TModify) t).getKey())) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean hasInterestIn (ObjEvent e) {
		// A TBulk is of interest as soon as one of its transactions is, so an empty bulk yields
		// false.
		if (e.getType() == 6) {
// Es ist eine Transaktion
			if (e.getTransaction() instanceof TBulk) {
// es sind mehrere Transaktionen
				Iterator<Transaction> i = ((TBulk) e.getTransaction()).getTransactions().iterator();
				while (i.hasNext()) {
					if (hasInterestIn (i.next())) {
						return true;
					}
				}
			} else {
				return hasInterestIn (e.getTransaction());
			}
		}
		return false;
	}
	

	/* Model Handling einzelner Transaktionen
	 */
	public void processObjEvent (ObjEvent e, Transaction t) {
		
		if (t instanceof TInsert) {
			if (rowClass.isInstance (((TInsert) t).getRow())) {
				// The new row is turned into a view row from the event's cache before the filter
				// check, so filters test the view row and not the raw row.
				TView view = (TView) getTransaction();
				TRow vr = view.makeVR (e.getCache(), ((TInsert) t).getRow());
				if (view.matchesFilter (vr)) {
					int pos = addRow (vr);
					fireTableRowsInserted (pos, pos);
				}
			}
		}
		
		else if (t instanceof TUpdate) {
			if (rowClass.isInstance (((TUpdate) t).getRow())) {
				TView view = (TView) getTransaction();
// remove the old row
				TRow vr = ((TUpdate) t).getOldRow();
					
				// The old row is always removed first, so an update that no longer matches the
				// filter just leaves the model; a result of -1 means the row was not shown and no
				// delete is fired.
				int pos = removeRow (vr);
				if (pos != -1) {
					fireTableRowsDeleted (pos, pos);
				}
// add the new row if matches criteria
				vr = view.makeVR(e.getCache(), ((TUpdate) t).getRow());
				if (view.matchesFilter (vr)) {
					pos = addRow (vr);
					fireTableRowsInserted (pos, pos);				
				}
			}
		}
		
		else if (t instanceof TDelete) {
			if (rowClass.isInstance (((TDelete) t).getKey())) {
// remove the old row
				TRow vr = ((TDelete) t).getKey();
				int pos = removeRow (vr);
				if (pos != -1) {
					fireTableRowsDeleted (pos, pos);
				}
			}
		}
		
		else if (t instanceof TModify) {
			if (rowClass.isInstance (((TModify) t).getKey())) {
				TView view = (TView) getTransaction();
// remove the old row
	
				TRow vr = ((TModify) t).getKey(); 
					
				try {
					// A TModify carries only the key and the set and unset lists, so the current
					// row is looked up in the event's cache and ct.modify builds the changed row
					// from it.
					TRow row = (TRow) e.getCache().getRow (ct.getRowClassName(), ((TModify) t).getKey().getKey());
					if (row != null) {
						TRow updateRow = ct.modify (row, ((TModify) t).getSetList(), ((TModify) t).getUnSetList());
						// The row is removed by the cached row found above rather than by the key.
						int pos = removeRow (row);
						if (pos != -1) {
							fireTableRowsDeleted (pos, pos);
						}
// add the new row if matches criteria
						vr = view.makeVR(e.getCache(), updateRow);

						if (view.matchesFilter(vr)) {
							pos = addRow(vr);
							fireTableRowsInserted(pos, pos);				
						}
					} else {
						System.err.println ("modifyRow row is null");
					}
				} catch (TransactException ex) {
					ex.printStackTrace();
				}
			}
		}
	}	

	/**
	 * Filters the ObjEvent e, which arrived for processing 
	 * from all relevant events attached to this model
	 */
	@Override
	public void processObjEvent (ObjEvent e) {
		// Events of any other type are ignored, and each transaction in a bulk is applied on its
		// own, firing its own row notifications.
		if (e.getType() == 6) {
			if (e.getType() == 6) {
// Es ist eine Transaktion
				if (e.getTransaction() instanceof TBulk) {
// es sind mehrere Transaktionen
					Iterator<Transaction> i = ((TBulk) e.getTransaction()).getTransactions().iterator();
					while (i.hasNext()) {
						processObjEvent (e, i.next());
					}
				} else {
					long c = System.currentTimeMillis();
					processObjEvent (e, e.getTransaction());
					long d = System.currentTimeMillis();
				}
			}
		}
	}
}
