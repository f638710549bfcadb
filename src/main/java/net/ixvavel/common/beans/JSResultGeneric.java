package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * A JSResult read back with the type of its data, as the client of the central server gets it.
 */
public class JSResultGeneric<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Only the data has a getter; error and messageCd cannot be read from this bean.
   */
  private T data;
  private boolean error;
  private String messageCd;

  public T getData() {
    return data;
  }
}
