/*
 * Builds a cash protocol for one drawer. It reads the stored cash snapshots for a tenant, POS and
 * drawer within an inclusive time range and merges rows with the same snapshot time into one
 * protocol. Each protocol sums the counted cash and compares it with the drawer's computed cash
 * value at that moment. The object is its own database agent: execute (JSON) and createXml
 * (report) set the tenant, POS code and other fields, then pass this to executeAgent, which runs
 * executeSQL on those fields. createXml renders the same result as an XML report.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosCashSnapshot;
import de.mibetix.pos.db.beans.IReportTransaction;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.XMLPrintWriter;
import net.taldatec.util.SqlUtils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.tools.DoubleUtils;
import net.ixvavel.tools.Utils;
import net.mibetix.pos.beans.JSSessionCashProtocolResult;

/**
 * Report and JSON entry points share the fields below, so each call sets them before running the
 * query.
 */
public class ReadCashProtocolList extends TRead implements IJsonTransaction, IReportTransaction
{
   private static final long serialVersionUID = 1L;

   private Boolean isPlanet;

   private String posCd;

   private Integer drawerNo;

   private Integer tenantNo;

   private String sessionHash;

   private Date fromTimestamp;

   private Date toTimestamp;

   private boolean allDrawers;

   public ReadCashProtocolList()
   {
      this.setClient(false);
   }

   public boolean requiresSession()
   {
      return true;
   }

   public String getSessionHash()
   {
      return this.sessionHash;
   }

   public void setSessionHash(String sessionHash)
   {
      this.sessionHash = sessionHash;
   }

   public String createXml(IResponder response, LinkedHashMap<String, Object> parameters) throws TransactException
   {
      this.isPlanet = response.getProperty("is-planet", new Boolean(false));
      this.tenantNo = response.getIntProperty("tenant-no", 1);
      this.posCd = response.getProperty("pos-cd");

      // In planet mode without a POS code the report is an empty string, and no query runs.
      if (this.isPlanet)
      {
         if (this.posCd == null)
         {
            return "";
         }
      }
      else
      {
         this.posCd = response.getProperty("pos-cd");
      }
      // the drawer and both ends of the time range (inclusive) come from the report parameters
      this.drawerNo = (Integer) parameters.get("@DRAWER_NO");
      this.fromTimestamp = (Date) parameters.get("@DATE");
      this.toTimestamp = (Date) parameters.get("@TODATE");
      // Runs executeSQL on this object with the fields just set; a missing drawer parameter makes
      // it throw.
      SearchResult searchResult = (SearchResult) response.executeAgent(this);
      // Timestamps are written in local time without a zone, for example 2:30 pm as ...T14:30:00.
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
      StringBuffer buf = new StringBuffer("<cashProtocol>\n");
      for (SearchResultEntry sre : searchResult.getData())
      {
         JSSessionCashProtocolResult cashProtocolResult = (JSSessionCashProtocolResult) sre.getData();
         buf.append("<row>");
         buf.append("<snapshotTs>" + sdf.format(cashProtocolResult.getSnapshotTs()) + "</snapshotTs>");
         // Only the employee name is XML-quoted; the three amounts are appended as their string
         // forms.
         buf.append("<employeeNm>" + Utils.quoteXML(cashProtocolResult.getEmployeeNm()) + "</employeeNm>");
         buf.append("<sumCashProtocol>" + cashProtocolResult.getSumCashProtocol() + "</sumCashProtocol>");
         buf.append("<sumCashPos>" + cashProtocolResult.getSumCashPos() + "</sumCashPos>");
         buf.append("<cashProtocolDiff>" + cashProtocolResult.getCashProtocolDiff() + "</cashProtocolDiff>");
         buf.append("</row>\n");
      }
      buf.append("</cashProtocol>");

      return buf.toString();
   }

