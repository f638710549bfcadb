/*
 * Turns POS sales invoice positions, purchase invoice positions and payments into
 * AccountMappingDetail booking lines, choosing each line's simple account from tables loaded in
 * advance. initializeDependentTables must run first: it fills the simple-account table, drawer
 * list, item and fast-input revenue maps, external voucher uses, POS finance data and, when the
 * constructor flags ask for it, operating employees and per-employee tips. The three map methods
 * then return lines for each record, and they also record invoice totals and payments per booking
 * day in openPayedSi and openPayedPi. calculateOpenSiValues and calculateOpenPiValues finally turn
 * that record into open-balance lines and lines for payments whose value day differs from the
 * booking day.
 */
package de.mibetix.pos.reporting.finance;

import de.mibetix.pos.beans.ExternalVoucherUse;
import de.mibetix.pos.beans.FastInput;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosFinance;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SimpleAccount;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.reporting.ReportEmployeeTip;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.SqlUtils;
import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.OrganisedPaymentSimpleAccounts;

/**
 * One instance holds the state of a single mapping run: the loaded tables and the per-day invoice
 * and payment record. Nothing in this class clears openPayedSi or openPayedPi, so each calculate
 * call emits lines for everything recorded so far.
 */
public class AccountMapper {

	/**
	 * When true, initializeDependentTables loads operating employees per invoice position;
	 * otherwise operatingEmployeePerPositions stays null and mapSalesInvPosition sets no employee
	 * names.
	 */
	private boolean enableOperatingEmployeesPerPosition;
	/**
	 * When true, initializeDependentTables loads per-employee tip splits; otherwise employeeTips
	 * stays null and handleTipValue books each tip as one total line.
	 */
	private boolean enableTipEmployeeDetails;
	/**
	 * Item code to revenue simple account code, filled by getItemRevAcctMap. Until initialization
	 * it is empty, so lookups return null.
	 */
	HashMap<String, String> itemRevAcctMap = new HashMap<String, String>();
	/**
	 * Keyed by "marketNo;fastInputCd". This key format must match the one that
	 * mapSalesInvPositionToAcct builds from marketNo and reportingCd.
	 */
	HashMap<String, String> fastinputRevAcctMap = new HashMap<String, String>();
	/**
	 * External voucher use id to its use record, limited to payments booked in the loaded date
	 * range; handleVouchers reads the origin fields from it.
	 */
	HashMap<Integer, ExternalVoucherUse> externalVouchers = new HashMap<Integer, ExternalVoucherUse>();
	/**
	 * Pos payment id written as a decimal string, mapped to that payment's tip positions; the key
	 * format matches the tipKey built in handleTipValue.
	 */
	HashMap<String, Vector<ReportEmployeeTip>> employeeTips = null;
	/**
	 * Simple account code to account, null until initializeDependentTables runs; most lookups in
	 * this class go through it.
	 */
	HashMap<String, SimpleAccount> simpleAccts;
	/**
	 * Built from simpleAccts during initialization. While it is null, handleVouchers creates
	 * voucher lines that carry no account.
	 */
	OrganisedPaymentSimpleAccounts oPaymentSimpleAccts = null;
	/**
	 * Keyed by "salesInvId.positionId", with the operating employee numbers joined by commas.
	 */
	HashMap<String, String> operatingEmployeePerPositions = null;
	/**
	 * Drawer number to drawer; the drawer's acctCd is compared with simple account codes to find
	 * cash accounts.
	 */
	private HashMap<Integer, PosDrawer> drawerList = null;
	/**
	 * Holds the first finance row for the POS. While it is null, getPosAccountCd returns null and
	 * every contra account code stays empty.
	 */
	private PosFinance posFinance;
	/**
	 * Used only by mapPayment to work out how much of a sales payment settles the invoice.
	 */
	SalesPaymentCalculation scc = new SalesPaymentCalculation();

	// open sales and purchase invoices per booking day
	TreeMap<Date, HashMap<Integer, Si>> openPayedSi = new TreeMap<Date, HashMap<Integer, Si>>();
	/**
	 * Booking day with time stripped, then purchase invoice id, then its Pi record. A day bucket
	 * can hold a Pi that has only payments, when the invoice itself was booked on another day.
	 */
	TreeMap<Date, HashMap<Integer, Pi>> openPayedPi = new TreeMap<Date, HashMap<Integer, Pi>>();

	/**
	 * Only stores the two flags; the mapping methods read tables that initializeDependentTables
	 * fills, so that call must come before any mapping.
	 */
	public AccountMapper(boolean enableOperatingEmployeesPerPosition, boolean enableTipEmployeeDetails) {
		this.enableOperatingEmployeesPerPosition = enableOperatingEmployeesPerPosition;
		this.enableTipEmployeeDetails = enableTipEmployeeDetails;
	}

	/**
	 * Builds one revenue line for a sales invoice position and adds its gross value to the invoice
	 * total for the booking day.
	 */
	public AccountMappingDetail mapSalesInvPosition(Date bookingDt, Date valueDt, Integer salesInvId, Integer salesInvNo, String salesInvCd,
			Integer salesInvType, Integer customerContractNo, Integer marketNo, Integer salesPricelistId, String alternateTaxHint, Integer salesInvPositionId,
			Double positionGrossPrice, Double positionNetPrice, Double itemRebatePrice, Double positionRebatePrice, Double invRebatePrice, Double positionTaxPrice,
			String positionTaxCd, Double taxPercent, String itemCd, String reportingCd, boolean stockable) {

		AccountMappingDetail mappingDetail = new AccountMappingDetail();
		// Account type 1 marks sales lines; the open and paid lines made later by Si use the same
		// type.
		mappingDetail.setAccountType(1);
		String simpleAcctCd = null;

		// Resolves the revenue account through the item, fast-input, pricelist and tax-hint
		// cascade. A null result leaves the line without any account.
		simpleAcctCd = mapSalesInvPositionToAcct(itemCd, itemRevAcctMap, fastinputRevAcctMap, simpleAccts, stockable, customerContractNo, marketNo,
				reportingCd, salesPricelistId, alternateTaxHint);

		if (simpleAcctCd != null) {
			mappingDetail.setSimpleAcctCd(simpleAcctCd);
			// The code can come from a hint or a map that is not in simpleAccts; then only the
			// code is set and description, acctCd and tax hint stay empty.
			SimpleAccount saTmp = this.simpleAccts.get(simpleAcctCd);
			if (saTmp != null) {
				mappingDetail.setDesc(saTmp.getSimpleAcctNm());
				mappingDetail.setAcctCd(saTmp.getAcctCd());
				mappingDetail.setTaxHint(saTmp.getTaxHint());
			}
		}

		// With no tax percent only a single space is appended; with 19.0 the suffix becomes " 19.0
		// %".
		String taxInfoDesc = " ";
		if (taxPercent != null) {
			taxInfoDesc = new StringBuilder(" ").append(taxPercent).append(" %").toString();
		}

		mappingDetail.setNotePositionId(salesInvPositionId);
		// String.valueOf turns a missing description into the text "null", so a position without a
		// resolved account gets a description such as "null 19.0 %".
		mappingDetail.setDesc(new StringBuilder(String.valueOf(mappingDetail.getDesc())).append(taxInfoDesc).toString());
		mappingDetail.setGrossValue(positionGrossPrice);
		// Value and gross are both the position gross; net and tax are carried separately for the
		// report.
		mappingDetail.setValue(positionGrossPrice);
		mappingDetail.setNetValue(positionNetPrice);
		mappingDetail.setTaxValue(positionTaxPrice);
		mappingDetail.setTaxRate(taxPercent);

		// Invoice type 2 books in direction 2 and all other types in direction 1, which matches
		// addSI negating type 2 totals.
		mappingDetail.setDirection(salesInvType == 2 ? 2 : 1);

		mappingDetail.setNoteId(salesInvId);
		if (this.operatingEmployeePerPositions != null) {
			// Looks up names with the same "id.positionId" key that
			// getOperatingEmployeesPerPosition builds, e.g. "5.2".
			mappingDetail.setOperatingEmployeeNames(this.operatingEmployeePerPositions.get(salesInvId + "." + salesInvPositionId));
		}
		// remember for account
		mappingDetail.setContraAcctCd(this.getPosAccountCd());
		mappingDetail.setBookingDt(bookingDt);
		mappingDetail.setValueDt(valueDt);

		// Adds the position gross to the invoice's open total under the booking day, so
		// calculateOpenSiValues can later subtract that day's payments.
		addSI(salesInvId, salesInvType, positionGrossPrice, bookingDt);
		return mappingDetail;
	}

