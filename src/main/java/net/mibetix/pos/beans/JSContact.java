/*
 * Holds one customer in the form the client edits, and converts it from the local Contact and
 * CustomerRole beans and to and from the central server's beans. setJSContact fills the numbers
 * and the address, and setJSCustomerRoleData fills the role data. If setJSCustomerRoleData runs
 * second, it replaces the customer number that setJSContact set. mapPlanetMainContact builds a new
 * bean from a central-server contact, and getAsJSPlanetMainContact goes the other way, nesting the
 * role built by getAsJSPlanetMainCustomerRole. Both directions carry only birthday, comment and
 * customer group number from the role.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Contact;
import de.mibetix.pos.beans.CustomerRole;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * A customer of the POS as the client edits it: the contact (contact number, which is also the
 * customer number), its customer role in the company, the master code on the central server, the
 * codes of its cards and its contract conditions.
 */
public class JSContact implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer contactNo;
    /**
     * setJSContact and mapPlanetMainContact set this to the contact number, but
     * setJSCustomerRoleData replaces it with the role's own customer number.
     */
    private Integer customerNo;
    /**
     * Only mapPlanetMainContact and setMasterCd fill this. The local conversions leave it
     * untouched.
     */
    private String masterCd;
    /**
     * This holds the contact name (getContactNm) in every conversion and is sent back as the
     * contact name.
     */
    private String lastNm;
    private String firstNm;
    private String title;
    private String salutation;
    private String street;
    private String countryCd;
    private String postalCd;
    private String city;
    private String email;
    private String mobile;
    private String phone;
    private Date birthday;
    private String comment;
    private Integer customerGroupNo;
    /**
     * This comes only from the role's group role flag and is never sent to the central server.
     */
    private Boolean customerGroupRole;
    private String customerNotes;
    private Boolean unselectable;
    /**
     * This comes from the role's imported flag and is neither read from nor sent to the central
     * server.
     */
    private Boolean wasImportedFromCRS;
    /**
     * This stores the vector exactly as setCustomerCardCds or the central-server contact hands it
     * over.
     */
    private Vector<String> customerCardCds;
    /**
     * This starts null and is created by the first addCustomerContractCondition. None of the
     * conversions fill or read it, so a customer without conditions keeps null and not an empty
     * vector.
     */
    private Vector<JSCustomerContractCondition> customerContractConditions;

    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public String getMasterCd() {
        return masterCd;
    }

    public void setMasterCd(String masterCd) {
        this.masterCd = masterCd;
    }

    public String getLastNm() {
        return lastNm;
    }

    public String getFirstNm() {
        return firstNm;
    }

    public String getTitle() {
        return title;
    }

    public String getSalutation() {
        return salutation;
    }

    public String getStreet() {
        return street;
    }

    public String getCountryCd() {
        return countryCd;
    }

    public String getPostalCd() {
        return postalCd;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getComment() {
        return comment;
    }

    public Integer getCustomerGroupNo() {
        return customerGroupNo;
    }

    public Boolean getCustomerGroupRole() {
        return customerGroupRole;
    }

    public String getCustomerNotes() {
        return customerNotes;
    }

    public Boolean getUnselectable() {
        return unselectable;
    }

    public Boolean getWasImportedFromCRS() {
        return wasImportedFromCRS;
    }

    public void setCustomerCardCds(Vector<String> customerCardCds) {
        this.customerCardCds = customerCardCds;
    }

    public void addCustomerContractCondition(JSCustomerContractCondition customerContractCondition) {
        if (this.customerContractConditions == null) {
            this.customerContractConditions = new Vector<JSCustomerContractCondition>();
        }
        this.customerContractConditions.add(customerContractCondition);
    }

    /**
     * Takes the contact number, which is also the customer number, and the address of the
     * contact.
     */
    public void setJSContact(Contact contact) {
        this.contactNo = contact.getContactNo();
        // This keeps the contact number unless setJSCustomerRoleData runs afterwards.
        this.customerNo = contact.getContactNo();
        this.lastNm = contact.getContactNm();
        this.firstNm = contact.getFirstNm();
        this.title = contact.getTitle();
        this.salutation = contact.getSalutation();
        this.street = contact.getStreet();
        this.countryCd = contact.getCountryCd();
        this.postalCd = contact.getPostalCd();
        this.city = contact.getCity();
        this.email = contact.getEmail();
        this.mobile = contact.getMobile();
        this.phone = contact.getPhone();
    }

    /**
     * Takes the data of the customer role.
     */
    public void setJSCustomerRoleData(CustomerRole customerRole) {
        // When this runs after setJSContact, it replaces the contact number stored there as
        // customerNo.
        this.customerNo = customerRole.getCustomerNo();
        this.birthday = customerRole.getBirthday();
        this.comment = customerRole.getComment();
        this.customerGroupNo = customerRole.getCustomerGroupNo();
        this.customerGroupRole = customerRole.getGroupRole();
        this.customerNotes = customerRole.getNotes();
        this.unselectable = customerRole.getUnselectable();
        this.wasImportedFromCRS = customerRole.getImported();
    }

    /**
     * The customer of the central server as a contact of this POS; the contact number is the one
     * the POS gave it, or null when the POS does not know the customer yet.
     */
    public static JSContact mapPlanetMainContact(JSPlanetMainContact mainContact) {
        // Only the fields set here are filled. Unselectable, notes, group role and the imported
        // flag stay null.
        JSContact jsContact = new JSContact();
        // Both numbers take the same value, so a null from the central record leaves both null.
        jsContact.contactNo = mainContact.getPosContactNoFromContactMaster();
        jsContact.customerNo = mainContact.getPosContactNoFromContactMaster();
        jsContact.masterCd = mainContact.getMasterCd();
        jsContact.lastNm = mainContact.getContactNm();
        jsContact.firstNm = mainContact.getFirstNm();
        jsContact.title = mainContact.getTitle();
        jsContact.salutation = mainContact.getSalutation();
        jsContact.street = mainContact.getStreet();
        jsContact.countryCd = mainContact.getCountryCd();
        jsContact.postalCd = mainContact.getPostalCd();
        jsContact.city = mainContact.getCity();
        jsContact.email = mainContact.getEmail();
        jsContact.mobile = mainContact.getMobile();
        jsContact.phone = mainContact.getPhone();
        jsContact.customerCardCds = mainContact.getCardCds();
        JSPlanetMainCustomerRole role = mainContact.getPlanetMainCustomerRole();
        // Without a role, birthday, comment and group number stay null.
        if (role != null) {
            jsContact.birthday = role.getBirthday();
            jsContact.comment = role.getComment();
            jsContact.customerGroupNo = role.getCustomerGroupNo();
        }
        return jsContact;
    }

    /**
     * This customer as the central server keeps it.
     */
    public JSPlanetMainContact getAsJSPlanetMainContact() {
        JSPlanetMainContact mainContact = new JSPlanetMainContact();
        mainContact.setMasterCd(this.masterCd);
        // The contact number goes back as the POS contact number. customerNo is not sent, so a
        // customer number taken from the role stays local.
        mainContact.setPosContactNoFromContactMaster(this.contactNo);
        mainContact.setContactNm(this.lastNm);
        mainContact.setFirstNm(this.firstNm);
        mainContact.setTitle(this.title);
        mainContact.setSalutation(this.salutation);
        mainContact.setStreet(this.street);
        mainContact.setCountryCd(this.countryCd);
        mainContact.setPostalCd(this.postalCd);
        mainContact.setCity(this.city);
        mainContact.setEmail(this.email);
        mainContact.setMobile(this.mobile);
        mainContact.setPhone(this.phone);
        mainContact.setCardCds(this.customerCardCds);
        // A new role object is always nested here, even when all three role fields are null,
        // unlike mapPlanetMainContact, which checks for a missing role.
        mainContact.setPlanetMainCustomerRole(this.getAsJSPlanetMainCustomerRole());
        return mainContact;
    }

    /**
     * The customer role of this customer as the central server keeps it.
     */
    public JSPlanetMainCustomerRole getAsJSPlanetMainCustomerRole() {
        // Only birthday, comment and group number are carried. A round trip through
        // mapPlanetMainContact keeps these three and drops the other role fields.
        JSPlanetMainCustomerRole role = new JSPlanetMainCustomerRole();
        role.setBirthday(this.birthday);
        role.setComment(this.comment);
        role.setCustomerGroupNo(this.customerGroupNo);
        return role;
    }
}
