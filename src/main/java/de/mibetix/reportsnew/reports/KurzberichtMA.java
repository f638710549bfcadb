/*
 * Builds an XML short report for one point of sale over a date range: gross-price totals and
 * customer counts per employee, plus salon totals for that range and for the same range one year
 * earlier. printXml validates the request parameters, opens one connection and writes the sections
 * in a fixed order. getDataEmployee and getDataSum each build a model through
 * EmployeeSaloonReport, turn it into RowData rows and print them through writeResultListToOutput.
 * The itemPurchaseGroups field is filled by getDataEmployee and then read by the purchase-group
 * section, the CSV column list and every RowData.toXml call, so the employee section has to run
 * first.
 */
package de.mibetix.reportsnew.reports;

import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.reportsnew.model.EmployeeSaloonReport;

import java.io.IOException;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import javax.naming.NamingException;

import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.taldatec.util.DateUtils;
import net.taldatec.util.SqlUtils;
import net.rl.obj.json.transaction.IResponder;
import net.ixvavel.tools.Utils;

/**
 * Only the streaming path does work: createXml returns null, and printXml writes straight to the
 * given writer.
 */
public class KurzberichtMA implements IReportTransaction {
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

	public static final int VIEW_MODE_SALON = 1;
	public static final int VIEW_MODE_EMPLOYEE = 2;

	/**
	 * Overwritten from the response property on every printXml call and passed through to both
	 * data methods.
	 */
	boolean isPlanet;
	private String employeeMode;
	private Integer tenantNo;
	private String userLoginNm;
	
	private boolean usePurchaseGroups = false;
	/**
	 * Maps purchase group code to name. It stays null unless usePurchaseGroups is on. While it is
	 * null, the group section is empty, the CSV list uses a single product column and rows carry
	 * no per-group elements.
	 */
	private HashMap<String, String> itemPurchaseGroups;