	/**
	 * Builds one purchase line on the simple account given by the caller and adds its gross value
	 * to the purchase invoice total for the booking day.
	 */
	public AccountMappingDetail mapPurchaseInvPosition(Date bookingDt, Date valueDt, Integer purchaseInvId, Integer purchaseInvType,
			Integer purchaseInvPositionId, Double positionGrossPrice, Double positionNetPrice, String simpleAcctCd) {

		AccountMappingDetail mappingDetail = new AccountMappingDetail();
		// Account type 2 marks purchase lines; Pi uses the same type for its open and paid lines.
		mappingDetail.setAccountType(2);
		String taxInfoDesc = " ";
		Double taxPercent = null;
		if (simpleAcctCd != null) {
			mappingDetail.setSimpleAcctCd(simpleAcctCd);
			SimpleAccount saTmp = this.simpleAccts.get(simpleAcctCd);
			if (saTmp != null) {
				mappingDetail.setDesc(saTmp.getSimpleAcctNm());
				mappingDetail.setAcctCd(saTmp.getAcctCd());
				mappingDetail.setTaxHint(saTmp.getTaxHint());
			}
		}

		// The net price is recomputed only when both gross and account code are present and the
		// account is in the loaded table.
		if (positionGrossPrice != null && simpleAcctCd != null) {
			if (this.simpleAccts.containsKey(simpleAcctCd)) {
				SimpleAccount sAcct = this.simpleAccts.get(simpleAcctCd);
				// A null or negative rate keeps the caller's net price and leaves the tax percent,
				// and so the description suffix, empty.
				if (sAcct.getTaxRatePercent() != null && sAcct.getTaxRatePercent() >= 0) {
					// Removes tax from the gross and rounds to cents, e.g. gross 119.0 at 19 %
					// gives round(11900 / 1.19) / 100 = 100.0. A rate of 0 only rounds the gross
					// to cents.
					double d_pos_net_price = (double) Math
							.round(positionGrossPrice * 100 / ((100.0 + sAcct.getTaxRatePercent()) / 100)) / 100;

					 positionNetPrice = d_pos_net_price;
					 taxPercent = sAcct.getTaxRatePercent();
				}
			}
		}

		if (taxPercent != null) {
			taxInfoDesc = new StringBuilder(" ").append(taxPercent).append(" %").toString();
		}

		mappingDetail.setDesc(new StringBuilder(String.valueOf(mappingDetail.getDesc())).append(taxInfoDesc).toString());
		mappingDetail.setGrossValue(positionGrossPrice);
		mappingDetail.setValue(positionGrossPrice);
		mappingDetail.setNetValue(positionNetPrice);
		mappingDetail.setTaxRate(taxPercent);
		// Purchase type 1 books in direction 2 and other types in direction 1; addPI negates type
		// 1 totals to match.
		mappingDetail.setDirection(purchaseInvType == 1 ? 2 : 1);
		mappingDetail.setNoteId(purchaseInvId);
		// remember for account
		mappingDetail.setContraAcctCd(this.getPosAccountCd());
		mappingDetail.setBookingDt(bookingDt);
		mappingDetail.setValueDt(valueDt);

		// Adds the gross to the purchase invoice total for the booking day, for
		// calculateOpenPiValues.
		addPI(purchaseInvId, purchaseInvType, positionGrossPrice, bookingDt);
		return mappingDetail;
	}

	/**
	 * Returns every line for one payment: the main account line (with an optional counter line and
	 * its tips), then voucher and rebate lines, then voucher tips. It also records the payment
	 * against its sales or purchase invoice.
	 */
	public Vector<AccountMappingDetail> mapPayment(PosPayment posPayment) {
		Vector<AccountMappingDetail> list = new Vector<AccountMappingDetail>();

		list = getSimpleAccountForPaymentType(list, posPayment);
		AccountMappingDetail mappingDetail = null;

		// These payment types are voucher payments, which handleVouchers books;
		// getSimpleAccountForPaymentType returns without a line for 2, 11 and 13, and for 12
		// unless credit points are present.
		if (posPayment.getPaymentType() == 2 || posPayment.getPaymentType() == 11
				|| posPayment.getPaymentType() == 12 || posPayment.getPaymentType() == 13) {
			// For these types handleVouchers always returns at least the main voucher line, and
			// its first entry is that line.
			Vector<AccountMappingDetail> voucherlist = handleVouchers(posPayment);
			if (voucherlist.size() > 0) {
				mappingDetail = null;
				for (AccountMappingDetail amd : voucherlist) {
					if (mappingDetail == null) {
						mappingDetail = amd;
					}
					list.add(amd);
				}
				// The main voucher line's account becomes the contra account for the tip lines.
				// Tips are added here because getSimpleAccountForPaymentType skips tip handling
				// for type 12 and returns early for 2, 11 and 13.
				list = this.handleTipValue(posPayment, posPayment.getPaymentDirection(), mappingDetail.getSimpleAcctCd(), list);
			}

		}

		if (posPayment.getSalesInvId() != null) {
			// The settled amount comes from SalesPaymentCalculation using cent-rounded payment,
			// change, tip and voucher rebate, together with flags for credit points being present
			// and the payment being a cancellation.
			double paymentValue = scc.getTotalPayedPayment(0.0, posPayment.getPaymentDirection(), posPayment.getPaymentType(),
					DoubleUtils.round(posPayment.getPayment(), 100L), DoubleUtils.round(posPayment.getPaymentChange(), 100L),
					DoubleUtils.round(posPayment.getPaymentTip(), 100L), null,
					!Utils.isEmptyOrNull(posPayment.getSalesCreditPoints()), DoubleUtils.round(
							posPayment.getSalesVoucherValueRebate(), 100L), posPayment.getCancelForPosPaymentId() != null);

			// Recorded under the payment's booking day and keyed by its value day; createOpenSi
			// subtracts only the amount whose value day equals the booking day.
			addPayment(posPayment.getSalesInvId(), paymentValue, posPayment.getPaymentBookingTs(), posPayment.getPaymentTs());
		}
		if (posPayment.getPurchaseInvId() != null) {
			// Purchase payments in direction 2 count as negative, e.g. 50.0 outgoing becomes -50.0
			// against the invoice total.
			double paymentValue = posPayment.getPaymentDirection() == 2 ? -posPayment.getPayment() : posPayment.getPayment();
			addPurchasePayment(posPayment.getPurchaseInvId(), paymentValue, posPayment.getPaymentBookingTs(), posPayment.getPaymentTs());
		}

		return list;

	}

