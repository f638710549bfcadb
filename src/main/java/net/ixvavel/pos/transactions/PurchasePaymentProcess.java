/*
 * Handles one payment against a purchase note. It loads the note, checks that the session's drawer
 * is open today, and checks that the drawer's day cash would not go negative. At level 1 it also
 * stores the payment and returns the new purchase invoice id. The note id, note type, level and
 * payments are set on the object before execute, which runs each step through the responder's
 * agents and one short-lived connection. Whatever the checks decide, a day closure for today is
 * requested before the result is sent. Missing or unreadable input and a failed store answer
 * "-err" instead of a result object.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.transactions.ReadVRDPurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRPurchaseInv;
import de.mibetix.pos.db.transactions.TBulkStorePurchasePosPayments;
import de.mibetix.pos.db.transactions.TCreateTodaysDayClosure;
import de.mibetix.pos.db.transactions.TIsDrawerOpen;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.util.DateUtils;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.JSPaymentProcessResult;
import net.mibetix.pos.beans.JSPurchaseNote;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.pos.beans.VRPurchaseInv;

public class PurchasePaymentProcess implements IJsonTransaction
{

   private static final long serialVersionUID = 1L;

   private String sessionHash;

   private Integer purchaseNoteId;

   /**
    * Selects which invoice read is used; any value other than 0 or 1 leaves the note unread, so
    * execute answers "-err".
    */
   private Integer purchaseNoteType;

   /**
    * Only level 1 stores the payment; any other non-null level returns the check result without
    * storing anything.
    */
   private Integer level;
   
   /**
    * Must hold exactly one payment when execute runs; a null list is replaced by an empty one and
    * then rejected.
    */
   private Vector<JSNotePayment> jsNotePayments;

   public PurchasePaymentProcess()
   {
      super();
   }

   public boolean requiresSession()
   {
      return true;
   }

   /**
    * purchaseNoteType: 0 -> DPurchaseInv, 1 -> PurchaseInv
    */
   public void execute(Session session, IResponder response) throws Exception
   {
      if (this.purchaseNoteId != null)
      {
         if (this.jsNotePayments ==null)
         {
            this.jsNotePayments = new Vector<JSNotePayment>();
         }
         // An empty list, including one created just above for null input, fails here as well as a
         // list of two or more, so exactly one payment is accepted.
         if (jsNotePayments.size() != 1)
         {
            System.err.println(new Date() + " only 1 payment must be given");
            response.respond("-err");
            return;
         }
         
         JSPurchaseNote jsPurchaseNote = null;
         if (new Integer(0).equals(this.purchaseNoteType))
         {
            VRDPurchaseInv vr = this.readDPurchaseInv(response, this.purchaseNoteId);
            if (vr != null)
            {
               jsPurchaseNote = vr.getJSPurchaseNote();
            }
         }
         else if (new Integer(1).equals(this.purchaseNoteType))
         {
            VRPurchaseInv vr = this.readPurchaseInv(response, this.purchaseNoteId);
            if (vr != null)
            {
               jsPurchaseNote = vr.getJSPurchaseNote();
            }
         }
         // A null note means the note id or type was unknown or the read failed; control falls
         // through to the "-err" answer at the end.
         if (jsPurchaseNote != null)
         {
            Date now = new Date();
            TIsDrawerOpen trIsDrawerOpen = new TIsDrawerOpen();
            trIsDrawerOpen.setPosCd(response.getProperty("pos-cd"));
            trIsDrawerOpen.setTenantNo(response.getIntProperty("tenant-no", 0));
            trIsDrawerOpen.setDrawerNo(session.getDrawerNo());
            trIsDrawerOpen.setDay(now);
            // A null answer from the agent counts as a closed drawer, so a failed lookup blocks
            // the payment instead of allowing it.
            Boolean isDrawerOpen = Utils.coalesce((Boolean) response.executeAgent(trIsDrawerOpen), new Boolean(false));

            JSPaymentProcessResult jsPpr = new JSPaymentProcessResult();
            // The result starts as okayable and each failed check below switches it off and sets
            // the message code.
            jsPpr.setOkayable(new Boolean(true));
            jsPpr.setJsPurchaseNote(jsPurchaseNote);
            if (!isDrawerOpen)
            {
               jsPpr.setMessageCd("-DrawerIsClosed");
               jsPpr.setOkayable(new Boolean(false));
            }
            else
            {
               double paymentCashValue = 0.0;
               Connection c = null;
               double dayCashValue = 0.0;
               try
               {
                  c = response.openConnection();
                  // The connection is opened only to read the day's cash figure and is closed in
                  // the finally block before any store runs.
                  dayCashValue = getDayCashValue(c, response.getCache(), response.getIntProperty("tenant-no", 0), response.getProperty("pos-cd"), session.getDrawerNo(), new Date());
                  
               }
               finally
               {
                  response.closeConnection(c);
               }
               // only the first payment is taken into account
               Iterator iterator = this.jsNotePayments.iterator();
               if (iterator.hasNext())
               {
                  JSNotePayment jsNotePayment = (JSNotePayment) iterator.next();
                  // The client's amount is overwritten with the note's total gross price, so the
                  // stored payment always equals the note total.
                  jsNotePayment.setPayment(jsPurchaseNote.getTotalGrossPrice());
                  jsNotePayment.setPaymentDirection(2);
                  if (jsNotePayment.getPaymentType().intValue() == 1)
                  {
                     // Direction is set to 2 just above, so the else branch runs and the payment
                     // minus change is subtracted from the cash figure.
                     if (jsNotePayment.getPaymentDirection().intValue() == 1)
                     {
                        paymentCashValue += DoubleUtils.substract(jsNotePayment.getPayment(), jsNotePayment.getPaymentChange(), 100L);
                     }
                     else
                     {
                        paymentCashValue -= DoubleUtils.substract(jsNotePayment.getPayment(), jsNotePayment.getPaymentChange(), 100L);
                     }
                  }
               }
               // Example: a note total of 50.00 with no change gives -50.00, so with 30.00 in the
               // drawer the sum is -20.00 and the payment is refused as "-notEnoughCashAmount".
               if ((dayCashValue + paymentCashValue) < 0.0)
               {
                  jsPpr.setMessageCd("-notEnoughCashAmount");
                  jsPpr.setOkayable(new Boolean(false));
               }
            }

            if ((this.level.intValue() == 1) && (jsPpr.getOkayable()))
            {
               try
               {
                  // A null currency, including one from a failed read, keeps whatever currency
                  // code the payment already carries.
                  Currency departmentCurrency = this.readDepartmentCurrency(response);

                  TBulkStorePurchasePosPayments tStore = new TBulkStorePurchasePosPayments();
                  tStore.setTenantNo(response.getIntProperty("tenant-no", 0));
                  tStore.setPosCd(response.getProperty("pos-cd"));
                  tStore.setDrawerNo(session.getDrawerNo());
                  tStore.setCompanyNo(response.getIntProperty("company-no", 0));
                  tStore.setDepartmentNo(response.getIntProperty("department-no", 0));
                  // Tenant, POS, drawer, company and department identify where the payment is
                  // stored; the note id and type tell the store which note it settles.
                  tStore.setPurchaseNoteId(this.purchaseNoteId);
                  tStore.setJsSession(session);
                  tStore.setPurchaseNoteType(this.purchaseNoteType);
                  
                  Iterator iterator = this.jsNotePayments.iterator();
                  if (iterator.hasNext())
                  {
                     JSNotePayment jsNotePayment = (JSNotePayment) iterator.next();
                     PosPayment posPayment = jsNotePayment.getAsPosPayment();
                     if (departmentCurrency != null)
                     {
                        posPayment.setCurrencyCd(departmentCurrency.getCurrencyCd());
                     }
                     tStore.addNewPosPayment(posPayment);
                  }
                  tStore.setClose(true);
                  // The agent answers with the id of the stored purchase invoice; that id is
                  // passed back so the client can refer to it.
                  Integer purchaseInvId = (Integer) response.executeAgent(tStore);
                  if (purchaseInvId != null)
                  {
                     jsPpr.setPurchaseInvId(purchaseInvId);
                     jsPpr.setStored(new Boolean(true));
                  }
                  else
                  {
                     System.err.println(new Date() + " purchaseInvId is null");
                     // The "-err" answer is sent here and the method returns, so jsPpr is not
                     // sent further down.
                     response.respond("-err");
                     return;
                  }
               }
               catch (TransactException e)
               {
                  // A failed store answers "-err" and returns, so no day closure is requested on
                  // this path.
                  e.printStackTrace();
                  response.respond("-err");
                  return;
               }
            }

            // in jedem fall: auf neues tagesende reparieren
            this.addTodaysDayClosureIfRequired(response);
            // convert from double to string output format
            jsPpr.getJsPurchaseNote().convertAllDoubleToString();
            response.respond(jsPpr);
            return;
         }
      }
      response.respond("-err");
   }


   /**
    * Returns the drawer's cash value at the last second of the given day: the time is stripped,
    * one day is added and one second removed. For example, 14:30 on any day becomes 23:59:59 of
    * that day. A null date means now.
    */
   private double getDayCashValue(Connection connection, Cache cache, Integer tenantNo, String posCd, Integer drawerNo, Date paymentValueTs)
         throws TransactException
   {
      Date fromTs = paymentValueTs;
      if (fromTs == null) fromTs = new Date();
      fromTs = DateUtils.stripTime(fromTs);
      Date toTs = DateUtils.addDays(fromTs, 1);
      toTs = DateUtils.addMillis(toTs, -1000L);
      return SalesPaymentCalculation.getDSayCashValue(connection, cache, tenantNo, posCd, drawerNo, toTs);
   }

   /**
    * Reads the currency set for the request's department; any read error is logged and turned into
    * null. The properties default to 1 here, not 0 as elsewhere in this class.
    */
   private Currency readDepartmentCurrency(IResponder response)
   {
      TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
      tr.setTenantNo(response.getIntProperty("tenant-no", 1));
      tr.setCompanyNo(response.getIntProperty("company-no", 1));
      tr.setDepartmentNo(response.getIntProperty("department-no", 1));
      try
      {
         Object r = response.executeAgent(tr);
         if (r == null)
         { return null; }
         return (Currency) r;
      }
      catch (TransactException e)
      {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Null-safe arithmetic helpers: a null operand counts as 0.0, and division by zero follows
    * double rules, giving infinity or NaN.
    */
   private double nonull(Double d)
   {
      return (d == null)? 0.0: d.doubleValue();
   }

   private double round(Double d)
   {
      return divide(multiply(d, 100.0), 100.0);
   }

   private Double add(Double t, Double d)
   {
      return new Double(nonull(t) + nonull(d));
   }

   private Double substract(Double t, Double d)
   {
      return new Double(nonull(t) - nonull(d));
   }

   private Double multiply(Double t, Double d)
   {
      return new Double(nonull(t) * nonull(d));
   }

   private Double divide(Double t, Double d)
   {
      return new Double(nonull(t) / nonull(d));
   }

   /**
    * Builds a key from tenant, POS code, company and the note id, and reads the note through the
    * agent. A read error is logged and returned as null, so the caller treats it the same as a
    * missing note.
    */
   private VRDPurchaseInv readDPurchaseInv(IResponder response, Integer purchaseInvId)
   {
      ReadVRDPurchaseInv tr = new ReadVRDPurchaseInv();
      DPurchaseInv si = new DPurchaseInv();
      si.setTenantNo(response.getIntProperty("tenant-no", 0));
      si.setPosCd(response.getProperty("pos-cd"));
      si.setCompanyNo(response.getIntProperty("company-no", 0));
      si.setPurchaseInvId(purchaseInvId);
      tr.setKey(si);
      tr.setRow(new DPurchaseInv());
      try
      {
         Object r = response.executeAgent(tr);
         if (r == null)
         { return null; }
         return (VRDPurchaseInv) r;
      }
      catch (TransactException e)
      {
         e.printStackTrace();
         return null;
      }
   }
   
   /**
    * Same read as readDPurchaseInv but keyed on PurchaseInv, used when the note type is 1.
    */
   private VRPurchaseInv readPurchaseInv(IResponder response, Integer purchaseInvId)
   {
      ReadVRPurchaseInv tr = new ReadVRPurchaseInv();
      PurchaseInv si = new PurchaseInv();
      si.setTenantNo(response.getIntProperty("tenant-no", 0));
      si.setPosCd(response.getProperty("pos-cd"));
      si.setCompanyNo(response.getIntProperty("company-no", 0));
      si.setPurchaseInvId(purchaseInvId);
      tr.setKey(si);
      tr.setRow(new PurchaseInv());
      try
      {
         Object r = response.executeAgent(tr);
         if (r == null)
         { return null; }
         return (VRPurchaseInv) r;
      }
      catch (TransactException e)
      {
         e.printStackTrace();
         return null;
      }
   }

   public String getSessionHash()
   {
      return this.sessionHash;
   }

   public void setSessionHash(String sessionHash)
   {
      this.sessionHash = sessionHash;
   }

   public Vector<JSNotePayment> getJsNotePayments()
   {
      return this.jsNotePayments;
   }

   public void setJsNotePayments(Vector<JSNotePayment> jsNotePayments)
   {
      this.jsNotePayments = jsNotePayments;
   }

   public Integer getLevel()
   {
      return this.level;
   }

   public void setLevel(Integer level)
   {
      this.level = level;
   }

   public Integer getPurchaseNoteId()
   {
      return this.purchaseNoteId;
   }

   public void setPurchaseNoteId(Integer purchaseNoteId)
   {
      this.purchaseNoteId = purchaseNoteId;
   }

   public Integer getPurchaseNoteType()
   {
      return this.purchaseNoteType;
   }

   public void setPurchaseNoteType(Integer purchaseNoteType)
   {
      this.purchaseNoteType = purchaseNoteType;
   }

   /**
    * Asks the agent to create today's day closure for the tenant and POS. A TransactException here
    * is not caught and leaves execute without any answer.
    */
   public void addTodaysDayClosureIfRequired(IResponder response) throws TransactException
   {
      Integer tenantNo = response.getIntProperty("tenant-no", 0);
      String posCd = response.getProperty("pos-cd");
      TCreateTodaysDayClosure createTodaysDayClosure = new TCreateTodaysDayClosure(tenantNo, posCd);
      response.executeAgent(createTodaysDayClosure);
   }

}