	@Override
	public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException {
		return null;
	}
	
	
	@Override
	public void printXml(IResponder response, XMLPrintWriter xmlPrintWriter, LinkedHashMap<String, Object> parameters) throws TransactException, IOException {
		Date fromDate = null;
		Date toDate = null;
		String posCd = (String) parameters.get("@POS_CD");
		isPlanet = response.getProperty("is-planet", new Boolean(false));
		userLoginNm = (String) parameters.get("@USER_LOGIN_NM");
		tenantNo = response.getIntProperty("tenant-no", 1);

		// @DATE is required and must be a Date. @TODATE may be missing, but if present it must
		// also be a Date. Every parameter failure uses code 14.
		if (parameters.get("@DATE") == null) {
			throw new TransactException(14, "no DATE");
		}
		else if (!(parameters.get("@DATE") instanceof Date)) throw new TransactException(14, "DATE not of Type Date");
		if (parameters.get("@TODATE") != null && !(parameters.get("@TODATE") instanceof Date)) throw new TransactException(14, "TODATE not of Type Date");
		
		fromDate = DateUtils.stripTime((Date)parameters.get("@DATE"));
		// without an end date the report covers the start date only
		toDate = parameters.get("@TODATE") == null ? fromDate : DateUtils.stripTime((Date) parameters.get("@TODATE"));

		// @EMPLOYEE_MODE is required. Without it nothing is written and the else branch throws
		// code 14. The value goes unchanged to the report model.
		if (parameters.containsKey("@EMPLOYEE_MODE")) {
			employeeMode = (String) parameters.get("@EMPLOYEE_MODE");
			if (parameters.containsKey("@USE_PURCHASE_GROUPS") && parameters.get("@USE_PURCHASE_GROUPS") instanceof Boolean) {
				this.usePurchaseGroups = (Boolean)parameters.get("@USE_PURCHASE_GROUPS");
			}
			Connection c = null;
			try {
				// One connection serves all three sections and is closed in the finally block. SQL
				// errors are rethrown as IOException. Naming errors are printed, not rethrown, so
				// the output may end after a partly written section.
				c = response.openConnection();
				{ // data section
					// Must come before the other sections, because getDataEmployee loads
					// itemPurchaseGroups, which the sections below read.
					xmlPrintWriter.println("<employee>");
					// Errors inside getDataEmployee are printed and not rethrown, so this section
					// can be empty or cut short while the later sections still run.
					this.getDataEmployee(xmlPrintWriter, c, tenantNo, posCd, userLoginNm, employeeMode,  fromDate, toDate, isPlanet, null);
					xmlPrintWriter.println("</employee>");
				}
				
				{ // print item purchase groups and csv structure
					xmlPrintWriter.println("<itemPurchaseGroups>");
					// This call and printCsvStructure walk the same unchanged HashMap. The group
					// order here therefore matches the order of the CSV columns and of the
					// per-group row elements.
					printItemPurchaseGroups(xmlPrintWriter, itemPurchaseGroups);
					xmlPrintWriter.println("</itemPurchaseGroups>");
					
					xmlPrintWriter.println("<csvStructure>");
					printCsvStructure(xmlPrintWriter, itemPurchaseGroups);
					xmlPrintWriter.println("</csvStructure>");
				}

				{
					// sums for the period and for the same period one year earlier
					LocalDateTime ldtFrom = LocalDateTime.ofInstant(fromDate.toInstant(), ZoneId.systemDefault());
					// minusYears keeps month and day and moves a leap day to the last valid day of
					// that month, so the compare range has the same calendar bounds one year back.
					ldtFrom = ldtFrom.minusYears(1); 
					Date fromDateCompare = Date.from(ldtFrom.atZone(ZoneId.systemDefault()).toInstant());
					LocalDateTime ldtTo = LocalDateTime.ofInstant(toDate.toInstant(), ZoneId.systemDefault());
					ldtTo = ldtTo.minusYears(1); 
					Date toDateCompare = Date.from(ldtTo.atZone(ZoneId.systemDefault()).toInstant());
					
					{
						xmlPrintWriter.println("<periodSum>");
						// Unlike the employee section, a failure here surfaces as a
						// TransactException and ends the report.
						this.getDataSum(xmlPrintWriter, c, tenantNo, posCd, userLoginNm, employeeMode,  fromDate, toDate, isPlanet, null);
						xmlPrintWriter.println("</periodSum>");
					}
					{
						xmlPrintWriter.println("<comparePeriodSum>");
						this.getDataSum(xmlPrintWriter, c, tenantNo, posCd, userLoginNm, employeeMode,  fromDateCompare, toDateCompare, isPlanet, null);
						xmlPrintWriter.println("</comparePeriodSum>");
					}
				}
				
			} catch (ClassNotFoundException e) {
				// Only openConnection can raise this inside the try. It is printed like a naming
				// error, and the method returns without an exception.
				e.printStackTrace();
			} catch (SQLException e) {
				throw new IOException(e);
			} catch (NamingException e) {
				e.printStackTrace();
			} finally {
				// Closed here on every path, including the IOException rethrow, since the data
				// methods only borrow the connection.
				if (c != null) {
					try {
						c.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		else
			throw new TransactException(14, "no employeeMode");
	}


	/**
	 * Writes one row per group with code and name escaped. Nothing is written when the map is
	 * null.
	 */
	private void printItemPurchaseGroups(XMLPrintWriter xmlPrintWriter, HashMap<String, String> itemPurchaseGroups) throws IOException {
		if (itemPurchaseGroups != null) {
			for (Iterator<String> iterator = itemPurchaseGroups.keySet().iterator(); iterator.hasNext();) {
				String itemPurchGrId =  iterator.next();
				xmlPrintWriter.println("<row>");
				xmlPrintWriter.println("<itemPurchaseGroupCd>" + Utils.quoteXML(itemPurchGrId) + "</itemPurchaseGroupCd>");
				xmlPrintWriter.println("<itemPurchaseGroupNm>" + Utils.quoteXML(itemPurchaseGroups.get(itemPurchGrId)) + "</itemPurchaseGroupNm>");
				xmlPrintWriter.println("</row>");
			}
		}
	}

	
	/**
	 * Lists the columns an export can take from the row elements, with a German heading in desc.
	 * The fixed part has 22 columns. Purchase groups replace the single r_total_products column
	 * with one r_total_ipg_product_ column per group, so three groups give 14 + 3 + 8 = 25 columns
	 * and no groups give 23. Column names must match RowData field names, which toXml uses as
	 * tags.
	 */
	private void printCsvStructure(XMLPrintWriter xmlPrintWriter, HashMap<String, String> itemPurchaseGroups) throws IOException {
		xmlPrintWriter.println("<column>r_employee_no<desc>Mitarbeiter-Nr.</desc></column>");
		xmlPrintWriter.println("<column>r_employee_nm<desc>Mitarbeiter</desc></column>");
		xmlPrintWriter.println("<column>r_planed_week_working_hours<desc>Std. Woche</desc></column>");
		xmlPrintWriter.println("<column>r_cnt_dt<desc>AT</desc></column>");
		xmlPrintWriter.println("<column>r_total_g1_services<desc>Umsatz DL D</desc></column>");
		xmlPrintWriter.println("<column>r_total_g1_products<desc>Umsatz VK D</desc></column>");
		xmlPrintWriter.println("<column>r_amount_group1<desc>Anzahl Besuche D</desc></column>");
		xmlPrintWriter.println("<column>r_total_g2_services<desc>Umsatz DL H</desc></column>");
		xmlPrintWriter.println("<column>r_total_g2_products<desc>Umsatz VK H</desc></column>");
		xmlPrintWriter.println("<column>r_amount_group2<desc>Anzahl Besuche H</desc></column>");
		xmlPrintWriter.println("<column>r_total_g3_services<desc>Umsatz DL K</desc></column>\t");
		xmlPrintWriter.println("<column>r_total_g3_products<desc>Umsatz VK K</desc></column>");
		xmlPrintWriter.println("<column>r_amount_group3<desc>Anzahl Besuche K</desc></column>");
		xmlPrintWriter.println("<column>r_total_services<desc>Umsatz DL G</desc></column>");
		int cnt = 14;
		if (itemPurchaseGroups != null && itemPurchaseGroups.size() > 0) {
			for (Iterator<String> iterator = itemPurchaseGroups.keySet().iterator(); iterator.hasNext();) {
				String itemPurchGrId = iterator.next();
				xmlPrintWriter.println("<column>" + Utils.quoteXML("r_total_ipg_product_" + itemPurchGrId) + "<desc>" + "VK " + Utils.quoteXML(itemPurchaseGroups.get(itemPurchGrId)) + "</desc>" + "</column>");
				cnt++;
			}
		}
		else {
			xmlPrintWriter.println("<column>r_total_products<desc>Umsatz VK G</desc></column>");
			cnt++;
		}
		xmlPrintWriter.println("<column>r_amount_customer<desc>Anzahl Besuche G</desc></column>");
		xmlPrintWriter.println("<column>r_total<desc>Umsatz G</desc></column>");
		xmlPrintWriter.println("<column>r_total_services_per_day<desc>Umsatz DL Pro Tag</desc></column>");
		xmlPrintWriter.println("<column>r_total_product_per_day<desc>Umsatz VK Pro Tag</desc></column>");
		xmlPrintWriter.println("<column>r_amount_customer_per_day<desc>Anzahl Besuche Pro Tag</desc></column>");
		xmlPrintWriter.println("<column>r_total_services_per_customer<desc>Umsatz DL Pro Besuch</desc></column>");
		xmlPrintWriter.println("<column>r_total_product_per_customer<desc>Umsatz VK Pro Besuch</desc></column>");
		xmlPrintWriter.println("<column>r_total_per_customer<desc>Umsatz Pro Besuch</desc></column>");
		cnt += 8;
	}
	
	/**
	 * Binds the tenant number to the single placeholder in getSqlBusinessunits, so the two must
	 * change together.
	 */
	private void setPreparedStatementParamsBusinessunits(PreparedStatement ps, Integer tenantNo) throws SQLException {
		int qp = 1;
		ps.setInt(qp++, tenantNo);
	}
	
	
	/**
	 * One output row, for either an employee or the salon total. Field names double as XML tag
	 * names in toXml, so renaming a field changes the output.
	 */
	private class RowData {
		Integer r_employee_no;
		String r_employee_nm;
		Integer r_amount_customer;
		Integer r_amount_group1;
		Integer r_amount_group2;
		Integer r_amount_group3;
		Double r_total_g1_services;
		Double r_total_g2_services;
		Double r_total_g3_services;
		Double r_total_g1_products;
		Double r_total_g2_products;
		Double r_total_g3_products;
		Double r_total_g1;
		Double r_total_g2;
		Double r_total_g3;
		Double r_total;
		Double r_total_services;
		Double r_total_products;
		Double r_total_per_day;
		Double r_total_services_per_day;
		Double r_total_product_per_day;
		Double r_amount_customer_per_day;
		Double r_total_per_customer;
		Double r_total_services_per_customer;
		Double r_total_product_per_customer;
		Integer r_cnt_dt;	
		Double r_planed_week_working_hours;
		/**
		 * Gross product totals keyed by purchase group code. toXml writes them only for codes
		 * present in the outer itemPurchaseGroups map.
		 */
		HashMap<String, Double> itemPurchaseGroupProducts;
		

		/**
		 * Arguments are positional and many share a type, so a swapped pair compiles without
		 * error. Both callers pass them in field declaration order.
		 */
		public RowData(Integer r_employee_no, String r_employee_nm, Integer r_amount_customer, Integer r_amount_group1,
						Integer r_amount_group2, Integer r_amount_group3, 
						Double r_total_g1_services, Double r_total_g2_services, Double r_total_g3_services,
						Double r_total_g1_products, Double r_total_g2_products, Double r_total_g3_products,
						Double r_total_g1, Double r_total_g2, Double r_total_g3, Double r_total, 
						Double r_total_services, Double r_total_products, Double r_total_per_day, 
						Double r_total_services_per_day, Double r_total_product_per_day,
						Double r_amount_customer_per_day, 
						Double r_total_per_customer, Double r_total_services_per_customer, 
						Double r_total_product_per_customer, 
						Integer r_cnt_dt,	
						Double r_planed_week_working_hours,
						HashMap<String, Double> itemPurchaseGroupProducts2) {
			this.r_employee_no = r_employee_no;
			this.r_employee_nm = r_employee_nm;
			this.r_amount_customer = r_amount_customer;
			this.r_amount_group1 = r_amount_group1;
			this.r_amount_group2 = r_amount_group2;
			this.r_amount_group3 = r_amount_group3;
			this.r_total_g1_services = r_total_g1_services;
			this.r_total_g2_services = r_total_g2_services;
			this.r_total_g3_services = r_total_g3_services;
			this.r_total_g1_products = r_total_g1_products;
			this.r_total_g2_products = r_total_g2_products;
			this.r_total_g3_products = r_total_g3_products;
			this.r_total_g1 = r_total_g1;
			this.r_total_g2 = r_total_g2;
			this.r_total_g3 = r_total_g3;
			this.r_total = r_total;
			this.r_total_services = r_total_services;
			this.r_total_products = r_total_products;
			this.r_total_per_day = r_total_per_day;
			this.r_total_services_per_day = r_total_services_per_day;
			this.r_total_product_per_day = r_total_product_per_day;
			this.r_amount_customer_per_day = r_amount_customer_per_day;
			this.r_total_per_customer = r_total_per_customer;
			this.r_total_services_per_customer = r_total_services_per_customer;
			this.r_total_product_per_customer = r_total_product_per_customer;
			this.r_cnt_dt = r_cnt_dt;
			this.r_planed_week_working_hours = r_planed_week_working_hours;
			this.itemPurchaseGroupProducts = itemPurchaseGroupProducts2;
		}

		public String toXml() {
			StringBuilder result = new StringBuilder();
			// getDeclaredFields returns fields in no guaranteed order, so readers of the XML
			// should match values by tag name, not by position. this$0 is the reference this inner
			// class holds to its KurzberichtMA instance. The group map is written separately
			// below.
			Field[] fields = this.getClass().getDeclaredFields();
			for (Field field : fields) {
				if (!field.getName().equals("this$0") && !field.getName().equals("itemPurchaseGroupProducts")) {
					try {
						result.append("<" + field.getName() + ">");
						// A null value gives an empty element such as
						// <r_employee_no></r_employee_no>, which is how the salon row shows
						// employee number, name and planned hours.
						if (field.get(this) != null) {
							result.append(Utils.quoteXML(String.valueOf(field.get(this))));
						}
						result.append("</" + field.getName() + ">");
					} catch (IllegalAccessException ex) {
						ex.printStackTrace();
					}
				}
			}
			
			// print item purchase group values
			if (itemPurchaseGroups != null && itemPurchaseGroups.size() > 0) {
				for (Iterator<String> iterator = itemPurchaseGroups.keySet().iterator(); iterator.hasNext();) {
					String itemPurchGrId = iterator.next();
					result.append("<" + "r_total_ipg_product_" + itemPurchGrId + ">");
					Double value = null;
					if (itemPurchaseGroupProducts != null) {
						value = itemPurchaseGroupProducts.get(itemPurchGrId);
					}
					if (value == null) {
						value = 0d;
					}
					result.append(value);
					result.append("</r_total_ipg_product_" + itemPurchGrId + ">");
				}
			}
						
			return result.toString();
		}
	}
	

	/**
	 * Builds the model for the range, loads the tenant's business units, optionally loads purchase
	 * groups, and prints one data block of employee rows. Any exception inside the try is printed
	 * and not rethrown, so printXml carries on with the next section.
	 */
	public void getDataEmployee(XMLPrintWriter xmlPrintWriter, Connection connection, Integer tenantNo, String posCd, String userLogin, String employeeMode,
			Date fromDt, Date toDt, boolean isPlanet, Object cdbuFilter) throws TransactException {

		EmployeeSaloonReport report = new EmployeeSaloonReport();
		EmployeeSaloonReport.ReportModel m = report.createModel(connection, posCd, fromDt, toDt, userLoginNm, tenantNo, null, employeeMode, null, null, null);
		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			String sql = getSqlBusinessunits();
			ps = connection.prepareStatement(sql);
			setPreparedStatementParamsBusinessunits(ps, tenantNo);
			r = ps.executeQuery();
			HashMap<String, BusinessunitData> posBusinessunitDataData = handleResultBusinessunit(r);
			SqlUtils.close(r);
			SqlUtils.close(ps);
			
			if (this.usePurchaseGroups) {
				// This is the only place the field is set, so it must run before any row or the
				// group section is printed.
				this.itemPurchaseGroups = m.getItemPurchaesGroupMap(posCd);
			}
			
			// Rows come from the model's employees for this point of sale. The business unit map
			// goes along with them.
			List<RowData> resultList = createRowDataEmployee(m.getEmps(), posBusinessunitDataData, posCd);
			
			// print output
			xmlPrintWriter.println("<data>");
			writeResultListToOutput(xmlPrintWriter, resultList);
			xmlPrintWriter.println("</data>");
			
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}
	}


	/**
	 * Same flow as getDataEmployee, but prints a single salon total row and wraps any exception in
	 * a TransactException, which stops printXml. It does not load purchase groups; the rows use
	 * whatever itemPurchaseGroups the employee section left.
	 */
	public void getDataSum(XMLPrintWriter xmlPrintWriter, Connection connection, Integer tenantNo, String posCd, String userLogin, String employeeMode,
			Date fromDt, Date toDt, boolean isPlanet, Object cdbuFilter) throws TransactException {

		EmployeeSaloonReport report = new EmployeeSaloonReport();
		EmployeeSaloonReport.ReportModel m = report.createModel(connection, posCd, fromDt, toDt, userLoginNm, tenantNo, null, employeeMode, null, null, null);
		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			String sql = getSqlBusinessunits();
			ps = connection.prepareStatement(sql);
			setPreparedStatementParamsBusinessunits(ps, tenantNo);
			r = ps.executeQuery();
			handleResultBusinessunit(r);
			SqlUtils.close(r);
			SqlUtils.close(ps);
			
			List<RowData> resultList = createRowDataSum(m.getBus(), posCd);
			
			// print output
			xmlPrintWriter.println("<data>");
			writeResultListToOutput(xmlPrintWriter, resultList);
			xmlPrintWriter.println("</data>");

		} catch (Exception e) {
			throw new TransactException(e);

		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}
	}

	
	
	/**
	 * employeeData is keyed by point of sale code, then by employee number. Its rows for posCd are
	 * returned sorted by total, and an unknown posCd gives an empty list.
	 */
	private List<RowData> createRowDataEmployee(TreeMap<String, TreeMap<Integer, EmployeeSaloonReport.Employee>> employeeData, HashMap<String, BusinessunitData> posBusinessunitDataData, String posCd) {
		List<RowData> sortedResults = new ArrayList<RowData>();

		// prepare output list
		TreeMap<Integer, EmployeeSaloonReport.Employee> posSalesInvData = employeeData.get(posCd);
		if (posSalesInvData == null) {
			return sortedResults;
		}
		
		for (Iterator<Integer> iterator = posSalesInvData.keySet().iterator(); iterator.hasNext();) {
			Integer emplKey =  iterator.next();
			EmployeeSaloonReport.Employee employee = posSalesInvData.get(emplKey);
			BusinessunitData buData = posBusinessunitDataData.get(posCd);
			// The employee number comes from the map key, not from the Employee object. Planned
			// hours come from the employee; every other figure comes from getK().
			RowData resultRowData = new RowData(
					emplKey, 
					employee.getName(),
					employee.getK().getCntCustomer(),
					employee.getK().getCntCG1(),
					employee.getK().getCntCG2(),
					employee.getK().getCntCG3(),
					employee.getK().getTotalCG1ServicesGrossPrice(),
					employee.getK().getTotalCG2ServicesGrossPrice(),
					employee.getK().getTotalCG3ServicesGrossPrice(),
					employee.getK().getTotalCG1ProductsGrossPrice(),
					employee.getK().getTotalCG2ProductsGrossPrice(),
					employee.getK().getTotalCG3ProductsGrossPrice(),
					employee.getK().getTotalCG1GrossPrice(),
					employee.getK().getTotalCG2GrossPrice(),
					employee.getK().getTotalCG3GrossPrice(),
					employee.getK().getTotalGrossPrice(),
					employee.getK().getTotalServicesGrossPrice(),
					employee.getK().getTotalProductsGrossPrice(),
					employee.getK().getTotalGrossPricePerDay(),
					employee.getK().getTotalServicesGrossPricePerDay(),
					employee.getK().getTotalProductsGrossPricePerDay(),
					employee.getK().getCustomerPerDay(),
					employee.getK().getTotalGrossPricePerCustomer(),
					employee.getK().getTotalServicesGrossPricePerCustomer(),
					employee.getK().getTotalProductsGrossPricePerCustomer(),
					employee.getK().getCntDay(),
					employee.getPlanedWorkingHours(),
					employee.getK().getItemPurchaseGroupProductsGrossPrice()
					);
			
			sortedResults.add(resultRowData);
		}

		// sort rows by total, descending
		Collections.sort(sortedResults, new Comparator<RowData>() {
			@Override
			public int compare(RowData o1, RowData o2) {
				if (o1 == null && o2 == null) return 0;
				if (o1 == null) return -1;
				if (o2 == null) return 1;
				
				double valueBase = o1.r_total;
				double valueCompare = o2.r_total;
				if (valueBase > valueCompare) {
					return -1;
				}
				else if (valueBase < valueCompare) {
					return 1;
				}
				return 0;
			}
		});
		
		return sortedResults;
		
	}

	
	
	/**
	 * Builds one salon row for posCd from the model's per-salon map. Employee number, name and
	 * planned hours are passed as null.
	 */
	private List<RowData> createRowDataSum(TreeMap<String, EmployeeSaloonReport.Saloon> bus, String posCd) {
		List<RowData> sortedResults = new ArrayList<RowData>();

		// prepare output list
		EmployeeSaloonReport.Saloon saloon = bus.get(posCd);
		
		RowData resultRowData = new RowData(
				null, // employee no
				null,  // employee name
					saloon.getK().getCntCustomer(),   // amount_customer
					saloon.getK().getCntCG1(),		// amount_group1
					saloon.getK().getCntCG2(),		// amount_group2
					saloon.getK().getCntCG3(),		// amount_group3
									
					saloon.getK().getTotalCG1ServicesGrossPrice(),
					saloon.getK().getTotalCG2ServicesGrossPrice(),
					saloon.getK().getTotalCG3ServicesGrossPrice(),
					saloon.getK().getTotalCG1ProductsGrossPrice(),
					saloon.getK().getTotalCG2ProductsGrossPrice(),
					saloon.getK().getTotalCG3ProductsGrossPrice(),
					saloon.getK().getTotalCG1GrossPrice(),
					saloon.getK().getTotalCG2GrossPrice(),
					saloon.getK().getTotalCG3GrossPrice(),
					
					saloon.getK().getTotalGrossPrice(), // r_total
					saloon.getK().getTotalServicesGrossPrice(),
					saloon.getK().getTotalProductsGrossPrice(),
					
					saloon.getK().getTotalGrossPricePerDay(), //	r_total_per_day
					saloon.getK().getTotalServicesGrossPricePerDay(), // r_total_services_per_day
					saloon.getK().getTotalProductsGrossPricePerDay(),
					
					saloon.getK().getCustomerPerDay(), // amount_customer_per_day
					
					saloon.getK().getTotalGrossPricePerCustomer(), // r_total_per_customer
					saloon.getK().getTotalServicesGrossPricePerCustomer(),
					saloon.getK().getTotalProductsGrossPricePerCustomer(),
					
					saloon.getK().getCntDay(),	
					null ,
					saloon.getK().getItemPurchaseGroupProductsGrossPrice()
				);
			
			sortedResults.add(resultRowData);

		// sort rows by total, descending
		Collections.sort(sortedResults, new Comparator<RowData>() {
			@Override
			public int compare(RowData o1, RowData o2) {
				if (o1 == null && o2 == null) return 0;
				if (o1 == null) return -1;
				if (o2 == null) return 1;
				
				double valueBase = o1.r_total;
				double valueCompare = o2.r_total;
				if (valueBase > valueCompare) {
					return -1;
				}
				else if (valueBase < valueCompare) {
					return 1;
				}
				return 0;
			}
		});
		
		return sortedResults;
	
	}

	
	/**
	 * Fields of one businessunits row, keyed in the map by point of sale code.
	 */
	private class BusinessunitData {
		Integer companyNo;
		Integer departmentNo;
		Integer businessunitNo;
		String posCd;
	}

	/**
	 * Maps pos_cd to its business unit. A code that appears twice keeps the later row, and SQL
	 * NULL numbers read as 0 through getInt.
	 */
	private HashMap<String, BusinessunitData> handleResultBusinessunit(ResultSet r) throws SQLException {
		HashMap<String, BusinessunitData> posBusinessunitData = new HashMap<String, BusinessunitData>();
		while (r.next()) {
			String posCd = r.getString("pos_cd");
			String key =  posCd;
			BusinessunitData resultRowData = new BusinessunitData();
			posBusinessunitData.put(key, resultRowData);
			
			resultRowData.posCd = posCd;
			resultRowData.companyNo = r.getInt("company_no");
			resultRowData.departmentNo = r.getInt("department_no");
			resultRowData.businessunitNo = r.getInt("businessunit_no");
		}
		return posBusinessunitData;
	}



	private String getSqlBusinessunits() {
		String sql = "\t\tSELECT  \r\n";
		sql += " company_no company_no ";
		sql += " ,department_no department_no ";
		sql += " ,businessunit_no businessunit_no ";
		// pos_cd_hint is aliased to pos_cd, the column name that handleResultBusinessunit reads.
		sql += " ,pos_cd_hint pos_cd ";
		sql += " FROM businessunits ";
		sql += " WHERE tenant_no = ? ";
		return sql;
	}

	/**
	 * Wraps one row's elements in a row element. toXml puts all of that row's field elements on a
	 * single line.
	 */
	private void printDataRow(XMLPrintWriter xmlPrintWriter, RowData rowData) throws IOException {
		xmlPrintWriter.println("<row>");
		xmlPrintWriter.println(rowData.toXml());
		xmlPrintWriter.println("</row>");
	}
	
	
	private void writeResultListToOutput(XMLPrintWriter xmlPrintWriter, List<RowData> resultList) throws IOException {
		for (RowData row : resultList) {
			printDataRow(xmlPrintWriter, row);
		}
	}


}
