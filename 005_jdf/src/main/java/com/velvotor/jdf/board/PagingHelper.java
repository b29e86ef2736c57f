/*
 * Declares the paging contract a listing uses. Callers set the link URL, page size, links per
 * block and page parameter name, then fetch the current page's records, the page link HTML and the
 * query string carried into links.
 */
package com.velvotor.jdf.board;

import java.util.Vector;

public interface PagingHelper  {

	public void setParameter(String name, String value);
	public Vector getRecords() throws Exception;
	public String getPageHtml();
	public void setRequestURI(String linkUrl);
	public void setContentsPerPage(int perPage);
	public void setPagesPerBlock(int perBlock);
	public void setPageParamName(String pageParamName);
	public String getPageParamName();
	public String getRequestURI();
	public int getPagesPerBlock();
	public int getContentsPerPage();
	public int getCurrentPage();
	public String getSearchResultString();
	public int getRecordCount();
	public Vector getRecordsAll() throws Exception;
	public Vector getRecords(int start, int end) throws Exception;
	public String getQueryString();
}
