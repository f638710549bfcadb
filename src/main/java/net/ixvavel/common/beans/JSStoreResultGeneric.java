package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * A JSStoreResult read back with the type of its stored object and data, as the client of the
 * central server gets it.
 */
public class JSStoreResultGeneric<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer action;
  private Boolean stored;
  /**
   * storedObject and data share the type T, so both are read back as the same class.
   */
  private T storedObject;
  private T data;
  private boolean error;
  private String messageCd;

  public Boolean getStored() {
    return stored;
  }

  public T getStoredObject() {
    return storedObject;
  }

  public T getData() {
    return data;
  }
}
