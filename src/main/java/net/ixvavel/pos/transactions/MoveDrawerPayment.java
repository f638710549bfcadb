/*
 * Moves a cash payment from one drawer to a target drawer of the same POS account, or, in
 * calculation mode, only suggests an amount. executeSql first requires moveToDrawerNo, paymentDesc
 * and paymentRef, then runs the day-closure transaction for today. With calcPaymentValue true, it
 * computes the drawer's cash for the day minus a deduction and responds with that amount or an
 * error code, without moving anything. Otherwise, it may derive an empty paymentDesc from cash
 * minus change, reads the department currency, and hands a filled TMoveDrawerPayment to the
 * responder's agent only when the amount is positive. Replies are "+ok", "-err", "-noPosSession",
 * an agent error string or a JSResult.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.transactions.TCreateTodaysDayClosure;
import de.mibetix.pos.db.transactions.TMoveDrawerPayment;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.io.Serializable;
import java.sql.Connection;
import java.text.ParseException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.ixvavel.tools.DoubleUtils;

/**
 * <p>
 * Diese Klasse moved die Zahlung von einer Kasse auf eine andere im selben Konto (Tenant, Firma, Standort, Kostenstelle).<br>
 * Die Zielkasse wird mit moveToDrawerNo angegeben.
 * </p> 
 * 
 * 
 */
