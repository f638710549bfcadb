package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * The detail shown with a list entry.
 */
public class SearchResultEntryDetail implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Can hold any bean; null until set.
   */
  private Object data;

  public void setData(Object data) {
    this.data = data;
  }
}
