/*
 * Builds a revenue report per point of sale and per employee from sales invoices. It runs a fixed
 * sequence of SQL queries, and each query's row callback fills one shared ReportModel. createModel
 * first loads settings and lookup data: the discount flag, the point-of-sale to business-unit
 * mapping, and the item category and purchase group maps. It then loads invoice headers, their
 * discounts and, in operating-employee mode, the employees who worked on each position. The
 * position query streams rows grouped by invoice and passes each finished group to processSi,
 * which scales the position gross by the invoice discount and splits it over employees, points of
 * sale and the model total. Query order matters, because later steps look up what earlier ones
 * stored.
 */
package de.mibetix.reportsnew.model;

import de.mibetix.reportsnew.FilterSqlObject;
import de.mibetix.reportsnew.cus.ReportBase;
import de.mibetix.reportsnew.cus.SalesInvFigures;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.TreeSet;

import net.taldatec.util.DateUtils;

/**
 * All helper classes are non-static inner classes, so serializing a ReportModel also writes this
 * enclosing instance; that is why this class and every nested type implement Serializable.
 */
public class EmployeeSaloonReport extends ReportBase implements Serializable {

	
	/**
	 * Fallback purchase group code for stockable positions whose item has no mapped group.
	 * addPosBuMap adds it with a fixed label to every department's group list, so it can be shown
	 * by name next to the real groups.
	 */
	private static final String DEFAULT_ITEM_PURCHASE_GROUP_CD = "TGDEFAULT";

	/**
	 * Running totals that ReportModel methods write through the enclosing instance. gross sums
	 * invoice header gross in addSI, grossp sums the values handed out in handleSip and addEMPl,
	 * sipGross sums raw position gross in processSi, and gdiscount sums discounts in
	 * addSIDiscount.
	 */
	double gross;
	double grossp;
	double sipGross;
	double gdiscount;
	
	
	/**
	 * Figures for one point of sale, stored in ReportModel.bus under its pos code. addPosBuMap
	 * fills the business unit fields, addEMPl adds every distributed employee share, and
	 * createModel sets both employee counts at the end.
	 */
	public class Saloon implements Serializable{
		
		String posCd;
		String buName;
		Integer companyNo;
		Integer departmentNo;;
		Integer businessunitNo;;
		int countEmployees;
		int countEmplyoeesWF; // amount of employees with working factor > 0
		SalesInvFigures k = new SalesInvFigures();
	

		/**
		 * Takes the same arguments as Employee.addValues, so a point of sale receives exactly the
		 * rows its employees receive; the timestamp is reduced to its date before it goes into the
		 * figures.
		 */
		private void addValues(Integer siNo,  Date ts, int sityype,  int cusgroupno, int stockable, String laBioItemCd, double amount, double empPart, String itemPurchaseGroupCd) {
			k.addRowData(sityype, stockable, cusgroupno, empPart, siNo, amount, DateUtils.stripTime(ts), 1d, laBioItemCd, itemPurchaseGroupCd);
		}

		public String getPosCd() {
			return posCd;
		}

		public String getBuName() {
			return buName;
		}

		public Integer getCompanyNo() {
			return companyNo;
		}

		public Integer getDepartmentNo() {
			return departmentNo;
		}

		public Integer getBusinessunitNo() {
			return businessunitNo;
		}

		public int getCountEmployees() {
			return countEmployees;
		}

		public int getCountEmplyoeesWF() {
			return countEmplyoeesWF;
		}

		public SalesInvFigures getK() {
			return k;
		}

		
	}

	/**
	 * Lookup data for one company. Departments are keyed by department number. posCds lists the
	 * pos codes of its business units, which addEmployee walks to find the per-pos Employee
	 * objects of that company.
	 */
	class Company implements Serializable{
		TreeMap<Integer,Department> departments;
		TreeSet<String> posCds;
	}
	
	/**
	 * Item lookups for one department. The first map holds item code to category and report group,
	 * the second item code to purchase group code, and the third purchase group code to group
	 * name.
	 */
	class Department implements Serializable{
		HashMap<String,CategoryReportGroup> itemCategoryReportGroupMap;
		HashMap<String,String> itemToPurchaseGroupMap;
		HashMap<String,String> itemPurchaseGroups;
	}
	

	/**
	 * Figures for one employee at one point of sale. An employee with sales at several points of
	 * sale gets a separate Employee under each pos code in ReportModel.emps. workfactor stays 0
	 * until addEmployee or addEmployeeWorkfactor sets it.
	 */
	public class Employee implements Serializable{

		Integer no;
		String name;
		double workfactor;
		Double planedWorkingHours;
		SalesInvFigures k = new SalesInvFigures();
	
		/**
		 * Called only from addEMPl, with the same values that also go to the Saloon of the same
		 * pos code.
		 */
		private void addValues(Integer siNo,  Date ts, int sityype,  int cusgroupno, int stockable,String laBioItemCd, double amount, double empPart, String itemPurchaseGroupCd) {
			k.addRowData(sityype, stockable, cusgroupno, empPart, siNo, amount, DateUtils.stripTime(ts), 1d, laBioItemCd, itemPurchaseGroupCd);			
		}

		public SalesInvFigures getK() {
			return k;
		}

		public String getName() {
			return name;
		}

		public double getWorkfactor() {
			return workfactor;
		}

		public Double getPlanedWorkingHours() {
			return planedWorkingHours;
		}
		
	}


	/**
	 * Invoice header as read by SIQuery, with gross already sign-adjusted. sips holds only the
	 * positions that addOPE attached operating employees to; the priced positions arrive
	 * separately from SIPQuery.
	 */
	class SI implements Serializable{
		Date ts;
		double gross;
		int cusgroupno;
		double discount;
		/**
		 * Default that SIQuery overwrites with the type read from the row.
		 */
		int sityype = 1;
		TreeMap<Integer, SIP> sips = new TreeMap<Integer, SIP>();
		public void addSIP(Integer posNo, SIP sip) {
			sips.put( posNo, sip);
		}
	}
	
	/**
	 * One invoice position. An instance built by addOPE carries only employee lists, while the one
	 * built by SIPQuery carries price, amount, item and consulting data; processSi copies the
	 * lists from the first onto the second.
	 */
	class SIP implements Serializable{
		double gross;
		Integer consultingEmployeeNo;
		Integer consultingProfessionNo;
		int stockable = 0;
		String itemCd;
		double amount;
		/**
		 * Operating employees in work-record row order; the last one in this list receives the
		 * rounding remainder in handleSip.
		 */
		ArrayList<Integer> operatingEmployeeNo;
		/**
		 * Subset of operatingEmployeeNo whose profession equalled ReportModel.professionNo in
		 * addOPE; it stays null when no profession filter is set.
		 */
		ArrayList<Integer> professionMatchOperatingEmployeeNo = null;
	}
	
	class CategoryReportGroup implements Serializable{
		String categoryCd;
		String reportGroupCd;
	}
	
	/**
	 * Result of createModel and target of every query callback. employeeMode, employeeNo and
	 * professionNo act as filters while sales are distributed. reduceRevByDiscount is set by
	 * DiscountHandlingQuery before any invoice is processed.
	 */
	public class ReportModel implements Serializable{
		Date from;
		Date to;
		String employeeMode;
		Integer employeeNo;
		Integer professionNo;
		boolean reduceRevByDiscount = false;
		
		/**
		 * Invoices waiting for their positions, keyed by pos code and then invoice number.
		 * processSi removes each invoice after distributing it, so only invoices without positions
		 * remain here afterwards.
		 */
		TreeMap<String, TreeMap<Integer, SI>> sis = new TreeMap<String, TreeMap<Integer, SI>>();
		SalesInvFigures k = new SalesInvFigures();

		/**
		 * Distributed figures keyed by pos code and then employee number; entries are created only
		 * in addEMPl.
		 */
		TreeMap<String, TreeMap<Integer, Employee>> emps = new TreeMap<String, TreeMap<Integer, Employee>>();
		TreeMap<String,Saloon> bus = new TreeMap<String, Saloon>();

		/**
		 * Keyed by company number. Entries come from addPosBuMap and the item map loaders, and the
		 * lookups in handleSip read them.
		 */
		TreeMap< Integer,Company> companies = new TreeMap<Integer, EmployeeSaloonReport.Company>();
		
