package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * One entry of a list answer: its id, a unique id, the text to show, the bean itself and an
 * optional detail.
 */
public class SearchResultEntry implements Serializable {

  private static final long serialVersionUID = 1L;

  private String id;
  private String uniqueId;
  private String displayValue;
  private Object data;
  /**
   * Null when the entry has no detail.
   */
  private SearchResultEntryDetail detail;
  /**
   * Boolean, so an unset complete is null, which is not the same as false.
   */
  private Boolean complete;

  public void setId(String id) {
    this.id = id;
  }

  public void setUniqueId(String uniqueId) {
    this.uniqueId = uniqueId;
  }

  public void setDisplayValue(String displayValue) {
    this.displayValue = displayValue;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public void setDetail(SearchResultEntryDetail detail) {
    this.detail = detail;
  }

  public void setComplete(Boolean complete) {
    this.complete = complete;
  }
}
