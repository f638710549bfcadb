/*
 * Starts a planet service and a pay service on ports chosen at start, installs a printer that
 * spools into a temporary directory, and starts one ServerFixture configured to reach them. It
 * then logs in once as cashier. All tests share that server, its database and the session hash, so
 * rows inserted by one test stay visible to the others. Each test sends a job by name with
 * fx.json(job, hash, body) and checks the JSON answer. Where the job writes locally, the test
 * reads the rows back through fx.sql or a raw connection.
 */
package de.mibetix.pos.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.mibetix.pos.beans.Card;
import de.mibetix.pos.server.ServerFixture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Properties;

import net.mibetix.pos.beans.VRCard;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubs.pay.PayServiceStandIn;
import stubs.planet.PlanetStandIn;
import stubs.print.PrinterStandIn;

/**
 * The jobs that reach hosts outside this machine, run through the server against the stand-ins:
 * the planet (customers, voucher cards), the pay service (terminal configurations), the TSE
 * (signed cash moves) and a printer (voucher cards).
 */
class OutsideHostsJobsTest {

   /**
    * Both services are started with port 0 and report the port they really use through getPort();
    * that port is what the server properties and the PosWebClient are given.
    */
   private static PlanetStandIn planet;
   private static PayServiceStandIn payService;
   private static ServerFixture fx;
   private static String hash;
   /**
    * Temporary directory the "Voucher" printer writes into; the voucher test counts the files
    * here.
    */
   private static Path spool;

   @BeforeAll
   static void start(@TempDir Path dir) throws Exception {
      planet = PlanetStandIn.start(0);
      // The user and password here must equal the pay-service-user and pay-service-password
      // properties set below, or the server cannot sign in at the pay service.
      payService = PayServiceStandIn.start(0, "pos", "secret");
      spool = dir;
      // The printer name must equal the printer_nm inserted for drawer 1 in the voucher test.
      PrinterStandIn.install("Voucher", dir.toFile());
      Properties p = new Properties();
      p.setProperty("planet_port", String.valueOf(planet.getPort()));
      p.setProperty("pay-service-port", String.valueOf(payService.getPort()));
      p.setProperty("pay-service-user", "pos");
      p.setProperty("pay-service-password", "secret");
      // A relative path resolves against the working directory, so these tests expect to run from
      // the project root, where src/main/resources/forms lies.
      p.setProperty("forms-url", Paths.get("src/main/resources/forms").toUri().toString());
      // Gives the clerk user a password; only the last voucher call logs in as clerk.
      p.setProperty("user.clerk.password", "secret");
      fx = ServerFixture.start(p);
      hash = fx.login("cashier", "secret");
   }

   @AfterAll
   static void stop() {
      fx.close();
      planet.close();
      payService.close();
   }

   @Test
   void planetCustomerIsStoredAndFoundAgainWithItsLocalData() throws Exception {
      JsonObject stored = fx.json("StorePlanetCustomer", hash, "{jsContact:{lastNm:'Muster',firstNm:'Erika',customerGroupNo:1}}").getAsJsonObject();
      assertTrue(stored.get("stored").getAsBoolean());
      // The master code is taken from the planet's answer and is the key for loading the customer
      // back.
      String masterCd = stored.getAsJsonObject("data").get("masterCd").getAsString();

      JsonObject main = fx.json("LoadMainCustomerWithLocalDataByMasterCode", hash, "{customerMasterCode:'" + masterCd + "'}")
            .getAsJsonObject().getAsJsonObject("data");
      assertEquals("Erika", main.get("firstNm").getAsString());
      int contactNo = main.get("posContactNoFromContactMaster").getAsInt();

      // The filter is lower case while the stored name is "Muster", so the assertions expect a
      // case-insensitive match with exactly one hit, whose id is the local contact number.
      JsonArray found = fx.json("LoadPlanetContactsSingle", hash, "{filter:{filterValue:'muster'},paging:{page:1,dataPerPage:10}}")
            .getAsJsonObject().getAsJsonArray("data");
      assertEquals(1, found.size());
      assertEquals(String.valueOf(contactNo), found.get(0).getAsJsonObject().get("id").getAsString());
   }

   @Test
   void terminalConfigurationIsKeptByThePayServiceAndReadBack() throws Exception {
      JsonObject stored = fx.json("StoreEcashTerminalConfigurationTransaction", hash, "{requestData:{ecashTerminalCd:'T1',"
            + "ecashTerminalNm:'Theke',terminalCd:'60012345',drawerNo:1,config:{ecashTerminalCd:'T1',properties:{port:'22000'}}}}").getAsJsonObject();
      assertTrue(stored.get("stored").getAsBoolean());

      JsonObject read = fx.json("ReadEcashTerminalConfigurationTransaction", hash, "{requestData:{ecashTerminalCd:'T1'}}").getAsJsonObject();
      assertEquals("22000", read.getAsJsonObject("data").getAsJsonObject("properties").get("port").getAsString());

      // T9 was never stored, so the read must come back as an error with the pay service's
      // no-configuration message rather than an empty configuration.
      JsonObject unknown = fx.json("ReadEcashTerminalConfigurationTransaction", hash, "{requestData:{ecashTerminalCd:'T9'}}").getAsJsonObject();
      assertTrue(unknown.get("error").getAsBoolean());
      assertTrue(unknown.get("messageCd").getAsString().startsWith("Es liegen keine Konfigurationen am PayService vor"));
   }

