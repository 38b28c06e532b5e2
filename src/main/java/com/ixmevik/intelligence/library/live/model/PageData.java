/*
 * Wraps one page of a paged result: getList returns the first non-null of four payload fields,
 * getTotal prefers totalNum over total, and setLimit derives the page count from that total. Call
 * setLimit before getPages, since totalPages is written only there and is 0 until then.
 */
package com.ixmevik.intelligence.library.live.model;

public class PageData<T> {

    public static final int SIZE = 10;

    private String page_uuid;
    private int pageNo;
    /**
     * 总页数
     */
    private int totalPages;
    /**
     * 数据list
     */
    private T data;
    private T records;
    private T cases;
    private T books;
    private int total;
    private int totalNum;

    public int getTotal() {
        // A positive totalNum overwrites total on each call, so a value given to setTotal is
        // replaced whenever totalNum is above 0.
        if (totalNum > 0) {
            total = totalNum;
        }
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getPage_uuid() {
        return page_uuid;
    }

    public void setPage_uuid(String page_uuid) {
        this.page_uuid = page_uuid;
    }

    /**
     * Checks data, records, books, then cases; if all four are null, it returns the null cases.
     */
    public T getList() {
        if (data != null) {
            return data;
        } else if (records != null) {
            return records;
        } else if (books != null) {
            return books;
        } else {
            return cases;
        }
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPages() {
        return totalPages;
    }

    public void setLimit(int pageSize) {
        // Ceiling division: a total of 25 with pageSize 10 gives 2 + 1 = 3 pages. pageSize must be
        // non-zero or the division throws ArithmeticException.
        this.totalPages = getTotal() / pageSize + (getTotal() % pageSize > 0 ? 1 : 0);
        // A total of 0 still reports one page, so an empty result has a single empty page.
        if (totalPages == 0) {
            this.totalPages = 1;
        }
    }
}
