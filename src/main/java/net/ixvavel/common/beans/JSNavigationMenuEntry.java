/*
 * Holds one back-office menu entry; it is written through its setters only and has no getters, so
 * its values leave the bean only through its private fields.
 */
package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * One entry of the back-office menu.
 */
public class JSNavigationMenuEntry implements Serializable {

  private static final long serialVersionUID = 1L;

  private String menuEntryId;
  private String displayNm;
  private String icon;
  /**
   * keepable is a primitive boolean, so an entry whose flag is never set stays false, while the
   * other fields stay null.
   */
  private boolean keepable;
  private String cssClasses;
  private String groupCd;

  public void setMenuEntryId(String menuEntryId) {
    this.menuEntryId = menuEntryId;
  }

  public void setDisplayNm(String displayNm) {
    this.displayNm = displayNm;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setKeepable(boolean keepable) {
    this.keepable = keepable;
  }

  public void setCssClasses(String cssClasses) {
    this.cssClasses = cssClasses;
  }

  public void setGroupCd(String groupCd) {
    this.groupCd = groupCd;
  }
}
