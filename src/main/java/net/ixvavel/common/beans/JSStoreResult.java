package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * The answer of a store request: the action asked for (2 insert, 1 update, -1 delete), whether
 * it was stored, the stored row, further data and, on failure, a message code.
 */
public class JSStoreResult implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer action;
  /**
   * Boolean, so an unset stored is null, which is not the same as false.
   */
  private Boolean stored;
  private Object storedObject;
  /**
   * data is the only field here with both a getter and a setter.
   */
  private Object data;
  private boolean error;
  private String messageCd;

  public void setAction(Integer action) {
    this.action = action;
  }

  public Boolean getStored() {
    return stored;
  }

  public void setStored(Boolean stored) {
    this.stored = stored;
  }

  public void setStoredObject(Object storedObject) {
    this.storedObject = storedObject;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public void setError(boolean error) {
    this.error = error;
  }

  public void setMessageCd(String messageCd) {
    this.messageCd = messageCd;
  }
}