public class MoveDrawerPayment
				extends
					AbstractJsonSqlTransaction
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Target drawer; required, and a null value throws before any database work.
	 */
	private Integer moveToDrawerNo;

	/**
	 * Amount as text, parsed by DoubleUtils. An empty string asks for the amount to be derived
	 * from the cash value minus changeValueDesc.
	 */
	private String paymentDesc;

	private String paymentRef;
			
	/**
	 * When true, only a suggested amount is computed and returned; null is treated as false.
	 */
	private Boolean calcPaymentValue;
			
	private Integer drawerNo;

	/**
	 * Amount to leave in the drawer; in calculation mode it takes precedence over changeValueDesc
	 * and paymentDesc.
	 */
	private String remainingChangeValueDesc;
	
	private String changeValueDesc;
	
	/**
	 * Day whose cash value is used; null means today. It is also passed on to the move.
	 */
	private Date paymentValueDateTs;

	private String sessionHash;

	public boolean requiresSession()
	{
		return true;
	}

	public String getSessionHash()
	{
		return sessionHash;
	}

	public void setSessionHash(String sessionHash)
	{
		this.sessionHash = sessionHash;
	}	

	/**
	 * 
	 * @see AbstractJsonSqlTransaction
	 */
	public void executeSql(Session session, IResponder response, Connection c)
		throws Exception
	{
		// These checks and the day-closure call lie outside the try block, so their exceptions
		// propagate to the caller instead of producing "-err".
		if (moveToDrawerNo == null) {
			throw new Exception("no moveToDrawerNo");
		}
		if (paymentDesc == null) {
			throw new Exception("no paymentDesc");
		}
		if (paymentRef == null) {
			throw new Exception("no paymentRef");
		}
		//
		// Tagesabschluss fuer heute anlegen, falls noch nicht vorhanden
		//
		addTodaysDayClosureIfRequired(response);
		
		try {
			
			//
			// Ermittlung des Wertes aus Start und Endbestand in der Kasse
			//
			if (calcPaymentValue == null) {
				calcPaymentValue = new Boolean(false);
			}
			
			if (calcPaymentValue) {
				
				JSResult result = new JSResult();
				
				try {
					
					// Payment = Start + Sales - Refund - paymentOut
					
					double dayCashValue = getDayCashValue(c, response.getCache(), response.getIntProperty("tenant-no", 0), response.getProperty("pos-cd"), drawerNo, paymentValueDateTs);

					// The amount deducted is chosen in order: remainingChangeValueDesc, else
					// changeValueDesc, else paymentDesc. For example, with a cash value of 250.00
					// and a change amount of 50, the suggestion is 200.00. A deduction larger than
					// the cash value sets "cashOutToHigh" and no data.
					if (remainingChangeValueDesc == null) {
						
						if (changeValueDesc == null) {
							
							double value = DoubleUtils.defaultIfNull(paymentDesc, 0d);
							double cashEnd = dayCashValue;
							
							if (value <= cashEnd) {
								// The difference is rounded with factor 100 and returned as text,
								// with "0,00" as the fallback value.
								result.setData(	DoubleUtils.defaultIfNull(new Double(DoubleUtils.round(cashEnd - value,100)), "0,00"));
							} else {
								
								result.setMessageCd("cashOutToHigh");
								
							}
							
						} else {
							
							double value = DoubleUtils.defaultIfNull(changeValueDesc, 0d);
							double cashEnd = dayCashValue;
							
							if (value <= cashEnd) {
								// Here cash minus change is suggested, as moved for an empty amount.
								result.setData(	DoubleUtils.defaultIfNull(new Double(DoubleUtils.round(cashEnd - value,100)), "0,00"));
							} else {
								
								result.setMessageCd("cashOutToHigh");
								
							}

						}
					} else {
						
						//
						// value = Start+Sales-Refund-remainingChange
						//
											
						double value = DoubleUtils.defaultIfNull(remainingChangeValueDesc, 0d);
						double cashEnd = dayCashValue;
						
						if (value <= cashEnd) {
							result.setData(	DoubleUtils.defaultIfNull(new Double(DoubleUtils.round(cashEnd - value,100)), "0,00"));
						} else {
							
							result.setMessageCd("cashOutToHigh");
							
						}							
					}					
					
				} catch (ParseException e) {
					// A deduction text that cannot be parsed is reported as "invalidNumberInput"
					// instead of "-err".
					result.setMessageCd("invalidNumberInput");
				} 
								
				response.respond(result);
				
				// Calculation mode ends here, so no payment is moved and the currency is never
				// read.
				return;
			}
			
			if (paymentDesc.equals("")) {
				
				//
				// Kein Betrag angegeben: Betrag aus Kassenbestand abzueglich Wechselgeld berechnen
				//
				
				double dayCashValue = getDayCashValue(c, response.getCache(), response.getIntProperty("tenant-no", 0), response.getProperty("pos-cd"), drawerNo, paymentValueDateTs);
				
				// No cap against the cash value is applied here. If the change exceeds the cash,
				// the derived amount is negative, fails the positive-amount check below and
				// nothing is moved.
				if (changeValueDesc != null && !changeValueDesc.equals("")) {
				
					double value = DoubleUtils.defaultIfNull(changeValueDesc, 0d);
					double cashEnd = dayCashValue;
					
					paymentDesc = DoubleUtils.defaultIfNull(new Double(DoubleUtils.round(cashEnd - value,100)), "0,00");
				}
			}
			
			// Currency aus der Gegenstelle kommt in einer eigenen Transaction
			Currency departmentCurrency = readDepartmentCurrency(response);

			try {
			
				TMoveDrawerPayment tMoveDrawerPayment = new TMoveDrawerPayment();
				tMoveDrawerPayment.setPosCd(response.getProperty("pos-cd"));
				tMoveDrawerPayment.setTenantNo(response.getIntProperty("tenant-no", 0));
				tMoveDrawerPayment.setEmployeeId(session.getEmployeeId());
				tMoveDrawerPayment.setEmployeeNm(session.getEmployeeNm());
				tMoveDrawerPayment.setMoveToDrawerNo(moveToDrawerNo);
				tMoveDrawerPayment.setPayment(DoubleUtils.defaultIfNull(paymentDesc, 0d));
				tMoveDrawerPayment.setPaymentRef(paymentRef);
				tMoveDrawerPayment.setDrawerNo(drawerNo);
				// Company, department and business unit default to 1, while the tenant defaults to
				// 0.
				tMoveDrawerPayment.setCompanyNo(response.getIntProperty("company-no", 1));
				tMoveDrawerPayment.setDepartmentNo(response.getIntProperty("department-no", 1));
				tMoveDrawerPayment.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
				tMoveDrawerPayment.setPaymentValueDateTs(paymentValueDateTs);
				
				if (departmentCurrency != null) {
					tMoveDrawerPayment.setCurrencyCd(departmentCurrency.getCurrencyCd());
				}
				
				// A zero or negative amount is answered with "+ok" without calling the agent.
				if (tMoveDrawerPayment.getPayment() > 0) {

					Serializable result = response.executeAgent(tMoveDrawerPayment);
	
					// A null agent result means success and a String is passed through as the
					// error message; any other object is answered with "-noPosSession".
					if (result != null) {
						if (result instanceof String) {
							// Wenn ein String zurück kommt, ist das eine Fehlermeldung
							response.respond(result);
						} else {
							response.respond("-noPosSession");
						}
					} else {
						// Ergebnis ist null
						response.respond("+ok");
					}
					
					
				} else {
					response.respond("+ok");			
				}
				
			} catch (ParseException e) {
				
				JSResult result = new JSResult();
				result.setMessageCd("invalidNumberInput");
				
				response.respond(result);				
			}
		} catch (Exception tex) {
			tex.printStackTrace();
			response.respond("-err");
		}
	}


	/**
	 * <p>
	 * Diese methode ermittelt den gesamten Cash-value der aktuellen Kasse bis zum Ende des Tages von paymentValueTs.<br>
	 * Wenn kein paymentValueTs gefuellt ist, bis zum Ende des heutigen Tages.
	 * </p>
	 * 
	 */
	private double getDayCashValue(
			Connection connection, 
			Cache cache,
			Integer tenantNo,
			String posCd,
			Integer drawerNo,
			Date paymentValueTs
			) 
		throws TransactException
	{

		// The window ends at the last whole second of the chosen day. For example, a timestamp at
		// 14:30 is stripped to midnight, moved to the next midnight, minus 1000 ms gives 23:59:59.
		// Only this end time is passed on.
		Date fromTs = paymentValueTs;
		if (fromTs == null) {
			fromTs = new Date();
		}
		fromTs = DateUtils.stripTime(fromTs);
		Date toTs = DateUtils.addDays(fromTs, 1);		
		toTs = DateUtils.addMillis(toTs, -1000);
		
		return SalesPaymentCalculation.getDSayCashValue(connection, cache, tenantNo, posCd, drawerNo, toTs);
	}

	/**
	 * @param response
	 */
	private Currency readDepartmentCurrency(IResponder response)
	{
		
		// Tenant, company and department all default to 1 here.
		TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		tr.setTenantNo(response.getIntProperty("tenant-no", 1));
		tr.setCompanyNo(response.getIntProperty("company-no", 1));
		tr.setDepartmentNo(response.getIntProperty("department-no", 1));
		
	    try
		{
			Object r = (Object) response.executeAgent(tr);

			if (r == null) {
				return null;
			} else {
			    return (Currency)r;
			}
		}
		catch (TransactException e1)
		{
			// A TransactException is only printed, and null is returned in that case.
			e1.printStackTrace();
		}
		
		return null;
	}

	public Boolean getCalcPaymentValue()
	{
		return calcPaymentValue;
	}

	public void setCalcPaymentValue(Boolean calcPaymentValue)
	{
		this.calcPaymentValue = calcPaymentValue;
	}

	public String getRemainingChangeValueDesc()
	{
		return remainingChangeValueDesc;
	}

	public void setRemainingChangeValueDesc(String remainingChangeValueDesc)
	{
		this.remainingChangeValueDesc = remainingChangeValueDesc;
	}

	public Date getPaymentValueDateTs()
	{
		return paymentValueDateTs;
	}

	public void setPaymentValueDateTs(Date paymentValueDateTs)
	{
		this.paymentValueDateTs = paymentValueDateTs;
	}


	public Integer getDrawerNo()
	{
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo)
	{
		this.drawerNo = drawerNo;
	}

	public void addTodaysDayClosureIfRequired(IResponder response) 
		throws TransactException
	{
		// The day-closure transaction runs on every call with the tenant (default 0) and POS code.
		// Its result is ignored, and a TransactException propagates to executeSql.
		Integer tenantNo = response.getIntProperty("tenant-no", 0);
		String posCd = response.getProperty("pos-cd");
		
		TCreateTodaysDayClosure createTodaysDayClosure = new TCreateTodaysDayClosure(tenantNo, posCd);
		
		response.executeAgent(createTodaysDayClosure);
	}	
}