		/**
		 * Stores the header under its pos code, creating the inner map on first use; a second
		 * header with the same pos code and number replaces the first.
		 */
		private void addSI(String posCd, Integer siNo, SI si) {
			TreeMap<Integer, SI> sisal = sis.get(posCd);
			if (sisal==null){
				sisal = new TreeMap<Integer, EmployeeSaloonReport.SI>();
				sis.put(posCd, sisal);
			}
			sisal.put(siNo,si);
			gross += si.gross;
		}
		/**
		 * Counts the work-record rows handled by addOPE.
		 */
		int cnt=0;
		/**
		 * Records one operating employee for a position. It looks up the invoice that SIQuery
		 * stored, so OPEQuery must run after SIQuery and before SIPQuery. An employee named by two
		 * work records of the same position is added twice and so gets two shares.
		 */
		private void addOPE(String posCd, Integer siNo, Integer posNo, Integer emplNo,Integer professionNo) {
			TreeMap<Integer, SI> sisal = sis.get(posCd);
			SI si = sisal.get(siNo);
			SIP sip = si.sips.get( posNo );
			if (sip == null){
				sip = new SIP();
				si.sips.put(posNo, sip);
			}
			if (sip.operatingEmployeeNo == null){
				sip.operatingEmployeeNo = new ArrayList<Integer>();
			}
			if (emplNo == null){
				System.err.println("emplNo is NULL ##########################################") ;
			}

			sip.operatingEmployeeNo.add(emplNo);

			// The profession match is remembered per position, so handleSip can later hand out
			// shares only to matching employees.
			if (this.professionNo != null && this.professionNo.equals(professionNo)){
				if (sip.professionMatchOperatingEmployeeNo == null){
					sip.professionMatchOperatingEmployeeNo = new ArrayList<Integer>();
				}
				sip.professionMatchOperatingEmployeeNo.add(emplNo);
			}
			
			
			cnt++;
		}

		/**
		 * Adds one payment-derived discount to the stored invoice, so several qualifying payments
		 * of one invoice add up. It needs SIQuery to have stored the invoice already.
		 */
		private void addSIDiscount(String posCd, Integer siNo, double discount) {
			TreeMap<Integer, SI> sisal = sis.get(posCd);
			SI si = sisal.get(siNo);
			si.discount += discount;
			gdiscount += discount;
		}

		/**
		 * Receives all priced positions of one invoice from SIPQuery, scales them by the invoice
		 * discount, passes each one to handleSip, and then drops the invoice from sis.
		 */
		private void processSi(String posCd, Integer siNo,TreeMap<Integer, SIP> sips ){
 
			TreeMap<Integer, SI> sisal = sis.get(posCd);
			SI si = sisal.get(siNo);
			// zerlegt den Umsatz einer SI auf einzelne SIPs
			// und verteilt den ggf. anteilig vorhandenen Discount
			
			double siGross = 0d; // gross price
			for (Integer sipKey : sips.keySet()){
				SIP sip = sips.get(sipKey);
				siGross += sip.gross;
				sipGross += sip.gross;
			}
			// Example: positions of 60 and 40 give siGross 100; with a discount of 10,
			// toDistribute is 90 and the factor becomes 0.9, so the 60 position is handed out as
			// 54.
			double toDistribute = siGross-si.discount;
			double factor = 1d;
			// Only a non-zero discount together with the flag changes the factor; otherwise every
			// position keeps its full gross, even when the invoice has a discount.
			if  ( (si.discount < 0d || si.discount > 0d) &&  reduceRevByDiscount){
				factor = toDistribute/ siGross;
			}
 
			// Berechnung, welcher Anteil an Discount auf welche SIP entfällt 
			// Verteilung des SI Wertes auf die einzelnen SIP unter Berücksichtigung des Discounts
 
			for (Integer sipKey : sips.keySet()){
				
				SIP sip = sips.get(sipKey);
				
				// The position with the same number in the invoice's own map carries the employees
				// attached by addOPE; without this copy, operating-employee mode would see no
				// employees and would hand out nothing.
				SIP sipO = si.sips.get( sipKey );
				if (sipO != null){
					sip.operatingEmployeeNo = sipO.operatingEmployeeNo;
					sip.professionMatchOperatingEmployeeNo = sipO.professionMatchOperatingEmployeeNo;
				}
				
				handleSip(posCd, siNo, si, factor, sip, employeeMode);
			}
			// Each invoice is distributed once; removing it keeps sis small while the position
			// query streams on.
			sisal.remove(siNo);
		}
		
		/**
		 * Splits one position's scaled gross among employees according to the mode. Operating mode
		 * divides it equally over the attached operating employees, consulting mode gives
		 * everything to the consulting employee, and any other case only adds it to grossp.
		 */
		private void handleSip(String posCd, Integer siNo, SI si, double factor,SIP sip, String employeMode) {
			// cntEmpl matters only in operating mode, where it becomes the number of operating
			// employees and may be 0.
			int cntEmpl = 1;
			if ("operatingEmployee".equals(employeMode )){
				cntEmpl = 0;
				if (sip.operatingEmployeeNo  != null){
					cntEmpl = sip.operatingEmployeeNo.size();
				}
			}
			
			// Example: invoice 17 with an item mapped to category A and report group B gives
			// "17;A;B"; an unmapped item X1 gives "17;X1".
			String laBioItemCd = siNo+";"+getLaBioItemGroup(posCd, sip.itemCd);
			String itemPurchaseGroupCd= getPurchaseGroupCd(posCd, sip.itemCd, sip.stockable);
			
			// The factor from processSi applies the invoice discount proportionally to this
			// position.
			double toDistributeOpPos = sip.gross *factor;

			if ("operatingEmployee".equals(employeMode )){
				// A position without operating employees is skipped entirely and adds nothing to
				// grossp either.
				if (cntEmpl > 0){
					// Example: 10.00 over 3 employees gives 3.3333, rounded half up to 3.33; the
					// first two employees get 3.33 each and the last gets the remainder 10.00 -
					// 6.66 = 3.34, so the shares add up to the position value.
					double part = toDistributeOpPos / Integer.valueOf(cntEmpl).doubleValue();
					BigDecimal b = new BigDecimal(part);
					b =b.setScale(2,BigDecimal.ROUND_HALF_UP);
					part =  b.doubleValue();

					// The amount is divided and rounded the same way, but every employee,
					// including the last, gets the same rounded amount. For example, 1 unit over 3
					// employees gives 0.33 each.
					double amount = sip.amount / cntEmpl;
					b = new BigDecimal(amount);
					b =b.setScale(2,BigDecimal.ROUND_HALF_UP);
					amount = b.doubleValue();

					
					// Stops one short of the end, so the last employee can take the remainder
					// after this loop.
					for (int  i = 0; i < cntEmpl-1;i++){
							double empPart = part;
							// Without a profession filter every employee counts; with one, only
							// employees recorded as a profession match in addOPE are booked.
							if (this.professionNo == null || (sip.professionMatchOperatingEmployeeNo  != null &&  sip.professionMatchOperatingEmployeeNo.contains(sip.operatingEmployeeNo.get(i)))){
								addEMPl(posCd, siNo, si.ts, sip.operatingEmployeeNo.get(i), si.sityype, si.cusgroupno, sip.stockable, laBioItemCd, amount , empPart, itemPurchaseGroupCd);
							}
							// The share is subtracted even when the profession filter skips this
							// employee, so the last employee's remainder does not absorb skipped
							// shares.
							toDistributeOpPos -= empPart;
					}
					// the last employee gets the remainder
					double empPart = toDistributeOpPos;
					if (this.professionNo == null || (sip.professionMatchOperatingEmployeeNo  != null &&  sip.professionMatchOperatingEmployeeNo.contains(sip.operatingEmployeeNo.get(cntEmpl-1)))){
						addEMPl(posCd, siNo, si.ts, sip.operatingEmployeeNo.get(cntEmpl-1) , si.sityype, si.cusgroupno, sip.stockable, laBioItemCd, amount , empPart, itemPurchaseGroupCd);
					}
				}
			}
			else if ("consultingEmployee".equals(employeMode ) && sip.consultingEmployeeNo != null){
					// The profession filter compares with the profession read together with the
					// consulting employee in SIPQuery.
					if (this.professionNo == null || this.professionNo.equals( sip.consultingProfessionNo )){
						addEMPl(posCd, siNo, si.ts , sip.consultingEmployeeNo ,si.sityype, si.cusgroupno, sip.stockable, laBioItemCd, sip.amount ,toDistributeOpPos, itemPurchaseGroupCd);
					}
			}
			else{
				// Reached for modes other than the two named ones, and in consulting mode for
				// positions without a consulting employee; the value then counts only toward
				// grossp and reaches no employee or point-of-sale figures.
				grossp += toDistributeOpPos;
			}
		}

