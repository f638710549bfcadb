/*
 * Prints a voucher card receipt on the printer assigned to the session's cash drawer. executeSql
 * reads tenant, company, department, business unit and remote-service settings from the responder
 * and stores them in fields. It then calls printVoucher, which loads the card from the remote
 * service and adds the department currency symbol and the business unit record. The card's XML is
 * rendered through an XSL-FO form with Apache FOP straight to a java.awt PrinterJob. The caller
 * gets "-noDrawerNo" when the session has no drawer, "+ok" on success, or "-err " followed by the
 * exception message.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;
import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PosDrawerPrinter;
import de.mibetix.pos.client.PosWebClient;
import de.mibetix.pos.db.transactions.TGetSelectedDrawerPrinter;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.sql.Connection;

import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResultGeneric;
import net.mibetix.pos.beans.JSVRVoucherCard;
import net.mibetix.pos.beans.VRVoucherCard;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.fop.render.print.PrintRenderer;
import org.xml.sax.SAXException;

public class DrawerPrintVoucherCard extends AbstractJsonSqlTransaction {

    private static final long    serialVersionUID      = 1L;
    /**
     * Session identifier exposed through the getSessionHash/setSessionHash overrides.
     */
    private String               sessionHash;
    /**
     * Identifier of the voucher card to print; it is passed through to the remote lookup.
     */
    private String               salesVoucherCardUid;
    /**
     * Gates the printer-listing diagnostics written to stderr in getSelectedPrintService.
     */
    private boolean              logging               = false;
    private String planetBaseUrl;
    private Integer               planetBasePortNo;
    /**
     * Tri-state flag; executeSql turns null into FALSE before use, so the card is only fetched
     * remotely when it was set to true.
     */
    private Boolean               online;
    private Integer tenantNo;

    public String getSalesVoucherCardUid() {
        return salesVoucherCardUid;
    }

    public void setSalesVoucherCardUid(String salesVoucherCardUid) {
        this.salesVoucherCardUid = salesVoucherCardUid;
    }

    @Override
    public boolean requiresSession() {
        return true;
    }

    /**
     * Finds the drawer's configured printer name (tenant defaults to 1 here, unlike elsewhere in
     * this class) and matches it case-insensitively against every local print service, returning
     * the first match. It returns null when the lookup throws, no printer row exists, the row has
     * no name, or no local service carries that name.
     */
    private PrintService getSelectedPrintService(IResponder responder, Connection c, Integer drawerNo, int printerType) {
        TGetSelectedDrawerPrinter tr = new TGetSelectedDrawerPrinter();
        tr.setDrawerNo(drawerNo);
        tr.setPosCd(responder.getProperty("pos-cd"));
        tr.setTenantNo(responder.getIntProperty("tenant-no", 1));
        tr.setPrinterType(new Integer(printerType));
        String p = null;
        PosDrawerPrinter pdp = null;
        try {
            pdp = (PosDrawerPrinter) responder.executeAgent(tr);
        } catch (TransactException ex) {
            ex.printStackTrace();
        }

        if (pdp != null) {
            p = pdp.getPrinterNm();
        }

        if (p != null) {

            // Null flavor and attributes ask for every print service installed on this machine.
            PrintService[] aps = PrintServiceLookup.lookupPrintServices(null, null);
            if (logging) {
                System.err.println("SELECTABLE PRINTERS " + aps.length);
            }

            if (aps.length > 0) {
                for (int i = 0; i < aps.length; i++) {
                    if (logging) {
                        System.err.println("APS " + i + " " + aps[i].getName());
                    }
                    
                     if (aps[i].getName().equalsIgnoreCase(p)) {
                       return aps[i];
                    }
                }
                
                return null;
            }

        }

        return null;

    }
    /**
     * Returns null whenever isOnline is false, so the card is only ever read from the remote
     * service. A missing base URL or port raises TransactException with code 14, and URL or IO
     * failures are wrapped in a TransactException.
     */
    private VRVoucherCard getVrVoucherCard(Connection connection, Cache cache, Integer tenantNo, String salesVoucherCardUid, String planetBaseUrl, Integer planetBasePortNo, boolean isOnline) throws TransactException {
        VRVoucherCard vrVoucherCard = null;
        if (isOnline) {
            if ((planetBaseUrl == null) || (planetBasePortNo == null)) {
                System.err.println("getVrVoucherCard: no planetBaseUrl or planetBasePortNo");
                throw new TransactException(14, "getVrVoucherCard: no planetBaseUrl or planetBasePortNo");
            }
            try {
                PosWebClient posWebClient = new PosWebClient(planetBaseUrl, planetBasePortNo);
                JSResultGeneric<JSVRVoucherCard> result = posWebClient.getReadVoucherCardByCardUid(tenantNo, salesVoucherCardUid);
                // An empty response or a response without data also leaves the result null.
                if ((result != null) && (result.getData() != null)) {
                    vrVoucherCard = result.getData().getAsVRVoucherCard();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                throw new TransactException(e);
            } catch (IOException e) {
                e.printStackTrace();
                throw new TransactException(e);
            }
        }
        return vrVoucherCard;
    }

    /**
     * Reads one business unit through the generic TRead agent. The key bean carries tenant-no
     * (default 0) and the three given numbers, and a fresh Businessunit is supplied as the row to
     * fill. Both a missing row and a failed read yield null.
     */
    private Businessunit readBusinessunit(IResponder response, Integer companyNo, Integer departmentNo, Integer businessunitNo) {

        TRead tr = new TRead();
        Businessunit bu = new Businessunit();
        bu.setTenantNo(response.getIntProperty("tenant-no", 0));
        bu.setCompanyNo(companyNo);
        bu.setDepartmentNo(departmentNo);
        bu.setBusinessunitNo(businessunitNo);
        tr.setKey(bu);
        tr.setRow(new Businessunit());

        try {
            Object r = response.executeAgent(tr);

            if (r == null) {
                return null;
            }

            return (Businessunit) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }

    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {

        if (session.getDrawerNo() == null) {
            response.respond("-noDrawerNo");
            return;
        }

       // Defaults differ by property: tenant, company, department and business unit fall back to
       // 0, and the remote port falls back to 80.
       this.tenantNo = response.getIntProperty("tenant-no", 0);
        Integer companyNo = response.getIntProperty("company-no", 0);
        Integer departmentNo = response.getIntProperty("department-no", 0);
        Integer businessunitNo = response.getIntProperty("businessunit-no", 0);
        // Coalescing the field here keeps getOnline from returning null after the transaction has
        // run.
        this.online = Utils.coalesce(online, Boolean.FALSE);
        this.planetBaseUrl = response.getProperty("planet_base_url");
        this.planetBasePortNo = response.getIntProperty("planet_port", 80);

        String message = printVoucher(response, c, session.getDrawerNo(), tenantNo, companyNo, departmentNo, businessunitNo, salesVoucherCardUid, planetBaseUrl,
                planetBasePortNo, Utils.coalesce(online, Boolean.FALSE));

        // printVoucher signals success with null and failure with an "-err ..." string, so null is
        // mapped to the positive reply.
        if (message == null) {
            message = "+ok";
        }
        response.respond(message);

    }

    /**
     * Assembles the print data and prints it, returning null on success or "-err " plus the
     * exception message when any step throws. Printer type 2 selects which of the drawer's
     * printers is used. If the business unit is missing or has no voucher form path, nothing is
     * printed and the result is still null.
     */
    public String printVoucher(IResponder response, Connection c, Integer drawerNo, Integer tenantNo, Integer companyNo, Integer departmentNo, Integer businessunitNo, String salesVoucherCardUid, String planetBaseUrl, Integer planetBasePortNo, boolean isOnline) {

        int printerType = 2;

        PrintService ps = getSelectedPrintService(response, c, drawerNo, printerType);

        try {
            VRVoucherCard vr = getVrVoucherCard(c, response.getCache(), tenantNo, salesVoucherCardUid, planetBaseUrl, planetBasePortNo, isOnline);

            Currency departmentCurrency = readDepartmentCurrency(response);
            if (departmentCurrency != null) {
                // The currency is read with the session's own properties rather than the method
                // arguments.
                vr.setDepartmentCurrencySymbol(departmentCurrency.getCurrencySymbol());
            }

            Businessunit bu = readBusinessunit(response, companyNo, departmentNo, businessunitNo);
            String url = null;
            if (bu != null) {
                vr.setBusinessunit(bu);
                url = bu.getBuVoucherCardFormUrl();
            }

            /* Formular ausführen */
            if (url != null) {

                // The form location is the plain concatenation of the "forms-url" property and the
                // business unit's path, so "A/" and "card.xsl" give "A/card.xsl". The card's XML
                // is the transformation input.
                printFO(ps, vr.toXML().toString(), response.getProperty("forms-url") + url);

            } else {
                System.err.println("Kein Formular in der Businessunit (BuVoucherCardFormUrl) hinterlegt für Guthabenkarten.");
            }

            return null;

        } catch (Exception e1) {
            e1.printStackTrace();
            return "-err " + e1.getMessage();
        }
    }

    /**
     * Wraps the XML string in a reader-backed source and treats the stylesheet string as a system
     * id that the transformer resolves itself.
     */
    public void printFO(PrintService ps, String xml, String urlStrXslSource) throws IOException, TransformerException, PrintException, SAXException, PrinterException {
        printFO1(ps, new StreamSource(new StringReader(xml)), new StreamSource(urlStrXslSource));
    }

    /**
     * Prints by binding a PrinterJob to the service and registering a FOP PrintRenderer as both
     * the job's pageable and, through the "printerjob" renderer option, the target of the user
     * agent. The option is put into the user agent before newFop creates the Fop from it. The XSLT
     * result is streamed as SAX events into FOP's default handler, so the transform call drives
     * the whole rendering.
     */
    public void printFO1(PrintService ps, Source xmlSource, Source xslSource) throws IOException, TransformerException, PrintException, SAXException, PrinterException {

        PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setJobName("Bon");
        pj.setCopies(1);
        pj.setPrintService(ps);

        // Step 1: Construct a FopFactory
        // (reuse if you plan to render multiple documents!)
        FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());

        PrintService printer = ps;
        printer.createPrintJob();

        // Step 3: Construct fop with desired output format
        FOUserAgent userAgent = fopFactory.newFOUserAgent();
        userAgent.getRendererOptions().put("printerjob", pj);
        PrintRenderer renderer = new PrintRenderer(userAgent);
        pj.setPageable(renderer);
        Fop fop = fopFactory.newFop(userAgent);


        // Step 4: Setup JAXP transformer to convert xml into fo
        TransformerFactory factory = TransformerFactory.newInstance();
        Transformer transformer = factory.newTransformer(xslSource);

        // Setup output as a SAX DefaultHandler
        Result res = new SAXResult(fop.getDefaultHandler());

        // Step 5: Start xslt transformation and fop processing
        transformer.transform(xmlSource, res);

    }

    /**
     * Looks up the department's currency with tenant defaulting to 1 and company and department
     * defaulting to 0. It returns null when there is no row or the agent throws.
     */
    private Currency readDepartmentCurrency(IResponder response) {
        TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
        tr.setTenantNo(response.getIntProperty("tenant-no", 1));
        tr.setCompanyNo(response.getIntProperty("company-no", 0));
        tr.setDepartmentNo(response.getIntProperty("department-no", 0));

        try {
            Object r = response.executeAgent(tr);

            if (r == null) {
                return null;
            }

            return (Currency) r;
        } catch (TransactException e1) {
            e1.printStackTrace();
            return null;
        }


    }

    @Override
    public String getSessionHash() {

        return sessionHash;
    }

    @Override
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;

    }

    public String getPlanetBaseUrl() {
        return planetBaseUrl;
    }

    public void setPlanetBaseUrl(String planetBaseUrl) {
        this.planetBaseUrl = planetBaseUrl;
    }

    public Integer getPlanetBasePortNo() {
        return planetBasePortNo;
    }

    public void setPlanetBasePortNo(Integer planetBasePortNo) {
        this.planetBasePortNo = planetBasePortNo;
    }

    public Boolean getOnline() {
        return online;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }
}
