/*
 * Renders a PosPayment, together with business-unit and company details, as an XML document
 * string. toXML writes fixed header elements for the unit, the company and the currency symbol,
 * escaping each text through quoteXML. dumpFields then uses reflection to walk the payment bean's
 * declared fields and writes one element for each field whose public getter returns String,
 * Double, Boolean, Integer, Long or Date. The setters must be called before toXML. paymentInv must
 * not be null, while a null bu or company only leaves their header elements empty.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Company;
import de.mibetix.pos.beans.PosPayment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.taldatec.util.Utils;

public class VRPaymentInv  {


    /**
     * Formatters shared by every call: a date is split into a day part and a time part, and each
     * Double gets exactly two decimals.
     */
    private SimpleDateFormat sdfD = new SimpleDateFormat("dd.MM.yyyy");
    private SimpleDateFormat sdfT = new SimpleDateFormat("HH:mm:ss");
    private DecimalFormat df = new DecimalFormat("0.00");

    private String departmentCurrencySymbol;

    
    private Businessunit bu;

    private Company company;
    
    private PosPayment paymentInv;
    
    /**
     * No setter exists, so this stays true and toXML prints every generated document to standard
     * error.
     */
    private boolean logging = true;


    
    public PosPayment getPaymentInv() {
        return paymentInv;
    }

    public void setPaymentInv(PosPayment paymentInv) {
        this.paymentInv = paymentInv;
    }

    public StringBuffer toXML() {
        StringBuffer buf = new StringBuffer();

        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buf.append("<PosPayment>\r\n");
      
        
        buf.append("    <buNm1>" + getBuNm1() + "</buNm1>");
        buf.append("    <buNm2>" + getBuNm2() + "</buNm2>");
        
        buf.append("    <businessunitAdr0>" + getBusinessunitAdr0() + "</businessunitAdr0>");
        buf.append("    <businessunitAdr1>" + getBusinessunitAdr1() + "</businessunitAdr1>");
        buf.append("    <businessunitAdr2>" + getBusinessunitAdr2() + "</businessunitAdr2>");
        buf.append("    <businessunitAdr3>" + getBusinessunitAdr3() + "</businessunitAdr3>");
        // The logo URL is the only header value read inline; a null unit or a null URL gives an
        // empty element.
        buf.append("    <buLogoUrl>" + quoteXML(bu != null ? Utils.coalesce(bu.getBuLogoUrl(), "") : "") + "</buLogoUrl>");
        buf.append("    <departmentCurrencySymbol>" + quoteXML(departmentCurrencySymbol) + "</departmentCurrencySymbol>");

        // Payment fields follow the header in the order getDeclaredFields returns them, which the
        // JVM does not guarantee.
        dumpFields(buf, paymentInv);

        buf.append("</PosPayment>\r\n");

        if (this.logging) {
            System.err.println(buf.toString());
        }

        return buf;
    }






    /**
     * The first address element is the trimmed company name, or empty when no company is set.
     */
    private String getBusinessunitAdr0() {
        
        String firma = "";
        if (company != null){
            firma = Utils.coalesce(company.getCompanyNm(), "").trim();
            return quoteXML(firma);
        } else {
            return "";
        }
    }
    /**
     * Joins the two unit names with an empty separator and trims after each step, so "Ab" and "
     * Cd" give "Ab Cd", while "Ab" and "Cd" give "AbCd".
     */
    private String getBusinessunitAdr1() {
        
        String firma = "";
        if (bu != null) {
            String sep = "";
            firma = firma + Utils.coalesce(bu.getBuNm1(), "");
            firma = firma.trim();
            firma = firma  + sep + Utils.coalesce(bu.getBuNm2(), "");
            firma = firma.trim();
        }
        return quoteXML(firma);
    }
    
    private String getBuNm1() {
        
        String bnm1 = "";
        if (bu != null) {
            bnm1 = bnm1 + Utils.coalesce(bu.getBuNm1(), "");
            bnm1 = bnm1.trim();
        }
        return quoteXML(bnm1);
    }
    
    private String getBuNm2() {
        String bnm2 = "";
        if (bu != null) {
            bnm2 = bnm2 + Utils.coalesce(bu.getBuNm2(), "");
            bnm2 = bnm2.trim();
        }
        return quoteXML(bnm2);
    }
    
    private String getBusinessunitAdr2() {
        if (bu != null) {
            return quoteXML(Utils.coalesce(bu.getBuStreet(), "").trim());
        } else {
            return "";
        }
    }

    /**
     * Joins postal code and city with one space and then trims, so an empty postal code leaves
     * only the city: "" and "Town" give " Town", then "Town".
     */
    private String getBusinessunitAdr3() {
        String addr = "";
        if (bu != null) {
            String sep = " ";
            addr = addr + Utils.coalesce(bu.getBuPostalCd(), "");
            addr = addr.trim();
            addr = addr  + sep + Utils.coalesce(bu.getBuCity(), "");
            addr = addr.trim();
        }
        return quoteXML(addr);
    }
    
    /**
     * Every addTag overload writes nothing for a null value; dumpFields writes the empty element
     * itself in that case.
     */
    private void addTag(StringBuffer buf, String tagName, Date value, SimpleDateFormat sdf) {
        if (value != null) {
            buf.append("<" + tagName + ">" + sdf.format(value) + "</" + tagName + ">\r\n");
        }
    }

    private void addTag(StringBuffer buf, String tagName, Double value, DecimalFormat df) {
        if (value != null) {

            // DecimalFormat follows the default locale, so a decimal comma is turned into a point:
            // 12.5 formats as "12,50" in such a locale and is written as "12.50".
            buf.append("<" + tagName + ">" + df.format(value).replace(',', '.') + "</" + tagName + ">\r\n");
        }
    }

    private void addTag(StringBuffer buf, String tagName, Integer value) {
        if (value != null) {
            buf.append("<" + tagName + ">" + value + "</" + tagName + ">\r\n");
        }
    }

    private void addTag(StringBuffer buf, String tagName, Long value) {
        if (value != null) {
            buf.append("<" + tagName + ">" + value + "</" + tagName + ">\r\n");
        }
    }
    
    private void addTag(StringBuffer buf, String tagName, String value) {
        if (value != null) {
            buf.append("<" + tagName + ">" + quoteXML(value) + "</" + tagName + ">\r\n");
        }
    }

    /**
     * Booleans are written as 1 or 0, not as true or false.
     */
    private void addTag(StringBuffer buf, String tagName, Boolean value) {
        if (value != null) {
            buf.append("<" + tagName + ">" + (value.booleanValue() ? 1 : 0) + "</" + tagName + ">\r\n");
        }
    }

    /**
     * prepare a string to be used as text in a quoted data field
     * 
     * @param s the string
     * @return the string
     */
    private String quoteXML(String s) {
        if (s == null) {
            return null;
        }
        // The copy is made only when the first character needing escaping is found, so a string
        // without special characters comes back as the same object, and null comes back as null.
        // delta maps index i in the original to its position in the growing copy: in "a<b" the '<'
        // at 1 becomes "&lt;" and delta becomes 3, so 'b' then sits at 5.
        StringBuffer result = null;
        int max = s.length();
        int delta = 0;
        for (int i = 0; i < max; i++) {
            char c = s.charAt(i);
            String replacement = null;
            if (c == '&') {
                replacement = "&amp;";
            } else if (c == '<') {
                replacement = "&lt;";
            } else if (c == '\r') {
                replacement = "&#13;";
            } else if (c == '\n') {
                replacement = "&#10;";
            } else if (c == '>') {
                replacement = "&gt;";
            } else if (c == '"') {
                replacement = "&quot;";
            } else if (c == '\'') {
                replacement = "&apos;";
            }
            if (replacement != null) {
                if (result == null) {
                    result = new StringBuffer(s);
                }
                result.replace(i + delta, i + delta + 1, replacement);
                // A replacement of length L adds L - 1 characters, e.g. "&amp;" adds 4.
                delta += (replacement.length() - 1);
            }
        }
        if (result == null) {
            return s;
        }
        return result.toString();
    }

    /**
     * bean must not be null, because getClass is called on it first; only fields declared on its
     * own class are visited, not inherited ones.
     */
    public void dumpFields(StringBuffer buf, Object bean) {

        Class<?> ac = bean.getClass();
        Field[] af = ac.getDeclaredFields();

        for (int i = 0; i < af.length; i++) {

            Field f = af[i];
            String n = f.getName();
            // Builds the getter name by capitalising the first letter, so field total gives
            // getTotal; a field read through an is-getter is not found this way and is skipped.
            String getter = "get" + n.substring(0, 1).toUpperCase() + n.substring(1);
            
            Method m;
            try {
                // getMethod finds public methods only, so a field whose getter is not public also
                // ends in NoSuchMethodException and is skipped.
                m = ac.getMethod(getter);
                Class<?> cls = m.getReturnType();
                
                // Matching uses the getter's return type name, so primitive returns such as int or
                // double, and any other class, write nothing.
                if (cls.getName().equals("java.lang.String")) {
                    Object v = m.invoke(bean);
                    if (v != null) {
                        addTag(buf, n, (String) v);
                    }
                    else {
                        buf.append("<" + n + "/>");
                    }
                }
                else if (cls.getName().equals("java.lang.Double")) {
                    Object v = m.invoke(bean);
                    if (v != null) {
                        Double d = (Double) v;
                        addTag(buf, n, d, this.df);
                    }
                    else {
                        buf.append("<" + n + "/>");
                    }
                }
                else if (cls.getName().equals("java.lang.Boolean")) {
                    Object v = m.invoke(bean);
                    if (v != null) {
                        addTag(buf, n, (Boolean) v);
                    }
                    else {
                        buf.append("<" + n + "/>");
                    }
                }
                else if (cls.getName().equals("java.lang.Integer")) {
                    Object v = m.invoke(bean);
                    if (v != null) {
                        addTag(buf, n, (Integer) v);
                    }
                    else {
                        buf.append("<" + n + "/>");
                    }
                }
                else if (cls.getName().equals("java.lang.Long")) {
                    Object v = m.invoke(bean);
                    if (v != null) {
                        addTag(buf, n, (Long) v);
                    }
                    else {
                        buf.append("<" + n + "/>");
                    }
                }
                else if (cls.getName().equals("java.util.Date")) {
                    // A Date becomes two elements: the field name plus D holding dd.MM.yyyy, and
                    // the field name plus T holding HH:mm:ss. A null Date still writes both as
                    // empty elements.
                    Object v = m.invoke(bean);
                    if (v != null) {
                        addTag(buf, n + "D", (Date) v, this.sdfD);
                        addTag(buf, n + "T", (Date) v, this.sdfT);
                    }
                    else {
                        buf.append("<" + n + "D/>");
                        buf.append("<" + n + "T/>");
                    }
                }

            } catch (NoSuchMethodException e) {

                // fields without a getter are skipped

            } catch (IllegalAccessException e) {
                // A reflection failure on one field is printed and the loop moves on to the next
                // field, so the document is still produced without that element.
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        }
    }

    public String getDepartmentCurrencySymbol() {
        return departmentCurrencySymbol;
    }

    public void setDepartmentCurrencySymbol(String departmentCurrencySymbol) {
        this.departmentCurrencySymbol = departmentCurrencySymbol;
    }

    public Businessunit getBu() {
        return bu;
    }

    public void setBu(Businessunit bu) {
        this.bu = bu;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }
}
