/*
 * Builds the POS main navigation for the logged-in user: the default menu, a first menu list of
 * everyday functions, a second list of settings and administration pages, the reload flag and the
 * map of available permissions. Permissions come either from the full permission code list (admin
 * login, each code set to 1) or from the employee permission agent; with neither, the map stays
 * empty. Application settings are read from the rating engine when the responder supplies one and
 * decide whether the voucher card and archive entries appear. A business unit property decides
 * whether the check-in entry appears, and another entry is added for the admin login only.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.beans.GetBusinessUnitProperty;
import de.mibetix.pos.db.transactions.TGetEmployeePermissions;
import de.mibetix.pos.rating.IRatingEngineProvider;
import de.mibetix.pos.rating.PosRatingEngine;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.TreeSet;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSMainNavigationResult;
import net.ixvavel.common.beans.JSNavigationMenuEntry;
import net.ixvavel.pos.transactions.employees.impl.PermissionsWorker;
import net.mibetix.pos.beans.JSApplicationSetting;

public class LoadPosNavigation extends AbstractJsonSqlTransaction {

    private String sessionHash;
    
    /**
     * Optional request flag; a null value is turned into false and echoed back in the result.
     */
    private Boolean reload;

    private static final long serialVersionUID = 1L;

    public LoadPosNavigation() {
        super();
    }

    @Override
    public boolean requiresSession() {
        return true;
    }

    @Override
    public String getSessionHash() {
        return sessionHash;
    }

    @Override
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    @Override
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        if (this.reload == null){
            this.reload = new Boolean(false);
        }
        
        
        JSMainNavigationResult result = new JSMainNavigationResult();
        result.setReload(this.reload);
        

        // die Navigationsliste zusammen stellen
        JSNavigationMenuEntry entry;

        // The default menu id matches the menuEntryId of the first entry added below.
        result.setDefaultMenu("dashboard");

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Start");
        entry.setIcon("far fa-home");
        // Start, Bons, Kunden and Zentrale-Kunden are keepable, while every other entry is not.
        entry.setKeepable(true);
        entry.setMenuEntryId("dashboard");
        entry.setCssClasses("clickableElement");
        result.addFirstMenuList(entry);

        // Check if the user is the admin
        boolean isAdmin = session.getLoginNm().equals("mibetix");

        // If this is admin, we ignore the visible permissions
        LinkedHashMap<String, Integer> availablePermissions = new LinkedHashMap<String, Integer>();
        // The permission codes come as a TreeSet, so the LinkedHashMap receives them in sorted
        // order and keeps that order; tenant and company default to 0 when their properties are
        // unset.
        if (isAdmin) {
            // insert all Permissions as ENABLED !
            PermissionsWorker permissionWorker = new PermissionsWorker();
            TreeSet<String> getAllPermissionCds =
                    permissionWorker.getAllPermissionCds(c, response.getCache(),
                            response.getIntProperty("tenant-no", 0), response.getIntProperty("company-no", 0));
            for (String key : getAllPermissionCds) {
                availablePermissions.put(key, 1);
            }
        }
        // Otherwise load the permissions of the logged in employee
        else if (session.getEmployeeId() != null) {
            try {
                TGetEmployeePermissions tr = new TGetEmployeePermissions();
                tr.setPosCd(response.getProperty("pos-cd"));
                tr.setTenantNo(response.getIntProperty("tenant-no", 0));
                tr.setCompanyNo(response.getIntProperty("company-no", 0));
                tr.setEmployeeNo(session.getEmployeeId());
                tr.setDrawerNo(session.getDrawerNo());
                // The agent's result is cast directly to the map type; an exception is printed and
                // leaves the empty map created above in place.
                availablePermissions = (LinkedHashMap<String, Integer>) response.executeAgent(tr);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Now load the application settings
        JSApplicationSetting jsApplicationSetting = new JSApplicationSetting();

        if (response instanceof IRatingEngineProvider) {
            PosRatingEngine ratingEngine = ((IRatingEngineProvider) response).getRatingEngine();
            if (ratingEngine != null) {
                GetApplicationSetting getApplicationSettings = new GetApplicationSetting();
                // The returned settings object replaces the default and drives the voucher card
                // and archive entries below.
                jsApplicationSetting = getApplicationSettings.setBusinessunitProperties(ratingEngine, jsApplicationSetting);
            }
        }

        // Menu entries are not filtered by these permissions here; the map is only delivered
        // alongside them.
        result.setAvailablePermissions(availablePermissions);

        // First menu list
        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Bons");
        entry.setIcon("far fa-car");
        entry.setKeepable(true);
        entry.setMenuEntryId("notesNew");
        entry.setCssClasses("clickableElement");
        result.addFirstMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Kunden");
        entry.setIcon("far fa-user");
        entry.setKeepable(true);
        entry.setMenuEntryId("contacts");
        entry.setCssClasses("clickableElement");
        result.addFirstMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Zentrale-Kunden");
        entry.setIcon("far fa-user");
        entry.setKeepable(true);
        entry.setMenuEntryId("centralContact");
        entry.setCssClasses("clickableElement");
        result.addFirstMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Termine");
        entry.setIcon("far fa-calendar-alt");
        entry.setKeepable(false);
        entry.setMenuEntryId("crsReservationOverview");
        entry.setCssClasses("clickableElement");
        result.addFirstMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Kassierer wechseln");
        entry.setIcon("far fa-sign-out-alt");
        entry.setKeepable(false);
        entry.setMenuEntryId("userChange");
        entry.setCssClasses("clickableElement");
        result.addFirstMenuList(entry);
        
        // Second menu list
        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Gesch&auml;ftsstammdaten");
        entry.setIcon("far fa-home");
        entry.setKeepable(false);
        entry.setMenuEntryId("businessunit");
        // The first six entries of the second list carry the group code "settings"; the entries
        // after them have none.
        entry.setGroupCd("settings");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Mitarbeiterstammdaten");
        entry.setIcon("far fa-user");
        entry.setKeepable(false);
        entry.setMenuEntryId("employeeListNew");
        entry.setGroupCd("settings");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Benutzerrollen");
        entry.setIcon("far fa-unlock-alt");
        entry.setKeepable(false);
        entry.setMenuEntryId("employeeGroups");
        entry.setGroupCd("settings");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Produktkatalog");
        entry.setIcon("far fa-shopping-cart");
        entry.setKeepable(false);
        entry.setMenuEntryId("itemNavigation");
        entry.setGroupCd("settings");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Preislisten");
        entry.setIcon("far fa-tag");
        entry.setKeepable(false);
        entry.setMenuEntryId("salesPricelistsNew");
        entry.setGroupCd("settings");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Konfiguration");
        entry.setIcon("far fa-paint-brush");
        entry.setKeepable(false);
        entry.setMenuEntryId("masterData");
        entry.setGroupCd("settings");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);
        
        // When enabled, the check-in entry sits between Konfiguration and Kassenübersicht, so
        // toggling the property shifts the position of every later entry.
        if (checkInEnabled(response, c)) {
            entry = new JSNavigationMenuEntry();
            entry.setDisplayNm("Check-in/-out");
            entry.setIcon("far fa-user");
            entry.setKeepable(false);
            entry.setMenuEntryId("employeeLog");
            entry.setCssClasses("clickableElement");
            result.addSecondMenuList(entry);
        }

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Kassen\u00fcbersicht");
        entry.setIcon("far fa-shopping-cart");
        entry.setKeepable(false);
        entry.setMenuEntryId("cashierOverview");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Karten");
        entry.setIcon("fa-credit-card");
        entry.setKeepable(false);
        entry.setMenuEntryId("cardsPage");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Ausgaben");
        entry.setIcon("far fa-tag");
        entry.setKeepable(false);
        entry.setMenuEntryId("purchaseNavigation");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Lager");
        entry.setIcon("far fa-truck");
        entry.setKeepable(false);
        entry.setCssClasses("hideFrom1366");
        entry.setMenuEntryId("stockNavigation");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);


        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Gutscheine alt");
        entry.setIcon("far fa-star");
        entry.setKeepable(false);
        entry.setMenuEntryId("salesVoucher");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Gutscheine");
        entry.setIcon("far fa-star");
        entry.setKeepable(false);
        entry.setMenuEntryId("salesVoucherPage");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        // coalesce maps a null setting to false, so the voucher card entry appears only when the
        // setting is explicitly true.
        if (Utils.coalesce(jsApplicationSetting.isUsesVoucherCards(), new Boolean(false))) {
            entry = new JSNavigationMenuEntry();
            entry.setDisplayNm("Gutscheinkarten");
            entry.setIcon("far fa-star");
            entry.setKeepable(false);
            entry.setMenuEntryId("salesVoucherCardsPage");
            entry.setCssClasses("clickableElement");
            result.addSecondMenuList(entry);
        }

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Statistiken");
        entry.setIcon("far fa-bar-chart");
        entry.setKeepable(false);
        entry.setMenuEntryId("reports");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        entry = new JSNavigationMenuEntry();
        entry.setDisplayNm("Exporte");
        entry.setIcon("far fa-download");
        entry.setKeepable(false);
        entry.setMenuEntryId("exportOverview");
        entry.setCssClasses("clickableElement");
        result.addSecondMenuList(entry);

        // Uses the same login check as the permissions, so only the admin login sees the card
        // terminal page.
        if (isAdmin) {
            entry = new JSNavigationMenuEntry();
            entry.setDisplayNm("EC-Ger\u00e4te");
            entry.setIcon("far fa-credit-card");
            entry.setKeepable(false);
            entry.setMenuEntryId("ecashTerminals");
            entry.setCssClasses("clickableElement");
            result.addSecondMenuList(entry);
        }

        // The archive entry depends on the application settings, which keep their defaults when no
        // rating engine is available.
        if (jsApplicationSetting.isBookedArchive()) {
            entry = new JSNavigationMenuEntry();
            entry.setDisplayNm("Archive");
            entry.setIcon("far fa-download");
            entry.setKeepable(false);
            entry.setMenuEntryId("archive");
            entry.setCssClasses("clickableElement");
            result.addSecondMenuList(entry);
        }

        response.respond(result);


    }

    /**
     * Check-in is enabled unless the business unit property NO_CHECK_IN_REQUIRED is "1".
     */
    private boolean checkInEnabled(IResponder response, Connection c) {
        GetBusinessUnitProperty getBusinessUnitProperty = new GetBusinessUnitProperty();
        getBusinessUnitProperty.setConnection(c);
        getBusinessUnitProperty.setCache(response.getCache());
        // Tenant, company, department and business unit numbers each default to 0 when the
        // responder lacks the property.
        getBusinessUnitProperty.setTenantNo(response.getIntProperty("tenant-no", 0));
        getBusinessUnitProperty.setCompanyNo(response.getIntProperty("company-no", 0));
        getBusinessUnitProperty.setDepartmentNo(response.getIntProperty("department-no", 0));
        getBusinessUnitProperty.setBusinessUnitNo(response.getIntProperty("businessunit-no", 0));
        String propertyValue;
        try {
            propertyValue = getBusinessUnitProperty.getPropertyValue(GetBusinessUnitProperty.NO_CHECK_IN_REQUIRED);
        }
        catch (TransactException e) {
            // A failed property lookup counts as check-in enabled.
            return true;
        }
        // Only the exact string "1" disables check-in; null, "0" or " 1" all leave it enabled.
        if ((propertyValue != null && propertyValue.equals("1"))) {
            return false;
        }
        return true;
    }
    
}
