/*
 * Collects sales-invoice rows into running totals and sets of distinct ids, then works out
 * per-customer, per-group and per-day figures from them. Callers pass each row to addRowData. It
 * adds the weighted gross price and the commissions, split into services and products and into
 * customer groups 1 to 3, and records invoice ids and item codes in separate sets for type 1 and
 * type 2 documents. After the last row, combineFigures turns set sizes into net counts (type 1
 * minus type 2), counts the days with a positive net, applies a workfactor, and divides totals by
 * counts, using 0 wherever the divisor is 0. Getters, toXml and toString only read this state, so
 * the derived fields hold 0 until combineFigures has run.
 */
package de.mibetix.reportsnew.cus;

import de.mibetix.reportsnew.ReportUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import net.taldatec.util.DateUtils;

/**
 * Hilfsklasse, die die Kennzahlen ermittelt
 */
public class SalesInvFigures implements Serializable {  

    /** Anzahl der Verkaufstage */
    HashSet<Date> days = new HashSet<Date>();

    /** Kundenbelege Type 1 */
    public HashSet<Integer> customerSIType1 = new HashSet<Integer>();

    /** Kundenbelege Type 2 */
    public HashSet<Integer> customerSIType2 = new HashSet<Integer>();

    /** Kundengruppe 1 Type 1 */
    HashSet<Integer> customerGroup1SIType1 = new HashSet<Integer>();

    /** Kundengruppe 1 Type 2 */
    HashSet<Integer> customerGroup1SIType2 = new HashSet<Integer>();

    /** Kundengruppe 2 Type 1 */
    HashSet<Integer> customerGroup2SIType1 = new HashSet<Integer>();

    /** Kundengruppe 2 Type 2 */
    HashSet<Integer> customerGroup2SIType2 = new HashSet<Integer>();

    /** Kundengruppe 3 Type 1 */
    HashSet<Integer> customerGroup3SIType1 = new HashSet<Integer>();

    /** Kundengruppe 3 Type 2 */
    HashSet<Integer> customerGroup3SIType2 = new HashSet<Integer>();

    /**
     * Ids of type 1 and type 2 invoices with at least one service row (stockable 0) or at least
     * one product row (any other stockable value). combineFigures subtracts each type 2 size from
     * the matching type 1 size to get cntCustomerServices and cntCustomerProducts.
     */
    HashSet<Integer> customerSIServicesType1 = new HashSet<Integer>();
    HashSet<Integer> customerSIServicesType2 = new HashSet<Integer>();
    HashSet<Integer> customerSIProductsType1 = new HashSet<Integer>();
    HashSet<Integer> customerSIProductsType2 = new HashSet<Integer>();

    /**
     * summierte Stueckzahlen der Produkte
     */
    double amountProducts = 0;

    /** summiert GrossPrice aus BillingData */
    double totalGrossPrice = 0;

    /** summiert GrossPrice aus BillingData alle Servicepositionen */
    double totalServicesGrossPrice = 0;
    /**
     * Sum of positionGrossPrice times the employee factor over rows whose stockable value is not
     * 0. Together with totalServicesGrossPrice it adds up to totalGrossPrice.
     */
    double totalProductsGrossPrice = 0;
    
    //Provisionen Provision R + IT
    /** Anteil der Raumabgabe (Berater) */
    double totalCommisionRevPrice = 0;
    /**
     * Split of totalCommisionRevPrice: rows with stockable 0 go to the services sum and all other
     * rows to the products sum, each weighted by the employee factor.
     */
    double totalCommisionRevServicesPrice = 0;
    double totalCommisionRevProductsPrice = 0;
    
    /** Anteil Umsatzbeteiligung IT (an Gesamt) */
    double totalCommisionOnSalesPrice = 0;
    /**
     * Split of totalCommisionOnSalesPrice into services and products, using the same stockable
     * rule and weighting as the revenue commission above.
     */
    double totalCommisionOnSalesServicesPrice = 0;
    double totalCommisionOnSalesProductsPrice = 0;

    /** summiert GrossPrice aus BillingData CG1 Servicepositionen */
    double totalCG1ServicesGrossPrice = 0;

    /** summiert GrossPrice aus BillingData CG2 Servicepositionen */
    double totalCG2ServicesGrossPrice = 0;

    /** summiert GrossPrice aus BillingData CG3 Servicepositionen */
    double totalCG3ServicesGrossPrice = 0;

    /**
     * Product (stockable not 0) gross sums per customer group. Group 1 also takes every group
     * number other than 2 and 3.
     */
    double totalCG1ProductsGrossPrice = 0;
    
    double totalCG2ProductsGrossPrice = 0;
    
    double totalCG3ProductsGrossPrice = 0;
    
    /** summiert GrossPrice aus BillingData CG1 */
    double totalCG1GrossPrice = 0;

    /** summiert GrossPrice aus BillingData CG2 */
    double totalCG2GrossPrice = 0;

    /** summiert GrossPrice aus BillingData CG3 */
    double totalCG3GrossPrice = 0;

    /** Liste der verkauften Dienstleistungen (nur Bezeichnung je Verkaufsbeleg) */
    HashSet<String> laBiodls = new HashSet<String>();

    /** Liste der verkauften Dienstleistungen CG1 (nur Bezeichnung je Verkaufsbeleg) */
    HashSet<String> laBiodlsCG1 = new HashSet<String>();

    /** Liste der verkauften Dienstleistungen CG2 (nur Bezeichnung je Verkaufsbeleg) */
    HashSet<String> laBiodlsCG2 = new HashSet<String>();

