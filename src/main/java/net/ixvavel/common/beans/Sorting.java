package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * The sorting a client may send with a list request. The lists take it but do not apply it.
 */
public class Sorting implements Serializable {

  /**
   * Has no fields, so a sorting sent by a client carries nothing into the list.
   */
  private static final long serialVersionUID = 1L;
}
