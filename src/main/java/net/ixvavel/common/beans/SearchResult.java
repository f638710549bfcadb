package net.ixvavel.common.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The standard answer of a list request: the entries of one page, the paging, an optional
 * message and the key of the entry to preselect.
 */
public class SearchResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * Starts empty, so getData gives an empty list rather than null unless setData(null) is called.
   */
  private ArrayList<SearchResultEntry> data = new ArrayList<SearchResultEntry>();
  private Paging paging;
  private String message;
  private String preselectElementKey;

  public void addData(SearchResultEntry entry) {
    // setData may have stored null, so the list is rebuilt before the entry is added.
    if (data == null) {
      data = new ArrayList<SearchResultEntry>();
    }
    data.add(entry);
  }

  public ArrayList<SearchResultEntry> getData() {
    return data;
  }

  /**
   * Keeps the given list itself, so later changes to it show up in this answer.
   */
  public void setData(ArrayList<SearchResultEntry> data) {
    this.data = data;
  }

  public void setPaging(Paging paging) {
    this.paging = paging;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setPreselectElementKey(String preselectElementKey) {
    this.preselectElementKey = preselectElementKey;
  }
}
