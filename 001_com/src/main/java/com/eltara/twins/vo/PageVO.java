/*
 * Starts at page 1 with 13 rows per page and 10 page links per block, and a row window of 1 to 13.
 * totalCount starts at 0, and the other totals and the page range stay 0 until set.
 */
package com.eltara.twins.vo;

/**
 * Paging of a list: page asked for, rows per page, pages per block (defaults as in
 * Utility.configPageVO), and the totals Utility.configPageVO works out.
 */
public class PageVO {

	private int totalCount = 0;
	private int curPage = 1;
	private int pageSize = 13;
	private int screenSize = 10;
	/**
	 * from and to have no setters here, so they keep 1 and 13, the rows of the first page at a
	 * pageSize of 13.
	 */
	private int from = 1;
	private int to = 13;
	/**
	 * totalPage, fromPage and toPage are 0 until set.
	 */
	private int totalPage;
	private int fromPage;
	private int toPage;

	public int getTotalCount() { return totalCount; }
	public int getCurPage() { return curPage; }
	public int getPageSize() { return pageSize; }
	public int getScreenSize() { return screenSize; }
	public int getFrom() { return from; }
	public int getTo() { return to; }
	public int getTotalPage() { return totalPage; }
	public int getFromPage() { return fromPage; }
	public int getToPage() { return toPage; }
	public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
	public void setCurPage(int curPage) { this.curPage = curPage; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
	public void setScreenSize(int screenSize) { this.screenSize = screenSize; }
	public void setTotalPage(int totalPage) { this.totalPage = totalPage; }
	public void setFromPage(int fromPage) { this.fromPage = fromPage; }
	public void setToPage(int toPage) { this.toPage = toPage; }
}