    /** Liste der verkauften Dienstleistungen CG3 (nur Bezeichnung je Verkaufsbeleg) */
    HashSet<String> laBiodlsCG3 = new HashSet<String>();

    /**
     * Distinct laBioItemCd values from the type 2 service rows, overall and per group.
     * combineFigures subtracts their sizes from the matching type 1 sets, so a code that appears
     * only in type 2 rows still lowers the net count.
     */
    HashSet<String> laBiodlsType2 = new HashSet<String>();
    HashSet<String> laBiodlsCG1Type2 = new HashSet<String>();
    HashSet<String> laBiodlsCG2Type2 = new HashSet<String>();
    HashSet<String> laBiodlsCG3Type2 = new HashSet<String>();

    /**
     * Weighted product gross sum per non-null itemPurchaseGroupCd. Product rows without a code
     * still count in totalProductsGrossPrice, so the map values need not add up to that total.
     */
    HashMap<String, Double> itemPurchaseGroupProductsGrossPrice = new HashMap<String, Double>();
    
    /**
     * HashMap zur Sammlung der Kundenbelege eines Tages, um mehrfache Kundenbelege an einem Tag zu addieren. Daher
     * finden wir die Ids auch in Tabgelle 4.5
     */
    HashMap<Date, HashSet<Integer>> daySalesInvType1Ids = new HashMap<Date, HashSet<Integer>>();

    /** HashMap zur Sammlung der Storno-Kundenbelege eines Tages, um mehrfache Storno-Kundenbelege an einem Tag zu addieren */
    HashMap<Date, HashSet<Integer>> daySalesInvType2Ids = new HashMap<Date, HashSet<Integer>>();
    
    /**
     * Berechnung der Kennzahlen aufgrund der Tabelle 4.5
     */
    int cntDl = 0;

    /**
     * Per-group versions of cntDl. Each is raised by every type 1 service row in that group and
     * lowered by every service row of any other type in that group.
     */
    int cntDlCG1 = 0;

    int cntDlCG2 = 0;

    int cntDlCG3 = 0;

    /**
     * Set by combineFigures to cntDl divided by cntCustomer, and 0 when cntCustomer is 0.
     */
    double servicePerCustomer = 0;

    /**
     * Number of distinct dates that have more type 1 invoice ids than other-type ids. Set by
     * combineFigures.
     */
    int cntDay = 0;

    /**
     * Net customer count: distinct type 1 invoice ids minus distinct type 2 invoice ids. It goes
     * negative when a period holds more type 2 ids than type 1 ids.
     */
    int cntCustomer = 0;

    int cntCG1 = 0;

    int cntCG2 = 0;

    int cntCG3 = 0;
    
    /**
     * Net number of invoices with service rows and with product rows, type 1 minus type 2. Set by
     * combineFigures.
     */
    int cntCustomerServices = 0;
    
    int cntCustomerProducts = 0;

    double servicePerCG1 = 0;

    double servicePerCG2 = 0;

    double servicePerCG3 = 0;

    double totalGrossPricePerCG3 = 0;

    double totalGrossPricePerCG2 = 0;

    double totalGrossPricePerCG1 = 0;

    double totalGrossPricePerCustomer = 0;
    
    double totalServicesGrossPricePerCustomer = 0;
    
    double totalProductsGrossPricePerCustomer = 0;

    /**
     * Net customers divided by cntDay. Set by combineFigures, and 0 when no day is counted.
     */
    double customerPerDay = 0;
    
    double totalServicesGrossPricePerDay = 0;
    
    double totalProductsGrossPricePerDay = 0;

    double totalGrossPricePerDay = 0;
    
    /**
     * Net counts of distinct item codes (type 1 set size minus type 2 set size), overall and per
     * group, with their ratios to the matching customer counts. All are set by combineFigures.
     */
    int cntDlLaBio = 0;
    int cntDlCG1LaBio = 0;
    int cntDlCG2LaBio = 0;
    int cntDlCG3LaBio = 0;
    double servicesLaBioPerCustomer = 0;
    double servicesCG1LaBioPerCG1 = 0;
    double servicesCG2LaBioPerCG2 = 0;
    double servicesCG3LaBioPerCG3 = 0;
    
   


    /**
     * Ratio of the net distinct item-code count to cntCustomer, with the sign rule applied in
     * combineFigures. It is 0 when cntCustomer is 0.
     */
    public double getServicesLaBioPerCustomer() {
        return this.servicesLaBioPerCustomer;
    }

    /**
     * combineFigures sets this to the workfactor-scaled gross total divided by cntCustomer.
     */
    double totalGrossPriceWFPerCustomer = 0;
    
    double totalServicesGrossPriceWFPerCustomer = 0;
    
    double totalProductsGrossPriceWFPerCustomer = 0;

    /**
     * Net customer count times the workfactor, with no division by days. customerWFPerDay divides
     * this value by cntDay.
     */
    double customerPerDayWorkfactor = 0;

    double customerWFPerDay = 0;

    /**
     * Totals multiplied by the workfactor passed to combineFigures. The WFPerDay fields hold these
     * scaled totals divided by cntDay.
     */
    double totalGrossPriceWorkfactor = 0;

    double totalGrossPriceWFPerDay = 0;

    double  totalServiceGrossPriceWorkfactor = 0;

    double  totalServiceGrossPriceWFPerDay = 0;

    double  totalProductGrossPriceWorkfactor = 0;

    double  totalProductGrossPriceWFPerDay = 0;


    public int getCntDlLaBio() {
        return this.cntDlLaBio;
    }


    public int getCntDlCG1LaBio() {
        return this.cntDlCG1LaBio;
    }


    public int getCntDlCG2LaBio() {
        return this.cntDlCG2LaBio;
    }


