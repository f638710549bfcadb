/*
 * Holds three optional fields of a customer's main role (birthday, free comment and customer group
 * number), each with a plain getter and setter and no checks.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * The main customer role of a customer on the central server.
 */
public class JSPlanetMainCustomerRole implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date birthday;
    private String comment;
    private Integer customerGroupNo;

    public Date getBirthday() {
        return birthday;
    }

    /**
     * The Date is stored as passed, so a caller that changes it later changes this role too.
     */
    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getCustomerGroupNo() {
        return customerGroupNo;
    }

    public void setCustomerGroupNo(Integer customerGroupNo) {
        this.customerGroupNo = customerGroupNo;
    }
}
