package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A list answer whose data are the typed beans themselves, as the client of the central server
 * reads it.
 */
public class SearchResultGeneric<T> implements Serializable {

  private static final long serialVersionUID = 1L;

  private ArrayList<T> data = new ArrayList<T>();
  private Paging paging;

  /**
   * Returns the list itself, so changing it changes this answer.
   */
  public List<T> getData() {
    return data;
  }

  public Paging getPaging() {
    return paging;
  }
}