    public int getCntDlCG3LaBio() {
        return this.cntDlCG3LaBio;
    }

    

    /**
     * The next combineFigures call overwrites this value, because that method assigns
     * servicePerCG1 on both of its branches.
     */
    public void setServicePerCG1(final double servicePerCG1) {
        this.servicePerCG1 = servicePerCG1;
    }




    /**
     * Overload for rows without an item purchase group or commissions. It passes a null group
     * code, and the next overload adds zero commission amounts.
     */
    public void addRowData(final int salesInvType,final int stockable, final int customerGroupNo, final double positionGrossPrice, final Integer salesInvId, 
    		final double amount, final Date day, final Double operatingEmployeeFactor, final String laBioItemCd) {
    	this.addRowData(salesInvType, stockable, customerGroupNo, positionGrossPrice, salesInvId, amount, day, operatingEmployeeFactor, laBioItemCd, null);
    }
    /**
     * @param salesInvType
     * @param stockable
     * @param customerGroupNo
     * @param positionGrossPrice
     * @param salesInvId
     * @param amount
     * @param day
     * @param operatingEmployeeFactor
     * @param laBioItemCd
     * @param itemPurchaseGroupCd
     */
    public void addRowData(final int salesInvType,final int stockable, final int customerGroupNo, final double positionGrossPrice, final Integer salesInvId, 
    		final double amount, final Date day, final Double operatingEmployeeFactor, final String laBioItemCd, final String itemPurchaseGroupCd) {
    	// Passes zero for both commission amounts, so such rows change only the gross sums and the
    	// counts.
    	this.addRowData(salesInvType, stockable, customerGroupNo, positionGrossPrice, salesInvId, amount, day, operatingEmployeeFactor, laBioItemCd, itemPurchaseGroupCd, 0, 0);
    }