   /**
    * The drawer and time range must already be set on the object from the request; without them
    * executeSQL fails with code 14.
    */
   public void execute(Session session, IResponder response) throws Exception
   {
      this.isPlanet = response.getProperty("is-planet", new Boolean(false));
      this.tenantNo = response.getIntProperty("tenant-no", 1);

      if (this.isPlanet)
      {
         if (this.posCd == null)
         {
            response.respond("-noPosCd");
            return;
         }
      }
      else
      {
         this.posCd = response.getProperty("pos-cd");
      }
      SearchResult searchResult = (SearchResult) response.executeAgent(this);
      response.respond(searchResult);
   }

   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException
   {
      PreparedStatement ps = null;

      // The tenant, POS and drawer are checked before any database work; a missing time bound only
      // fails later inside the try block and is wrapped the same way.
      if (tenantNo == null)
      {
         throw new TransactException(14, "no tenantNo given");
      }

      if (posCd == null)
      {
         throw new TransactException(14, "no posCd given");
      }
      if (drawerNo == null)
      {
         throw new TransactException(14, "no drawerNo given");
      }
      ResultSet r = null;
      SearchResult sr = new SearchResult();

      try
      {
         // tenant + posCd + drawerNo + timestamp ==> unique
         LinkedHashMap<String, Vector<PosCashSnapshot>> snapshotList = new LinkedHashMap<String, Vector<PosCashSnapshot>>();

         CacheTable ct = cache.getCacheTable(PosCashSnapshot.class.getName());
         String sql = " select " + ct.getColumnList(null);

         // Both ends of the time range are inclusive. The statement has no ORDER BY, so groups
         // follow the order the database returns rows.
         sql += " FROM " + ct.getTableName() + "  WHERE tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND snapshot_ts >= ? AND snapshot_ts  <= ?";
         ps = connection.prepareStatement(sql);
         // Counts the placeholders in statement order; the setters below must follow the WHERE
         // clause order.
         int qp = 1; // queryparameter index
         ps.setInt(qp++, this.tenantNo);
         ps.setString(qp++, posCd);
         ps.setInt(qp++, this.drawerNo);
         ps.setTimestamp(qp++, new Timestamp(fromTimestamp.getTime()));
         ps.setTimestamp(qp++, new Timestamp(toTimestamp.getTime()));

         r = ps.executeQuery();
         while (r.next())
         {
            PosCashSnapshot pscp = new PosCashSnapshot();
            ct.getResult(pscp, r, 1);

            // Example key: tenant 1, POS "P1", drawer 3 and a snapshot at millisecond 1000 give
            // "1;P1;3;1000", so all rows of one snapshot share a group.
            String key = pscp.getTenantNo() + ";" + pscp.getPosCd() + ";" + pscp.getDrawerNo() + ";" + pscp.getSnapshotTs().getTime();

            Vector<PosCashSnapshot> snapshotListElement = snapshotList.get(key);
            if (snapshotListElement == null)
            {
               snapshotListElement = new Vector<PosCashSnapshot>();
               snapshotList.put(key, snapshotListElement);
            }

            snapshotListElement.add(pscp);
         }

         for (String key : snapshotList.keySet())
         {
            JSSessionCashProtocolResult cashProtocolResult = new JSSessionCashProtocolResult();
            Vector<PosCashSnapshot> snapshotListElement = snapshotList.get(key);
            Double totalAmount = 0.0;
            for (PosCashSnapshot pscp : snapshotListElement)
            {
               // Rows with no note unit or note amount add no protocol line, but their cash amount
               // still counts toward the total below.
               if (pscp.getCashNoteUnit() != null && pscp.getCashNoteAmount() != null)
               {
                  cashProtocolResult.addCashProtocol(this.mapDataToJs(pscp), pscp.getCashNoteAmount());
               }

               totalAmount = DoubleUtils.add(totalAmount, pscp.getCashAmount(), 100L);

               // Every row in a group has the same snapshot time, so taking the values from the
               // last row gives that time; the employee name is the last row's.
               cashProtocolResult.setSnapshotTs(pscp.getSnapshotTs());
               cashProtocolResult.setEmployeeNm(pscp.getEmployeeNm());
            }

            cashProtocolResult.setSumCashProtocol(totalAmount);
            
            // The computed cash value is taken at the snapshot time itself, so it matches the
            // moment the cash was counted.
            Double cashValue = SalesPaymentCalculation.getDSayCashValue(connection, cache, tenantNo, posCd, drawerNo, cashProtocolResult.getSnapshotTs());
            cashProtocolResult.setTenantNo(tenantNo);
            cashProtocolResult.setDrawerNo(drawerNo);
            cashProtocolResult.setPosCd(posCd);
            cashProtocolResult.setSumCashPos(cashValue);
            
            // Difference is counted minus computed; 120.50 counted against 120.00 computed gives
            // 0.50, and a shortfall gives a negative value.
            cashProtocolResult.setCashProtocolDiff(DoubleUtils.substract(cashProtocolResult.getSumCashProtocol(), cashProtocolResult.getSumCashPos(), 100L));
            cashProtocolResult.doubleToString();
            

            SearchResultEntry sre = new SearchResultEntry();
            // The group key serves as both ids, so each snapshot appears once in the result.
            sre.setId(key);
            sre.setUniqueId(key);
            sre.setComplete(new Boolean(true));
            sre.setData(cashProtocolResult);
            sr.addData(sre);
         }

         return sr;
      }
      catch (Exception tex)
      {
         // Any failure, including SQL errors and missing time bounds, is rethrown as code 14 with
         // an empty message and the original cause.
         throw new TransactException(14, "", tex);
      }
      finally
      {
         SqlUtils.close(r);
         SqlUtils.close(ps);
      }
   }

   /**
    * Turns a note unit into a label: 0.5 gives "50_cent", 20.0 gives "20_euro". Units of 1 or more
    * are truncated to whole numbers, so 12.5 gives "12_euro". The caller ensures the unit is not
    * null.
    */
   private String mapDataToJs(PosCashSnapshot pscp)
   {
      String suffix = "euro";
      int intValue;
      if (pscp.getCashNoteUnit() < 1.0)
      {
         suffix = "cent";
         intValue = DoubleUtils.multiply(pscp.getCashNoteUnit(), 100.0d, 100L).intValue();
      }
      else
      {
         intValue = pscp.getCashNoteUnit().intValue();
      }

      return intValue + "_" + suffix;
   }

   public Date getFromTimestamp()
   {
      return this.fromTimestamp;
   }

   public void setFromTimestamp(Date fromTimestamp)
   {
      this.fromTimestamp = fromTimestamp;
   }

   public Date getToTimestamp()
   {
      return this.toTimestamp;
   }

   public void setToTimestamp(Date toTimestamp)
   {
      this.toTimestamp = toTimestamp;
   }

   /**
    * Writes the same XML that createXml builds, using the report parameters for the drawer and
    * range.
    */
   public void printXml(IResponder response, XMLPrintWriter xmlPrintWriter, LinkedHashMap<String, Object> parameters) throws TransactException, IOException
   {
      xmlPrintWriter.print(this.createXml(response, parameters));
   }
}
