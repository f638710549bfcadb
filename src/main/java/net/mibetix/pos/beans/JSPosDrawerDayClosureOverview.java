package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * Overview about all Drawers necessary for the DayClosure.
 */

public class JSPosDrawerDayClosureOverview implements Serializable {
	private static final long serialVersionUID = 1L;


	/**
	 * current processed day
	 */
	private Date day;
		
	/**
	 * Drawers and their current Session information
	 */
	private Vector<JSDrawerDayClosure> drawerDayClosures;
	
	/**
	 * if the DayClosure can be performed with the current State
	 */
	private Boolean enableDayClosure;
	
	/**
	 * if all drawers are closed
	 */
	private Boolean allDrawersClosed;
	
	/**
	 * if the day was already closed
	 */	
	private Boolean dayClosed;
		
	/**
	 * if Drafts exist on the current day or before it
	 */
	private Boolean existingSalesInvDrafts;
	
	/**
	 * if parked Payments still exist
	 */
	private Boolean existingSalesInvPayments;
		
	/**
	 * if no parked SalesInvs may exist on the DayClosure
	 */	
	private Boolean requiresNoParkedSalesInvsOnDayClosure;
	
	/**
	 * if still opened SalesInvs exist
	 */	
	private Boolean existingOpenSalesInvs;
	
	/**
	 * Sets if the PosReport will be displayed.
	 */
	private Boolean showPosReport;
	
	/**
	 * messageCd the DayClosure should display
	 */
	private String messageCd;
	
	/**
	 * Day which will be closed
	 */
	public Date getDay() {
		return day;
	}
	public void setDay(Date day) {
		this.day = day;
	}
	
	/**
	 * PosDrawer and its related PosSession for the DayClosure
	 */
	public Vector<JSDrawerDayClosure> getDrawerDayClosures() {
		// Returns the internal list itself, not a copy, and may be null; changes made by the
		// caller show up in this overview.
		return drawerDayClosures;
	}

	public void setDrawerDayClosures(
			Vector<JSDrawerDayClosure> drawerDayClosures) {
		// Keeps the caller's list itself, so later changes on either side are shared.
		this.drawerDayClosures = drawerDayClosures;
	}

	/**
	 * add a Drawer to the current drawer information
	 * 
	 * @param drawerDayClosure
	 */
	public void addDrawerDayClosure(JSDrawerDayClosure drawerDayClosure) {
		// The list is created lazily on the first add, so getDrawerDayClosures() returns null
		// until a drawer is added or a list is set.
		if (drawerDayClosures == null) {
			drawerDayClosures = new Vector<JSDrawerDayClosure>();
		}
		// Null entries and duplicates are accepted; nothing here checks for them.
		drawerDayClosures.add(drawerDayClosure);		
	}
		
	/**
	 * All flags are Boolean objects and stay null until set. A caller that unboxes an unset flag
	 * into a boolean gets a NullPointerException.
	 */
	public Boolean getEnableDayClosure() {
		return enableDayClosure;
	}
	public void setEnableDayClosure(Boolean enableDayClosure) {
		this.enableDayClosure = enableDayClosure;
	}
	public Boolean getDayClosed() {
		return dayClosed;
	}
	public void setDayClosed(Boolean dayClosed) {
		this.dayClosed = dayClosed;
	}
	public Boolean getExistingSalesInvDrafts() {
		return existingSalesInvDrafts;
	}
	public void setExistingSalesInvDrafts(Boolean existingSalesInvDrafts) {
		this.existingSalesInvDrafts = existingSalesInvDrafts;
	}
	public Boolean getShowPosReport() {
		return showPosReport;
	}
	public void setShowPosReport(Boolean showPosReport) {
		this.showPosReport = showPosReport;
	}
	public String getMessageCd() {
		return messageCd;
	}
	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}
	public Boolean getAllDrawersClosed() {
		return allDrawersClosed;
	}
	public void setAllDrawersClosed(Boolean allDrawersClosed) {
		this.allDrawersClosed = allDrawersClosed;
	}
	public Boolean getExistingOpenSalesInvs() {
		return existingOpenSalesInvs;
	}
	public void setExistingOpenSalesInvs(Boolean existingOpenSalesInvs) {
		this.existingOpenSalesInvs = existingOpenSalesInvs;
	}
	public Boolean getRequiresNoParkedSalesInvsOnDayClosure() {
		return requiresNoParkedSalesInvsOnDayClosure;
	}
	public void setRequiresNoParkedSalesInvsOnDayClosure(
			Boolean requiresNoParkedSalesInvsOnDayClosure) {
		this.requiresNoParkedSalesInvsOnDayClosure = requiresNoParkedSalesInvsOnDayClosure;
	}
	public Boolean getExistingSalesInvPayments() {
		return existingSalesInvPayments;
	}
	public void setExistingSalesInvPayments(Boolean existingSalesInvPayments) {
		this.existingSalesInvPayments = existingSalesInvPayments;
	}
	
	
}