    /**
     * @param salesInvType
     * @param stockable
     * @param customerGroupNo
     * @param positionGrossPrice
     * @param salesInvId
     * @param amount
     * @param day
     * @param operatingEmployeeFactor
     * @param laBioItemCd
     * @param itemPurchaseGroupCd
     * @param provisionGrossPrice
     * @param saleProvisionPrice
     */
    public void addRowData(final int salesInvType,final int stockable, final int customerGroupNo, final double positionGrossPrice, final Integer salesInvId, 
    		final double amount, final Date day, final Double operatingEmployeeFactor, final String laBioItemCd, final String itemPurchaseGroupCd, final double provisionGrossPrice, final double saleProvisionPrice) {

    	// Multiplier for every price and commission of this row. A null factor counts as 1, so the
    	// row goes in at full value. Example: price 50 with factor 0.5 adds 25 to each matching
    	// sum.
    	double emplFactor = 1;
        if (operatingEmployeeFactor != null) {
        	emplFactor = operatingEmployeeFactor;
        }

        // Rows without a date still feed every figure below. They are not tied to any day, so they
        // cannot make a day count in cntDay.
        if (day != null) {
            // strip the time from the date
            final Date d = DateUtils.stripTime(day);

            // Every date seen is collected, whatever the type. combineFigures later decides per
            // date whether that date counts.
            this.days.add(d); // 4.1, 4.3

            // Ids are grouped per day so combineFigures can compare type 1 and other-type ids on
            // the same date. The sets keep an invoice with several rows on that day from being
            // counted twice. Any type other than 1 goes into the type 2 map here, while the blocks
            // below handle only types 1 and 2.
            if (salesInvType == 1) {

                HashSet<Integer> sis = this.daySalesInvType1Ids.get(d);
                if (sis == null) {
                    sis = new HashSet<Integer>();
                    this.daySalesInvType1Ids.put(d, sis);
                }
                sis.add(salesInvId); // 4.3

            } else {
                HashSet<Integer> sis = this.daySalesInvType2Ids.get(d);
                if (sis == null) {
                    sis = new HashSet<Integer>();
                    this.daySalesInvType2Ids.put(d, sis);
                }
                sis.add(salesInvId); // 4.3
            }
        }

        // A type 1 row adds its invoice id to the overall set, to exactly one group set and to the
        // services or products set. Because these are sets, an invoice with many rows counts once
        // in each. Group numbers other than 2 and 3 fall into group 1.
        if (salesInvType == 1) {
            this.customerSIType1.add(salesInvId);
            if (customerGroupNo==2){
            	this.customerGroup2SIType1.add(salesInvId);
            }else if (customerGroupNo==3){
            	this.customerGroup3SIType1.add(salesInvId);
            }else{//standardfall
                // jede SalesInv nur einmal pro Gruppennummer, auch wenn mehrere Posten mit gleicher Gruppennummer vorh.
                this.customerGroup1SIType1.add(salesInvId); // 4.1, 4.4
            }
            // cntDl counts rows, not distinct invoices: two service rows on one invoice raise it
            // by 2.
            if (stockable == 0){
            	// DL
                this.cntDl++;
                // Each item code is kept once in this set, so a code sold on many invoices counts
                // once in cntDlLaBio. A null code is kept as one entry.
                this.laBiodls.add(laBioItemCd);
                this.customerSIServicesType1.add(salesInvId);
            }else {
            	this.customerSIProductsType1.add(salesInvId);
            }
        }

        // Type 2 rows mirror the type 1 block into the Type2 sets, and each type 2 service row
        // lowers cntDl by one. Example: 3 type 1 service rows and 1 type 2 service row leave cntDl
        // at 2. Rows whose type is neither 1 nor 2 skip both blocks but still reach the sums
        // below.
        if (salesInvType == 2) {
            this.customerSIType2.add(salesInvId);
            if (customerGroupNo==2){
            	this.customerGroup2SIType2.add(salesInvId);
            }else if (customerGroupNo==3){
            	this.customerGroup3SIType2.add(salesInvId);
            }else{//standardfall
                // jede SalesInv nur einmal pro Gruppennummer, auch wenn mehrere Posten mit gleicher Gruppennummer vorh.
                this.customerGroup1SIType2.add(salesInvId); // 4.1, 4.4
            }
            if (stockable == 0){
            	// DL
                this.cntDl--;
                this.laBiodlsType2.add(laBioItemCd);
                this.customerSIServicesType2.add(salesInvId);
            }else {
            	this.customerSIProductsType2.add(salesInvId);
            }
        }

        // Only stockable exactly 1 adds to the unit amount, while the price split below treats any
        // value other than 0 as a product. The amount is not weighted by the employee factor, and
        // type 2 rows add to it as well.
        if (stockable == 1) {
            this.amountProducts += amount; // 2.1
        }
        // Price and commissions are added as given for rows of any type. Nothing here changes the
        // sign for type 2 rows.
        this.totalGrossPrice += positionGrossPrice * emplFactor; // 2.4, 2.6

        this.totalCommisionRevPrice += provisionGrossPrice * emplFactor;
        this.totalCommisionOnSalesPrice += saleProvisionPrice * emplFactor;
        
        // Service rows (stockable 0) add to the three services sums and every other row adds to
        // the three products sums, so each services and products pair adds up to its overall
        // total.
        if (stockable == 0) {
            this.totalServicesGrossPrice += positionGrossPrice * emplFactor; // 2.6
            this.totalCommisionRevServicesPrice += provisionGrossPrice * emplFactor;
            this.totalCommisionOnSalesServicesPrice += saleProvisionPrice * emplFactor;
        } else {
        	this.totalProductsGrossPrice += positionGrossPrice * emplFactor;
            this.totalCommisionRevProductsPrice += provisionGrossPrice * emplFactor;
            this.totalCommisionOnSalesProductsPrice += saleProvisionPrice * emplFactor;
        	// add the price of the products separated by ItemPurchaseGroup
            if (itemPurchaseGroupCd != null)
            {
            	// The get-then-put seeds a new code with 0.0, so the replace below always finds
            	// the key and stores the old sum plus this row's weighted price. Example: two rows
            	// for one code priced 10 and 5 with factor 1 give 0+10, then 10+5 = 15.
            	Double value = this.itemPurchaseGroupProductsGrossPrice.get(itemPurchaseGroupCd);
            	if (value == null)
            	{
            		value = Double.valueOf(0);
            		this.itemPurchaseGroupProductsGrossPrice.put(itemPurchaseGroupCd, value);
            	}
            	this.itemPurchaseGroupProductsGrossPrice.replace(itemPurchaseGroupCd, value + (positionGrossPrice * emplFactor));
            }
        }

        // The weighted gross price goes to the group total, then to that group's services or
        // products sum. A service row also moves the group's cntDl counter (up for type 1, down
        // for any other type) and adds its item code to the group's type 1 or type 2 code set.
        if (customerGroupNo==2){
        	this.totalCG2GrossPrice += positionGrossPrice * emplFactor;
        	if (stockable == 0){
        		//2.6
        		this.totalCG2ServicesGrossPrice += positionGrossPrice * emplFactor; // 4.1
        		if (salesInvType == 1) {
        			this.cntDlCG2++;
        			this.laBiodlsCG2.add(laBioItemCd);
        		}else{
        			this.cntDlCG2--;
        			this.laBiodlsCG2Type2.add(laBioItemCd);
        		}
        	}else {
        		//2.6
        		this.totalCG2ProductsGrossPrice += positionGrossPrice * emplFactor;
        	}
        	
        }else if (customerGroupNo==3){
        	this.totalCG3GrossPrice += positionGrossPrice * emplFactor;
        	if (stockable == 0){
        		//2.6
        		this.totalCG3ServicesGrossPrice += positionGrossPrice * emplFactor; // 4.1
        		if (salesInvType == 1) {
        			this.cntDlCG3++;
        			this.laBiodlsCG3.add(laBioItemCd);
        		}else{
        			this.cntDlCG3--;
        			this.laBiodlsCG3Type2.add(laBioItemCd);
        		}
        	}else {
        		//2.6
        		this.totalCG3ProductsGrossPrice += positionGrossPrice * emplFactor;
        	}
        }else{//standardfall
        	// Default group: every customerGroupNo other than 2 and 3, including 0 and negative
        	// values, is booked as group 1.
        	this.totalCG1GrossPrice += positionGrossPrice * emplFactor;
        	if (stockable == 0){
        		//2.6
        		this.totalCG1ServicesGrossPrice += positionGrossPrice * emplFactor; // 4.1
        		if (salesInvType == 1) {
        			this.cntDlCG1++;
        			this.laBiodlsCG1.add(laBioItemCd);
        		}else{
        			this.cntDlCG1--;
        			this.laBiodlsCG1Type2.add(laBioItemCd);
        		}
        	}else {
        		//2.6
        		this.totalCG1ProductsGrossPrice += positionGrossPrice * emplFactor;
        	}
        	
        }
    }