		/**
		 * Walks from pos code to business unit, then to company and department, and looks the item
		 * up there. Any missing step falls through to returning the bare item code, so the key in
		 * handleSip has one or two parts after the invoice number.
		 */
		private String getLaBioItemGroup( String posCd, String itemCd){
			if (bus != null){
				Saloon bu = bus.get(posCd);
				if (bu != null){
					if (companies != null){
						Company comp = companies.get(bu.companyNo);
						if (comp != null && comp.departments != null) {
							Department dep = comp.departments.get(bu.departmentNo);
							if (dep != null && dep.itemCategoryReportGroupMap != null) {
								CategoryReportGroup catRepG = dep.itemCategoryReportGroupMap.get(itemCd);
								if (catRepG != null) {
									return catRepG.categoryCd+";"+catRepG.reportGroupCd;
								}
							}
						}
					}
				}
				else{
					System.err.println("no bu for posCd "+posCd);
				}
			}
			else{
				System.err.println("no bus data ");
			}

			return itemCd;
		}
		
		/**
		 * Stockable positions (stockable == 1) get their item's purchase group or the default
		 * code, and other positions get null. If the lookup chain breaks before the department's
		 * item map, the item code itself is returned.
		 */
		private String getPurchaseGroupCd( String posCd, String itemCd, int stockable){
			if (bus != null){
				Saloon bu = bus.get(posCd);
				if (bu != null){
					if (companies != null){
						Company comp = companies.get(bu.companyNo);
						if (comp != null && comp.departments != null) {
							Department dep = comp.departments.get(bu.departmentNo);
							if (dep != null && dep.itemToPurchaseGroupMap != null) {
								if (stockable == 1){
									if (dep.itemToPurchaseGroupMap == null){
										return EmployeeSaloonReport.DEFAULT_ITEM_PURCHASE_GROUP_CD;
									}
									String itemPurchaseGroupCd = dep.itemToPurchaseGroupMap.get(itemCd);
									if (itemPurchaseGroupCd == null){
										return EmployeeSaloonReport.DEFAULT_ITEM_PURCHASE_GROUP_CD;
									}
									return itemPurchaseGroupCd;
								}
								else{
									// non-stockable positions have no purchase group
									return null;
								}
							}
						}
					}
				}
				else{
					System.err.println("no bu for posCd "+posCd);
				}
			}
			else{
				System.err.println("no bus data ");
			}

			return itemCd;
		}
	
		/**
		 * Books one share to the employee, the point of sale and the model total. Nothing is
		 * booked when the employee number is null or differs from the requested employeeNo, and
		 * grossp then grows only for the shares that were booked.
		 */
		private void addEMPl(String posCd,Integer siNo, Date ts,Integer employeeNo, int sityype, int cusgroupno, int stockable, String laBioItemCd, double amount, double empPart, String itemPurchaseGroupCd) {
			if (employeeNo!=null && (this.employeeNo == null || employeeNo.equals( this.employeeNo ) )){
				TreeMap<Integer, EmployeeSaloonReport.Employee> empList = emps.get(posCd);
				if (empList == null){
					empList = new TreeMap<Integer, EmployeeSaloonReport.Employee>();
					emps.put(posCd, empList);
				}
				Employee emp = empList.get(employeeNo);
				if (emp == null){
					emp = new Employee();
					empList.put(employeeNo, emp);
				}
				emp.addValues(siNo, ts, sityype, cusgroupno,  stockable,  laBioItemCd, amount, empPart, itemPurchaseGroupCd);
	
				// A pos code without a business unit row still gets a Saloon here, but its name
				// and unit numbers stay null.
				Saloon bu = bus.get(posCd);
				if (bu == null){
					bu = new Saloon();
					bus.put(posCd, bu);
				}
				bu.addValues(siNo, ts, sityype, cusgroupno,  stockable,  laBioItemCd, amount, empPart, itemPurchaseGroupCd);
	
				// The model total uses the addRowData variant without a purchase group argument.
				k.addRowData(sityype, stockable, cusgroupno, empPart, siNo, amount, DateUtils.stripTime(ts), 1d, laBioItemCd);
	
				grossp += empPart;
			}
		}

		/**
		 * Handles one employees row. It sets the name for every Employee of that number at the pos
		 * codes of the company, but only where addEMPl already created one, so employees without
		 * booked sales never appear.
		 */
		private void addEmployee(Integer compNo,Integer employeeNo, String emplNm) {
			if (companies != null ){
				Company comp = companies.get(compNo);
				if (comp != null && comp.posCds != null) {

					for (String posCd : comp.posCds){
						TreeMap<Integer, EmployeeSaloonReport.Employee> empList = emps.get(posCd);
						if (employeeNo!=null && (this.employeeNo == null || employeeNo.equals( this.employeeNo ) ) && empList!=null){
							Employee emp = empList.get(employeeNo);
							if (emp != null){
								emp.name = emplNm;
								// Default factor; EmployeeWorkfactorQuery runs after EmployeeQuery
								// in createModel and overwrites it where a contract exists.
								emp.workfactor = 1d;
							}
						}		
					}
				}
			}
		}
		
		// u.U. mehrere Einträge je Employee für verschiedene BU
		private void addEmployeeWorkfactor(String posCd,Integer employeeNo, double  workingFactor, Double  planedWorkingHours) {
			// Like addEmployee, this updates only Employee objects already created by addEMPl; the
			// per-pos lookup lets one employee carry a different factor and planned hours at each
			// point of sale.
			TreeMap<Integer, EmployeeSaloonReport.Employee> empList = emps.get(posCd);
			if (employeeNo!=null && (this.employeeNo == null || employeeNo.equals( this.employeeNo ) ) && empList!=null){
				Employee emp = empList.get(employeeNo);
				if (emp != null){
					emp.workfactor = workingFactor;
					emp.planedWorkingHours = planedWorkingHours;
				}
			}		
		}
		
		/**
		 * Creates the company and department on first use. A later row for the same item replaces
		 * the earlier mapping. Companies created here have no posCds set, so PosBuMapQuery runs
		 * first in createModel and creates those companies with their pos code set.
		 */
		private void addItemCategoryReportGroupMap(Integer compNo,Integer depNo, String catCd, String catRepCd,String itemCd) {
			Company com = companies.get(compNo);
			if (com == null){
				com = new Company();
				companies.put(compNo, com);
			}
			if (com.departments == null){
				com.departments = new TreeMap<Integer, EmployeeSaloonReport.Department>();
			}
			Department dep = com.departments.get(depNo);
			if (dep == null){
				dep = new Department();
				com.departments.put(depNo, dep);
			}
	
			CategoryReportGroup catRepGroup = new CategoryReportGroup();
			catRepGroup.categoryCd = catCd;
			catRepGroup.reportGroupCd = catRepCd;
			if (dep.itemCategoryReportGroupMap == null){
				dep.itemCategoryReportGroupMap = new HashMap<String, EmployeeSaloonReport.CategoryReportGroup>();
			}
			dep.itemCategoryReportGroupMap.put(itemCd, catRepGroup);
		}

