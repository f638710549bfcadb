/*
 * Checks Paging.getResultPaging, which takes a total row count, an optional requested Paging and
 * an optional all-rows flag, and returns the paging to answer with. Each case builds the request
 * with request, then checks the result with assertPaging.
 */
package net.ixvavel.common.beans;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;

/**
 * The paging of list answers: which rows a requested page covers, and the paging the client gets
 * back.
 */
class PagingTest {

  private static Paging request(int page, int dataPerPage) {
    Paging p = new Paging();
    p.setPage(page);
    p.setDataPerPage(dataPerPage);
    return p;
  }

  private static void assertPaging(Paging p, int page, int totalPages, int totalResults, int offset, int dataPerPage) {
    // Page and totals are read from the Gson form of the result, the shape the client receives,
    // while offset and page size come from the getters.
    JsonObject json = new Gson().toJsonTree(p).getAsJsonObject();
    assertEquals(page, json.get("page").getAsInt());
    assertEquals(totalPages, json.get("totalPages").getAsInt());
    assertEquals(totalResults, json.get("totalResults").getAsInt());
    assertEquals(offset, p.getOffset());
    assertEquals(dataPerPage, p.getDataPerPage());
  }

  @Test
  void requestedPage() {
    // 25 rows at 10 per page make 3 pages, and page 3 starts at offset (3 - 1) * 10 = 20.
    assertPaging(Paging.getResultPaging(25, request(3, 10), false), 3, 3, 25, 20, 10);
    assertPaging(Paging.getResultPaging(25, request(2, 10), Boolean.FALSE), 2, 3, 25, 10, 10);
    // a page beyond the last gives the last, a page below 1 the first
    assertPaging(Paging.getResultPaging(25, request(7, 10), false), 3, 3, 25, 20, 10);
    assertPaging(Paging.getResultPaging(Integer.valueOf(25), request(0, 10)), 1, 3, 25, 0, 10);
    // With no rows there are no pages, so page, totalPages and offset are all expected as 0, while
    // the page size stays 10.
    assertPaging(Paging.getResultPaging(0, request(1, 10), false), 0, 0, 0, 0, 10);
  }

  @Test
  void allRowsAsOnePage() {
    // With the flag true, the requested page and size are ignored: one page of all 25 rows from
    // offset 0.
    assertPaging(Paging.getResultPaging(25, request(3, 10), true), 1, 1, 25, 0, 25);
    assertPaging(Paging.getResultPaging(Integer.valueOf(25), null), 1, 1, 25, 0, 25);
    // A page size of 0 is expected to act like no request at all, giving all 25 rows on one page.
    assertPaging(Paging.getResultPaging(25, request(1, 0), false), 1, 1, 25, 0, 25);
  }
}