    /**
     * Derives counts, averages and workfactor values from the collected rows.
     */
    public void combineFigures(final double workfactor) {
        // Call this after the last addRowData call; it recomputes the counts from the collected
        // sets each time it runs. Net counts subtract set sizes and do not match ids, so a type 2
        // id with no type 1 counterpart still lowers the count. Example: type 1 ids {1,2,3} and
        // type 2 ids {2} give 2.
        this.cntCustomer = this.customerSIType1.size() - this.customerSIType2.size(); // 4.1
        
        this.cntCG1 = this.customerGroup1SIType1.size() - this.customerGroup1SIType2.size(); // 4.1
        this.cntCG2 = this.customerGroup2SIType1.size() - this.customerGroup2SIType2.size(); // 4.1
        this.cntCG3 = this.customerGroup3SIType1.size() - this.customerGroup3SIType2.size(); // 4.1
        
        this.cntCustomerServices = this.customerSIServicesType1.size() - this.customerSIServicesType2.size();
        this.cntCustomerProducts = this.customerSIProductsType1.size() - this.customerSIProductsType2.size();
       
        // The reset keeps repeated calls from adding up. A date counts only if it has more
        // distinct type 1 ids than type 2 ids. Example: 2 and 1 counts, 1 and 1 does not, and a
        // date with only type 2 ids does not.
        this.cntDay = 0;
        for (final Date d : this.days) {
            final HashSet<Integer> type1 = this.daySalesInvType1Ids.get(d);
            final HashSet<Integer> type2 = this.daySalesInvType2Ids.get(d);
            int cntType1 = 0;
            int cntType2 = 0;

            // A date may have ids in only one of the two maps, so a missing set counts as 0.
            if (type1 != null) {
                cntType1 = type1.size();
            }

            if (type2 != null) {
                cntType2 = type2.size();
            }

            if (cntType1 - cntType2 > 0) { // 4.5
                this.cntDay++; // 4.5
            }
        }

        // Item codes are netted by set size, not matched one by one. Example: type 1 codes {A,B}
        // and type 2 codes {B} give 2 - 1 = 1.
        this.cntDlLaBio = this.laBiodls.size() - this.laBiodlsType2.size();
        this.cntDlCG1LaBio = this.laBiodlsCG1.size() - this.laBiodlsCG1Type2.size(); // 4.4
        this.cntDlCG2LaBio = this.laBiodlsCG2.size() - this.laBiodlsCG2Type2.size(); // 4.4
        this.cntDlCG3LaBio = this.laBiodlsCG3.size() - this.laBiodlsCG3Type2.size(); // 4.4

        // The workfactor scales only these three totals and the customer count. Commissions, group
        // sums and per-group ratios stay unscaled.
        this.totalGrossPriceWorkfactor = this.totalGrossPrice * workfactor;
        this.totalServiceGrossPriceWorkfactor = this.totalServicesGrossPrice * workfactor;
        this.totalProductGrossPriceWorkfactor = this.totalProductsGrossPrice * workfactor;

        this.customerPerDayWorkfactor = Integer.valueOf(this.cntCustomer).doubleValue() * workfactor;
        
        // With zero net customers the divisions below would divide by zero, so the per-customer
        // ratios are set to 0 instead.
        if (this.cntCustomer == 0) {
            this.servicePerCustomer = 0;
            this.totalGrossPricePerCustomer = 0;
            this.totalGrossPriceWFPerCustomer = 0;	
            this.totalProductsGrossPricePerCustomer = 0; 
            this.totalServicesGrossPricePerCustomer = 0;    
            this.servicesLaBioPerCustomer = 0;
        } else {
            // Each per-customer average divides a weighted total by the net customer count.
            // Example: total 600 over 4 customers gives 150.
            this.totalGrossPricePerCustomer = this.totalGrossPrice / Integer.valueOf(this.cntCustomer).doubleValue(); // 2.7,
                                                                                                                      // 4.1
            this.totalGrossPriceWFPerCustomer = this.totalGrossPriceWorkfactor / Integer.valueOf(this.cntCustomer).doubleValue();
            this.totalProductsGrossPricePerCustomer = this.totalProductsGrossPrice / Integer.valueOf(this.cntCustomer).doubleValue(); // 2.6,
            this.totalServicesGrossPricePerCustomer = this.totalServicesGrossPrice / Integer.valueOf(this.cntCustomer).doubleValue(); // 2.6,
            this.servicePerCustomer = Integer.valueOf(this.cntDl).doubleValue() / Integer.valueOf(this.cntCustomer).doubleValue(); // 4.1,
                                                                                                                       // 4.3
            this.servicesLaBioPerCustomer = Integer.valueOf(this.cntDlLaBio).doubleValue() / Integer.valueOf(this.cntCustomer).doubleValue();
            

            // When both counts are negative the quotient comes out positive, and this flips it so
            // the result keeps the sign of the service count. Example: cntDl -2 and cntCustomer -1
            // give 2.0, which is stored as -2.0. The check below does the same for the item-code
            // ratio.
            if (this.cntDl<0&&this.cntCustomer<0){
            	this.servicePerCustomer *= -1;
            }
            if (this.cntDlLaBio<0&&this.cntCustomer<0){
            	this.servicesLaBioPerCustomer *= -1;
            }
            
        }

        // The group ratios follow the customer pattern: a zero divisor gives 0, and when numerator
        // and divisor are both negative the ratio is negated.
        if (this.cntCG1 == 0) {
            this.servicePerCG1 = 0;
            this.totalGrossPricePerCG1 = 0;
        } else {
        	
        	this.servicesCG1LaBioPerCG1 = Integer.valueOf(this.cntDlCG1LaBio).doubleValue() / Integer.valueOf(this.cntCG1).doubleValue();
            this.servicePerCG1 = Integer.valueOf(this.cntDlCG1).doubleValue() / Integer.valueOf(this.cntCG1).doubleValue();
            this.totalGrossPricePerCG1 = this.totalCG1GrossPrice / Integer.valueOf(this.cntCG1).doubleValue();
            
            
            if (this.cntDlCG1<0 && this.cntCG1 < 0){
            	this.servicePerCG1 *= -1;
            }
            if (this.cntDlCG1LaBio<0 && this.cntCG1 < 0){
            	this.servicesCG1LaBioPerCG1 *= -1;
            }
            // The price average uses the same sign rule. Example: a group total of -30 over a
            // count of -2 gives 15, which is stored as -15.
            if (this.totalCG1GrossPrice < 0 && this.cntCG1 < 0){
            	this.totalGrossPricePerCG1 *= -1;
            }
             
        }

        // Same steps as group 1, applied to the group 2 counts and totals.
        if (this.cntCG2 == 0) {
            this.servicePerCG2 = 0;
            this.totalGrossPricePerCG2 = 0;
        } else {
            
        	this.servicesCG2LaBioPerCG2 = Integer.valueOf(this.cntDlCG2LaBio).doubleValue() / Integer.valueOf(this.cntCG2).doubleValue();
            this.servicePerCG2 = Integer.valueOf(this.cntDlCG2).doubleValue() / Integer.valueOf(this.cntCG2).doubleValue();
            this.totalGrossPricePerCG2 = this.totalCG2GrossPrice / Integer.valueOf(this.cntCG2).doubleValue();
            
            if (this.cntDlCG2<0 && this.cntCG2 < 0){
            	this.servicePerCG2 *= -1;
            }
            
            if (this.cntDlCG2LaBio<0 && this.cntCG2 < 0){
            	this.servicesCG2LaBioPerCG2 *= -1;
            }
            
            if (this.totalCG2GrossPrice < 0 && this.cntCG2 < 0){
            	this.totalGrossPricePerCG2 *= -1;
            }
        }

        // Same steps as group 1, applied to the group 3 counts and totals.
        if (this.cntCG3 == 0) {
            this.servicePerCG3 = 0;
            this.totalGrossPricePerCG3 = 0;
        } else {
        	this.servicesCG3LaBioPerCG3 = Integer.valueOf(this.cntDlCG3LaBio).doubleValue() / Integer.valueOf(this.cntCG3).doubleValue();
        	this.servicePerCG3 = Integer.valueOf(this.cntDlCG3).doubleValue() / Integer.valueOf(this.cntCG3).doubleValue();
            this.totalGrossPricePerCG3 = this.totalCG3GrossPrice / Integer.valueOf(this.cntCG3).doubleValue();
            
            if (this.cntDlCG3<0 && this.cntCG3 < 0){
            	this.servicePerCG3 *= -1;
            }
            
            if (this.cntDlCG3LaBio<0 && this.cntCG3 < 0){
            	this.servicesCG3LaBioPerCG3 *= -1;
            }
            
            if (this.totalCG3GrossPrice < 0 && this.cntCG3 < 0){
            	this.totalGrossPricePerCG3 *= -1;
            }
        }

        // With no counted day, every per-day division would divide by zero, so the per-day figures
        // assigned in this branch are set to 0.
        if (this.cntDay == 0) {
            this.totalGrossPricePerDay = 0;
            this.totalServicesGrossPricePerDay = 0;
            this.totalGrossPricePerDay = 0;
            this.totalGrossPriceWFPerDay = 0;
            this.customerPerDay = 0;
        } else {
            // cntCustomer is net over the whole period, while cntDay counts only dates with a
            // positive net. Example: 10 customers over 4 counted days give 2.5.
            this.customerPerDay = Integer.valueOf(this.cntCustomer).doubleValue() / Integer.valueOf(this.cntDay).doubleValue();// 4.1,
                                                                                                         // 4.5
            this.customerWFPerDay = this.customerPerDayWorkfactor / Integer.valueOf(this.cntDay).doubleValue();
            this.totalGrossPricePerDay = this.totalGrossPrice / Integer.valueOf(this.cntDay).doubleValue(); // 2.7,
                                                                                                            // 4.5
            this.totalServicesGrossPricePerDay = this.totalServicesGrossPrice / Integer.valueOf(this.cntDay).doubleValue(); // 2.6,
            this.totalProductsGrossPricePerDay = this.totalProductsGrossPrice / Integer.valueOf(this.cntDay).doubleValue(); // 2.6,
            // The workfactor figures divide the scaled totals from above by the same day count.
            // Example: total 1000 with workfactor 0.8 over 4 days gives 800 / 4 = 200.
            this.totalGrossPriceWFPerDay= this.totalGrossPriceWorkfactor / Integer.valueOf(this.cntDay).doubleValue(); // 2.7,
            this.totalServiceGrossPriceWFPerDay= this.totalServiceGrossPriceWorkfactor / Integer.valueOf(this.cntDay).doubleValue(); // 2.7,
            this.totalProductGrossPriceWFPerDay= this.totalProductGrossPriceWorkfactor / Integer.valueOf(this.cntDay).doubleValue(); // 2.7,
        }
    }