	/**
	 * Builds the main payment line. It picks the simple account by payment type, uses drawers to
	 * find cash accounts, adds a mirrored counter line for type 1 transfers to a non-drawer
	 * account, and appends tip lines for every type except 12.
	 */
	private Vector<AccountMappingDetail> getSimpleAccountForPaymentType(Vector<AccountMappingDetail> list, PosPayment posPayment) {
		SimpleAccount sa = null;
		AccountMappingDetail mappingDetail2 = null;
		AccountMappingDetail mappingDetail = new AccountMappingDetail();
		mappingDetail.setAccountType(3);
		// The line starts in the direction opposite to the payment direction; some types flip it
		// back below.
		mappingDetail.setDirection(posPayment.getPaymentDirection() == 1 ? 2 : 1);
		// A missing change counts as 0.0, e.g. payment 50.0 with change 7.5 books 42.5.
		mappingDetail.setValue(posPayment.getPayment() - Utils.coalesce(posPayment.getPaymentChange(), 0.0));
		// negative values are booked as positive values in the opposite direction
		if (mappingDetail.getValue() < 0.0) {
			// For example -20.0 in direction 2 becomes 20.0 in direction 1.
			mappingDetail.setValue(-mappingDetail.getValue());

			int nDirection = mappingDetail.getDirection();
			if (nDirection == 1) {
				mappingDetail.setDirection(2);
			} else {
				mappingDetail.setDirection(1);
			}
		}

		// Dates are cut to whole days so that lines group by booking and value day.
		mappingDetail.setBookingDt(DateUtils.stripTime(posPayment.getPaymentBookingTs()));
		mappingDetail.setValueDt(DateUtils.stripTime(posPayment.getPaymentTs()));
		// The reference is the sales invoice, else the purchase invoice, else a key
		// "drawer-session-payment", e.g. drawer 1, session 20 and payment 300 give "1-20-300".
		if (posPayment.getSalesInvId() != null) {
			mappingDetail.setNoteId(posPayment.getSalesInvId());
		} else if (posPayment.getPurchaseInvId() != null) {
			mappingDetail.setNoteId(posPayment.getPurchaseInvId());
		} else {
			mappingDetail.setPaymentKey(posPayment.getDrawerNo() + "-" + posPayment.getPosSessionId() + "-" + posPayment.getPosPaymentId());
		}
		mappingDetail.setContraAcctCd(this.getPosAccountCd());

		// Without a loaded account table no type branch runs, so the line is added with no account
		// and even voucher types are not returned early.
		if (this.simpleAccts != null) {
			// Each branch picks the first account of one simple account type.
			// getSimpleAccountForSimpleAccountType walks a HashMap, so when several accounts share
			// a type the choice is not fixed.
			if (posPayment.getPaymentType() == 4) {
				sa = getSimpleAccountForSimpleAccountType(6, this.simpleAccts);
			} else if (posPayment.getPaymentType() == 5) {
				sa = getSimpleAccountForSimpleAccountType(7, this.simpleAccts);
			} else if (posPayment.getPaymentType() == 6) {
				// The flip makes the line follow the payment direction itself, unless the
				// negative-value flip above has already reversed it. Types 10 and 12 with credit
				// points do the same.
				sa = getSimpleAccountForSimpleAccountType(8, this.simpleAccts);
				// payment recalculation for bank
				if (mappingDetail.getDirection() == 1) {
					mappingDetail.setDirection(2);
				} else {
					mappingDetail.setDirection(1);
				}
			} else if (posPayment.getPaymentType() == 14) {
				sa = getSimpleAccountForSimpleAccountType(25, this.simpleAccts);
			} else if (posPayment.getPaymentType() == 10) {
				sa = getSimpleAccountForSimpleAccountType(8, this.simpleAccts);
				if (mappingDetail.getDirection() == 1) {
					mappingDetail.setDirection(2);
				} else {
					mappingDetail.setDirection(1);
				}
			} else if (posPayment.getPaymentType() == 15) {
				sa = getSimpleAccountForSimpleAccountType(27, this.simpleAccts);
			} else if (posPayment.getPaymentType() == 9) {
				// no account mapping for this payment type
			} else if (posPayment.getPaymentType() == 7) {
				// The account type depends on direction: direction 1 uses type 11 and any other
				// direction uses type 12.
				if (posPayment.getPaymentDirection() == 1) {
					sa = getSimpleAccountForSimpleAccountType(11, this.simpleAccts);
				} else {
					sa = getSimpleAccountForSimpleAccountType(12, this.simpleAccts);
				}


			} else if (posPayment.getPaymentType() == 8) {
				// If a payment carries both invoice ids, the sales account (type 16) wins because
				// it is checked second.
				if (posPayment.getPurchaseInvId() != null) {
					sa = getSimpleAccountForSimpleAccountType(15, this.simpleAccts);
				}
				if (posPayment.getSalesInvId() != null) {
					sa = getSimpleAccountForSimpleAccountType(16, this.simpleAccts);
				}
			} else if (posPayment.getPaymentType() == 1) {
				// Keeps the last type-3 account whose code equals the payment drawer's account, in
				// HashMap order; with no match the line has no account.
				if (posPayment.getPurchaseInvId() != null || posPayment.getSalesInvId() != null) {
					for (String key : this.simpleAccts.keySet()) {
						SimpleAccount saTmp = this.simpleAccts.get(key);
						if (saTmp.getSimpleAcctType() == 3) {
							if (isSimpleAcctMappedToDrawer(posPayment.getDrawerNo(), saTmp.getSimpleAcctCd())) {
								sa = saTmp;
							}
						}
					}
				} else {
					// in dieser Charge wird es zu einer Kassenzuordnung kommen
					String simpleAcctCd = getSimpleAcctCdForDrawer(posPayment.getDrawerNo());
					// Uses the drawer's own account only when it exists as a type-3 account. The
					// payment's contra account then decides whether a counter line is needed.
					if (simpleAcctCd != null) {
						SimpleAccount saTmp = this.simpleAccts.get(simpleAcctCd);
						if (saTmp.getSimpleAcctType() == 3) {
							sa = this.simpleAccts.get(simpleAcctCd);
						}
					}
					// es gibt ein Konto zu dem gegengebucht werden muss

					if (posPayment.getContraAcctCd() != null) {
						// Stores the payment's contra account code as given; it may be absent from
						// simpleAccts.
						mappingDetail.setContraSimpleAcctCd(posPayment.getContraAcctCd());

						SimpleAccount contraSaTmp = this.simpleAccts.get(mappingDetail.getContraSimpleAcctCd());

						// A counter line is made unless the contra account is a known type-3
						// account that belongs to some drawer; a transfer between two drawer
						// accounts therefore produces no extra line.
						if (contraSaTmp == null || (contraSaTmp.getSimpleAcctType() != 3) || !checkSimpleAcctCdIsDrawer(mappingDetail.getContraSimpleAcctCd())) {
							mappingDetail2 = new AccountMappingDetail();
							mappingDetail2.setAccountType(3);
							mappingDetail2.setSimpleAcctCd(mappingDetail.getContraSimpleAcctCd());
							// Starts with "0" and keeps it when the contra account is unknown or
							// has no acctCd, so the counter line always carries an account code.
							mappingDetail2.setAcctCd("0");
							if (contraSaTmp != null) {
								mappingDetail2.setAcctCd(contraSaTmp.getAcctCd());
								if (mappingDetail2.getAcctCd() == null) {
									mappingDetail2.setAcctCd("0");
								}
							}
							if (sa != null) {
								mappingDetail2.setDesc(sa.getSimpleAcctNm());
							}
							// Mirrors the main line: opposite direction, same value, dates and
							// references, so the two lines cancel out across directions.
							mappingDetail2.setDirection(mappingDetail.getDirection() == 1 ? 2
									: 1);
							mappingDetail2.setValue(mappingDetail.getValue());
							mappingDetail2.setBookingDt(mappingDetail.getBookingDt());
							mappingDetail2.setValueDt(mappingDetail.getValueDt());
							mappingDetail2.setNoteId(mappingDetail.getNoteId());
							mappingDetail2.setPaymentKey(mappingDetail.getPaymentKey());
							// The counter line's contra simple account is the drawer account found
							// above, which may be null.
							mappingDetail2.setContraSimpleAcctCd(simpleAcctCd);
							mappingDetail2.setContraAcctCd(this.getPosAccountCd());
						}
					}
				}
			} else if (posPayment.getPaymentType() == 12) {
				// Type 12 without credit points yields no line here; the voucher line from
				// handleVouchers covers the whole payment.
				if (Utils.isEmptyOrNull(posPayment.getSalesCreditPoints())) {
					return list;
				} else {
					sa = getSimpleAccountForSimpleAccountType(8, simpleAccts);
					// payment recalculation for bank
					if (mappingDetail.getDirection() == 1) {
						mappingDetail.setDirection(2);
					} else {
						mappingDetail.setDirection(1);
					}
				}
			} else if (posPayment.getPaymentType() == 2
					|| posPayment.getPaymentType() == 11
					|| posPayment.getPaymentType() == 13) {
				// These voucher types are booked entirely by handleVouchers in mapPayment, so no
				// line and no tip is added here.
				return list;
			}
		}

		if (sa != null) {
			mappingDetail.setDesc(sa.getSimpleAcctNm());
			// A null acctCd leaves any code already on the line in place.
			if (sa.getAcctCd() != null) {
				mappingDetail.setAcctCd(sa.getAcctCd());
			}
			mappingDetail.setTaxHint(sa.getTaxHint());
			mappingDetail.setSimpleAcctCd(sa.getSimpleAcctCd());
		}
		// With a contra account set, both descriptions name the pair. For example, main account
		// "A" and contra "B" give "A' - 'B" on the main line and "B' - 'A" on the counter line; an
		// unknown contra uses the fixed text "Keine Kontozuordnung".
		if (mappingDetail.getContraSimpleAcctCd() != null) {
			SimpleAccount contraSaTmp = this.simpleAccts.get(mappingDetail.getContraSimpleAcctCd());
			String contraAcctNm = "Keine Kontozuordnung";
			if (contraSaTmp != null) {
				contraAcctNm = contraSaTmp.getSimpleAcctNm();

			}
			mappingDetail.setDesc(new StringBuilder(String.valueOf(mappingDetail.getDesc())).append("' - '").append(contraAcctNm).toString());
			if (mappingDetail2 != null) {
				mappingDetail2.setDesc(new StringBuilder(String.valueOf(contraAcctNm)).append("' - '").append(mappingDetail2.getDesc()).toString());
				mappingDetail2.setTaxHint(mappingDetail.getTaxHint());
			}
		}

		// The counter line comes before the main line in the returned list.
		if (mappingDetail2 != null) {
			list.add(mappingDetail2);
		}

		list.add(mappingDetail);

		// Type 12 tips are added by mapPayment after its voucher lines, so they are not booked
		// twice.
		if (posPayment.getPaymentType() != 12) {
			list = this.handleTipValue(posPayment, posPayment.getPaymentDirection(), mappingDetail.getSimpleAcctCd(), list);

		}

		return list;
	}

	/**
	 * True only when a drawer number and account code are given, drawers are loaded, and that
	 * drawer's acctCd equals the code.
	 */
	private boolean isSimpleAcctMappedToDrawer(Integer drawerNo, String simpleAcctCd) {
		boolean res = false;
		if (drawerNo != null) {
			if (this.drawerList != null && this.drawerList.size() > 0) {
				if (simpleAcctCd != null) {
					PosDrawer d = drawerList.get(drawerNo);
					if (simpleAcctCd.equals(d.getAcctCd())) {
						res = true;
					}
				}
			}
		}

		return res;
	}

	/**
	 * Returns the drawer's acctCd, or null when no drawer number is given or no drawers are
	 * loaded.
	 */
	private String getSimpleAcctCdForDrawer(Integer drawerNo) {
		String simpleAcctCd = null;
		if (drawerNo != null) {
			if (this.drawerList != null && this.drawerList.size() > 0) {
				PosDrawer d = drawerList.get(drawerNo);
				simpleAcctCd = d.getAcctCd();
			}
		}

		return simpleAcctCd;
	}

