package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * One choice of a lookup list: its id, the text to show and the bean behind it.
 */
public class LookupData implements Serializable {

  private static final long serialVersionUID = 1L;

  private String id;
  private String displayValue;
  /**
   * The bean behind the choice can be of any type and is null until set.
   */
  private Object data;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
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
}
