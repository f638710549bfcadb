package net.mibetix.pos.beans;

import java.io.Serializable;

/**
 * The link of a local contact of a POS to its master code on the central server, with the update
 * counts of the link and of the main contact there.
 */
public class JSPlanetContactMaster implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private String posCd;
    private Integer contactNo;
    private String masterCd;
    /**
     * These three fields have getters but no setters in this class. They stay null unless filled
     * some other way, such as deserialization.
     */
    private Boolean deleted;
    private Long updateCnt;
    private Long mainContactUpdateCnt;

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
    }

    public String getMasterCd() {
        return masterCd;
    }

    public void setMasterCd(String masterCd) {
        this.masterCd = masterCd;
    }

    /**
     * May return null, not just true or false.
     */
    public Boolean getDeleted() {
        return deleted;
    }

    public Long getUpdateCnt() {
        return updateCnt;
    }

    public Long getMainContactUpdateCnt() {
        return mainContactUpdateCnt;
    }
}