		/**
		 * One row per item: records the item's group code, and also the group's name, which
		 * repeats harmlessly for every item in the same group.
		 */
		private void addItemPurchaesGroupMap(Integer compNo,Integer depNo, String groupCd, String groupNm,String itemCd) {
			Company com = companies.get(compNo);
			if (com == null){
				com = new Company();
				companies.put(compNo, com);
			}
			if (com.departments == null){
				com.departments = new TreeMap<Integer, EmployeeSaloonReport.Department>();
			}
			Department dep = com.departments.get(depNo);
			if (dep == null){
				dep = new Department();
				com.departments.put(depNo, dep);
			}
	
			if (dep.itemToPurchaseGroupMap == null){
				dep.itemToPurchaseGroupMap = new HashMap<String, String>();
			}
			dep.itemToPurchaseGroupMap.put(itemCd, groupCd);

			if (dep.itemPurchaseGroups == null){
				dep.itemPurchaseGroups = new HashMap<String, String>();
			}
			dep.itemPurchaseGroups.put(groupCd, groupNm);
		}

		/**
		 * Records a group name without mapping any item to it, creating company and department on
		 * first use.
		 */
		private void addItemPurchaesGroup(Integer compNo,Integer depNo, String groupCd, String groupNm) {
			Company com = companies.get(compNo);
			if (com == null){
				com = new Company();
				companies.put(compNo, com);
			}
			if (com.departments == null){
				com.departments = new TreeMap<Integer, EmployeeSaloonReport.Department>();
			}
			Department dep = com.departments.get(depNo);
			if (dep == null){
				dep = new Department();
				com.departments.put(depNo, dep);
			}
			if (dep.itemPurchaseGroups == null){
				dep.itemPurchaseGroups = new HashMap<String, String>();
			}
			dep.itemPurchaseGroups.put(groupCd, groupNm);
		}

		
		/**
		 * Links a pos code to its business unit and company and adds it to the company's posCds,
		 * which addEmployee later walks. A Saloon may already exist for the same pos code; it is
		 * updated in place.
		 */
		private void addPosBuMap(Integer compNo,Integer depNo, Integer buNo, String buNm,String buPosCd) {
  
			Saloon bu = bus.get(buPosCd);
			if (bu == null){
				bu = new Saloon();
				bus.put(buPosCd,bu);
			}
			bu.buName = buNm;
			bu.companyNo = compNo;
			bu.departmentNo = depNo;
			bu.businessunitNo = buNo;

			if (companies == null){
				companies = new TreeMap<Integer, EmployeeSaloonReport.Company>();
			}
			Company comp = companies.get(compNo);
			if (comp == null){
				comp = new Company();
				comp.posCds = new TreeSet<String>();
				companies.put(compNo, comp);
			}
			comp.posCds.add(buPosCd);
			
			if (comp.departments == null){
				comp.departments = new TreeMap<Integer, EmployeeSaloonReport.Department>();
			}
			Department dep = comp.departments.get(depNo);
			if (dep == null){
				dep = new Department();
				comp.departments.put(depNo, dep);
			}
			if (dep.itemPurchaseGroups == null){
				dep.itemPurchaseGroups = new HashMap<String, String>();
			}
			// Gives the fallback code from getPurchaseGroupCd a display name in every department
			// that has a point of sale.
			dep.itemPurchaseGroups.put(EmployeeSaloonReport.DEFAULT_ITEM_PURCHASE_GROUP_CD, "Sonstiges");

		}

		
		public void setEmployeeMode(String employeeMode) {
			this.employeeMode = employeeMode;
		}
		public TreeMap<String, TreeMap<Integer, Employee>> getEmps() {
			return emps;
		}
		

		public SalesInvFigures getK() {
			return k;
		}


		public TreeMap<String, Saloon> getBus() {
			return bus;
		}

		
		/**
		 * Returns the purchase group code-to-name map of the department behind the pos code,
		 * including the default entry added by addPosBuMap. It returns null when the pos code, the
		 * company or its departments are unknown.
		 */
		public HashMap<String, String> getItemPurchaesGroupMap( String posCd){
			if (bus != null){
				Saloon bu = bus.get(posCd);
				if (bu != null){
					if (companies != null){
						Company comp = companies.get(bu.companyNo);
						if (comp != null && comp.departments != null) {
							Department dep = comp.departments.get(bu.departmentNo);
 								return dep.itemPurchaseGroups;
						}
					}
				}
				else{
					System.err.println("no bu for posCd "+posCd);
				}
			}
			else{
				System.err.println("no bus data ");
			}

			return null;
		}

		
		
	}
	
	


	/**
	 * Loads invoice headers in the date range into the model through addSI. Its parameters must be
	 * bound in the order in which their placeholders appear in the SQL built here.
	 */
	private class SIQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private Date fromDt;
		private Date toDt;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private Integer companyNo;
		private FilterSqlObject filterSql;