	/**
	 * Scans every loaded drawer and returns true at the first whose acctCd equals the code; a null
	 * code or empty drawer list gives false.
	 */
	private boolean checkSimpleAcctCdIsDrawer(String simpleAccountCd) {
		if (simpleAccountCd != null) {
			if (this.drawerList != null && this.drawerList.size() > 0) {
				for (Iterator iterator = this.drawerList.keySet().iterator(); iterator.hasNext();) {
					Integer drawerNo = (Integer) iterator.next();

					PosDrawer d = drawerList.get(drawerNo);

					if (simpleAccountCd.equals(d.getAcctCd())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Creates the tip bookings of a payment, one per employee when tip details are available.
	 */
	private Vector<AccountMappingDetail> handleTipValue(PosPayment pp, int direction, String contraSimpleAccountCd, Vector<AccountMappingDetail> list) {
		// Nothing is added without a loaded account table or when the tip is null, zero or
		// negative.
		if (this.simpleAccts != null) {
			String posAcctCd = this.getPosAccountCd();

			if (pp.getPaymentTip() != null && pp.getPaymentTip() > 0) {
				// The tip account is the first of simple account type 26; when none exists the
				// lines get the code "" and no acctCd.
				SimpleAccount saTip = getSimpleAccountForSimpleAccountType(26, this.simpleAccts);
				String saTipSimpleAcctCd = "";
				if (saTip != null) {
					saTipSimpleAcctCd = saTip.getSimpleAcctCd();
				}

				String key = "-";
				SimpleAccount contraSaTip = null;
				// The contra account is only used to extend the description, e.g. "Tip -
				// Cash"-style names joined by " - ".
				if (contraSimpleAccountCd != null) {
					contraSaTip = this.simpleAccts.get(contraSimpleAccountCd);
					key = contraSimpleAccountCd;
				}

				// The payment id as a decimal string, the same key getEmployeeTips uses.
				String tipKey = new StringBuilder().append(pp.getPosPaymentId()).toString();

				Vector<ReportEmployeeTip> reportEmployeeTips = null;
				if (employeeTips != null) {
					reportEmployeeTips = employeeTips.get(tipKey);
				}

				// With tip details, one line is made per employee share and the method returns
				// before the total line, so the tip is not booked twice.
				if (reportEmployeeTips != null && reportEmployeeTips.size() > 0) {
					for (ReportEmployeeTip et : reportEmployeeTips) {
						AccountMappingDetail accountMappingDetail = new AccountMappingDetail();
						accountMappingDetail.setAccountType(3);
						accountMappingDetail.setSimpleAcctCd(saTipSimpleAcctCd);
						if (saTip != null) {
							accountMappingDetail.setAcctCd(saTip.getAcctCd());
							accountMappingDetail.setDesc(saTip.getSimpleAcctNm());
						}
						accountMappingDetail.setBookingDt(DateUtils.stripTime(pp.getPaymentBookingTs()));
						accountMappingDetail.setValueDt(DateUtils.stripTime(pp.getPaymentTs()));
						// The direction comes from the tip position type (1 gives 1, anything else
						// 2), not from the payment direction.
						accountMappingDetail.setDirection(et.getPosSalesTipPositionType() == 1 ? 1
								: 2);
						// Employee number and name joined by a space. The name comes from a left
						// join, so an unmatched employee reads like "7 null".
						accountMappingDetail.setOperatingEmployeeNames(et.getEmployeeNo() + " " + et.getEmployeeNm());
						accountMappingDetail.setValue(et.getTipValue());
						// remember for account
						accountMappingDetail.setContraSimpleAcctCd(this.getPosAccountCd());
						accountMappingDetail.setNoteId(pp.getSalesInvId());
						if (saTip != null && contraSaTip != null) {
							accountMappingDetail.setDesc(new StringBuilder(String.valueOf(saTip.getSimpleAcctNm())).append(" - ").append(contraSaTip.getSimpleAcctNm()).toString());
						}

						// Both the contra simple account code and the contra account code are set
						// to the POS account code.
						accountMappingDetail.setContraAcctCd(posAcctCd);
						list.add(accountMappingDetail);
					}
					return list;
				}

				// Without details the whole tip is one line on the tip account, with direction 1
				// for payment direction 1 and 2 otherwise.
				AccountMappingDetail accountMappingDetail = new AccountMappingDetail();
				accountMappingDetail.setAccountType(3);
				accountMappingDetail.setBookingDt(DateUtils.stripTime(pp.getPaymentBookingTs()));
				accountMappingDetail.setValueDt(DateUtils.stripTime(pp.getPaymentTs()));
				accountMappingDetail.setSimpleAcctCd(saTipSimpleAcctCd);
				if (saTip != null) {
					accountMappingDetail.setAcctCd(saTip.getAcctCd());
					accountMappingDetail.setDesc(saTip.getSimpleAcctNm());
				}
				accountMappingDetail.setNoteId(pp.getSalesInvId());
				accountMappingDetail.setDirection(pp.getPaymentDirection() == 1 ? 1 : 2);
				accountMappingDetail.setValue(pp.getPaymentTip());
				// remember for account
				accountMappingDetail.setContraSimpleAcctCd(this.getPosAccountCd());

				if (saTip != null && contraSaTip != null) {
					accountMappingDetail.setDesc(new StringBuilder(String.valueOf(saTip.getSimpleAcctNm())).append(" - ").append(contraSaTip.getSimpleAcctNm()).toString());
				}

				accountMappingDetail.setContraAcctCd(posAcctCd);
				list.add(accountMappingDetail);
			}
		}
		return list;
	}

	/**
	 * Returns the first account whose type equals the given type in HashMap iteration order, or
	 * null when the type is null or no account has it.
	 */
	private SimpleAccount getSimpleAccountForSimpleAccountType(Integer simpleAccountType, HashMap<String, SimpleAccount> simpleAccounts) {
		if (simpleAccountType != null) {
			for (Iterator iterator = simpleAccounts.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				SimpleAccount sa = simpleAccounts.get(key);

				if (sa.getSimpleAcctType().intValue() == simpleAccountType.intValue()) {
					return sa;
				}
			}
		}
		return null;
	}

	/**
	 * Builds the main voucher line and, for type 2 payments with rebate fields, a capital-rebate
	 * line and a rebate line. The account comes from a cascade of defaults in which later steps
	 * override earlier ones.
	 */
	private Vector<AccountMappingDetail> handleVouchers(PosPayment pp) {
		Vector<AccountMappingDetail> list = new Vector<AccountMappingDetail>();

		SimpleAccount sa = null;
		AccountMappingDetail mappingDetail = null;
		AccountMappingDetail mappingDetailRebate = null;
		AccountMappingDetail mappingDetailCapitalRebate = null;
		// Only these four payment types produce lines; for any other type the list comes back
		// empty.
		if (pp.getPaymentType() == 2 || pp.getPaymentType() == 11
				|| pp.getPaymentType() == 12 || pp.getPaymentType() == 13) {
			mappingDetail = new AccountMappingDetail();
			mappingDetail.setAccountType(3);
			mappingDetail.setBookingDt(DateUtils.stripTime(pp.getPaymentBookingTs()));
			mappingDetail.setValueDt(DateUtils.stripTime(pp.getPaymentTs()));
			mappingDetail.setDirection(pp.getPaymentDirection() == 1 ? 2 : 1);
			// The same payment-minus-change value as the main payment line, with missing change
			// counted as 0.0.
			mappingDetail.setValue(pp.getPayment() - Utils.coalesce(pp.getPaymentChange(), 0.0));
			// remember for account
			mappingDetail.setContraAcctCd(this.getPosAccountCd());

			mappingDetail.setVoucherCd(pp.getPaymentRef());

			mappingDetail.setNoteId(pp.getSalesInvId());

			String simpleAcctCd = null;
			// The direction is normalised so that payment direction 1 stays 1 and every other
			// value becomes 2.
			int direction = pp.getPaymentDirection();

			// Without organised payment accounts, simpleAcctCd stays null and the line is added
			// with no account.
			if (this.oPaymentSimpleAccts != null) {
				if (pp.getPaymentDirection() == 1) {
					direction = 1;
					simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherIn();
				} else {
					direction = 2;
					simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherOut();
				}
				// Type 12 replaces the default with the sales-credit voucher accounts and type 13
				// with the voucher-card accounts.
				if (pp.getPaymentType() == 12) {
					if (direction == 1) {
						simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherIn();
					} else {
						simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherOut();
					}
				}
				if (pp.getPaymentType() == 13) {
					if (direction == 1) {
						simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherCardIn();
					} else {
						simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherCardOut();
					}
				}

				// Voucherrebate?
				if (pp.getPaymentType() == 2
						&& (pp.getSalesVoucherValueRebate() != null || pp.getSalesVoucherValueRebateDist() != null || pp.getSalesVoucherValueRebateEff() != null)) {
					// For example, rebate 10.0, distributed rebate 2.0 and effective rebate 3.0
					// give a rebate line of 9.0 and a capital-rebate line of 3.0. The main line's
					// account is also switched to the voucher rebate in or out account.
					Double rebate = null;
					Double rebateCap = null;

					if (direction == 1) {
						simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherRebateIn();

						Double r = DoubleUtils.add(pp.getSalesVoucherValueRebate(), pp.getSalesVoucherValueRebateDist(), 100L);

						rebate = DoubleUtils.substract(r, pp.getSalesVoucherValueRebateEff(), 100L);
						if (pp.getSalesVoucherValueRebateEff() != null) {
							rebateCap = pp.getSalesVoucherValueRebateEff();
						}

					} else {

						Double r = DoubleUtils.add(pp.getSalesVoucherValueRebate(), pp.getSalesVoucherValueRebateDist(), 100L);

						rebate = DoubleUtils.substract(r, pp.getSalesVoucherValueRebateEff(), 100L);
						if (pp.getSalesVoucherValueRebateEff() != null) {
							rebateCap = pp.getSalesVoucherValueRebateEff();
						}

						simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherRebateOut();
					}

					// Unlike the other lines, the capital-rebate line uses the rebate-on-voucher
					// account as its contra ("0" when unknown) and the capital rebate account as
					// its own.
					if (rebateCap != null) {
						mappingDetailCapitalRebate = new AccountMappingDetail();
						mappingDetailCapitalRebate.setAccountType(3);
						mappingDetailCapitalRebate.setBookingDt(DateUtils.stripTime(pp.getPaymentBookingTs()));
						mappingDetailCapitalRebate.setValueDt(DateUtils.stripTime(pp.getPaymentTs()));
						mappingDetailCapitalRebate.setDirection(direction);
						mappingDetailCapitalRebate.setValue(rebateCap);

						String rebateSimpleAccountCd = oPaymentSimpleAccts.getDefaultRebateOnVoucher();

						SimpleAccount saRebate = this.simpleAccts.get(rebateSimpleAccountCd);

						if (saRebate != null) {
							mappingDetailCapitalRebate.setContraAcctCd(saRebate.getAcctCd());
						} else {
							mappingDetailCapitalRebate.setContraAcctCd("0");
						}

						mappingDetailCapitalRebate.setVoucherCd(pp.getPaymentRef());
						mappingDetailCapitalRebate.setNoteId(pp.getSalesInvId());

						String capitalRebateSimpleAccountCd = oPaymentSimpleAccts.getDefaultRebateOnVoucherCap();

						SimpleAccount sa2 = this.simpleAccts.get(capitalRebateSimpleAccountCd);
						if (sa2 != null) {
							mappingDetailCapitalRebate.setDesc(sa2.getSimpleAcctNm());
							mappingDetailCapitalRebate.setAcctCd(sa2.getAcctCd());
							mappingDetailCapitalRebate.setSimpleAcctCd(capitalRebateSimpleAccountCd);
						}
					}

					// Booked on the rebate-on-voucher account against the POS account, in the same
					// direction as the capital-rebate line.
					if (rebate != null) {
						mappingDetailRebate = new AccountMappingDetail();
						mappingDetailRebate.setAccountType(3);
						mappingDetailRebate.setBookingDt(DateUtils.stripTime(pp.getPaymentBookingTs()));
						mappingDetailRebate.setValueDt(DateUtils.stripTime(pp.getPaymentTs()));
						mappingDetailRebate.setDirection(direction);
						mappingDetailRebate.setValue(rebate);
						// remember for account
						mappingDetailRebate.setContraAcctCd(this.getPosAccountCd());

						mappingDetailRebate.setVoucherCd(pp.getPaymentRef());
						mappingDetailRebate.setNoteId(pp.getSalesInvId());

						String rebateSimpleAccountCd = oPaymentSimpleAccts.getDefaultRebateOnVoucher();


						SimpleAccount sa2 = this.simpleAccts.get(rebateSimpleAccountCd);
						if (sa2 != null) {
							mappingDetailRebate.setDesc(sa2.getSimpleAcctNm());
							mappingDetailRebate.setAcctCd(sa2.getAcctCd());
							mappingDetailRebate.setSimpleAcctCd(rebateSimpleAccountCd);
						}
					}
				}

				// external Voucher and internal vouchers linked to external

				if (pp.getExternalVoucherUsesId() != null && this.externalVouchers != null) {
					// External vouchers replace the account with external defaults and pick an
					// origin map. For direction 1 without type 12 the plain in-map stays selected.
					HashMap<String, String> voucherMap = oPaymentSimpleAccts.getVoucherOriginInMap();
					if (direction == 1) {
						if (pp.getPaymentType() == 12) {
							simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalSalesCreditVoucherIn();
							voucherMap = oPaymentSimpleAccts.getSalesCreditVoucherOriginInMap();
						} else {
							simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalVoucherIn();
						}
					} else {
						if (pp.getPaymentType() == 12) {
							simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalSalesCreditVoucherOut();
							voucherMap = oPaymentSimpleAccts.getSalesCreditVoucherOriginOutMap();
						} else {
							simpleAcctCd = oPaymentSimpleAccts.getDefaultExternalVoucherOut();
							voucherMap = oPaymentSimpleAccts.getVoucherOriginOutMap();
						}
					}
					// hint gefunden?
					String voucherOrigin = null;
					ExternalVoucherUse evu = this.externalVouchers.get(pp.getExternalVoucherUsesId());
					if (voucherMap != null && evu != null) {
						// internal voucher
						if (!Utils.isEmptyOrNull(evu.getInternalVoucherOrigin())) {
							// Internal voucher origins are split on ";" and the third field
							// becomes the hint "C=<field>", e.g. "a;b;X" looks up "C=X". With
							// fewer than three fields the external default stays.
							String[] splitVoucherOrigin = evu.getInternalVoucherOrigin().split(";");
							if (splitVoucherOrigin.length > 2) {
								String hint = new StringBuilder("C=").append(splitVoucherOrigin[2]).toString();
								// A missing hint sets simpleAcctCd to null, which sends the line
								// through the fallbacks below.
								simpleAcctCd = voucherMap.get(hint);
							}
						} else {
							// externer Gutschein
							voucherOrigin = evu.getVoucherOrigin();
							if (voucherOrigin != null) {
								for (Iterator iterator = voucherMap.keySet().iterator(); iterator.hasNext();) {
									String hintKey = (String) iterator.next();

									// External origins match map keys case-insensitively, and the
									// first match in HashMap order wins.
									if (hintKey.equalsIgnoreCase(voucherOrigin)) {
										simpleAcctCd = voucherMap.get(hintKey);
										break;
									}
								}
							}
						}
					}
				}

				// A type 12 payment with no account left falls back to the sales-credit voucher
				// account for its direction.
				if (simpleAcctCd == null && pp.getPaymentType() == 12) {
					if (direction == 1) {
						simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherIn();
					} else {
						simpleAcctCd = oPaymentSimpleAccts.getDefaultSalesCreditVoucherOut();
					}
				}

				// set default if we do not have found simpleAccount
				if (simpleAcctCd == null) {
					// The final fallback is the plain voucher account for the payment direction.
					if (pp.getPaymentDirection() == 1) {
						direction = 1;
						simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherIn();
					} else {
						direction = 2;
						simpleAcctCd = oPaymentSimpleAccts.getDefaultVoucherOut();
					}
				}
			}

			// Account fields are set only when the chosen code is in simpleAccts; no tax hint is
			// set on voucher lines.
			if (simpleAcctCd != null) {
				sa = this.simpleAccts.get(simpleAcctCd);
				if (sa != null) {
					mappingDetail.setDesc(sa.getSimpleAcctNm());
					mappingDetail.setAcctCd(sa.getAcctCd());
					mappingDetail.setSimpleAcctCd(simpleAcctCd);
				}
			}
		}

		// The order is main line, capital rebate, rebate. mapPayment relies on the main line being
		// first.
		if (mappingDetail != null) {
			list.add(mappingDetail);
		}
		if (mappingDetailCapitalRebate != null) {
			list.add(mappingDetailCapitalRebate);
		}
		if (mappingDetailRebate != null) {
			list.add(mappingDetailRebate);
		}

		return list;
	}

	/**
	 * ################################### internal POS SI open values handling
	 */

	private class Si {
		/**
		 * Also kept as the map key in the day bucket; used as noteId on every line this record
		 * emits.
		 */
		Integer salesInvId;
		/**
		 * The sum of position grosses booked on the owning day, negated for invoice type 2,
		 * rounded to cents on each addition.
		 */
		Double siGrossValue = 0.0;

		// if already created
		boolean siAvailable = false;

		/**
		 * The value day, mapped to the sum of payments booked on the owning day, in ascending date
		 * order.
		 */
		TreeMap<Date, Double> paymentDtMap = new TreeMap<Date, Double>();

		public Si() {

		}

		/**
		 * Adds with cent rounding through DoubleUtils, e.g. 0.1 + 0.2 is kept as 0.3.
		 */
		public void addPositionValue(Double value) {
			this.siGrossValue = DoubleUtils.add(this.siGrossValue, value, 100L);
		}

		/**
		 * Payments with the same value day are summed, e.g. 20.0 and 15.0 on one day give 35.0.
		 */
		public void addPaymentDay(Date dt, Double value) {
			Double oldValue = paymentDtMap.get(dt);
			if (oldValue == null) {
				oldValue = 0.0;
			}
			paymentDtMap.put(dt, DoubleUtils.add(oldValue, value, 100L));
		}

		/**
		 * Emits the unpaid remainder only when positions were booked on this day and the payment
		 * with value day equal to refDt leaves a remainder of the same sign. Fully paid or
		 * overpaid invoices give null.
		 */
		public AccountMappingDetail createOpenSi(Date refDt) {
			AccountMappingDetail mappingDetail = null;
			if (this.siAvailable) {
				Double paymentValue = Utils.coalesce(paymentDtMap.get(refDt), 0d);

				// For example gross 100.0 with 60.0 paid gives 40.0 in direction 2; gross -50.0
				// with -20.0 paid gives -30.0, booked as 30.0 in direction 1.
				if ((this.siGrossValue > 0 && this.siGrossValue > paymentValue) || (this.siGrossValue < 0 && this.siGrossValue < paymentValue)) {
					mappingDetail = new AccountMappingDetail();
					mappingDetail.setBookingDt(refDt);
					mappingDetail.setValueDt(refDt);
					mappingDetail.setValue(this.siGrossValue - paymentValue);
					mappingDetail.setDirection(2);

					if (mappingDetail.getValue() < 0) {
						mappingDetail.setDirection(1);
						mappingDetail.setValue(-mappingDetail.getValue());
					}
					mappingDetail.setNoteId(this.salesInvId);
					mappingDetail.setAccountType(1);
					// remember for account
					mappingDetail.setContraAcctCd(getPosAccountCd());

					// The open amount goes to the first account of simple account type 9.
					SimpleAccount sa = getSimpleAccountForSimpleAccountType(9, simpleAccts);

					if (sa != null) {
						mappingDetail.setAcctCd(sa.getAcctCd());
						mappingDetail.setSimpleAcctCd(sa.getSimpleAcctCd());
						mappingDetail.setDesc(sa.getSimpleAcctNm());
						mappingDetail.setTaxHint(sa.getTaxHint());
					}
				}
			}
			return mappingDetail;
		}

		/**
		 * Emits one line per payment value day, skipping the day that equals refDt when positions
		 * were booked here, because createOpenSi already nets that amount.
		 */
		public List<AccountMappingDetail> createOpenPayedSi(Date refDt, List<AccountMappingDetail> list) {
			AccountMappingDetail mappingDetail = null;

			for (Date paymentDt : paymentDtMap.keySet()) {
				if (this.siAvailable && refDt.equals(paymentDt)) {
					// liegt im gleichen Verarbeitungstag -> ignorieren
					;
				} else {
					mappingDetail = new AccountMappingDetail();
					mappingDetail.setBookingDt(refDt);
					mappingDetail.setValueDt(paymentDt);
					// Booked on refDt with the payment's value day, e.g. 30.0 booked on day 5 with
					// value day 3 becomes a direction 1 line of 30.0. Negative sums become
					// positive in direction 2.
					mappingDetail.setValue(paymentDtMap.get(paymentDt));
					mappingDetail.setDirection(1);

					if (mappingDetail.getValue() < 0) {
						mappingDetail.setDirection(2);
						mappingDetail.setValue(-mappingDetail.getValue());
					}
					mappingDetail.setAccountType(1);
					// remember for account
					mappingDetail.setContraAcctCd(getPosAccountCd());
					mappingDetail.setNoteId(this.salesInvId);

					// Paid amounts go to the first account of simple account type 10.
					SimpleAccount saTip = getSimpleAccountForSimpleAccountType(10, simpleAccts);
					if (saTip != null) {
						mappingDetail.setAcctCd(saTip.getAcctCd());
						mappingDetail.setSimpleAcctCd(saTip.getSimpleAcctCd());
						mappingDetail.setDesc(saTip.getSimpleAcctNm());
						mappingDetail.setTaxHint(saTip.getTaxHint());
					}
					list.add(mappingDetail);
				}
			}
			return list;
		}

	}

	/**
	 * Payments are bucketed by booking day. A new Si created here is not marked as available, so a
	 * day with only payments for an invoice emits just paid lines.
	 */
	private void addPayment(Integer salesInvId, Double paymentValue, Date bookedDt, Date valueDt) {
		Date bookedDayDt = DateUtils.stripTime(bookedDt);
		// exists a map entry?
		HashMap<Integer, Si> sis = openPayedSi.get(bookedDayDt);
		if (sis == null) {
			sis = new HashMap<Integer, Si>();
			openPayedSi.put(bookedDayDt, sis);
		}
		// exists already an Si?
		Si si = sis.get(salesInvId);
		if (si == null) {
			si = new Si();
			sis.put(salesInvId, si);
			si.salesInvId = salesInvId;
		}
		// The value day is stripped too, so it can equal the bucket key in createOpenSi.
		si.addPaymentDay(DateUtils.stripTime(valueDt), paymentValue);

	}

	/**
	 * The date passed in is the booking date; the local name valueDt only holds its day.
	 */
	private void addSI(Integer salesInvId, int salesInvType, Double siValue, Date dt) {
		Date valueDt = DateUtils.stripTime(dt);
		// exists a map entry?
		HashMap<Integer, Si> sis = openPayedSi.get(valueDt);
		if (sis == null) {
			sis = new HashMap<Integer, Si>();
			openPayedSi.put(valueDt, sis);
		}
		// exists already an Si
		Si si = sis.get(salesInvId);
		if (si == null) {
			si = new Si();
			sis.put(salesInvId, si);
			si.salesInvId = salesInvId;

		}
		// Marks that positions were booked on this day, which enables the open line and suppresses
		// the same-day paid line.
		si.siAvailable = true;
		// Invoice type 2 values are negated, e.g. a 20.0 position adds -20.0.
		si.addPositionValue(salesInvType == 2 ? Double.valueOf(-1.0 * siValue) : siValue);
	}

	/**
	 * Calculates the open sales invoice and paid positions.
	 */
	public List<AccountMappingDetail> calculateOpenSiValues(List<AccountMappingDetail> list) {
		// Days run in ascending order through the TreeMap, while invoices within a day follow
		// HashMap order. Each invoice emits its open line first, then its paid lines.
		for (Date dt : openPayedSi.keySet()) {
			HashMap<Integer, Si> sis = openPayedSi.get(dt);

			for (Integer salesInvId : sis.keySet()) {
				Si si = sis.get(salesInvId);
				// local day = payment day
				AccountMappingDetail mappingDetail = si.createOpenSi(dt);
				if (mappingDetail != null) {
					list.add(mappingDetail);
				}
				list = si.createOpenPayedSi(dt, list);
			}
		}
		return list;
	}

	/**
	 * ################################### internal POS PI open PI values handling
	 */

	private class Pi {
		/**
		 * Key and noteId of the purchase invoice this record covers.
		 */
		Integer purchaseInvId;
		/**
		 * The sum of position grosses booked on the owning day, negated for purchase type 1,
		 * rounded to cents.
		 */
		Double piGrossValue = 0.0;

		// if already created
		boolean piAvailable = false;

		/**
		 * Value day to summed purchase payments; the values already carry the direction sign from
		 * mapPayment.
		 */
		TreeMap<Date, Double> paymentDtMap = new TreeMap<Date, Double>();

		public Pi() {

		}

		public void addPositionValue(Double value) {
			this.piGrossValue = DoubleUtils.add(this.piGrossValue, value, 100L);
		}

		public void addPaymentDay(Date dt, Double value) {
			Double oldValue = paymentDtMap.get(dt);
			if (oldValue == null) {
				oldValue = 0.0;
			}
			paymentDtMap.put(dt, DoubleUtils.add(oldValue, value, 100L));
		}

		/**
		 * Same rule as createOpenSi: only for days with booked positions, and only when the
		 * same-day payment leaves a remainder of the same sign.
		 */
		public AccountMappingDetail createOpenPi(Date refDt) {
			AccountMappingDetail mappingDetail = null;
			if (this.piAvailable) {
				Double paymentValue = Utils.coalesce(paymentDtMap.get(refDt), 0d);

				// ausgezahlt-> CR; Rest ist Payable
				if ((this.piGrossValue < 0 && this.piGrossValue < paymentValue) || (this.piGrossValue > 0 && this.piGrossValue > paymentValue)) {
					// For example gross 200.0 with -50.0 paid gives 250.0, since purchase payments
					// in direction 2 are stored negative.
					mappingDetail = new AccountMappingDetail();
					mappingDetail.setBookingDt(refDt);
					mappingDetail.setValueDt(refDt);
					mappingDetail.setValue(this.piGrossValue - paymentValue);
					mappingDetail.setDirection(2);
					if (mappingDetail.getValue() < 0) {
						mappingDetail.setDirection(1);
						mappingDetail.setValue(-mappingDetail.getValue());
					}
					mappingDetail.setNoteId(this.purchaseInvId);
					mappingDetail.setAccountType(2);
					// remember for account
					mappingDetail.setContraAcctCd(getPosAccountCd());

					// The open amount goes to the first account of simple account type 13.
					SimpleAccount saTip = getSimpleAccountForSimpleAccountType(13, simpleAccts);
					if (saTip != null) {
						mappingDetail.setAcctCd(saTip.getAcctCd());
						mappingDetail.setSimpleAcctCd(saTip.getSimpleAcctCd());
						mappingDetail.setDesc(saTip.getSimpleAcctNm());
						mappingDetail.setTaxHint(saTip.getTaxHint());
					}
				}
			}
			return mappingDetail;
		}

		public List<AccountMappingDetail> createOpenPayedPi(Date refDt, List<AccountMappingDetail> list) {
			AccountMappingDetail mappingDetail = null;

			for (Date paymentDt : paymentDtMap.keySet()) {
				// Skips the same-day value date only when positions were booked here; all other
				// value days produce one line each.
				if (!(this.piAvailable && refDt.equals(paymentDt))) {
					mappingDetail = new AccountMappingDetail();
					mappingDetail.setBookingDt(refDt);
					mappingDetail.setValueDt(paymentDt);
					mappingDetail.setValue(paymentDtMap.get(paymentDt));
					mappingDetail.setDirection(1);

					if (paymentDtMap.get(paymentDt) < 0) {
						mappingDetail.setDirection(2);
						mappingDetail.setValue(-mappingDetail.getValue());
					}
					mappingDetail.setAccountType(2);
					// remember fro account
					mappingDetail.setContraAcctCd(getPosAccountCd());
					mappingDetail.setNoteId(this.purchaseInvId);

					// Paid amounts go to the first account of simple account type 14.
					SimpleAccount saTip = getSimpleAccountForSimpleAccountType(14, simpleAccts);
					if (saTip != null) {
						mappingDetail.setAcctCd(saTip.getAcctCd());
						mappingDetail.setSimpleAcctCd(saTip.getSimpleAcctCd());
						mappingDetail.setDesc(saTip.getSimpleAcctNm());
						mappingDetail.setTaxHint(saTip.getTaxHint());
					}
					list.add(mappingDetail);
				}
			}
			return list;
		}
	}

	/**
	 * Buckets purchase payments by booking day and value day. A Pi created here stays unavailable,
	 * so only paid lines come from it.
	 */
	private void addPurchasePayment(Integer purchaseInvId, Double paymentValue, Date bookedDt, Date valueDt) {
		Date bookedDayDt = DateUtils.stripTime(bookedDt);
		// exists a map entry?
		HashMap<Integer, Pi> pis = openPayedPi.get(bookedDayDt);
		if (pis == null) {
			pis = new HashMap<Integer, Pi>();
			openPayedPi.put(bookedDayDt, pis);
		}
		// exists already an Pi?
		Pi si = pis.get(purchaseInvId);
		if (si == null) {
			si = new Pi();
			pis.put(purchaseInvId, si);
			si.purchaseInvId = purchaseInvId;
		}
		si.addPaymentDay(DateUtils.stripTime(valueDt), paymentValue);

	}

	/**
	 * The date passed in is the booking date; the bucket key is its day.
	 */
	private void addPI(Integer purchaseInvId, int purchaseInvType, Double piValue, Date dt) {
		Date bookingDt = DateUtils.stripTime(dt);
		// exists a map entry?
		HashMap<Integer, Pi> pis = openPayedPi.get(bookingDt);
		if (pis == null) {
			pis = new HashMap<Integer, Pi>();
			openPayedPi.put(bookingDt, pis);
		}
		// exists already an Pi
		Pi pi = pis.get(purchaseInvId);
		if (pi == null) {
			pi = new Pi();
			pis.put(purchaseInvId, pi);
			pi.purchaseInvId = purchaseInvId;

		}
		pi.piAvailable = true;
		// Purchase type 1 values are negated, e.g. 80.0 adds -80.0.
		pi.addPositionValue(purchaseInvType == 1 ? Double.valueOf(-1.0 * piValue) : piValue);
	}

	/**
	 * Calculates the open purchase invoice and paid positions.
	 */
	public List<AccountMappingDetail> calculateOpenPiValues(List<AccountMappingDetail> list) {

		// Emits each purchase invoice's open line, then its paid lines, in ascending day order;
		// invoice order within a day is not fixed.
		for (Date dt : openPayedPi.keySet()) {
			HashMap<Integer, Pi> pis = openPayedPi.get(dt);

			for (Integer PurchaseInvId : pis.keySet()) {
				Pi pi = pis.get(PurchaseInvId);
				// Tag der Zahlung
				AccountMappingDetail mappingDetail = pi.createOpenPi(dt);
				if (mappingDetail != null) {
					list.add(mappingDetail);
				}
				list = pi.createOpenPayedPi(dt, list);
			}
		}
		return list;
	}

	/**
	 * ################################### initialize methods
	 */

	public void initializeDependentTables(Connection connection, Cache cache, Integer tenantNo, Integer companyNo, Integer departmentNo, String posCd,
			Date dateFrom, Date dateTo) throws TransactException {


		// Any query failure throws TransactException with code 14, leaving the fields loaded
		// before it set.
		setPosFinanceData(connection, cache, tenantNo, posCd);
		// Must come before building oPaymentSimpleAccts, which is made from this table.
		this.simpleAccts = getSimpleAccts(connection, cache, tenantNo, companyNo, departmentNo);
		this.externalVouchers = getExternalVouchers(connection, cache, tenantNo, posCd, dateFrom, dateTo);
		this.itemRevAcctMap = getItemRevAcctMap(connection, cache, tenantNo, companyNo, departmentNo);
		this.fastinputRevAcctMap = getFastInputRevAcctMap(connection, cache, tenantNo, companyNo, departmentNo);
		this.oPaymentSimpleAccts = new OrganisedPaymentSimpleAccounts(this.simpleAccts);
		this.drawerList = getDrawers(connection, cache, tenantNo, posCd);
		// Employee data uses the same day range as the external vouchers: from the start of
		// dateFrom to the start of the day after dateTo.
		if (this.enableOperatingEmployeesPerPosition) {
			this.operatingEmployeePerPositions = getOperatingEmployeesPerPosition(connection, cache, tenantNo, posCd, dateFrom, dateTo);
		}
		if (this.enableTipEmployeeDetails) {
			this.employeeTips = getEmployeeTips(connection, cache, tenantNo, posCd, dateFrom, dateTo);
		}
	}

	/**
	 * The revenue account cascade. The item map comes first, then the fast-input map, then
	 * pricelist hints, then the alternate tax hint; each later match overrides the earlier one.
	 */
	public static String mapSalesInvPositionToAcct(String itemCd, HashMap<String, String> itemRevAcctMap, HashMap<String, String> fastinputRevAcctMap,
			HashMap<String, SimpleAccount> simpleAccts, boolean stockable, Integer customerContractNo, Integer marketNo, String reportingCd, Integer salesPricelistId,
			String alternateTaxHint) {

		// - default ist das normale Konto
		String itemRevAcctNo = itemRevAcctMap.get(itemCd);

		// fast input account overrides the item account
		if (reportingCd != null) {
			// The key joins market and reporting code, e.g. market 3 and code "K1" give "3;K1".
			String fastInputRevAcctCd = fastinputRevAcctMap.get(marketNo + ";" + reportingCd);
			if (fastInputRevAcctCd != null) {
				itemRevAcctNo = fastInputRevAcctCd;
			}
		}

		// pricelist account hints override the fast input account
		if (customerContractNo == 2 && salesPricelistId > 0) {
			// Runs only for customer contract 2 with a positive pricelist id; both are unboxed
			// here, so they must not be null.
			String revAccountNo = null;
			// search for product pricelists
			if (stockable) {
				// Stockable items look for the hint "PPL: <id>" and others for "SPL: <id>", e.g.
				// pricelist 7 gives "PPL: 7".
				revAccountNo = getAccountNoForAccountHint(new StringBuilder("PPL: ").append(salesPricelistId).toString(), simpleAccts);
			} else {
				revAccountNo = getAccountNoForAccountHint(new StringBuilder("SPL: ").append(salesPricelistId).toString(), simpleAccts);
			}

			if (revAccountNo != null) {
				itemRevAcctNo = revAccountNo;
			} else {
				// 1b. search for pricelist
				revAccountNo = getAccountNoForAccountHint(new StringBuilder("PL: ").append(salesPricelistId).toString(), simpleAccts);
				// When no product or service pricelist hint matches, the general hint "PL: <id>"
				// is tried.
				if (revAccountNo != null) {
					itemRevAcctNo = revAccountNo;
				}
			}
		}

		// 2. Abfrage über Accounttags
		if (alternateTaxHint != null) {
			// The alternate tax hint has the highest precedence and overrides all earlier results
			// when it matches.
			String revAccountNo = getAccountNoForAccountHint(alternateTaxHint, simpleAccts);
			if (revAccountNo != null) {
				itemRevAcctNo = revAccountNo;
			}
		}

		return itemRevAcctNo;

	}

	/**
	 * Returns the simple account code (not acctCd) of an account whose hint equals the given hint
	 * after trimming both, e.g. " PL: 7 " matches "PL: 7".
	 */
	private static String getAccountNoForAccountHint(String accountHint, HashMap<String, SimpleAccount> simpleAccts) {

		if (accountHint == null) {
			return null;
		}
		if (simpleAccts == null) {
			return null;
		}
		// The first match in HashMap order wins when several accounts share a hint.
		for (Iterator iterator = simpleAccts.keySet().iterator(); iterator.hasNext();) {
			String simpleAcctNo = (String) iterator.next();
			SimpleAccount simpleAccount = simpleAccts.get(simpleAcctNo);
			if (simpleAccount.getSimpleAccountHint() != null) {

				if (accountHint.trim().equals(simpleAccount.getSimpleAccountHint().trim())) {
					return simpleAccount.getSimpleAcctCd();
				}
			}
		}
		return null;
	}

	private HashMap<Integer, PosDrawer> getDrawers(Connection connection, Cache cache, Integer tenantNo, String posCd) throws TransactException {

		HashMap<Integer, PosDrawer> drawers = new HashMap<Integer, PosDrawer>();

		PreparedStatement ps = null;
		ResultSet r = null;
		// Columns and table name come from the cache metadata, so the query follows the PosDrawer
		// mapping.
		CacheTable ctPosDrawers = cache.getCacheTable(PosDrawer.class.getName());
		try {
			String sql = " select ";
			sql += ctPosDrawers.getColumnList("sa") + " ";
			sql += " from " + ctPosDrawers.getTableName() + " sa ";
			sql += " WHERE tenant_no=? ";
			sql += "   AND pos_cd=? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setString(qp++, posCd);
			r = ps.executeQuery();
			while (r.next()) {
				PosDrawer pip = new PosDrawer();
				ctPosDrawers.getResult(pip, r, 1);
				// Keyed by drawer number; a repeated number keeps the last row.
				drawers.put(pip.getDrawerNo(), pip);
			}
			return drawers;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}
	}

	private HashMap<String, Vector<ReportEmployeeTip>> getEmployeeTips(Connection connection, Cache cache, Integer tenantNo, String posCd, Date fromDate, Date toDate)
			throws TransactException {

		HashMap<String, Vector<ReportEmployeeTip>> map = new HashMap<String, Vector<ReportEmployeeTip>>();

		Date fromDt = DateUtils.stripTime(fromDate);
		// The range is half-open by whole days, e.g. 10:15 on day 1 to day 3 covers day 1 00:00 up
		// to but excluding day 4 00:00.
		Date toDt = DateUtils.addDays(DateUtils.stripTime(toDate), 1);

		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			// The reads below are positional, so this column order must stay in step with them.
			String sql = " Select\t\tpstp.pos_sales_tip_id  ";
			sql += " \t\t\t,pstp.pos_sales_tip_position_type  ";
			sql += " \t\t\t,pstp.tip_for_employee_no  ";
			sql += " \t\t\t,e.employee_nm  ";
			sql += " \t\t\t, pstp.tip_value    ";
			sql += " \t\t\t, pp.pos_payment_id   ";

			sql += " from pos_sales_tips pst  ";
			sql += " join\t\tpos_payments pp  ";
			sql += " \ton\t\tpst.tenant_no = pp.tenant_no  ";
			sql += " \t\tAND\tpst.pos_cd = pp.pos_cd   ";
			sql += " \t\tAND\tpst.pos_sales_tip_id = pp.pos_sales_tip_id  ";

			sql += " join\t\tpos_sales_tip_positions pstp  ";
			sql += " \ton\t\tpst.tenant_no = pstp.tenant_no   ";
			sql += " \t\tAND\tpst.pos_cd = pstp.pos_cd   ";
			sql += " \t\tAND\tpst.pos_sales_tip_id = pstp.pos_sales_tip_id  ";

			sql += " left join\temployees e  ";
			sql += " \ton\t\tpstp.tenant_no = e.tenant_no  ";
			sql += " \t\tAND\tpstp.company_no = e.company_no  ";
			sql += " \t\tAND\tpstp.tip_for_employee_no = e.employee_no  ";

			sql += " WHERE pp.tenant_no=? ";
			sql += "   AND pp.pos_cd=? ";
			sql += " and pp.payment_ts  >= ?  ";
			sql += " and pp.payment_ts  < ?  ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setString(qp++, posCd);
			ps.setTimestamp(qp++, new Timestamp(fromDt.getTime()));
			ps.setTimestamp(qp++, new Timestamp(toDt.getTime()));

			r = ps.executeQuery();

			String key = null;
			int pos = 1;

			while (r.next()) {
				pos = 1;
				ReportEmployeeTip rep = new ReportEmployeeTip();
				rep.setPosTipId(r.getInt(pos++));
				rep.setPosSalesTipPositionType(r.getInt(pos++));
				// JDBC getInt yields 0 for SQL NULL, so a missing employee number reads as 0.
				rep.setEmployeeNo(r.getInt(pos++));
				rep.setEmployeeNm(r.getString(pos++));

				rep.setTipValue(r.getDouble(pos++));

				int posPaymentId = r.getInt(pos++);
				// Groups tip positions by payment id as a string, the key handleTipValue looks up.
				key = new StringBuilder().append(posPaymentId).toString();

				Vector<ReportEmployeeTip> employeeTips = map.get(key);

				if (employeeTips == null) {
					employeeTips = new Vector<ReportEmployeeTip>();
					map.put(key, employeeTips);
				}
				employeeTips.add(rep);
			}

			return map;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}

	}

	private HashMap<String, String> getOperatingEmployeesPerPosition(Connection connection, Cache cache, Integer tenantNo, String posCd, Date fromDate, Date toDate)
			throws TransactException {

		HashMap<String, String> map = new HashMap<String, String>();

		Date fromDt = DateUtils.stripTime(fromDate);
		// The end bound is the start of the day after toDate, so the whole last day is included.
		Date toDt = DateUtils.addDays(DateUtils.stripTime(toDate), 1);

		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			String sql = " select  h.sales_inv_id,h.sales_inv_position_id, sd.operating_employee_no ";
			sql += " FROM ";
			sql += " sales_inv_positions h ";
			sql += "  join sales_invs si on h.tenant_no = si.tenant_no and h.pos_cd = si.pos_cd and h.sales_inv_id = si.sales_inv_id ";
			sql += "  join sales_dln_pos_work_records sd on si.tenant_no = sd.tenant_no and si.pos_cd = sd.pos_cd and si.sales_dln_id = sd.sales_dln_id and h.sales_inv_position_id = sd.sales_dln_position_id ";
			sql += " WHERE si.tenant_no=? ";
			sql += "   AND si.pos_cd=? ";
			sql += " and si.sales_inv_ts  >= ?  ";
			sql += " and si.sales_inv_ts  < ?  ";
			// Grouping ensures each employee appears once per invoice position, regardless of how
			// many work records exist.
			sql += "  GROUP BY h.sales_inv_id,h.sales_inv_position_id,  sd.operating_employee_no " ;


			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setString(qp++, posCd);
			ps.setTimestamp(qp++, new Timestamp(fromDt.getTime()));
			ps.setTimestamp(qp++, new Timestamp(toDt.getTime()));

			r = ps.executeQuery();

			int pos = 1;
			Integer salesInvId = 0;
			Integer positionId = 0;

			String key = null;
			String sep = "";
			while (r.next()) {
				pos = 1;
				salesInvId = new Integer(r.getInt(pos++));
				positionId = new Integer(r.getInt(pos++));
				Integer employeeNo = new Integer(r.getInt(pos++));

				// For example rows for invoice 5, position 2 with employees 11 and 12 give "5.2"
				// mapped to "11,12".
				key = salesInvId + "." + positionId;
				String names = map.get(key);

				if (names == null) {
					names = new StringBuilder().append(employeeNo).toString();
					sep = "";
				} else {
					sep = ",";
					names = new StringBuilder(names).append(sep).append(employeeNo).toString();
				}

				map.put(key, names);
			}

			return map;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}

	}

	private HashMap<Integer, ExternalVoucherUse> getExternalVouchers(Connection connection, Cache cache, Integer tenantNo, String posCd, Date fromDate, Date toDate)
			throws TransactException {

		HashMap<Integer, ExternalVoucherUse> externalVouchers = new HashMap<Integer, ExternalVoucherUse>();

		PreparedStatement ps = null;
		ResultSet r = null;
		try {

			Date pbFromDt = DateUtils.stripTime(fromDate);
			Date pBToDt = DateUtils.addDays(DateUtils.stripTime(toDate), 1);

			String sql = " select  evu.external_voucher_use_id, pp.payment_ts, evu.voucher_origin, evu.internal_voucher_origin";
			sql += " FROM ";
			sql += " external_voucher_uses evu ";
			sql += " join pos_payments pp ";
			sql += " on evu.tenant_no = pp.tenant_no";
			sql += " AND evu.pos_cd = pp.pos_cd";
			sql += " AND evu.external_voucher_use_id = pp.external_voucher_uses_id";
			sql += " WHERE pp.tenant_no=? ";
			sql += "   AND pp.pos_cd=? ";
			// Filters by booking time, falling back to payment time, which matches the booking-day
			// grouping used by mapPayment.
			sql += " and coalesce(pp.payment_booking_ts,pp.payment_ts)  >=  ?  ";
			sql += " and coalesce(pp.payment_booking_ts,pp.payment_ts)  <  ? ";


			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setString(qp++, posCd);
			ps.setTimestamp(qp++, new Timestamp(pbFromDt.getTime()));
			ps.setTimestamp(qp++, new Timestamp(pBToDt.getTime()));
			r = ps.executeQuery();

			int pos = 1;
			while (r.next()) {
				pos = 1;

				ExternalVoucherUse evu = new ExternalVoucherUse();
				evu.setExternalVoucherUseId(new Integer(r.getInt(pos++)));
				evu.setExternalVoucherUseTs(new Date(r.getTimestamp(pos++).getTime()));
				evu.setVoucherOrigin(r.getString(pos++));
				evu.setInternalVoucherOrigin(r.getString(pos++));
				// Keyed by use id; a use linked to several payments in range keeps the last row.
				externalVouchers.put(evu.getExternalVoucherUseId(), evu);
			}

			return externalVouchers;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}

	}

	private HashMap<String, String> getItemRevAcctMap(Connection connection, Cache cache, Integer tenantNo, Integer companyNo, Integer departmentNo)
			throws TransactException {

		CacheTable ctSItem = cache.getCacheTable(Item.class.getName());
		HashMap<String, String> itemRevAcctMap = new HashMap<String, String>();

		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = " select ";
			sql += ctSItem.getColumnList("si") + " FROM ";
			sql += ctSItem.getTableName() + " si ";
			sql += " WHERE si.tenant_no=? ";
			sql += " AND si.company_no=? ";
			sql += " AND si.department_no=? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);

			r = ps.executeQuery();
			while (r.next()) {
				Item pp = new Item();
				ctSItem.getResult(pp, r, 1);
				// Prefers the revenue account code and otherwise uses the account number as text;
				// items with neither get no entry.
				if (pp.getItemRevenueAcctCd() == null) {
					if (pp.getItemRevenueAcctNo() != null) {
						itemRevAcctMap.put(pp.getItemCd(), new StringBuilder().append(pp.getItemRevenueAcctNo()).toString());
					}
				} else {
					itemRevAcctMap.put(pp.getItemCd(), pp.getItemRevenueAcctCd());
				}
			}
			return itemRevAcctMap;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}

	}

	private HashMap<String, String> getFastInputRevAcctMap(Connection connection, Cache cache, Integer tenantNo, Integer companyNo,
			Integer departmentNo) throws TransactException {

		CacheTable ctSFastInput = cache.getCacheTable(FastInput.class.getName());
		HashMap<String, String> itemRevAcctMap = new HashMap<String, String>();

		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = " select ";
			sql += ctSFastInput.getColumnList("si") + " FROM ";
			sql += ctSFastInput.getTableName() + " si ";
			sql += " WHERE si.tenant_no=? AND company_no = ? AND department_no = ? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);

			r = ps.executeQuery();
			while (r.next()) {
				FastInput pp = new FastInput();
				ctSFastInput.getResult(pp, r, 1);
				if (pp.getSimpleAcctCd() != null) {
					// Only fast inputs with a simple account get an entry; the key must match the
					// lookup in mapSalesInvPositionToAcct.
					itemRevAcctMap.put(pp.getMarketNo() + ";" + pp.getFastInputCd(), pp.getSimpleAcctCd());
				}
			}
			return itemRevAcctMap;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}

	}

	private HashMap<String, SimpleAccount> getSimpleAccts(Connection connection, Cache cache, Integer tenantNo, Integer companyNo, Integer departmentNo)
			throws TransactException {

		HashMap<String, SimpleAccount> simpleAccts = new HashMap<String, SimpleAccount>();

		PreparedStatement ps = null;
		ResultSet r = null;
		CacheTable ctSimpleAcct = cache.getCacheTable(SimpleAccount.class.getName());
		try {
			String sql = " select ";
			sql += ctSimpleAcct.getColumnList("sa") + " ";
			sql += " from " + ctSimpleAcct.getTableName() + " sa ";
			sql += " WHERE tenant_no=? ";
			sql += "   AND company_no=? ";
			sql += "   AND department_no=? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setInt(qp++, companyNo);
			ps.setInt(qp++, departmentNo);

			r = ps.executeQuery();
			while (r.next()) {
				SimpleAccount pip = new SimpleAccount();
				ctSimpleAcct.getResult(pip, r, 1);
				// Keyed by simple account code; a repeated code keeps the last row.
				simpleAccts.put(pip.getSimpleAcctCd(), pip);
			}
			return simpleAccts;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}

	}


	private void setPosFinanceData(Connection connection, Cache cache, Integer tenantNo, String posCd) throws TransactException {

		PreparedStatement ps = null;
		ResultSet r = null;
		CacheTable ctSimpleAcct = cache.getCacheTable(PosFinance.class.getName());
		try {
			String sql = " select ";
			sql += ctSimpleAcct.getColumnList("sa") + " ";
			sql += " from " + ctSimpleAcct.getTableName() + " sa ";
			sql += " WHERE tenant_no=? ";
			sql += "   AND pos_cd= ? ";

			ps = connection.prepareStatement(sql);
			int qp = 1;
			ps.setInt(qp++, tenantNo);
			ps.setString(qp++, posCd);

			r = ps.executeQuery();
			// Only the first row is used. With no row, posFinance keeps its previous value, which
			// is null on a fresh instance.
			if (r.next()) {
				PosFinance f = new PosFinance();
				ctSimpleAcct.getResult(f, r, 1);
				this.posFinance = f;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			SqlUtils.close(r);
			SqlUtils.close(ps);
		}

	}


	/**
	 * The contra account for nearly every line; it is null when no finance row was loaded.
	 */
	public String getPosAccountCd() {

		if (this.posFinance == null) {
			return null;
		}

		return this.posFinance.getPosAccountCd();
	}

	/**
	 * Null when no finance row was loaded.
	 */
	public String getCostCenter1() {
		if (this.posFinance == null) {
			return null;
		}

		return this.posFinance.getCostCenter1();
	}

	public PosFinance getPosFinance() {
		return this.posFinance;
	}

}
