package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * Paging of a list answer. The client sends the page it wants (counted from 1) and the rows per
 * page; getResultPaging works out the page, the page count and the offset of the first row from
 * the number of rows found.
 */
public class Paging implements Serializable {

  private static final long serialVersionUID = 1L;

  private int page;
  private int dataPerPage;
  private int totalPages;
  private int totalResults;
  private int offset;

  public int getDataPerPage() {
    return dataPerPage;
  }

  public void setDataPerPage(int dataPerPage) {
    this.dataPerPage = dataPerPage;
  }

  public int getOffset() {
    return offset;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }

  public void setTotalResults(int totalResults) {
    this.totalResults = totalResults;
  }

  /**
   * The paging of the answer for the given number of rows and the requested paging.
   */
  public static Paging getResultPaging(Integer totalResults, Paging requested) {
    // A null row count counts as 0 rows.
    return getResultPaging(totalResults == null ? 0 : totalResults.intValue(), requested, false);
  }

  /**
   * The paging of the answer: with no request, no rows per page or ignorePaging, all rows make
   * one page. Otherwise the requested page is kept within 1 and the page count, and the offset is
   * (page - 1) * dataPerPage. With no rows the page, the page count and the offset are 0.
   */
  public static Paging getResultPaging(int totalResults, Paging requested, Boolean ignorePaging) {
    Paging p = new Paging();
    p.totalResults = totalResults;
    // dataPerPage of 0 or below counts as no paging, which also keeps the division below from
    // dividing by zero.
    if (requested == null || requested.dataPerPage <= 0 || Boolean.TRUE.equals(ignorePaging)) {
      p.dataPerPage = totalResults;
      p.totalPages = totalResults > 0 ? 1 : 0;
      // With 25 rows all on one page, the page is 1 and the offset stays 0.
      p.page = p.totalPages;
      return p;
    }
    p.dataPerPage = requested.dataPerPage;
    // Rounds up: 25 rows at 10 per page give (25 + 9) / 10 = 3 pages. The sum overflows when
    // totalResults + dataPerPage passes Integer.MAX_VALUE.
    p.totalPages = (totalResults + p.dataPerPage - 1) / p.dataPerPage;
    // Page 0 or below becomes 1, and page 5 of 3 becomes 3. With no rows, min gives page 0.
    p.page = Math.min(Math.max(requested.page, 1), p.totalPages);
    // Page 3 at 10 per page gives offset 20. Page 0 keeps offset 0 instead of going negative.
    p.offset = p.page > 0 ? (p.page - 1) * p.dataPerPage : 0;
    return p;
  }
}