		public SIQuery( ReportModel m, String posCd, Date from, Date to, String userLoginNm, Integer tenantNo, Integer companyNo, FilterSqlObject filterSql){
			this.m = m;
			this.fromDt = from;
			this.toDt = to;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\t\tSELECT  \r\n";
			sql += "   pos_cd, sales_inv_id, sales_inv_type, sales_inv_ts, total_gross_price ,customer_group_no";
			sql += "\tfrom sales_invs h \r\n";
			// With a login name, a derived table restricts invoices to business units that belong
			// to the user's groups. Its four placeholders come before the main WHERE clause and
			// are therefore bound first.
			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        ,b.businessunit_no  \r\n";
				sql += "\t       ,b.pos_cd_hint  \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				// A null companyNo makes coalesce compare the column with itself, so every company
				// of the tenant is allowed.
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t       \t\t\t,b.businessunit_no \r\n";
				sql += "\t       \t\t,b.pos_cd_hint     \r\n";
				sql += "\t   ) buFilter   \r\n";
				// Business units are matched to invoices through pos_cd_hint, the same column that
				// addPosBuMap uses as the pos code.
				sql += "\t   on buFilter.tenant_no=h.tenant_no and buFilter.company_no=h.company_no and buFilter.department_no=h.department_no and buFilter.pos_cd_hint=h.pos_cd \r\n";
			}
			sql += "\twhere ";
			sql += " \t\th.tenant_no = ? ";
			if (posCd != null){
				sql += "  \t\tAND h.pos_cd = ? ";
			}
			// createModel passes both dates without time, and the upper bound is moved one day
			// forward and is inclusive. For example, a to-date of day D at midnight admits
			// invoices up to day D+1 at midnight.
			sql += " \t\tAND h.sales_inv_ts  >=  ?  AND h.sales_inv_ts  <= {fn TIMESTAMPADD(SQL_TSI_DAY, 1, ?)} "; 
			// Filter SQL is appended after the fixed conditions, so its parameters are bound last,
			// starting at the index returned by the fixed part.
			if (filterSql != null){
				sql += filterSql.getSql();
			}
			
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			SI si = new SI();
			int pos = 1;
			String posCd = r.getString(pos++);
			// getInt returns 0 for SQL NULL, so a missing number becomes 0 rather than null.
			Integer siNo = r.getInt(pos++);
			int type = r.getInt(pos++);
			si.ts = new Date(r.getTimestamp(pos++).getTime());
			// Type 2 invoices are stored with negated gross, so they reduce the totals they are
			// added to.
			si.gross =  (type == 2 ? -r.getDouble(pos++) :  r.getDouble(pos++));
			si.cusgroupno = r.getInt(pos++);
			// A customer group of 0, which includes SQL NULL read through getInt, is counted as
			// group 1.
			if (si.cusgroupno == 0) si.cusgroupno =1;
			si.sityype = type;
			m.addSI(posCd, siNo, si);
		}
		
		/**
		 * Binding order mirrors the SQL: user filter (tenant, company, tenant, login), then
		 * tenant, optional pos code, from, to, and finally any filter parameters.
		 */
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
			if (posCd != null){
				ps.setString(qp++, posCd);
			}
			ps.setTimestamp(qp++, new java.sql.Timestamp(fromDt.getTime()));
			ps.setTimestamp(qp++, new java.sql.Timestamp(toDt.getTime()));
			if (filterSql != null){
				qp = filterSql.setFilterParameter(ps,qp);
			}
		}

		@Override
		public void process() {
		}

	}




	/**
	 * Streams priced invoice positions and hands them to processSi one invoice at a time. This
	 * depends on the ORDER BY below, and on OPEQuery and DiscountQuery having run already.
	 */
	private class SIPQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private Date fromDt;
		private Date toDt;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private Integer companyNo;
		private FilterSqlObject filterSql;
		/**
		 * Positions collected for the invoice currently being read; currentPosCd and currentSiNo
		 * identify that invoice.
		 */
		private TreeMap<Integer, SIP> sips = null;
		private Integer currentSiNo = null;
		private String currentPosCd =null;
		
		public SIPQuery( ReportModel m, String posCd, Date from, Date to, String userLoginNm, Integer tenantNo, Integer companyNo, FilterSqlObject filterSql){
			this.m = m;
			this.fromDt = from;
			this.toDt = to;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\t\tSELECT  \r\n";
			// coalesce turns a missing invoice type into 1 and a missing stockable flag into 0
			// before Java sees them.
			sql += " h.pos_cd , h.sales_inv_id  , coalesce(h.sales_inv_type,1) , p.sales_inv_position_id , p.position_gross_price, coalesce(p.stockable,0) , p.amount , p.employee_no  , p.item_cd  ,p.profession_no";
			sql += " from sales_inv_positions p\r\n";
			sql += 	" join sales_invs h on h.tenant_no = p.tenant_no and h.pos_cd = p.pos_cd and h.sales_inv_id = p.sales_inv_id \r\n";
			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        ,b.businessunit_no  \r\n";
				sql += "\t       ,b.pos_cd_hint  \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t       \t\t\t,b.businessunit_no \r\n";
				sql += "\t       \t\t,b.pos_cd_hint     \r\n";
				sql += "\t   ) buFilter   \r\n";
				sql += "\t   on buFilter.tenant_no=h.tenant_no and buFilter.company_no=h.company_no and buFilter.department_no=h.department_no and buFilter.pos_cd_hint=h.pos_cd \r\n";
			}
			sql += 	"\twhere ";
			sql += " \t\th.tenant_no = ? ";
			if (posCd != null){
				sql += "  \t\tAND h.pos_cd = ? ";
			}
			sql += " \t\tAND h.sales_inv_ts  >=  ?  AND h.sales_inv_ts  <= {fn TIMESTAMPADD(SQL_TSI_DAY, 1, ?)} "; 
			if (filterSql != null){
				sql += filterSql.getSql();
			}
			// The sort keeps all positions of one invoice together, which the grouping in
			// processResult relies on; without it an invoice could be split and distributed in
			// parts.
			sql += " order by p.tenant_no ,p.pos_cd , p.sales_inv_id  , p.sales_inv_position_id "; 
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			SIP sip = new SIP();
			int pos = 1;
			String posCd   = r.getString(pos++);
			Integer siNo = r.getInt(pos++);
			int type = r.getInt(pos++);
			Integer sipNo = r.getInt(pos++);
			// Gross and amount are negated for type 2, matching the sign SIQuery gives the header.
			sip.gross =  (type == 2 ? -r.getDouble(pos++) :  r.getDouble(pos++));
			sip.stockable =  r.getInt(pos++);
			sip.amount =  (type == 2 ? -r.getDouble(pos++) :  r.getDouble(pos++));
			// Checked through getObject because getInt would turn a missing employee into 0, which
			// would then be booked as a real employee number.
			if (r.getObject(pos) !=null){
				sip.consultingEmployeeNo = new Integer(r.getInt(pos));
			}
			pos++;
			sip.itemCd =  r.getString(pos++);
			if (r.getObject(pos) !=null){
				sip.consultingProfessionNo = new Integer(r.getInt(pos));
			}
			pos++;
			
			// rows are ordered by invoice; a new invoice closes the collected positions of the previous one
			if (currentPosCd == null){
				sips = new TreeMap<Integer, EmployeeSaloonReport.SIP>();
			}
			// Example: rows (P1, invoice 5, position 1), (P1, 5, 2), (P1, 6, 1). The third row
			// hands invoice 5 with positions 1 and 2 to processSi, then starts a new map with
			// invoice 6's first position.
			if ( (currentPosCd != null && !posCd.equals(currentPosCd)) ||  (currentSiNo!=null && siNo.intValue()!= currentSiNo.intValue()) ){
				m.processSi(currentPosCd, currentSiNo, sips);
				sips = new TreeMap<Integer, EmployeeSaloonReport.SIP>();
				sips.put(sipNo, sip);
			}
			else{
				sips.put(sipNo, sip);
			}
			currentPosCd = posCd;
			currentSiNo = siNo;
		}
		
		@Override
		public void process() {
				// The last invoice has no following row to close it, so process hands over the
				// positions still collected; with no rows at all, sips stays null and nothing
				// happens.
				if (sips != null && sips.size() > 0){
					m.processSi(currentPosCd, currentSiNo, sips);
				}
		}

		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
			if (posCd != null){
				ps.setString(qp++, posCd);
			}
			ps.setTimestamp(qp++, new java.sql.Timestamp(fromDt.getTime()));
			ps.setTimestamp(qp++, new java.sql.Timestamp(toDt.getTime()));
			if (filterSql != null){
				qp = filterSql.setFilterParameter(ps,qp);
			}
		}

		
	}

	

	/**
	 * Loads the operating employees of each position from work records through addOPE. The query
	 * has no ORDER BY, so list order, and with it the remainder receiver in handleSip, follows the
	 * database's row order.
	 */
	private class OPEQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private Date fromDt;
		private Date toDt;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private Integer companyNo;
		private FilterSqlObject filterSql;
		
		public OPEQuery( ReportModel m, String posCd, Date from, Date to, String userLoginNm, Integer tenantNo, Integer companyNo, FilterSqlObject filterSql){
			this.m = m;
			this.fromDt = from;
			this.toDt = to;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\t\tSELECT  \r\n";
			sql += "h.pos_cd posCd, h.sales_inv_id salesInvId , p.sales_inv_position_id salesInvPositionId, wr.operating_employee_no EMPLOYEENO,  wr.operating_profession_no  ";
			sql += "\tfrom sales_inv_positions p\r\n";
			sql += 	"\tjoin sales_invs h on h.tenant_no = p.tenant_no and h.pos_cd = p.pos_cd and h.sales_inv_id = p.sales_inv_id \r\n";
			// Work records are linked through the invoice's delivery note id and matched by
			// position number.
			sql += 	" \tjoin sales_dln_pos_work_records wr on h.tenant_no = wr.tenant_no and h.pos_cd = wr.pos_cd and h.sales_dln_id = wr.sales_dln_id and p.sales_inv_position_id = wr.sales_dln_position_id ";
			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        ,b.businessunit_no  \r\n";
				sql += "\t       ,b.pos_cd_hint  \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t       \t\t\t,b.businessunit_no \r\n";
				sql += "\t       \t\t,b.pos_cd_hint     \r\n";
				sql += "\t   ) buFilter   \r\n";
				sql += "\t   on buFilter.tenant_no=h.tenant_no and buFilter.company_no=h.company_no and buFilter.department_no=h.department_no and buFilter.pos_cd_hint=h.pos_cd \r\n";
			}
			sql += 	"\twhere ";
			sql += " \t\th.tenant_no = ? ";
			if (posCd != null){
				sql += "  \t\tAND h.pos_cd = ? ";
			}
			sql += " \t\tAND h.sales_inv_ts  >=  ?  AND h.sales_inv_ts  <= {fn TIMESTAMPADD(SQL_TSI_DAY, 1, ?)} "; 
			if (filterSql != null){
				sql += filterSql.getSql();
			}
			
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			int pos = 1;
			String posCd   = r.getString(pos++);
			Integer siNo = r.getInt(pos++);
			Integer sipNo = r.getInt(pos++);
			Integer emplNo = r.getInt(pos++);
			// getInt yields 0 for a missing profession, which never equals a non-null requested
			// profession unless that profession is 0.
			Integer profNo = r.getInt(pos++);
			m.addOPE(posCd, siNo, sipNo, emplNo ,profNo);
		}
		
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
			if (posCd != null){
				ps.setString(qp++, posCd);
			}
			ps.setTimestamp(qp++, new java.sql.Timestamp(fromDt.getTime()));
			ps.setTimestamp(qp++, new java.sql.Timestamp(toDt.getTime()));
			if (filterSql != null){
				qp = filterSql.setFilterParameter(ps,qp);
			}
		}

		public void process() {
 
		}

		
	}

	
	/**
	 * Loads item category and report group mappings for the whole tenant, limited only by the
	 * optional user filter; neither the date range nor the pos code restricts it.
	 */
	private class ItemCategoryMapQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private Integer companyNo;
		private FilterSqlObject filterSql;

		public ItemCategoryMapQuery( ReportModel m, String posCd, String userLoginNm, Integer tenantNo, Integer companyNo, FilterSqlObject filterSql){
			this.m = m;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\tSELECT irgm.company_no, irgm.department_no ,irgm.item_report_category_cd,irgm.item_report_group_cd,  irgm.item_cd ";
			sql += "\tFROM item_report_group_members\tirgm\t";
			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t   ) buFilter   \r\n";
				// This derived table groups by department only, so access to any business unit of
				// a department opens the whole department's mappings.
				sql += "\t   on buFilter.tenant_no=irgm.tenant_no and buFilter.company_no=irgm.company_no and buFilter.department_no=irgm.department_no  \r\n";
			}
			sql += 	"\twhere ";
			sql += " \t\tirgm.tenant_no = ? ";
			
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			 
			int pos = 1;
			Integer compNo = r.getInt(pos++);
			Integer depNo = r.getInt(pos++);
			String catCd = r.getString(pos++);
			String catRepCd = r.getString(pos++);
			String itemCd = r.getString(pos++);
			m.addItemCategoryReportGroupMap(compNo, depNo, catCd, catRepCd, itemCd) ;
		}
		
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
		}

		public void process() {
 
		}

		
	}

	/**
	 * Loads one row per item that has a purchase group, joining items to their group so that both
	 * the item mapping and the group name reach addItemPurchaesGroupMap.
	 */
	private class ItemPurchaseGroupMapQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private Integer companyNo;
		private FilterSqlObject filterSql;

		public ItemPurchaseGroupMapQuery( ReportModel m, String posCd, String userLoginNm, Integer tenantNo, Integer companyNo, FilterSqlObject filterSql){
			this.m = m;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\tSELECT ipg.company_no, ipg.department_no ,ipg.item_purchase_group_cd,ipg.item_purchase_group_nm,  i.item_cd ";
			sql += "\tFROM item_purchase_groups\tipg\t";
			sql += "\tjoin items\ti ";
			sql += "\tON \ti.tenant_no = ipg.tenant_no ";
			sql += "\tAND \ti.company_no = ipg.company_no ";
			sql += "\tAND \ti.department_no = ipg.department_no ";
			sql += "\tAND \ti.item_purchase_group_cd = ipg.item_purchase_group_cd ";
			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t   ) buFilter   \r\n";
				sql += "\t   on buFilter.tenant_no=ipg.tenant_no and buFilter.company_no=ipg.company_no and buFilter.department_no=ipg.department_no  \r\n";
			}
			sql += 	"\twhere ";
			sql += " \t\tipg.tenant_no = ? ";
			
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			 
			int pos = 1;
			Integer compNo = r.getInt(pos++);
			Integer depNo = r.getInt(pos++);
			String groupCd = r.getString(pos++);
			String groupNm = r.getString(pos++);
			String itemCd = r.getString(pos++);
			m.addItemPurchaesGroupMap(compNo, depNo, groupCd, groupNm, itemCd) ;
		}
		
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
		}

		public void process() {
 
		}

		
	}

	
	
	/**
	 * Loads business units and their pos codes so that every later step can resolve a pos code to
	 * company and department.
	 */
	private class PosBuMapQuery implements IQuery{
	
		
		private ReportModel m;
		private String sql;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private Integer companyNo;
		private FilterSqlObject filterSql;
		
		public PosBuMapQuery( ReportModel m, String posCd, String userLoginNm, Integer tenantNo, Integer companyNo, FilterSqlObject filterSql){
			this.m = m;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\tSELECT h.company_no, h.department_no , h.businessunit_no, h.businessunit_nm, h.pos_cd_hint ";
			sql += "\tFROM businessunits\th\t";
			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        ,b.businessunit_no \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t    \t\t\t,b.businessunit_no \r\n";
				sql += "\t   ) buFilter   \r\n";
				sql += "\t   on buFilter.tenant_no=h.tenant_no and buFilter.company_no=h.company_no and buFilter.department_no=h.department_no and buFilter.businessunit_no=h.businessunit_no  \r\n";
			}
			sql += 	"\twhere ";
			sql += " \t\th.tenant_no = ? ";
			
			if (filterSql != null){
				sql += filterSql.getSql();
			}
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			 
			int pos = 1;
			Integer compNo = r.getInt(pos++);
			Integer depNo = r.getInt(pos++);
			Integer buNo = r.getInt(pos++);
			String buNm = r.getString(pos++);
			String buPosCd = r.getString(pos++);
			// Business units without a pos code cannot be matched to invoices and are skipped.
			if (buPosCd != null){
				m.addPosBuMap(compNo, depNo, buNo, buNm, buPosCd);
			}
		}
		
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
			if (filterSql != null){
				qp = filterSql.setFilterParameter(ps,qp);
			}
		}

		public void process() {
 
		}

		
	}


	
	/**
	 * Counts business units whose property enables reducing revenue by discount. One count for the
	 * whole selection sets the flag for every invoice, so a single enabled unit turns it on
	 * everywhere.
	 */
	private class DiscountHandlingQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private Integer companyNo;
		private FilterSqlObject filterSql;

		public DiscountHandlingQuery( ReportModel m, String posCd, String userLoginNm, Integer tenantNo, Integer companyNo, FilterSqlObject filterSql){
			this.m = m;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\tSELECT count(*)  ";
			sql += "\tFROM businessunit_properties\th\t";
			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        ,b.businessunit_no \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t    \t\t\t,b.businessunit_no \r\n";
				sql += "\t   ) buFilter   \r\n";
				sql += "\t   on buFilter.tenant_no=h.tenant_no and buFilter.company_no=h.company_no and buFilter.department_no=h.department_no and buFilter.businessunit_no=h.businessunit_no  \r\n";
			}
			sql += 	"\twhere ";
			sql += " \t\th.tenant_no = ? ";
			sql += " \tAND\th.property = 'REDUCE_REV_BY_DISCOUNT' ";
			sql += " \tAND\th.property_value = '1' ";
			
			if (filterSql != null){
				sql += filterSql.getSql();
			}
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			 
			int pos = 1;
			int cnt = r.getInt(pos++);
			// The count query returns exactly one row, so this runs once and always sets the flag
			// explicitly.
			if (cnt > 0 ){
				m.reduceRevByDiscount = true;
			}
			else{
				m.reduceRevByDiscount = false;
			}
		}
		
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
			if (filterSql != null){
				qp = filterSql.setFilterParameter(ps,qp);
			}
		}

		public void process() {
 
		}

		
	}
	
	/**
	 * Reads payment rows of the selected payment types for invoices in the date range and adds
	 * them as invoice discounts. addSIDiscount needs the invoice stored by SIQuery, so this query
	 * runs after it.
	 */
	private class DiscountQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private Date fromDt;
		private Date toDt;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private FilterSqlObject filterSql;
		private Integer companyNo;
		
		public DiscountQuery( ReportModel m, String posCd, Date from, Date to, String userLoginNm, Integer tenantNo, Integer companyNo,  FilterSqlObject filterSql){
			this.m = m;
			this.fromDt = from;
			this.toDt = to;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			
			sql = "";
			sql += "\t\tSELECT  \r\n";
			sql += "p.pos_cd posCd, p.sales_inv_id salesInvId ,p.payment_direction , p.payment,p.payment_type ,p.sales_credit_points  ";
			sql += "\tfrom pos_payments p\r\n";
			sql += 	"\tjoin sales_invs h on h.tenant_no = p.tenant_no and h.pos_cd = p.pos_cd and h.sales_inv_id = p.sales_inv_id \r\n";

			if (userLoginNm != null){
				sql += "\tjoin (SELECT b.tenant_no \r\n";
				sql += "\t        ,b.company_no \r\n";
				sql += "\t        ,b.department_no \r\n";
				sql += "\t        ,b.businessunit_no  \r\n";
				sql += "\t       ,b.pos_cd_hint  \r\n";
				sql += "\t        FROM user_group_businessunit ugb  \r\n";
				sql += "\t        join businessunits b  \r\n";
				sql += "\t          on ugb.tenant_no = b.tenant_no  \r\n";
				sql += "\t         AND ugb.company_no = b.company_no \r\n";
				sql += "\t         AND ugb.department_no = b.department_no \r\n";
				sql += "\t         AND ugb.businessunit_no = b.businessunit_no \r\n";
				sql += "\t        WHERE b.tenant_no=? and b.company_no=coalesce(? ,b.company_no)  \r\n";
				sql += "\t             AND ugb.user_group_cd IN ( SELECT user_group_cd  \r\n";
				sql += "\t                                         FROM user_group_members \r\n";
				sql += "\t                                          WHERE tenant_no =? \r\n";
				sql += "\t                                          AND login_nm = ? ) \r\n";
				
				sql += "\t       \tGROUP BY b.tenant_no \r\n";
				sql += "\t    \t\t    ,b.company_no \r\n";
				sql += "\t    \t\t\t,b.department_no \r\n";
				sql += "\t       \t\t\t,b.businessunit_no \r\n";
				sql += "\t       \t\t,b.pos_cd_hint     \r\n";
				sql += "\t   ) buFilter   \r\n";
				sql += "\t   on buFilter.tenant_no=h.tenant_no and buFilter.company_no=h.company_no and buFilter.department_no=h.department_no and buFilter.pos_cd_hint=h.pos_cd \r\n";
			}
			sql += 	"\twhere ";
			sql += " \t\th.tenant_no = ? ";
			if (posCd != null){
				sql += "\t\tAND h.pos_cd = ? ";
			}
			sql += "\t\tAND h.sales_inv_ts  >=  ?  AND h.sales_inv_ts  <= {fn TIMESTAMPADD(SQL_TSI_DAY, 1, ?)}  "; 
			sql += " \t\tAND p.payment_type in ( 6,12,10) ";
			if (filterSql != null){
				sql += filterSql.getSql();
			}
		}
			
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
 		
			int pos = 1;
			String posCd   = r.getString(pos++);
			Integer siNo = r.getInt(pos++);
			int direction =r.getInt(pos++);
			// Payments with direction 1 are negated before they are added, so they lower the
			// invoice discount.
			double discount = (direction == 1 ?   -r.getDouble(pos++) : r.getDouble(pos++));
			int type =r.getInt(pos++);
			int creditPoints =r.getInt(pos++);
 
			if (type == 12 && direction == 1){  // outgoing type 12 payments only count with credit points
				if (creditPoints != 0){
					m.addSIDiscount(posCd, siNo, discount);
				}
			}
			else{
				m.addSIDiscount(posCd, siNo, discount);
			}
		}
		
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;

			if (userLoginNm != null){
				ps.setInt(qp++, tenantNo);
				ps.setObject(qp++, companyNo);
				ps.setInt(qp++, tenantNo);
				ps.setString(qp++, userLoginNm);
			}
	
			ps.setInt(qp++, tenantNo);
			if (posCd != null){
				ps.setString(qp++, posCd);
			}
			ps.setTimestamp(qp++, new java.sql.Timestamp(fromDt.getTime()));
			ps.setTimestamp(qp++, new java.sql.Timestamp(toDt.getTime()));
			if (filterSql != null){
				qp = filterSql.setFilterParameter(ps,qp);
			}
		}
		
		public void process() {
 
		}

		
	}
	
	/**
	 * Runs the report once with parameters fixed in code and JDBC settings from system properties,
	 * then prints the serialized size of the model and an XML-like dump per point of sale to
	 * standard error.
	 */
	public void call(){
		String driver = System.getProperty("report.jdbc.driver", "org.apache.derby.jdbc.EmbeddedDriver");
		String url = System.getProperty("report.jdbc.url");
		String user = System.getProperty("report.jdbc.user");
		String pwd = System.getProperty("report.jdbc.password");
		Connection connection = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String employeeMode = "operatingEmployee";
		String userLoginNm  = null;
		// The non-null login name turns on the user-group filter in every query that supports it.
		userLoginNm  = "report_user";
		String posCd = "0"; // or null
		Integer tenantNo = new Integer(1);
		Date fromDt = null;
		Date toDt = null;
		try {
			fromDt = sdf.parse("2020-08-01");
			toDt = sdf.parse("2020-09-01");

		} catch (java.text.ParseException parseEx) {
			parseEx.printStackTrace();
		}
		Integer companyNo = null;// optional
		FilterSqlObject filterSql = null;// optional
		try {
			connection = getConnection(driver, url, user, pwd);

			ReportModel m = createModel(connection, posCd, fromDt, toDt, userLoginNm, tenantNo, companyNo, employeeMode, filterSql, null, null );
			
			// Serializing into memory only measures the model size; the bytes are not used
			// further.
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream oout = new ObjectOutputStream(bout);
			oout.writeObject(m);
			oout.flush();
			bout.flush();
			System.err.println(bout.toByteArray().length);
			
			// Iterates business units, so employees booked under a pos code that has no Saloon
			// would not be printed; addEMPl creates a Saloon for every booked pos code, though.
			for (String posCdKey : m.bus.keySet()){
				Saloon s = m.bus.get(posCdKey);
				System.err.println("############s.k.customerSIType1.size()"+s.k.customerSIType1.size() );
				System.err.println("############s.k.customerSIType2.size()"+s.k.customerSIType2.size() );
				
				System.err.println("<pos>");
				System.err.println("<posCd>"+posCdKey+"</posCd>");
				System.err.println(s.k.toXml());
				
				if (m.emps.get(posCdKey) != null){ // employees available in reportmode
					for (Integer empKey : m.emps.get(posCdKey).keySet()){
						Employee e = m.emps.get(posCdKey).get(empKey);
						
						System.err.println("<employee>");
						System.err.println("<employee_no>"+empKey+"</employee_no>");
						System.err.println("<employee_nm>"+e.name+"</employee_nm>");
						System.err.println(e.k.toXml());
						System.err.println("</employee>");
					}
				}
				System.err.println("</pos>");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs whether or not the report succeeded, so the connection is released after
			// exceptions as well.
			this.closeConnection(connection);
		}

	}
	
	/**
	 * Creates a model and fills it by running the queries in a fixed order through readTable, then
	 * combines the figures. employeeMode selects how position values reach employees, while
	 * employeeNo and profNo, when not null, restrict which employees are booked.
	 */
	public ReportModel createModel(Connection connection, String posCd, Date fromDt, Date toDt, String userLoginNm, Integer tenantNo, Integer companyNo,  String employeeMode , FilterSqlObject filterSql, Integer employeeNo,  Integer profNo){
		ReportModel m = new ReportModel();
		m.setEmployeeMode(employeeMode);
		m.employeeNo = employeeNo;
		m.professionNo = profNo;
		// Both bounds are cut to midnight; the queries then add one day to the upper bound.
		fromDt = DateUtils.stripTime(fromDt);
		toDt = DateUtils.stripTime(toDt);
		

		{
			System.err.println("DiscountHandlingQuery");
			// Must run before any invoice is distributed, because processSi reads the flag it
			// sets.
			super.readTable(connection, new DiscountHandlingQuery(m, posCd, userLoginNm, tenantNo, companyNo,  filterSql ));

		}

		
		{
			System.err.println("BuQuery");
			// Has to come before the item map queries and before SIPQuery: it creates the
			// companies with their pos code sets, and handleSip needs the pos-to-department links.
			super.readTable(connection, new PosBuMapQuery(m, posCd, userLoginNm, tenantNo, companyNo,  filterSql ));

		}
		
		{
			System.err.println("CategoryReportGroupQuery");
			super.readTable(connection, new ItemCategoryMapQuery(m, posCd, userLoginNm, tenantNo, companyNo,  filterSql ));

		}

		{
			System.err.println("ItemPurchaseGroupMapQuery");
			super.readTable(connection, new ItemPurchaseGroupMapQuery(m, posCd, userLoginNm, tenantNo, companyNo,  filterSql ));

		}

		{
			System.err.println("SIQuery");
			// Stores every invoice header; DiscountQuery, OPEQuery and SIPQuery all look invoices
			// up by pos code and number in what this leaves.
			super.readTable(connection, new SIQuery(m, posCd, fromDt, toDt, userLoginNm, tenantNo, companyNo,  filterSql ));

		}
		{
			System.err.println("DiscountQuery");
			super.readTable(connection, new DiscountQuery(m, posCd, fromDt, toDt, userLoginNm, tenantNo, companyNo,  filterSql ));

		}
		
		
		// Work records are read only in the mode that uses them and must be attached before
		// SIPQuery triggers distribution.
		if ("operatingEmployee".equals(employeeMode )) {
			{
				System.err.println("OPEQuery");
				super.readTable(connection, new OPEQuery(m, posCd, fromDt, toDt, userLoginNm, tenantNo, companyNo,  filterSql ));
			}
		}
		{
			// Running this triggers the actual distribution, invoice by invoice, through
			// processSi.
			SIPQuery sipQ = new SIPQuery(m, posCd, fromDt, toDt, userLoginNm, tenantNo, companyNo,  filterSql );
			System.err.println("SIPQuery");
			long start = System.currentTimeMillis();
			super.readTable(connection,sipQ );
			long end = System.currentTimeMillis();
			System.err.println("SIPQuery "+ (end-start));
		}
		// Names and factors only update employees that distribution created, so these queries must
		// follow SIPQuery.
		if (employeeMode != null){
			// all employee names
			System.err.println("Employee");
			// Runs before the work factor query so that contract factors overwrite the default 1
			// set by addEmployee.
			super.readTable(connection, new EmployeeQuery(m,tenantNo));
			// all working factors
			{
				System.err.println("EmployeeWorkfactor");
				EmployeeWorkfactorQuery empWorkQ = new EmployeeWorkfactorQuery(m, posCd, fromDt, toDt, userLoginNm, tenantNo, companyNo,  employeeMode , filterSql );
				super.readTable(connection,empWorkQ );
			}

		}
	
		// combine figures per saloon and employee
		for (String posCdKey : m.bus.keySet()){
			// Sets both employee counts for each point of sale and combines figures, passing each
			// employee's work factor and 1 for the point of sale and the model total.
			Saloon s = m.bus.get(posCdKey);
			s.countEmployees = 0;
			int cntEmplWf = 0; 
			if (m.emps.get(posCdKey) != null){
				s.countEmployees = m.emps.get(posCdKey).size();
				for (Integer empKey : m.emps.get(posCdKey).keySet()){
					Employee e = m.emps.get(posCdKey).get(empKey);
					e.k.combineFigures( e.workfactor );
					// An employee without any contract keeps the factor 1 from addEmployee; only a
					// zero or negative contract factor, or a missing name row, leaves the factor
					// at 0 or below and excludes the employee from this count.
					if (e.workfactor > 0){
						cntEmplWf++;
					}
				}
			}
			s.countEmplyoeesWF = cntEmplWf;
			s.k.combineFigures(1d);
		}
		m.k.combineFigures(1d);
		return m;
	}

	/**
	 * Reads every employee of the tenant without date or user restriction and passes name and
	 * company to addEmployee.
	 */
	private class EmployeeQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private Integer tenantNo;

		public EmployeeQuery( ReportModel m, Integer tenantNo){
			this.m = m;
			this.tenantNo = tenantNo;
			sql = "";
			sql += "\t\tSELECT company_no,\temployee_no, employee_nm ";
			sql += "\t\tFROM  \r\n";
			sql += "\t\t\t\temployees e \r\n";
			sql += "\t\tWHERE   e.tenant_no=? \r\n";
		}
		
		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			int pos = 1;
			
			Integer companyNo = r.getInt(pos++);
			Integer employeeNo = r.getInt(pos++);
			String employeeNm = r.getString(pos++);
			
			m.addEmployee( companyNo, employeeNo, employeeNm);
		}
		
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;
			ps.setInt(qp++, tenantNo);
		}

		
		public void process() {
 
		}

		
	}
	/**
	 * Reads per pos code and employee the largest work factor and planned weekly hours across
	 * contracts that overlap the report period.
	 */
	private class EmployeeWorkfactorQuery implements IQuery{
		
		private ReportModel m;
		private String sql;
		private Date fromDt;
		private Date toDt;
		private String userLoginNm;
		private String posCd;
		private Integer tenantNo;
		private FilterSqlObject filterSql;
		private Integer companyNo;
		private String employeeMode;
		

		public EmployeeWorkfactorQuery( ReportModel m, String posCd, Date from, Date to, String userLoginNm, Integer tenantNo, Integer companyNo, String employeeMode, FilterSqlObject filterSql){
			this.m = m;
			this.fromDt = from;
			this.toDt = to;
			this.userLoginNm = userLoginNm;
			this.posCd = posCd;
			this.tenantNo = tenantNo;
			this.filterSql = filterSql;
			this.companyNo = companyNo;
			this.employeeMode = employeeMode;
			sql = "";
			sql += "\t\tSELECT\t b.pos_cd_hint as pos_cd, e.employee_no, max(coalesce(ec.work_factor,1.0)) workf, max(planed_week_working_hours) planed_week_working_hours  \r\n";
			sql += "\t\tFROM  \r\n";
			sql += "\t\t\t\temployees e \r\n";
			sql += "\t\tJOIN\temployee_contracts ec \r\n";
			sql += "\t\t\ton\te.tenant_no  = ec.tenant_no \r\n";
			sql += "\t\t\tAND e.company_no = ec.company_no \r\n";
			sql += "\t\t\tAND e.employee_no = ec.employee_no \r\n";
			
			sql += "\t\tJOIN\tbusinessunits b \r\n";
			sql += "\t\ton\t\tb.tenant_no = ec.tenant_no \r\n";
			sql += "\t\t\tAND b.company_no = ec.company_no \r\n";
			sql += "\t\t\tAND b.department_no = ec.department_no \r\n";
			sql += "\t\t\tAND b.businessunit_no = ec.businessunit_no \r\n";
			
			// Overlap test: a contract counts when it starts on or before the to-date and ends on
			// or after the from-date, and an open end is treated as today. A contract valid from
			// day 10 to day 20 overlaps a period from day 15 to day 30.
			sql += "\t\tWHERE  cast(ec.valid_from as DATE ) <= cast (? as DATE) \r\n";
			sql += "\t\tAND   cast(coalesce(ec.valid_to,CURRENT_TIMESTAMP) as DATE ) >= cast (? as DATE) \r\n";

			sql += "\t\tAND   e.tenant_no=? \r\n";
			
			sql += "\t\tGROUP BY e.tenant_no , e.company_no,b.pos_cd_hint, e.employee_no \r\n";
			
		}

		@Override
		public String getSql() {
			return sql;
		}

		@Override
		public void processResult(ResultSet r) throws SQLException {
			int pos = 1;
			String posCd = r.getString(pos++);
			Integer employeeNo = r.getInt(pos++);
			// Starts at 1 for a missing value, matching the coalesce in the SQL.
			double workingFactor = 1d;// NULL TO 1
			Double planedWorkingHours = null;
			if (r.getObject(pos) != null){
				workingFactor = r.getDouble(pos);
			}
			pos++; 
			if (r.getObject(pos) != null){
				planedWorkingHours = r.getDouble(pos);
			}
			pos++; 
			
			m.addEmployeeWorkfactor( posCd, employeeNo, workingFactor, planedWorkingHours);
			
		}
		
		/**
		 * The to-date is bound first because the first placeholder is the contract start test.
		 */
		public void setPreparedStatementParams(PreparedStatement ps) throws SQLException {
			int qp = 1;
			ps.setTimestamp(qp++, new java.sql.Timestamp(toDt.getTime()));
			ps.setTimestamp(qp++, new java.sql.Timestamp(fromDt.getTime()));
			ps.setInt(qp++, tenantNo);
			
		
		}

		public void process() {
 
		}

		
	}
	
	
 	
	/**
	 * Entry point that builds a report object and runs the fixed demonstration in call.
	 */
	public static void main(String[] args) {
		
		EmployeeSaloonReport mr = new EmployeeSaloonReport();
		mr.call();
		

	}

}
