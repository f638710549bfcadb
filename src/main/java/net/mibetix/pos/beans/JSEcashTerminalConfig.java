/*
 * Carries the settings of one payment terminal attached to a POS client, namely its codes, its
 * name, the drawer it pays into and a payment configuration. It converts to and from EcashTerminal
 * using only the terminal code, name and terminal code, so drawerNo and config never take part in
 * that mapping. toDrawerEcashTerminal builds the record that links the terminal code to the drawer
 * number.
 */
package net.mibetix.pos.beans;

import de.mibetix.pay.beans.PayConfig;
import de.mibetix.pos.beans.EcashTerminal;
import de.mibetix.pos.beans.PosDrawerEcashTerminal;

import java.io.Serializable;

/**
 * This bean contains all informations for one Payment Terminal.
 */
public class JSEcashTerminalConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	// Basic Information of an "eCash"-Terminal attached to the POS-Client
	private String ecashTerminalCd;
	private String ecashTerminalNm;
	private String terminalCd;

	// The Drawer the Payment-Method will transmit the cash to
	private Integer drawerNo;

	// The Payment specific Configuration
	private PayConfig config;

	public String getEcashTerminalCd() {
		return ecashTerminalCd;
	}

	public void setEcashTerminalCd(String ecashTerminalCd) {
		this.ecashTerminalCd = ecashTerminalCd;
	}

	public String getEcashTerminalNm() {
		return ecashTerminalNm;
	}

	public void setEcashTerminalNm(String ecashTerminalNm) {
		this.ecashTerminalNm = ecashTerminalNm;
	}

	public String getTerminalCd() {
		return terminalCd;
	}

	public void setTerminalCd(String terminalCd) {
		this.terminalCd = terminalCd;
	}

	/**
	 * Builds a fresh bean from an EcashTerminal, copying only its code, name and terminal code, so
	 * drawerNo and config start out null.
	 */
	public static JSEcashTerminalConfig toJsEcashTerminal(
			EcashTerminal pEcashTerminal) {
		JSEcashTerminalConfig lSToEcashTerminal = new JSEcashTerminalConfig();
		lSToEcashTerminal.setEcashTerminalCd(pEcashTerminal
				.getEcashTerminalCd());
		lSToEcashTerminal.setEcashTerminalNm(pEcashTerminal
				.getEcashTerminalNm());
		lSToEcashTerminal.setTerminalCd(pEcashTerminal.getTerminalCd());

		return lSToEcashTerminal;
	}

	/**
	 * Unlike toJsEcashTerminal, this updates the existing instance in place, so any drawerNo and
	 * config already set are kept.
	 */
	public void setEcashTerminalValues(EcashTerminal pTo) {
		this.setEcashTerminalCd(pTo.getEcashTerminalCd());
		this.setEcashTerminalNm(pTo.getEcashTerminalNm());
		this.setTerminalCd(pTo.getTerminalCd());
	}

	/**
	 * The returned EcashTerminal receives only the three identity fields; drawerNo and config are
	 * not carried over.
	 */
	public EcashTerminal toEcashTerminal() {
		EcashTerminal lEcashTerminal = new EcashTerminal();
		lEcashTerminal.setEcashTerminalCd(this.getEcashTerminalCd());
		lEcashTerminal.setEcashTerminalNm(this.getEcashTerminalNm());
		lEcashTerminal.setTerminalCd(this.getTerminalCd());
		return lEcashTerminal;
	}

	/**
	 * Copies only the terminal code and drawerNo, and passes a null drawerNo through unchanged;
	 * the name, terminal code and config are left out.
	 */
	public PosDrawerEcashTerminal toDrawerEcashTerminal() {
		PosDrawerEcashTerminal lPosDrawerEcashTerminal = new PosDrawerEcashTerminal();
		lPosDrawerEcashTerminal.setEcashTerminalCd(this.getEcashTerminalCd());
		lPosDrawerEcashTerminal.setDrawerNo(this.getDrawerNo());
		return lPosDrawerEcashTerminal;
	}

	public Integer getDrawerNo() {
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public PayConfig getConfig() {
		return config;
	}

	public void setConfig(PayConfig config) {
		this.config = config;
	}

}