    /**
     * Builds the XML in a fresh buffer and returns it as a string; the buffer overload does the
     * work.
     */
    public String toXml() {
        final StringBuffer sb = new StringBuffer();

        this.toXml(sb);

        return sb.toString();
    }

    /**
     * Appends to the caller's buffer so several figure objects can share one document. The content
     * between the tags comes from ReportUtils.dumpFields, which receives this object.
     */
    public void toXml(final StringBuffer sb) {
        sb.append("<salesInvFigures>");
        ReportUtils.dumpFields(sb, this);
        sb.append("</salesInvFigures>");
    }

    /**
     * @return <b>servicesCG1LaBioPerCG1</b> is the number of redeemable
     *         services and presents of all customer from customer groupe 1
     *         whose have at least one sales invoice within the selected
     *         period rate to the total number of customers from customer
     *         groupe 1 whose have at least one sales invoice within the
     *         selected period<br /> <br />
     */
    public double getServicesCG1LaBioPerCG1() {
        return this.servicesCG1LaBioPerCG1;
    }

    /**
     * @return <b>servicesCG2LaBioPerCG2</b> is the number of redeemable
     *         services and presents of all customer from customer groupe 2
     *         whose have at least one sales invoice within the selected
     *         period rate to the total number of customers from customer
     *         groupe 2 whose have at least one sales invoice within the
     *         selected period<br /> <br />
     */
    public double getServicesCG2LaBioPerCG2() {
        return this.servicesCG2LaBioPerCG2;
    }