   @Test
   void movedCashIsBookedOnBothDrawersAndSigned() throws Exception {
      Date now = new Date();
      // Drawer 1 holds 100.0 in an open session and drawer 2 is the target; each drawer's account
      // code has a matching simple account.
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, acct_cd) values (1, 'K1', 1, 'Kasse', '1600')");
      fx.sql("insert into pos_drawers (tenant_no, pos_cd, drawer_no, drawer_nm, acct_cd) values (1, 'K1', 2, 'Tresor', '1610')");
      fx.sql("insert into simple_accounts (tenant_no, company_no, department_no, simple_acct_cd, simple_acct_nm) values (1, 1, 1, '1600', 'Kasse')");
      fx.sql("insert into simple_accounts (tenant_no, company_no, department_no, simple_acct_cd, simple_acct_nm) values (1, 1, 1, '1610', 'Tresor')");
      fx.sql("insert into pos_sessions (tenant_no, pos_cd, drawer_no, pos_session_id, session_start_ts) values (1, 'K1', 1, 1, ?)", now);
      fx.sql("insert into pos_payments (tenant_no, pos_cd, drawer_no, pos_session_id, pos_payment_id, payment_ts, payment_booking_ts,"
            + " payment_type, payment_direction, payment) values (1, 'K1', 1, 1, 1, ?, ?, 1, 1, 100.0)", now, now);

      // The amount is sent as a German decimal text, "40,00", and must arrive as payment 40 for
      // the query below.
      assertEquals("+ok", fx.json("MoveDrawerPayment", hash, "{drawerNo:1,moveToDrawerNo:2,paymentDesc:'40,00',paymentRef:'Tresor'}").getAsString());

      // Ordered by drawer, the moved 40 must appear twice: on drawer 1 with direction 2 and on
      // drawer 2 with direction 1. Each of these rows is joined to a transaction row that carries
      // a TSE signature.
      try (Connection c = fx.connection(); ResultSet r = c.createStatement().executeQuery("select p.drawer_no, p.payment_direction, t.tse_signature"
            + " from pos_payments p join pos_payment_transactions t on t.tenant_no = p.tenant_no and t.pos_cd = p.pos_cd"
            + " and t.drawer_no = p.drawer_no and t.pos_session_id = p.pos_session_id and t.pos_payment_id = p.pos_payment_id"
            + " where p.payment = 40 order by p.drawer_no")) {
         assertTrue(r.next());
         assertEquals(1, r.getInt(1));
         assertEquals(2, r.getInt(2));
         assertNotNull(r.getString(3));
         assertTrue(r.next());
         assertEquals(2, r.getInt(1));
         assertEquals(1, r.getInt(2));
         assertNotNull(r.getString(3));
      }
   }

   @Test
   void voucherCardIsPrintedOnTheDrawersVoucherPrinter() throws Exception {
      VRCard vrCard = new VRCard();
      vrCard.setCard(new Card());
      vrCard.getCard().setCardCd("G-100");
      // The card is created directly at the planet, not through the server, and only its card UID
      // is passed on.
      String cardUid = new PosWebClient("http://localhost", planet.getPort()).createCard(1, vrCard).getStoredObject().getCard().getCardUid();
      fx.sql("insert into businessunits (tenant_no, company_no, department_no, businessunit_no, businessunit_nm, bu_voucher_card_form_url)"
            + " values (1, 1, 1, 1, 'Salon', 'voucher_card.xsl')");
      // Printer type 2 on drawer 1, named like the printer installed at start.
      fx.sql("insert into pos_drawer_printers (tenant_no, pos_cd, drawer_no, printer_type, printer_nm) values (1, 'K1', 1, 2, 'Voucher')");
      String body = "{salesVoucherCardUid:'" + cardUid + "',online:true}";

      assertEquals("+ok", fx.json("DrawerPrintVoucherCard", hash, body).getAsString());
      // Exactly one spooled file shows that one print job was made for the card.
      try (var printed = Files.list(spool)) {
         assertEquals(1, printed.count());
      }
      // The same body under a clerk session is answered with -noDrawerNo.
      assertEquals("-noDrawerNo", fx.json("DrawerPrintVoucherCard", fx.login("clerk", "secret"), body).getAsString());
   }
}
