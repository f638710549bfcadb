package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * The answer of a JSON request that returns data: the data, or the error flag with a message
 * code.
 */
public class JSResult implements Serializable {

  private static final long serialVersionUID = 1L;

  private Object data;
  /**
   * A primitive, so error is false unless set; data and messageCd stay null until set.
   */
  private boolean error;
  private String messageCd;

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
