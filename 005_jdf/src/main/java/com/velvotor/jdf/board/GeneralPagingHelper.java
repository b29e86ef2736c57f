/*
 * Splits a record list into numbered pages and groups of page links for a servlet listing, leaving
 * the record queries to subclasses. On construction from a request, every parameter except the
 * page number is copied into params and later re-emitted, URL-encoded, in each link so that
 * filters survive paging. getRecords first runs calculatePage, which reads the page number, asks
 * getRecordCount(args) for the total and derives the page and block counts. getPageHtml reads that
 * shared state, so it needs getRecords (or calculatePage) to have run first.
 */
package com.velvotor.jdf.board;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public abstract class GeneralPagingHelper implements PagingHelper  {

	protected  int curPage=1; //현재페이지
	protected  int totalPage=0; //총페이지수 
	protected  int totalBlock=0 ; //총블럭수
	protected  int totalCount ; //총레코드수
	protected  int curBlock=0; //현재블럭
	protected  int cPerPage=10; //페이지당 보여줄 게시물수
	protected  int pPerBlock=5; //페이지 표시수
	protected String pageParamName="page";

	protected String linkUrl; // forward하고자 하는 URL path
	/**
	 * Handed unchanged to getRecordCount and to the three-argument getRecords.
	 */
	protected Object[] args=null;
	protected HttpServletRequest request=null;
	protected Hashtable params=new Hashtable();
	/**
	 * Receives an inclusive range counted down from the total. On the last partial page, start can
	 * be below 1.
	 */
	protected abstract Vector getRecords(int start, int end, Object[] args) throws Exception;
	public abstract int getRecordCount(Object[] args) throws Exception;
	public abstract Vector getRecords(int start, int end) throws Exception;
	public abstract Vector getRecordsAll() throws Exception;
	public int getRecordCount() {
		return totalCount;
	}
	public GeneralPagingHelper() {
		this.curPage=1;
		this.args=null;
	}
	/**
	 * A page of 0 becomes 1. Negative values are kept.
	 */
	public GeneralPagingHelper(int curpage) {
		this.curPage = curpage;
		this.args=null;
		if( curPage ==0 ) curPage=1;
	}
	public GeneralPagingHelper(int curpage, Object[] args) {
		this.curPage = curpage;
		this.args = args;
		if( curPage ==0 ) curPage=1;
	}
	public GeneralPagingHelper(HttpServletRequest req, Object[] args) {
		this.request = req;
		this.args=args;
		this.paramInit();
	}
	public GeneralPagingHelper(HttpServletRequest req) {
		this(req, null);
	}
	private void paramInit(){
		//request를 분석하여 params에 넣음.
		Enumeration parameterNames = request.getParameterNames();
		String key;
		while( parameterNames.hasMoreElements() ){
			key = (String)parameterNames.nextElement();
			// The page parameter is skipped because getFullRequestURI appends its own.
			if(key.equals(getPageParamName())) continue;
			String value = request.getParameter(key);
			setParameter(key, value);
		}
	}
	public void setParameter(String name, String value) {
		params.put(name, value);
	}
	public String getParameter(String key){
		String temp = (String)params.get(key);
		if(temp==null) return "";
		else return temp;
	}
	/**
	 * A missing or non-numeric value yields 0.
	 */
	public int getParameterInt(String key){
		String temp = (String)params.get(key);
		int ret=0;
		try{
		 ret = Integer.parseInt(temp);
		}catch(Exception e){}
		return ret;
	}
	/**
	 * 현제 페이지에서 보여질 데이터를 가져옴
	 * @return Vector
	 * @throws Exception
	 */
	public Vector getRecords() throws Exception{
		Vector _obj = null;
		calculatePage();
		int count = getRecordCount();
		// Example: with 23 records and 10 per page, page 2 gives end 13 and start 4, and page 3
		// gives end 3 and start -6.
		int end = count - (cPerPage*(curPage-1));
		int start = end - cPerPage + 1 ;
		_obj = getRecords(start, end, args);
		return _obj;
	}
	public String getQueryString(){
		StringBuffer sb = new StringBuffer("");
		if( params.size()==0 ) return "";

		String key=null;
		Enumeration enumeration = params.keys();
		while( enumeration.hasMoreElements()){
			key = (String)enumeration.nextElement();
			// Each pair ends with "&", so getFullRequestURI can append the page parameter
			// directly. Pair order follows Hashtable enumeration, which is unspecified.
			sb.append(URLEncoder.encode(key)+"="+URLEncoder.encode((String)params.get(key))+"&");
		}
		key = sb.toString();
		return key;
	}

	public String getRequestURIExceptSearchQuery(){

		StringBuffer sb = new StringBuffer(linkUrl+"?");
		// With no parameters this returns "" without linkUrl. Otherwise it leaves out keys of the
		// search fields.
		if( params.size()==0 ) return "";

		String key=null;
		Enumeration enumeration = params.keys();
		while( enumeration.hasMoreElements()){
			key = (String)enumeration.nextElement();
			if(key.startsWith("cmb_queryType") || key.startsWith("txt_query") || key.startsWith("chk_schk"))
				continue;
			sb.append(URLEncoder.encode(key)+"="+URLEncoder.encode((String)params.get(key))+"&");
		}
		key = sb.toString();
		return key;
	}


	/**
	 * <li> 하나의 페이지에 대한 html 생산
	 * @param curpage
	 * @return String
	 */
	protected String getOnePageHtml(int curpage) {
		String url ="";
		// The current page is shown as a plain number without a link.
		if(curpage == curPage) url = String.valueOf(curpage);
		else url="<a href=\""+ getFullRequestURI(curpage) +"\"> ["+curpage+"] </a>";
		return url;
	}
	protected String getFullRequestURI(int page){
		return linkUrl +"?"+
		getQueryString()
		+pageParamName+"="+page ;
	}
	/**
	 * <li> 예전 블럭 페이지에 대한 html 생산
	 * @param prevBlockPage
	 * @return String
	 */
	protected String getPrevHtml(int prevBlockPage) {
		StringBuffer sb = new StringBuffer("");
		// Besides the previous-block link, this also links to page 1.
		sb.append("<a href = \""+ getFullRequestURI(1)+"\"" + "> ["+1+"] </a>");
		sb.append("<a href = \""+ getFullRequestURI(prevBlockPage)+"\"" + "> <이전"+pPerBlock+"개> </a>");
		return sb.toString();
	}
	/**
	 * <li> 다음 블럭 페이지에 대한 html 생산
	 * @param nextBlockPage
	 * @return String
	 */
	protected String getNextHtml(int nextBlockPage) {
		StringBuffer sb = new StringBuffer("");
		sb.append("<a href = \""+ getFullRequestURI(nextBlockPage)+"\"" + "> <다음"+pPerBlock+"개> </a>");
		sb.append("<a href = \""+ getFullRequestURI(totalPage)+"\"> ["+totalPage+"] </a>");
		return sb.toString();
	}

	/**
	 * <li> html 코드로 생산된 페이지 넘버들을 리턴한다.
	 * @return String
	 */
	public String getPageHtml() {
		StringBuffer sb = new StringBuffer("");

		// Example: with 5 pages per block, curBlock 1 and 12 total pages, this writes a previous
		// link to page 5, pages 6 to 10, then a next link to 11 and a link to page 12, since
		// totalBlock 3 minus 1 exceeds 1.
		if (curBlock != 0) {
			int prevBlock = curBlock * pPerBlock;
			sb.append(getPrevHtml(prevBlock));
		}

		int startPage = curBlock * pPerBlock + 1;
		int endPage =
			(totalPage < (curBlock + 1) * pPerBlock)
				? totalPage
				: (curBlock + 1) * pPerBlock;

		for (int i = startPage; i <= endPage; i++) {
			sb.append(getOnePageHtml(i));
		}

		if ((totalBlock - 1) > curBlock) {
			int nextBlock = (curBlock + 1) * pPerBlock + 1;
			sb.append(getNextHtml(nextBlock));
		}

		return sb.toString();
	}

	/**
	 * <li> 전체페이지에 대한 계산등..을 한다.
	 */
	protected void calculatePage(){
		if (request != null) {
			try {
				// A missing or non-numeric page parameter throws NumberFormatException, which
				// leaves curPage unchanged.
				this.curPage = Integer.parseInt(request.getParameter(pageParamName));
			} catch (NumberFormatException e) {
			}
		}
		try {
			// On failure the trace is printed and totalCount keeps its previous value.
			totalCount = this.getRecordCount(this.args);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Example: 23 records at 10 per page gives 3 pages. Zero records still gives 1 page, so
		// page 1 is listed.
		if (totalCount % cPerPage == 0) {
			if(totalCount==0) this.totalPage=1;
			else
				this.totalPage = totalCount/cPerPage;
		} else {
			this.totalPage = totalCount/cPerPage + 1;
		}
		if (totalPage % pPerBlock == 0) {
			this.totalBlock = totalPage / pPerBlock;
		}
		else {
			this.totalBlock = totalPage / pPerBlock + 1;
		}
		// Blocks are zero-based: page 7 with 5 pages per block falls in block 1.
		this.curBlock = (curPage-1) / pPerBlock;
	}
	public String getRequestURI() {
		return linkUrl;
	}
	public void setRequestURI(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public int getContentsPerPage() {
		return cPerPage;
	}

	public void setContentsPerPage(int i) {
		cPerPage = i;
	}

	public int getPagesPerBlock() {
		return pPerBlock;
	}

	public void setPagesPerBlock(int i) {
		pPerBlock = i;
	}

	public String getPageParamName() {
		return pageParamName;
	}

	public void setPageParamName(String pageParamName) {
		this.pageParamName = pageParamName;
	}

	public int getCurrentPage() {
		return curPage;
	}
	public String getSearchResultString(){return "";}
}