    /**
     * @return <b>servicesCG3LaBioPerCG3</b> is the number of redeemable
     *         services and presents of all customer from customer groupe 3
     *         whose have at least one sales invoice within the selected
     *         period rate to the total number of customers from customer
     *         groupe 3 whose have at least one sales invoice within the
     *         selected period<br /> <br />
     */
    public double getServicesCG3LaBioPerCG3() {
        return this.servicesCG3LaBioPerCG3;
    }

    /**
     * @return <b>totalGrossPricePerCustomer</b> is the mean gross price per
     *         customer whose have at least one sales invoice within the
     *         selected period<br /> <br />
     * 
     */
    public double getTotalGrossPricePerCustomer() {
        return this.totalGrossPricePerCustomer;
    }

    /**
     * @return <b>customerPerDay</b> is the daily average number of
     *         customers<br /> <br />
     */
    public double getCustomerPerDay() {
        return this.customerPerDay;
    }
    
    /**
     * @return <b>totalServicesGrossPricePerDay</b> is the daily average total Services Gross Price<br /> <br />
     */
    public double getTotalServicesGrossPricePerDay() {
        return this.totalServicesGrossPricePerDay;
    }
    
    /**
     * @return <b>totalProductsGrossPricePerDay</b> is the daily average total Products Gross Price<br /> <br />
     */
    public double getTotalProductsGrossPricePerDay() {
        return this.totalProductsGrossPricePerDay;
    }

    /**
     * @return <b>customerPerDayWorkfactor</b> is the number of
     *         customers with applied workfactor<br /> <br />
     */
    public double getCustomerPerDayWorkfactor() {
        return this.customerPerDayWorkfactor;
    }

    /**
     * @return <b>customerWFPerDay</b> is the daily average number of
     *         customers with applied workfactor<br /> <br />
     */
    public double getCustomerWFPerDay() {
        return this.customerWFPerDay;
    }

    /**
     * @return <b>totalGrossPriceWFPerCustomer</b> is the mean gross price per
     *         customer with applied workfactor whose have at least one sales invoice within the
     *         selected period<br /> <br />
     * 
     */
    public double getTotalGrossPriceWFPerCustomer() {
        return this.totalGrossPriceWFPerCustomer;
    }

    /**
     * @return <b>amountProducts</b> is the number of products that belong to
     *         the sales invoices whose have at least one sales invoice within
     *         the selected period<br /> <br />
     */
    public double getAmountProducts() {
        // Sum of amount over rows with stockable 1, whatever the type. Type 2 rows add to it
        // rather than subtract.
        return this.amountProducts;
    }

    public double getTotalGrossPrice() {
        return this.totalGrossPrice;
    }

    public double getTotalServicesGrossPrice() {
        return this.totalServicesGrossPrice;
    }
    
    public double getTotalProductsGrossPrice() {
        return this.totalProductsGrossPrice;
    }

    public double getTotalCG1ServicesGrossPrice() {
        return this.totalCG1ServicesGrossPrice;
    }

    public double getTotalCG2ServicesGrossPrice() {
        return this.totalCG2ServicesGrossPrice;
    }

    public double getTotalCG3ServicesGrossPrice() {
        return this.totalCG3ServicesGrossPrice;
    }

    public double getTotalCG1GrossPrice() {
        return this.totalCG1GrossPrice;
    }

    public double getTotalCG2GrossPrice() {
        return this.totalCG2GrossPrice;
    }

    public double getTotalCG3GrossPrice() {
        return this.totalCG3GrossPrice;
    }

    /**
     * Net row count of service rows, type 1 minus type 2, so it can be negative.
     */
    public int getCntDl() {
        return this.cntDl;
    }

    public int getCntDlCG1() {
        return this.cntDlCG1;
    }

    public int getCntDlCG2() {
        return this.cntDlCG2;
    }

    public int getCntDlCG3() {
        return this.cntDlCG3;
    }

    public double getServicePerCustomer() {
        return this.servicePerCustomer;
    }

    /**
     * Returns 0 until combineFigures has run.
     */
    public int getCntDay() {
        return this.cntDay;
    }

    public int getCntCustomer() {
        return this.cntCustomer;
    }

    public int getCntCG1() {
        return this.cntCG1;
    }

    public int getCntCG2() {
        return this.cntCG2;
    }

    public int getCntCG3() {
        return this.cntCG3;
    }

    public double getServicePerCG1() {
        return this.servicePerCG1;
    }

    public double getServicePerCG2() {
        return this.servicePerCG2;
    }

    public double getServicePerCG3() {
        return this.servicePerCG3;
    }

    public double getTotalGrossPricePerCG3() {
        return this.totalGrossPricePerCG3;
    }

    public double getTotalGrossPricePerCG2() {
        return this.totalGrossPricePerCG2;
    }

    public double getTotalGrossPricePerCG1() {
        return this.totalGrossPricePerCG1;
    }

