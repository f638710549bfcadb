/*
 * Transfers a customer record of the central server: name, address and contact channels, the codes
 * of its cards and a nested main customer role. Every field has a plain getter and setter with no
 * checks, so any of them may be null, and nothing is computed here.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Vector;

/**
 * A customer as the central server keeps it: the master code that all POS share, the contact
 * number the asking POS gave it (its contact master), the address, the codes of its cards and
 * its main customer role.
 */
public class JSPlanetMainContact implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared key of the customer across all POS; JSPlanetContactMaster carries such a code in its
     * own masterCd.
     */
    private String masterCd;
    /**
     * Differs from masterCd: it belongs to the POS that asked and is not shared across POS.
     */
    private Integer posContactNoFromContactMaster;
    private String contactNm;
    private String firstNm;
    private String title;
    private String salutation;
    private String street;
    /**
     * Country and postal code are separate strings with no format check.
     */
    private String countryCd;
    private String postalCd;
    private String city;
    private String email;
    private String mobile;
    private String phone;
    /**
     * Not initialised, so it is null until setCardCds runs; the setter keeps the vector passed in
     * and the getter hands out that same vector, so changes on either side are shared.
     */
    private Vector<String> cardCds;
    /**
     * May be null when no role was set; read its fields only after a null check.
     */
    private JSPlanetMainCustomerRole planetMainCustomerRole;

    public String getMasterCd() {
        return masterCd;
    }

    public void setMasterCd(String masterCd) {
        this.masterCd = masterCd;
    }

    public Integer getPosContactNoFromContactMaster() {
        return posContactNoFromContactMaster;
    }

    public void setPosContactNoFromContactMaster(Integer posContactNoFromContactMaster) {
        this.posContactNoFromContactMaster = posContactNoFromContactMaster;
    }

    public String getContactNm() {
        return contactNm;
    }

    public void setContactNm(String contactNm) {
        this.contactNm = contactNm;
    }

    public String getFirstNm() {
        return firstNm;
    }

    public void setFirstNm(String firstNm) {
        this.firstNm = firstNm;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCountryCd() {
        return countryCd;
    }

    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    public String getPostalCd() {
        return postalCd;
    }

    public void setPostalCd(String postalCd) {
        this.postalCd = postalCd;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Vector<String> getCardCds() {
        return cardCds;
    }

    public void setCardCds(Vector<String> cardCds) {
        this.cardCds = cardCds;
    }

    public JSPlanetMainCustomerRole getPlanetMainCustomerRole() {
        return planetMainCustomerRole;
    }

    /**
     * Stores the role object itself, so later changes to that object show here as well.
     */
    public void setPlanetMainCustomerRole(JSPlanetMainCustomerRole planetMainCustomerRole) {
        this.planetMainCustomerRole = planetMainCustomerRole;
    }
}
