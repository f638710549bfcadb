package de.mibetix.pos.db.beans;

import java.io.IOException;
import java.util.LinkedHashMap;

import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.rl.obj.json.transaction.IResponder;

/**
 * A report that the server runs by name with named parameters ("@DATE", "@POS_CD", ...): the
 * answer is the XML that printXml writes, or that createXml returns as one string.
 */
public interface IReportTransaction {

    /**
     * parameters arrive by name in the form ReportParameters builds: Date, Boolean, Integer,
     * Double, String or null.
     */
    String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException;

    void printXml(IResponder response, XMLPrintWriter xmlPrintWriter, LinkedHashMap<String, Object> parameters) throws TransactException, IOException;
}