    public double getTotalGrossPricePerDay() {
        return this.totalGrossPricePerDay;
    }

    public double getTotalGrossPriceWorkfactor() {
        return this.totalGrossPriceWorkfactor;
    }

    public double getTotalGrossPriceWFPerDay() {
        return this.totalGrossPriceWFPerDay;
    }

    public double getTotalServiceGrossPriceWorkfactor() {
        return this.totalServiceGrossPriceWorkfactor;
    }

    public double getTotalProductGrossPriceWorkfactor() {
        return this.totalProductGrossPriceWorkfactor;
    }

    public double getTotalServiceGrossPriceWFPerDay() {
        return this.totalServiceGrossPriceWFPerDay;
    }

    public double getTotalProductGrossPriceWFPerDay() {
        return this.totalProductGrossPriceWFPerDay;
    }

	public double getTotalCG1ProductsGrossPrice() {
		return totalCG1ProductsGrossPrice;
	}

	public double getTotalCG2ProductsGrossPrice() {
		return totalCG2ProductsGrossPrice;
	}

	public double getTotalCG3ProductsGrossPrice() {
		return totalCG3ProductsGrossPrice;
	}
	

	public double getTotalProductsGrossPricePerCustomer() {
		return totalProductsGrossPricePerCustomer;
	}

	public int getCntCustomerServices() {
		return cntCustomerServices;
	}

	public int getCntCustomerProducts() {
		return cntCustomerProducts;
	}

	public double getTotalServicesGrossPricePerCustomer() {
		return totalServicesGrossPricePerCustomer;
	}

	/**
	 * Returns the map itself, not a copy, so changes made through it alter this object's figures.
	 */
	public HashMap<String, Double> getItemPurchaseGroupProductsGrossPrice() {
		return itemPurchaseGroupProductsGrossPrice;
	}
	
	public double getTotalCommisionOnSalesPrice() {
		return totalCommisionOnSalesPrice;
	}
	
	/**
	 * Replaces the sum built by addRowData, and later addRowData calls add on top of the new
	 * value. The other commission setters below work the same way.
	 */
	public void setTotalCommisionOnSalesPrice(double totalCommisionOnSalesPrice) {
		this.totalCommisionOnSalesPrice = totalCommisionOnSalesPrice;
	}

	public double getTotalCommisionOnSalesServicesPrice() {
		return totalCommisionOnSalesServicesPrice;
	}

	public void setTotalCommisionOnSalesServicesPrice(
			double totalCommisionOnSalesServicesPrice) {
		this.totalCommisionOnSalesServicesPrice = totalCommisionOnSalesServicesPrice;
	}

	public double getTotalCommisionOnSalesProductsPrice() {
		return totalCommisionOnSalesProductsPrice;
	}

	public void setTotalCommisionOnSalesProductsPrice(
			double totalCommisionOnSalesProductsPrice) {
		this.totalCommisionOnSalesProductsPrice = totalCommisionOnSalesProductsPrice;
	}

	public double getTotalCommisionRevPrice() {
		return totalCommisionRevPrice;
	}

	public void setTotalCommisionRevPrice(double totalCommisionRevPrice) {
		this.totalCommisionRevPrice = totalCommisionRevPrice;
	}

	public double getTotalCommisionRevServicesPrice() {
		return totalCommisionRevServicesPrice;
	}

	public void setTotalCommisionRevServicesPrice(
			double totalCommisionRevServicesPrice) {
		this.totalCommisionRevServicesPrice = totalCommisionRevServicesPrice;
	}

	public double getTotalCommisionRevProductsPrice() {
		return totalCommisionRevProductsPrice;
	}

	public void setTotalCommisionRevProductsPrice(
			double totalCommisionRevProductsPrice) {
		this.totalCommisionRevProductsPrice = totalCommisionRevProductsPrice;
	}

	/**
	 * Summarises the collected sets by size and the raw totals. Figures derived by combineFigures
	 * are not included.
	 */
	@Override
	public String toString() {
		return "Kennzahlen [days=" + this.days.size() + ", customerSIType1=" + this.customerSIType1.size() + ", customerSIType2=" + this.customerSIType2.size() + ", customerGroup1SIType1=" + this.customerGroup1SIType1.size() + ", customerGroup1SIType2="
				+ this.customerGroup1SIType2.size() + ", customerGroup2SIType1=" + this.customerGroup2SIType1.size() + ", customerGroup2SIType2=" + this.customerGroup2SIType2.size() + ", customerGroup3SIType1=" + this.customerGroup3SIType1.size()
				+ ", customerGroup3SIType2=" + this.customerGroup3SIType2.size() + ", amountProducts=" + this.amountProducts + ", totalGrossPrice=" + this.totalGrossPrice + ", totalServicesGrossPrice=" + this.totalServicesGrossPrice + ", totalProductsGrossPrice=" + this.totalProductsGrossPrice + ", totalCG1ServicesGrossPrice=" + this.totalCG1ServicesGrossPrice + ", totalCG2ServicesGrossPrice=" + this.totalCG2ServicesGrossPrice + ", totalCG3ServicesGrossPrice=" + this.totalCG3ServicesGrossPrice
				+ ", totalCG1GrossPrice=" + this.totalCG1GrossPrice + ", totalCG2GrossPrice=" + this.totalCG2GrossPrice + ", totalCG3GrossPrice=" + this.totalCG3GrossPrice + ", cntDl=" + this.cntDl + ", cntDlCG1=" + this.cntDlCG1 + ", cntDlCG2=" + this.cntDlCG2 + ", cntDlCG3=" + this.cntDlCG3 + "]";
	}
}
