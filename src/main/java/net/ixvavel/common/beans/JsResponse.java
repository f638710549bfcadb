package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * Base of the response beans of the request/response style transactions.
 */
public class JsResponse implements Serializable {

  /**
   * Has no fields; each subclass carries its own data and its own serialVersionUID.
   */
  private static final long serialVersionUID = 1L;
}
