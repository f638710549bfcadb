package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The back-office menu: the first and the second menu list, the menu shown first, the
 * permissions of the user and whether the client has to reload.
 */
public class JSMainNavigationResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Boolean, so reload stays null until it is set.
   */
  private Boolean reload;
  private String defaultMenu;
  /**
   * Both lists start empty and keep the order in which entries are added.
   */
  private ArrayList<JSNavigationMenuEntry> firstMenuList = new ArrayList<JSNavigationMenuEntry>();
  private ArrayList<JSNavigationMenuEntry> secondMenuList = new ArrayList<JSNavigationMenuEntry>();
  /**
   * Null until set. The map keeps the order of its entries.
   */
  private LinkedHashMap<String, Integer> availablePermissions;

  public void setReload(Boolean reload) {
    this.reload = reload;
  }

  public void setDefaultMenu(String defaultMenu) {
    this.defaultMenu = defaultMenu;
  }

  public void addFirstMenuList(JSNavigationMenuEntry entry) {
    firstMenuList.add(entry);
  }

  public void addSecondMenuList(JSNavigationMenuEntry entry) {
    secondMenuList.add(entry);
  }

  public void setAvailablePermissions(LinkedHashMap<String, Integer> availablePermissions) {
    this.availablePermissions = availablePermissions;
  }
}
