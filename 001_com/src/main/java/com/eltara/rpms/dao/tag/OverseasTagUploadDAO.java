/*
 * Reads an uploaded .xls sheet of overseas claim rows, checks it, stores it in RP_CLAIM_SOPHIA
 * under one IN_TIME with generated TAG_NO values, and later copies chosen rows into
 * RP_CLAIM_SOPHIA_USE and the part, return, tag, collect and warehouse tables. The three check
 * methods each reread the same file and return a non-zero count, with MESSAGE set in cvo, when
 * rows are incomplete, already stored, or the file cannot be read. Screens pick rows through
 * CHECK_i, DEALER_CD_i, CLAIM_NO_i and IN_TIME_i form fields. Each instance method reloads the
 * shared requestMap field from cvo, and every query runs through DAOSupport on java:/jdbc/rpmsDS.
 */
package com.eltara.rpms.dao.tag;

import com.eltara.rpms.util.Common;
import com.eltara.twins.bean.UserInfo;
import com.eltara.twins.common.Util;
import com.eltara.twins.dao.DAOSupport;
import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.CommonVO;
import com.eltara.twins.vo.PageVO;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * Holds only the requestMap field; every statement is rebuilt per call from cvo values. The first
 * four methods all read the spreadsheet with one shared column layout, so a change to that layout
 * must be made in each of them.
 */
@SuppressWarnings({ "unchecked", "unused" })
public class OverseasTagUploadDAO 
{
	// Request parameters, reassigned from cvo's REQUEST_MAP entry at the start of every instance
	// method before any read, so no method depends on a value another method left here.
	Map requestMap = null;

		
	/**
	* 해외엑셀업로드 유효성 체크
	* Overseas Excel Upload Data Check
	* @param p_args
	* @param cvo
	* @throws DAOBaseException
	*/
	public int check_sophia_tag_upload(String p_args, CommonVO cvo)throws DAOBaseException
	{
		// Holds the 0 or 1 count for the current row; the catch also reuses it to return 1.
		int iResult = 0;
		int totalSize = 0;
		System.out.println("check_sophia_tag_upload::::::iResult11111111111=="+iResult);
		try 
		{
			   // Treats p_args as a file path and opens it with POI's HSSF classes, which read
			   // only the binary .xls format; a missing path or an .xlsx file throws, and the
			   // catch below turns that into MESSAGE plus a return of 1.
			   POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(p_args));
		       // 통합문서 생성
		       HSSFWorkbook wb = new HSSFWorkbook(fs);
		       // 현재 워크북의 시트 갯수를 구한다.
		       totalSize = wb.getNumberOfSheets();
		       // Every later requestMap lookup depends on this REQUEST_MAP entry; if it is absent
		       // the IN_TIME lookup throws NullPointerException, which ends in the same catch.
		       requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");                                                                                      
		       UserInfo userinfo = (UserInfo) cvo.getValue("user_info");     
		       // The user id becomes the REG_ID of the check query; user_info must be set in cvo
		       // or this throws before any row is read.
		       String s_EDITUSER = userinfo.getUserID();        
		   	   // IN_TIME is bound as the last of the 51 values for every row, the same IN_TIME the
		   	   // insert method later stores.
		   	   String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME"));  
		   	   String s_FILE_ATTACH_SYS = Util.nullToString((String)requestMap.get("FILE_ATTACH_SYS"));  
		   	   // Collects one message per failing row; the whole buffer is written to MESSAGE each
		   	   // time a row fails, so MESSAGE ends up listing every failing row.
		   	   StringBuffer errMsg = new StringBuffer();
		   	   // Running total of rows that miss GUBUN, NUM_RO or NUM_DEALER; this total is the
		   	   // method's normal result.
		   	   int iResultSum = 0;
				  System.out.println("OverseasTagUploadDAO.java통과!!!!!");				   
				  StringBuffer sbSql = new StringBuffer();  
					  // Builds one SELECT over DUAL that turns the row's bound values into named
					  // columns inside K, then counts K where GUBUN, NUM_RO or NUM_DEALER is null,
					  // giving 1 for an incomplete row and 0 otherwise. Oracle treats an empty
					  // string as NULL, so a blank cell bound as an empty string counts as
					  // missing.
					  sbSql.append("select count(*) from ( "+"\n"+"                        "+"\n"+"\t\t\t\t\n");
			  		  sbSql.append("select"+"\n"+"\t                     "+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
			  		  // The trailing number is the args index bound to this placeholder. Binding
			  		  // is positional, so adding or removing a column here shifts every later
			  		  // index, the date-column numbers in the loop, and the indexes 31 and 34 read
			  		  // by the duplicate checks.
			  		  sbSql.append("? AS	MODEL                  		,"+"\n"+"\t\t\t\t\t\t\t\n");   //0
			  		  sbSql.append("? AS	TYPE_ENGINE             ,"+"\n"+"\t\t\t\t\t\t\t\n");   //1
			  		  sbSql.append("? AS	TYPE_GEARBOX            ,"+"\n"+"\t\t\t\t\t\t\n");     //2
			  		  sbSql.append("? AS	DATE_PROD_VEH           ,"+"\n"+"\t\t\t\t\t\t\n");     //3
			  		  sbSql.append("? AS	DATE_PROD_VEH_M         ,"+"\n"+"\t\t\t\t\t\t\n");     //4 
			  		  sbSql.append("? AS	DATE_DELIVERY           ,"+"\n"+"\t\t\t\t\t\t\t\n");   //5  
			  		  sbSql.append("? AS	DATE_DELIVERY_M         ,"+"\n"+"\t\t\t\t\t\t\n");     //6
			  		  sbSql.append("? AS	CODE_COUNTRY_DELIVERY   ,"+"\n"+"\t\t\t\t\n");         //7  
			  		  sbSql.append("? AS	LAB_COUNTRY_DELIVERY    ,"+"\n"+"\t\t\t\t\t\n");       //8
			  		  sbSql.append("? AS	VEH_PRODUCTION_SITE     ,"+"\n"+"\t\t\t\t\t\n");       //9
			  		  sbSql.append("? AS	VIN                     ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");//10  
			  		  sbSql.append("? AS	EXP_NAT                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//11
			  		  sbSql.append("? AS	CODE_NITG               ,"+"\n"+"\t\t\t\t\t\t\t\n");  //12
			  		  sbSql.append("? AS	LAB_NITG                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//13
			  		  sbSql.append("? AS	LAB_FUNCTION            ,"+"\n"+"\t\t\t\t\t\t\t\n");  //14
			  		  sbSql.append("? AS	CODE_RC                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//15        
			  		  sbSql.append("? AS	LAB_RC                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//16
			  		  sbSql.append("? AS	CODE_SYMP               ,"+"\n"+"\t\t\t\t\t\t\t\n");  //17
			  		  sbSql.append("? AS	LAB_SYMP                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//18
			  		  sbSql.append("? AS	REF_PART_CAUSE          ,"+"\n"+"\t\t\t\t\t\t\n");    //19
			  		  sbSql.append("? AS	KM                      ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");  //20   
			  		  sbSql.append("? AS	NB_MONTH_IN_SERVICE     ,"+"\n"+"\t\t\t\t\t\n");      //21
			  		  sbSql.append("? AS	DATE_OPEN_RO            ,"+"\n"+"\t\t\t\t\t\t\n");    //22  
			  		  sbSql.append("? AS	DATE_INVOICE_DEALER     ,"+"\n"+"\t\t\t\t\t\n");      //23  
			  		  sbSql.append("? AS	DATE_BIM                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//24  
			  		  sbSql.append("? AS	IND_TABLE_PIMOF         ,"+"\n"+"\t\t\t\t\t\t\n");   //25
			  		  sbSql.append("? AS	STATUS                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");  //26
			  		  sbSql.append("? AS	IMPUT_ACCOUNTING        ,"+"\n"+"\t\t\t\t\t\t\n");    //27
			  		  sbSql.append("? AS	STATUS_INVOICE          ,"+"\n"+"\t\t\t\t\t\t\t\n");  //28
			  		  sbSql.append("? AS	CODE_COUNTRY_REP        ,"+"\n"+"\t\t\t\t\t\n");      //29   
			  		  sbSql.append("? AS	LAB_COUNTRY_REP         ,"+"\n"+"\t\t\t\t\t\t\n");    //30 
			  		  sbSql.append("? AS	NUM_RO                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//31  
			  		  sbSql.append("? AS	AMT_PART_LABOUR_LU_FO   ,"+"\n"+"\t\t\t\t\n");        //32 
			  		  sbSql.append("? AS	NUM_AGENT               ,"+"\n"+"\t\t\t\t\t\t\t\n");  //33
			  		  sbSql.append("? AS	NUM_DEALER              ,"+"\n"+"\t\t\t\t\t\t\t\n");  //34
			  		  sbSql.append("? AS	LAB_AGENT_DEALER        ,"+"\n"+"\t\t\t\t\t\t\n");    //35
			  		  sbSql.append("? AS	CODE_POST_DEALER        ,"+"\n"+"\t\t\t\t\t\n");      //36   
			  		  sbSql.append("? AS	NUM_FUNCT_PGCS          ,"+"\n"+"\t\t\t\t\t\t\n");    //37
			  		  sbSql.append("? AS	LAB_CUSTOMER_VERBATIM   ,"+"\n"+"\t\t\t\t\n");        //38
			  		  sbSql.append("? AS	DIAGNOSTIC_REP          ,"+"\n"+"\t\t\t\t\t\t\n");    //39
			  		  sbSql.append("? AS	COMM_RES1               ,"+"\n"+"\t\t\t\t\t\t\t\n");  //40
			  		  sbSql.append("? AS	COMM_RES2               ,"+"\n"+"\t\t\t\t\t\t\t\n");  //41
			  		  sbSql.append("? AS	COMM_RES3               ,"+"\n"+"\t\t\t\t\t\t\t\n");  //42
			  		  sbSql.append("? AS	REQUEST_USER		, 		"+"\n"+"\t\t\t\t\t\t\t\t\n");//43     
			  		  sbSql.append("? AS	DESTINATION		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\n");//44
			  		  sbSql.append("? AS	BL_NO			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");//45
			  		  sbSql.append("? AS	SEND_DATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");//46
			  		  sbSql.append("? AS	WH_INDATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");//47
			  		  // BL_W and GUBUN carry no index note but take args[48] and args[49]; GUBUN
			  		  // at 49 is one of the three columns tested below.
			  		  sbSql.append("? AS	BL_W			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\n");
			  		  sbSql.append("? AS	GUBUN			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");     
			  		  // The 51st placeholder, filled from args[50] with IN_TIME after the cell
			  		  // loop.
			  		  sbSql.append("?	AS IN_TIME         , 		"+"\n"+"\t\t\t\t\t\t\t\t        \n");  
			  		  // UPLOAD_DT and REG_ID come from the statement text, not from binds, so the
			  		  // placeholder count stays at 51, the length of args.
			  		  sbSql.append("TO_CHAR(SYSDATE,'YYYYMMDD') AS	UPLOAD_DT ,			"+"\n");
			  		  sbSql.append("'"+s_EDITUSER+"' AS REG_ID    FROM DUAL )K						"+"\n");           
			  		  // Any one of the three being null makes the row count as 1; K holds one row,
			  		  // so a row with all three missing still counts only once.
			  		  sbSql.append("WHERE gubun is null																								"+"\n");  
			  		  sbSql.append("OR num_ro is null																									"+"\n"); 
			  		  sbSql.append("OR num_dealer is null																								"+"\n"); 
			      // 워크북에서 첫 번째 sheet를 얻어옴
			      HSSFSheet sheet = wb.getSheetAt(0);
			      // 해당 시트의 행 갯수를 구한다.
			      int rows = sheet.getLastRowNum() + 1;
			      System.out.println("rowsssss====="+rows);
			      // The header row fixes how many columns each data row is read for; a sheet with
			      // no row 0 gives null here and the next call throws into the catch.
			      HSSFRow first_row =	sheet.getRow(0);       
			      // getPhysicalNumberOfCells counts header cells that exist, not the last column
			      // index, so a header with one missing cell among 50 yields 49 and data rows are
			      // read only for columns 0 to 48.
			      int total_cell = first_row.getPhysicalNumberOfCells();
			      System.out.println("totla_cell==============="+total_cell);
			      // 1. 처리 대상 엑셀 행 반복문 -  첫 번째(0) 행 제외
			      for (int j = 1; j < rows; j++) 
			      {
			       //2. 해당 sheet의 row(행)를 하나씩 읽는다.                    
			       HSSFRow row = sheet.getRow(j); 
			       System.out.println(" 몇번째 행인지j j j j j j j====="+j);
			       // Formats date cells as eight digits in yyyyMMdd order, with no separators.
			       SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd");  
			       // 해당 행이 'null' 아닌 경우 
			       if (row != null) 
			       {
			        // 3. 해당 row의 컬럼 반복문     
			        int count = 0;
					  // Slots 0 to 49 take cell values and slot 50 takes IN_TIME; slots past the
					  // last header cell stay null. A header with more than 51 cells makes the
					  // loop write past the array, which the catch turns into the cell-format
					  // message.
					  String[] args = new String[51];   
			        // c and count start at 0 and rise together, so count is always the column
			        // index c; the date-column test uses count.
			        for (short c = 0; c < total_cell; c++) 
			        {
			         HSSFCell cell = null;
			         String value  = null;
			         
			         // A cell that does not exist in the row is read as an empty string, which the
			         // query then sees as NULL.
			         if(row.getCell(c) == null){
			             value = "";    
			          }else if(row.getCell(c) != null || !row.getCell(c).equals("")){      
			          // row의 c번째 cell을 읽는다.
			          cell = row.getCell(c);
			          
			         // 날짜 컬럼은 숫자형이면 yyyyMMdd 형식으로 변환한다.
			         if(count==3 || count==4 || count==5 || count==6 || count==22 || count==23 || count==24 || count==46 || count==47){
			        	 // Indexes 3 to 6, 22 to 24, 46 and 47 are the date columns DATE_PROD_VEH
			        	 // through DATE_DELIVERY_M, DATE_OPEN_RO, DATE_INVOICE_DEALER, DATE_BIM,
			        	 // SEND_DATE and WH_INDATE in the query's column order.
			        	 value = cell.toString();
				            if(cell.getCellType() == cell.CELL_TYPE_NUMERIC)
				            {  
				            	// A numeric cell in a date column is read as an Excel date serial
				            	// and formatted yyyyMMdd, so a real Excel date becomes an
				            	// eight-digit string.
				            	value = sdf.format(cell.getDateCellValue()).trim();
				            }else{
					         // Non-numeric cells in date columns are kept as text, so a date typed
					         // as text keeps whatever separators it was typed with.
					         switch (cell.getCellType()) 
					         {
						          //  셀의 데이터형식이 숫자형식일때
						          case HSSFCell.CELL_TYPE_NUMERIC:
						           value = ""+(long) cell.getNumericCellValue() ;
						           break;
						          
						          //  셀의 데이터형식이 문자형식일때
						          case HSSFCell.CELL_TYPE_STRING:
						           // Text cells pass through Util.qMark before binding.
						           value = Util.qMark(cell.getStringCellValue()) ;
						           break;
						           
						          // 셀의 데이터형식이 수식형식일때
						          case HSSFCell.CELL_TYPE_FORMULA:
						           // Formula cells yield the formula text, not its computed value:
						           // a cell holding =A1+B1 gives A1+B1.
						           value = cell.getCellFormula().trim();
						           break;
						           
						          // 셀의 데이터형식이 없을때
						          case HSSFCell.CELL_TYPE_BLANK:
						           value = "" ;
						           break;
						           
						          // 셀의 데이터형식이 에러형식일때
						          case HSSFCell.CELL_TYPE_ERROR:
						           // Error cells give their numeric error code as a decimal
						           // string.
						           value = cell.getErrorCellValue() + "";
						           break;
						          // 기타 형식(불린 포함)일때
						          default:
						           // Boolean cells and any other type become an empty string.
						           value = "" ;
					         }
				          }
			         }else{//NUmber, Formula , String    
				      switch (cell.getCellType()) 
				      {
				       //  셀의 데이터형식이 숫자형식일때
				       case HSSFCell.CELL_TYPE_NUMERIC:
				         // Non-date numbers are cast to long, dropping any fraction: 12.7 becomes
				         // 12 and 1.0E10 becomes 10000000000. The insert method keeps fractions
				         // instead.
				         value = ""+(long) cell.getNumericCellValue() ;
				        break;
				        
				       //  셀의 데이터형식이 문자형식일때
				       case HSSFCell.CELL_TYPE_STRING:
				        value =Util.qMark(cell.getStringCellValue()) ;
				        break;
				        
				       //  셀의 데이터형식이 수식형식일때
				       case HSSFCell.CELL_TYPE_FORMULA:
				        value = cell.getCellFormula().trim();
				        break;
				        
				       // 셀의 데이터형식이 없을때
				       case HSSFCell.CELL_TYPE_BLANK:
				        value = "" ;
				        break;
				        
				       // 셀의 데이터형식이 에러형식일때
				       case HSSFCell.CELL_TYPE_ERROR:
				        value = cell.getErrorCellValue() + "";
				        break;
				       // 기타 형식(불린 포함)일때
				       default:
				    	   value = "" ;
				        }	       
			         }          
			         
			         }        
			         // The value lands at the args index equal to the column index, in step with
			         // the placeholder order above.
			         args[count] = Util.nullToString(value);//excel cell value
			         count++;
			        }
			       
			        // Written after the loop, so it replaces any value read from column index 50.
			        args[50] = s_IN_TIME;
			        // Runs the count query for this row only; the result is 0 or 1 because K
			        // always holds exactly one row.
			        iResult=DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), args);
			        System.out.println("iResult==="+iResult);
			        // A 1 here marks the row as missing GUBUN, NUM_RO or NUM_DEALER.
			        if(iResult != 0)
			        {// GUBUN, NUM_RO, NUM_DEALER 중 값이 없는 행
			         // j is the zero-based sheet row index, so the first data row under the header
			         // is reported as 1. The \\n in source is a backslash followed by n, two
			         // characters in the text, not a line break.
			         errMsg.append(j+"행의 GUBUN 또는 NUM_DEALER 또는 NUM_RO의 값을 입력해서 업로드 해주세요."+"\\n"); 
			  	     System.out.println("check_sophia_tag_upload::::::GUBUN 컬럼:::::::::errMsg==" + errMsg);
			  	   // Rewriting MESSAGE with the whole buffer keeps earlier rows' messages in it.
			  	   cvo.setValue("MESSAGE", errMsg.toString());
			        }
			       }
			        iResultSum += iResult;            
			      }
			      // Returns the number of incomplete data rows; 0 means every non-null row has all
			      // three values.
			      return iResultSum;
			  }catch (Exception e) {
		           // Any failure while reading or querying lands here, including a missing file, a
		           // missing header row and an array overflow.
		           System.out.println("importExcel=========>" + e);
		           // Replaces any per-row messages already in MESSAGE with the single cell-format
		           // text.
		           cvo.setValue("MESSAGE", "셀서식에 오류가 있습니다.");
		        	// A failure returns 1, the same value as one incomplete row, so callers see
		        	// only a non-zero result.
		        	iResult=1;                   
		        	return iResult;
		      }  
	}//check_sophia_tag_upload
	
	  
	/**
	* RP_CLAIM_SOPHIA_USE테이블에 NUM_RO, NUM_DEALER 값이 이미 사용됐는지 유효성 검사
	* @param p_args
	* @param cvo
	* @throws DAOBaseException
	*/
	public int check_sophia_tag_pk(String p_args, CommonVO cvo)throws DAOBaseException
	{
		// Duplicate count for the current row: 1 when its NUM_RO and NUM_DEALER pair is already in
		// RP_CLAIM_SOPHIA_USE, else 0; the catch reuses it to return 1.
		int chkPk = 0;
		// Total of duplicate rows, the method's normal result.
		int chkPkSum = 0;
		int totalSize = 0;
		try 
		{
			   // Rereads the same file path with the same HSSF reader; the workbook is not shared
			   // between the check methods.
			   POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(p_args));
		       // 통합문서 생성
		       HSSFWorkbook wb = new HSSFWorkbook(fs);
		       // 현재 워크북의 시트 갯수를 구한다.
		       totalSize = wb.getNumberOfSheets();
		       requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");                                                                                      
		       UserInfo userinfo = (UserInfo) cvo.getValue("user_info");     
		       String s_EDITUSER = userinfo.getUserID();        
		   	   // IN_TIME fills args[50] to keep the row layout, but the duplicate query does not
		   	   // use it.
		   	   String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME"));  
		   	   String s_FILE_ATTACH_SYS = Util.nullToString((String)requestMap.get("FILE_ATTACH_SYS"));  
		   	   StringBuffer errMsg = new StringBuffer();
		   	   chkPkSum = 0;
			      // 워크북에서 첫 번째 sheet를 얻어옴
			      HSSFSheet sheet = wb.getSheetAt(0);
			      // 해당 시트의 행 갯수를 구한다.
			      int rows = sheet.getLastRowNum() + 1;
			      HSSFRow first_row =	sheet.getRow(0);       
			      // Same header-driven column count as the first check, so args[31] and args[34]
			      // are read the way the first check reads them.
			      int total_cell = first_row.getPhysicalNumberOfCells();
			      // 1. 처리 대상 엑셀 행 반복문 -  첫 번째(0) 행 제외
			      for (int j = 1; j < rows; j++) 
			      {
			       //2. 해당 sheet의 row(행)를 하나씩 읽는다.                    
			       HSSFRow row = sheet.getRow(j); 
			       SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd");  
			       // 해당 행이 'null' 아닌 경우 
			       if (row != null) 
			       {
			        // 3. 해당 row의 컬럼 반복문
			        int count = 0;
			        System.out.println("total_cell==============="+total_cell);
			        // Same 51-slot layout as the first check; only slots 31 and 34 feed the query.
			        String[] args = new String[51];   
			        for (short c = 0; c < total_cell; c++) 
			        {
			         HSSFCell cell = null;
			         String value  = null;
			         if(row.getCell(c) == null){
			             value = "";    
			          }else if(row.getCell(c) != null || !row.getCell(c).equals("")){      
			          // row의 c번째 cell을 읽는다.
			          cell = row.getCell(c);
			          
			         // 날짜 컬럼은 숫자형이면 yyyyMMdd 형식으로 변환한다.
			         if(count==3 || count==4 || count==5 || count==6 || count==22 || count==23 || count==24 || count==46 || count==47){
			        	 value = cell.toString();
				            if(cell.getCellType() == cell.CELL_TYPE_NUMERIC)
				            {  
				            	// Numeric date cells are formatted yyyyMMdd, as in the first
				            	// check.
				            	value = sdf.format(cell.getDateCellValue()).trim();
				            }else{
					         switch (cell.getCellType()) 
					         {
						          //  셀의 데이터형식이 숫자형식일때
						          case HSSFCell.CELL_TYPE_NUMERIC:
						           value = ""+(long) cell.getNumericCellValue() ;
						           break;
						          
						          //  셀의 데이터형식이 문자형식일때
						          case HSSFCell.CELL_TYPE_STRING:
						           value = Util.qMark(cell.getStringCellValue()) ;
						           break;
						           
						          // 셀의 데이터형식이 수식형식일때
						          case HSSFCell.CELL_TYPE_FORMULA:
						           value = cell.getCellFormula().trim();
						           break;
						           
						          // 셀의 데이터형식이 없을때
						          case HSSFCell.CELL_TYPE_BLANK:
						           value = "" ;
						           break;
						           
						          // 셀의 데이터형식이 에러형식일때
						          case HSSFCell.CELL_TYPE_ERROR:
						           value = cell.getErrorCellValue() + "";
						           break;
						          // 기타 형식(불린 포함)일때
						          default:
						           value = "" ;
					         }
				          }
			         }else{//NUmber, Formula , String    
				      switch (cell.getCellType()) 
				      {
				       //  셀의 데이터형식이 숫자형식일때
				       case HSSFCell.CELL_TYPE_NUMERIC:
				         // Fractions are dropped here too, so a numeric NUM_RO or NUM_DEALER cell
				         // such as 1234.0 is compared as 1234.
				         value = ""+(long) cell.getNumericCellValue() ;
				        break;
				        
				       //  셀의 데이터형식이 문자형식일때
				       case HSSFCell.CELL_TYPE_STRING:
				        value =Util.qMark(cell.getStringCellValue()) ;
				        break;
				        
				       //  셀의 데이터형식이 수식형식일때
				       case HSSFCell.CELL_TYPE_FORMULA:
				        value = cell.getCellFormula().trim();
				        break;
				        
				       // 셀의 데이터형식이 없을때
				       case HSSFCell.CELL_TYPE_BLANK:
				        value = "" ;
				        break;
				        
				       // 셀의 데이터형식이 에러형식일때
				       case HSSFCell.CELL_TYPE_ERROR:
				        value = cell.getErrorCellValue() + "";
				        break;
				       // 기타 형식(불린 포함)일때
				       default:
				    	   value = "" ;
				        }	       
			         }          
			         
			         }        
			         System.out.println("cell value=="+value);
			         // Columns at indexes 44 to 49 are only reported on the console when found
			         // empty; the row is not rejected for them.
			         if(count==44 || count==45 || count==46 || count==47 || count==48 || count==49){
				       if(value == ""){  
						System.out.println((count+1)+"열의 값이 없습니다.");	         	   
				       }
		         	}
			         args[count] = Util.nullToString(value);
			         count++;
			        }
			       
			        args[50] = s_IN_TIME;
			  		// Index 34 is NUM_DEALER and index 31 is NUM_RO in the column order of the
			  		// check query and the insert.
			  		String s_NUM_DEALER = args[34];
			  		String  s_NUM_RO = args[31];
			  		System.out.println("s_NUM_DEALER=="+s_NUM_DEALER);
			  		System.out.println("s_NUM_RO=="+s_NUM_RO);
					  System.out.println("OverseasTagUploadDAO.java통과!!!!!");				   
					  StringBuffer sbSql = new StringBuffer();  
					  // Counts 1 when the row's NUM_RO followed by NUM_DEALER equals some stored
					  // NUM_RO||NUM_DEALER in RP_CLAIM_SOPHIA_USE, else 0; selecting from DUAL
					  // keeps the count at most one however many stored rows match.
					  sbSql.append("select count(*) from  DUAL                 "+"\n");
					  sbSql.append( "WHERE ?||?  in					"+"\n");        
			  		  sbSql.append(" (																								  "+"\n");        
			  		  sbSql.append("  SELECT NUM_RO||NUM_DEALER  FROM								              "+"\n");  
			  		  sbSql.append("  RP_CLAIM_SOPHIA_USE															              "+"\n");  
			  		  sbSql.append(" )									                                               "+"\n"); 
			         
			         // Binds NUM_RO first and NUM_DEALER second to match the ?||? order: NUM_RO R1
			         // with NUM_DEALER D9 is compared as R1D9.
			         chkPk=DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), new String[] { s_NUM_RO, s_NUM_DEALER });
			        System.out.println("chkPk==="+chkPk);
				    
				   // A non-zero count means the pair was already used in RP_CLAIM_SOPHIA_USE.
				   if(chkPk != 0){// RP_CLAIM_SOPHIA_USE에 이미 있는 NUM_RO, NUM_DEALER
			    	System.out.println("dao:::::::::::::::중복되는 것 있다."); 
			  		String s_DEALER_CD = args[34];
			  		String  s_CLAIM_NO = args[31];
			       // Names the dealer and RO of each duplicate row; the text ends with the same
			       // two-character backslash-n as the first check.
			       errMsg.append("NUM_DEALER="+s_DEALER_CD+","+"NUM_RO="+s_CLAIM_NO+"이 중복되어 입력할 수 없습니다."+"\\n"); 
			  	     System.out.println("dao:::::::::::::::errMsg==" + errMsg);
			  	   // MESSAGE is rewritten with the full buffer, so it holds every duplicate found
			  	   // so far.
			  	   cvo.setValue("MESSAGE", errMsg.toString());
			        }
			       }
			        chkPkSum += chkPk;            
			      }
			  }catch (Exception e) {
		           // Failure path matches the first check: the cell-format MESSAGE and a return of
		           // 1.
		           System.out.println("importExcel=========>" + e);
		           cvo.setValue("MESSAGE", "셀서식에 오류가 있습니다.");
		           chkPk = 1;      
		           System.out.println("check_sophia_tag_upload::::::chkPk==" + chkPk);
					  return chkPk;
		           
				}
			// Returns the number of sheet rows whose NUM_RO and NUM_DEALER pair already exists in
			// RP_CLAIM_SOPHIA_USE.
			return chkPkSum;           
			  
	}//check_sophia_tag_pk
	  
	
	/**
	* RP_CLAIM_SOPHIA테이블에 NUM_RO, NUM_DEALER 값이 이미 있는지 유효성 검사
	* @param p_args
	* @param cvo
	* @throws DAOBaseException
	*/
	public int check_claim_sophia_pk(String p_args, CommonVO cvo)throws DAOBaseException
	{
		// Per-row duplicate count against RP_CLAIM_SOPHIA, the table sophia_tag_upload_result
		// inserts into; 1 on a match, 0 otherwise, and 1 again on failure.
		int chkPk = 0;
		int chkPkSum = 0;
		int totalSize = 0;
		try 
		{
			   // Reads the same upload file a third time with identical conversions, so its args
			   // layout matches the other two checks.
			   POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(p_args));
		       // 통합문서 생성
		       HSSFWorkbook wb = new HSSFWorkbook(fs);
		       // 현재 워크북의 시트 갯수를 구한다.
		       totalSize = wb.getNumberOfSheets();
		       requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");                                                                                      
		       UserInfo userinfo = (UserInfo) cvo.getValue("user_info");     
		       String s_EDITUSER = userinfo.getUserID();        
		   	   String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME"));  
		   	   String s_FILE_ATTACH_SYS = Util.nullToString((String)requestMap.get("FILE_ATTACH_SYS"));  
		   	   StringBuffer errMsg = new StringBuffer();
		   	   chkPkSum = 0;
			      // 워크북에서 첫 번째 sheet를 얻어옴
			      HSSFSheet sheet = wb.getSheetAt(0);
			      // 해당 시트의 행 갯수를 구한다.
			      int rows = sheet.getLastRowNum() + 1;
			      HSSFRow first_row =	sheet.getRow(0);       
			      // Column count comes from the header row, as in the other checks.
			      int total_cell = first_row.getPhysicalNumberOfCells();
			      // 1. 처리 대상 엑셀 행 반복문 -  첫 번째(0) 행 제외
			      for (int j = 1; j < rows; j++) 
			      {
			       //2. 해당 sheet의 row(행)를 하나씩 읽는다.                    
			       HSSFRow row = sheet.getRow(j); 
			       SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd");  
			       // 해당 행이 'null' 아닌 경우 
			       if (row != null) 
			       {
			        // 3. 해당 row의 컬럼 반복문
			        int count = 0;
			        System.out.println("total_cell==============="+total_cell);
			        // Only slots 31 (NUM_RO) and 34 (NUM_DEALER) feed the query below.
			        String[] args = new String[51];   
			        for (short c = 0; c < total_cell; c++) 
			        {
			         HSSFCell cell = null;
			         String value  = null;
			         if(row.getCell(c) == null){
			             value = "";    
			          }else if(row.getCell(c) != null || !row.getCell(c).equals("")){      
			          // row의 c번째 cell을 읽는다.
			          cell = row.getCell(c);
			          
			         // 날짜 컬럼은 숫자형이면 yyyyMMdd 형식으로 변환한다.
			         if(count==3 || count==4 || count==5 || count==6 || count==22 || count==23 || count==24 || count==46 || count==47){
			        	 value = cell.toString();
				            if(cell.getCellType() == cell.CELL_TYPE_NUMERIC)
				            {  
				            	value = sdf.format(cell.getDateCellValue()).trim();
				            }else{
					         switch (cell.getCellType()) 
					         {
						          //  셀의 데이터형식이 숫자형식일때
						          case HSSFCell.CELL_TYPE_NUMERIC:
						           value = ""+(long) cell.getNumericCellValue() ;
						           break;
						          
						          //  셀의 데이터형식이 문자형식일때
						          case HSSFCell.CELL_TYPE_STRING:
						           value = Util.qMark(cell.getStringCellValue()) ;
						           break;
						           
						          // 셀의 데이터형식이 수식형식일때
						          case HSSFCell.CELL_TYPE_FORMULA:
						           value = cell.getCellFormula().trim();
						           break;
						           
						          // 셀의 데이터형식이 없을때
						          case HSSFCell.CELL_TYPE_BLANK:
						           value = "" ;
						           break;
						           
						          // 셀의 데이터형식이 에러형식일때
						          case HSSFCell.CELL_TYPE_ERROR:
						           value = cell.getErrorCellValue() + "";
						           break;
						          // 기타 형식(불린 포함)일때
						          default:
						           value = "" ;
					         }
				          }
			         }else{//NUmber, Formula , String    
				      switch (cell.getCellType()) 
				      {
				       //  셀의 데이터형식이 숫자형식일때
				       case HSSFCell.CELL_TYPE_NUMERIC:
				         // A numeric NUM_RO or NUM_DEALER cell becomes digits with no decimal
				         // part, the form the insert also writes for whole numbers.
				         value = ""+(long) cell.getNumericCellValue() ;
				        break;
				        
				       //  셀의 데이터형식이 문자형식일때
				       case HSSFCell.CELL_TYPE_STRING:
				        value =Util.qMark(cell.getStringCellValue()) ;
				        break;
				        
				       //  셀의 데이터형식이 수식형식일때
				       case HSSFCell.CELL_TYPE_FORMULA:
				        value = cell.getCellFormula().trim();
				        break;
				        
				       // 셀의 데이터형식이 없을때
				       case HSSFCell.CELL_TYPE_BLANK:
				        value = "" ;
				        break;
				        
				       // 셀의 데이터형식이 에러형식일때
				       case HSSFCell.CELL_TYPE_ERROR:
				        value = cell.getErrorCellValue() + "";
				        break;
				       // 기타 형식(불린 포함)일때
				       default:
				    	   value = "" ;
				        }	       
			         }          
			         
			         }        
			         System.out.println("cell value=="+value);
			         // Empty values at indexes 44 to 49 are logged only.
			         if(count==44 || count==45 || count==46 || count==47 || count==48 || count==49){
				       if(value == ""){  
						System.out.println((count+1)+"열의 값이 없습니다.");	         	   
				       }
		         	}
			         args[count] = Util.nullToString(value);
			         count++;
			        }
			       
			        args[50] = s_IN_TIME;
			  		String s_NUM_DEALER = args[34];
			  		String  s_NUM_RO = args[31];
			  		System.out.println("s_NUM_DEALER=="+s_NUM_DEALER);
			  		System.out.println("s_NUM_RO=="+s_NUM_RO);
					  StringBuffer sbSql = new StringBuffer();  
					  // Same membership test as check_sophia_tag_pk but against every row stored
					  // in RP_CLAIM_SOPHIA, so it catches pairs uploaded earlier whether or not
					  // they were later copied to RP_CLAIM_SOPHIA_USE.
					  sbSql.append("select count(*) from  DUAL                 "+"\n");
					  sbSql.append( "WHERE ?||?  in					"+"\n");        
			  		  sbSql.append(" (																								  "+"\n");        
			  		  sbSql.append("  SELECT NUM_RO||NUM_DEALER  FROM								              "+"\n");  
			  		  sbSql.append("  RP_CLAIM_SOPHIA															              "+"\n");  
			  		  sbSql.append(" )									                                               "+"\n"); 
			         
			         // NUM_RO then NUM_DEALER, in the ?||? order.
			         chkPk=DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), new String[] { s_NUM_RO, s_NUM_DEALER });
			        System.out.println("chkPk==="+chkPk);
				    
				   if(chkPk != 0){// RP_CLAIM_SOPHIA에 이미 있는 NUM_RO, NUM_DEALER
			    	System.out.println("dao:::::::::::::::중복되는 것 있다."); 
			  		String s_DEALER_CD = args[34];
			  		String  s_CLAIM_NO = args[31];
			       // Same message text as the RP_CLAIM_SOPHIA_USE check, so MESSAGE does not say
			       // which table matched.
			       errMsg.append("NUM_DEALER="+s_DEALER_CD+","+"NUM_RO="+s_CLAIM_NO+"이 중복되어 입력할 수 없습니다."+"\\n"); 
			  	     System.out.println("dao:::::::::::::::errMsg==" + errMsg);
			  	   cvo.setValue("MESSAGE", errMsg.toString());
			        }
			       }
			        chkPkSum += chkPk;            
			      }
			  }catch (Exception e) {
		           // On any exception MESSAGE becomes the cell-format text and the method returns
		           // 1.
		           System.out.println("importExcel=========>" + e);
		           cvo.setValue("MESSAGE", "셀서식에 오류가 있습니다.");
		           chkPk = 1;      
		           System.out.println("check_sophia_tag_upload::::::chkPk==" + chkPk);
					  return chkPk;
		           
				}
			// Returns how many sheet rows already have their NUM_RO and NUM_DEALER pair in
			// RP_CLAIM_SOPHIA.
			return chkPkSum;
			  
	}//check_claim_sophia_pk
	
	
	
	
	/**
	* RP_CLAIM_SOPHIA테이블에 엑셀 업로드 후 TAG_NO 생성
	* @param p_args
	* @param cvo
	* @throws DAOBaseException
	*/
	public int sophia_tag_upload_result(String p_args, CommonVO cvo)throws DAOBaseException
	{
		// Holds the update count of the most recent row insert, which is what the method returns.
		int iResult = 0;
		int totalSize = 0;
		try 
		{
			   // A fourth read of the same upload file, this time to insert its rows.
			   POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(p_args));
		       // 통합문서 생성
		       HSSFWorkbook wb = new HSSFWorkbook(fs);
		       // 현재 워크북의 시트 갯수를 구한다.
		       totalSize = wb.getNumberOfSheets();
		       requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");                                                                                      
		       UserInfo userinfo = (UserInfo) cvo.getValue("user_info");     
		       String s_EDITUSER = userinfo.getUserID();        
		   	   // Every row of this upload is stored with this IN_TIME, which later selects the
		   	   // rows that still need a TAG_NO.
		   	   String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME"));  
		   	   String s_FILE_ATTACH_SYS = Util.nullToString((String)requestMap.get("FILE_ATTACH_SYS"));  
		   	   String errMsg = null;
			  System.out.println("OverseasTagUploadDAO.java통과!!!!!");				   
			  StringBuffer sbSql = new StringBuffer();  
			  // INSERT ... SELECT from a one-row inline view; the column list is matched to K.* by
			  // position, so its order must stay the same as the aliases in K below.
			  sbSql.append("insert into RP_CLAIM_SOPHIA (			"+"\n"+"\t\t\t\t\t\n");
	  		  sbSql.append("	MODEL                  		, 		"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	TYPE_ENGINE             ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	TYPE_GEARBOX            ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	DATE_PROD_VEH           ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	DATE_PROD_VEH_M         ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	DATE_DELIVERY           ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	DATE_DELIVERY_M         ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	CODE_COUNTRY_DELIVERY   ,"+"\n"+"\t\t\t\t\n");
	  		  sbSql.append("	LAB_COUNTRY_DELIVERY    ,"+"\n"+"\t\t\t\t\t\n");
	  		  sbSql.append("	VEH_PRODUCTION_SITE     ,"+"\n"+"\t\t\t\t\t\n");
	  		  sbSql.append("	VIN                     ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	EXP_NAT                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	CODE_NITG               ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	LAB_NITG                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	LAB_FUNCTION            ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	CODE_RC                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	LAB_RC                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	CODE_SYMP               ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	LAB_SYMP                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	REF_PART_CAUSE          ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	KM                      ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	NB_MONTH_IN_SERVICE     ,"+"\n"+"\t\t\t\t\t\n");
	  		  sbSql.append("	DATE_OPEN_RO            ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	DATE_INVOICE_DEALER     ,"+"\n"+"\t\t\t\t\t\n");
	  		  sbSql.append("	DATE_BIM                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	IND_TABLE_PIMOF         ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	STATUS                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	IMPUT_ACCOUNTING        ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	STATUS_INVOICE          ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	CODE_COUNTRY_REP        ,"+"\n"+"\t\t\t\t\t\n");
	  		  sbSql.append("	LAB_COUNTRY_REP         ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	NUM_RO                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	AMT_PART_LABOUR_LU_FO   ,"+"\n"+"\t\t\t\t\n");
	  		  sbSql.append("	NUM_AGENT               ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	NUM_DEALER              ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	LAB_AGENT_DEALER        ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	CODE_POST_DEALER        ,"+"\n"+"\t\t\t\t\t\n");
	  		  sbSql.append("	NUM_FUNCT_PGCS          ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	LAB_CUSTOMER_VERBATIM   ,"+"\n"+"\t\t\t\t\n");
	  		  sbSql.append("	DIAGNOSTIC_REP          ,"+"\n"+"\t\t\t\t\t\t\n");
	  		  sbSql.append("	COMM_RES1               ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	COMM_RES2               ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	COMM_RES3               ,"+"\n"+"\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	REQUEST_USER		, 		"+"\n"+"\t\t\t\t\t\t\t\t\n");     
	  		  sbSql.append("	DESTINATION		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	BL_NO			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	SEND_DATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	WH_INDATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	BL_W			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\n");
	  		  sbSql.append("	GUBUN			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
			  // IN_TIME, UPLOAD_DT and REG_ID follow the 50 sheet columns, matching the last three
			  // columns of K.
			  sbSql.append(" 	IN_TIME                  , 		"+"\n"+"\t\t\t\t\t\t\t\t\n");    
		  	  sbSql.append("	UPLOAD_DT            , 		"+"\n"+"\t\t\t\t\t\t\t\t\n");        
		  	  sbSql.append("	REG_ID                  ) 		"+"\n"+"\t\t\t\t\t\t\t\t\n");
		  	  // K has 53 columns: 50 sheet values, IN_TIME bound from args[50], and UPLOAD_DT and
		  	  // REG_ID built in the statement.
		  	  sbSql.append("select K.* from (                        		"+"\n");
			  sbSql.append("select"+"\n"+"\t                     "+"\n"+"\t\t\t\t\t\t\n");
	  		  // The first number is the 1-based bind position, the second the args index bound to
	  		  // it.
	  		  sbSql.append("? AS	MODEL                  		,"+"\n"+"\t\t\t\t\t\t\t\n");//1 0
	  		  sbSql.append("? AS	TYPE_ENGINE             ,"+"\n"+"\t\t\t\t\t\t\t\n");//2  1
	  		  sbSql.append("? AS	TYPE_GEARBOX            ,"+"\n"+"\t\t\t\t\t\t\n");  //3 2
	  		  sbSql.append("? AS	DATE_PROD_VEH           ,"+"\n"+"\t\t\t\t\t\t\n");  //4 3
	  		  sbSql.append("? AS	DATE_PROD_VEH_M         ,"+"\n"+"\t\t\t\t\t\t\n");  //5 4
	  		  sbSql.append("? AS	DATE_DELIVERY           ,"+"\n"+"\t\t\t\t\t\t\t\n");//6 5
	  		  sbSql.append("? AS	DATE_DELIVERY_M         ,"+"\n"+"\t\t\t\t\t\t\n");  //7 6
	  		  sbSql.append("? AS	CODE_COUNTRY_DELIVERY   ,"+"\n"+"\t\t\t\t\n");      //8 7   
	  		  sbSql.append("? AS	LAB_COUNTRY_DELIVERY    ,"+"\n"+"\t\t\t\t\t\n");    //9 8
	  		  sbSql.append("? AS	VEH_PRODUCTION_SITE     ,"+"\n"+"\t\t\t\t\t\n");    //10 9
	  		  sbSql.append("? AS	VIN                     ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");//11 10  
	  		  sbSql.append("? AS	EXP_NAT                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");  //12 11
	  		  sbSql.append("? AS	CODE_NITG               ,"+"\n"+"\t\t\t\t\t\t\t\n");    //13 12
	  		  sbSql.append("? AS	LAB_NITG                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//14 13       
	  		  sbSql.append("? AS	LAB_FUNCTION            ,"+"\n"+"\t\t\t\t\t\t\t\n");   //15 14
	  		  sbSql.append("? AS	CODE_RC                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//16 15        
	  		  sbSql.append("? AS	LAB_RC                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");  //17 16
	  		  sbSql.append("? AS	CODE_SYMP               ,"+"\n"+"\t\t\t\t\t\t\t\n");    //18 17
	  		  sbSql.append("? AS	LAB_SYMP                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");//19 18
	  		  sbSql.append("? AS	REF_PART_CAUSE          ,"+"\n"+"\t\t\t\t\t\t\n");      //20 19
	  		  sbSql.append("? AS	KM                      ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");    //21 20 
	  		  sbSql.append("? AS	NB_MONTH_IN_SERVICE     ,"+"\n"+"\t\t\t\t\t\n");        //22 21
	  		  sbSql.append("? AS	DATE_OPEN_RO            ,"+"\n"+"\t\t\t\t\t\t\n");      //23 22
	  		  sbSql.append("? AS	DATE_INVOICE_DEALER     ,"+"\n"+"\t\t\t\t\t\n");        //24 23
	  		  sbSql.append("? AS	DATE_BIM                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");  //25 24
	  		  sbSql.append("? AS	IND_TABLE_PIMOF         ,"+"\n"+"\t\t\t\t\t\t\n");     //26 25
	  		  sbSql.append("? AS	STATUS                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");    //27 26   
	  		  sbSql.append("? AS	IMPUT_ACCOUNTING        ,"+"\n"+"\t\t\t\t\t\t\n");      //28 27
	  		  sbSql.append("? AS	STATUS_INVOICE          ,"+"\n"+"\t\t\t\t\t\t\t\n");    //29 28  
	  		  sbSql.append("? AS	CODE_COUNTRY_REP        ,"+"\n"+"\t\t\t\t\t\n");        //30 29     
	  		  sbSql.append("? AS	LAB_COUNTRY_REP         ,"+"\n"+"\t\t\t\t\t\t\n");      //31 30
	  		  sbSql.append("? AS	NUM_RO                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");  //32 31     
	  		  sbSql.append("? AS	AMT_PART_LABOUR_LU_FO   ,"+"\n"+"\t\t\t\t\n");          //33 32
	  		  sbSql.append("? AS	NUM_AGENT               ,"+"\n"+"\t\t\t\t\t\t\t\n");    //34 33
	  		  sbSql.append("? AS	NUM_DEALER              ,"+"\n"+"\t\t\t\t\t\t\t\n");    //35 34
	  		  sbSql.append("? AS	LAB_AGENT_DEALER        ,"+"\n"+"\t\t\t\t\t\t\n");      //36 35   
	  		  sbSql.append("? AS	CODE_POST_DEALER        ,"+"\n"+"\t\t\t\t\t\n");        //37 36
	  		  sbSql.append("? AS	NUM_FUNCT_PGCS          ,"+"\n"+"\t\t\t\t\t\t\n");      //38 37  
	  		  sbSql.append("? AS	LAB_CUSTOMER_VERBATIM   ,"+"\n"+"\t\t\t\t\n");          //39 38     
	  		  sbSql.append("? AS	DIAGNOSTIC_REP          ,"+"\n"+"\t\t\t\t\t\t\n");      //40 39
	  		  sbSql.append("? AS	COMM_RES1               ,"+"\n"+"\t\t\t\t\t\t\t\n");    //41 40 
	  		  sbSql.append("? AS	COMM_RES2               ,"+"\n"+"\t\t\t\t\t\t\t\n");    //42 41
	  		  sbSql.append("? AS	COMM_RES3               ,"+"\n"+"\t\t\t\t\t\t\t\n");   //43 42  
	  		  // Columns from REQUEST_USER to GUBUN are trimmed in SQL, so spaces around those
	  		  // cells are dropped before storage.
	  		  sbSql.append("trim(?) AS	REQUEST_USER		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\n");         //44 43
	  		  sbSql.append("trim(?) AS	DESTINATION		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");      //45 44     
	  		  sbSql.append("trim(?) AS	BL_NO			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");      //46 45
	  		  sbSql.append("trim(?) AS	SEND_DATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\n");      //47 46
	  		  sbSql.append("trim(?) AS	WH_INDATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\n");      //48 47
	  		  sbSql.append("trim(?) AS	BL_W			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");   //49 48
	  		  sbSql.append("trim(?) AS	GUBUN			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\n");   //50 49  
	  		  // IN_TIME is not trimmed and is the 51st bind, args[50].
	  		  sbSql.append("?	AS IN_TIME         , 		"+"\n"+"\t\t\t\t\t\t\t\t            \t\t\t\t\t\n");               
	  		  // UPLOAD_DT is today's date as YYYYMMDD text; the TAG_NO prefix later takes its
	  		  // characters from the third onward, the last six.
	  		  sbSql.append("TO_CHAR(SYSDATE,'YYYYMMDD') AS	UPLOAD_DT ,			"+"\n");
	  		  // REG_ID is the uploading user's id from user_info, placed in the statement text.
	  		  sbSql.append("'"+s_EDITUSER+"' AS REG_ID    FROM DUAL )K						"+"\n");           
			      // 워크북에서 첫 번째 sheet를 얻어옴
			      HSSFSheet sheet = wb.getSheetAt(0);
			      // 해당 시트의 행 갯수를 구한다.
			      int rows = sheet.getLastRowNum() + 1;
			      HSSFRow first_row =sheet.getRow(0);       
			      // Same header-based column count as the check methods.
			      int total_cell = first_row.getPhysicalNumberOfCells();
			      // 1. 처리 대상 엑셀 행 반복문 -  첫 번째(0) 행 제외
			      for (int j = 1; j < rows; j++) 
			      {
			       //2. 해당 sheet의 row(행)를 하나씩 읽는다.                    
			       HSSFRow row = sheet.getRow(j); 
			       System.out.println(" insert sophia몇번째 행인지j j j j j j j====="+j);
			       SimpleDateFormat sdf = new SimpleDateFormat ("yyyyMMdd");  
			       // 해당 행이 'null' 아닌 경우 
			       if (row != null) 
			       {
			        // 3. 해당 row의 컬럼 반복문
			        int count = 0;
			        System.out.println("total_cell==============="+total_cell);
			        // Same 51-slot layout as the checks; slots past the header's cell count stay
			        // null.
			        String[] args = new String[51];   
			        for (short c = 0; c < total_cell; c++) 
			        {
			         HSSFCell cell = null;
			         String value  = null;
			         // Missing cells become empty strings, which Oracle stores as NULL.
			         if(row.getCell(c) == null){
			             value = "";    
			          }else if(row.getCell(c) != null || !row.getCell(c).equals("")){
			          // row의 c번째 cell을 읽는다.
			          cell = row.getCell(c);
			          
			         // 날짜 컬럼은 숫자형이면 yyyyMMdd 형식으로 변환한다.
			         if(count==3 || count==4 || count==5 || count==6 || count==22 || count==23 || count==24 || count==46 || count==47){
			        	 value = cell.toString();
				            if(cell.getCellType() == cell.CELL_TYPE_NUMERIC)
				            {  
				            	value = sdf.format(cell.getDateCellValue()).trim();
				            }else{
					         switch (cell.getCellType()) 
					         {
						          //  셀의 데이터형식이 숫자형식일때
						          case HSSFCell.CELL_TYPE_NUMERIC:
						           value = ""+(long) cell.getNumericCellValue() ;
						           break;
						          
						          //  셀의 데이터형식이 문자형식일때
						          case HSSFCell.CELL_TYPE_STRING:
						           value = Util.qMark(cell.getStringCellValue()) ;
						           break;
						           
						          // 셀의 데이터형식이 수식형식일때
						          case HSSFCell.CELL_TYPE_FORMULA:
						           value = cell.getCellFormula().trim();
						           break;
						           
						          // 셀의 데이터형식이 없을때
						          case HSSFCell.CELL_TYPE_BLANK:
						           value = "" ;
						           break;
						           
						          // 셀의 데이터형식이 에러형식일때
						          case HSSFCell.CELL_TYPE_ERROR:
						           value = cell.getErrorCellValue() + "";
						           break;
						          // 기타 형식(불린 포함)일때
						          default:
						           value = "" ;
					         }
				          }
			         }else{//NUmber, Formula , String    
				      switch (cell.getCellType()) 
				      {
				       //  셀의 데이터형식이 숫자형식일때
				       case HSSFCell.CELL_TYPE_NUMERIC:
				         // Whole numbers print as integers and others keep their fraction in plain
				         // notation: 12.0 gives 12, 12.5 gives 12.5, and 1.5E-7 gives 0.00000015.
				         // The checks instead truncate 12.5 to 12.
				         value = cell.getNumericCellValue() == (long) cell.getNumericCellValue() ? ""+(long) cell.getNumericCellValue() : BigDecimal.valueOf(cell.getNumericCellValue()).toPlainString() ;
				        break;
				        
				       //  셀의 데이터형식이 문자형식일때
				       case HSSFCell.CELL_TYPE_STRING:
				        value =Util.qMark(cell.getStringCellValue()) ;
				        break;
				        
				       //  셀의 데이터형식이 수식형식일때
				       case HSSFCell.CELL_TYPE_FORMULA:
				        value = cell.getCellFormula().trim();
				        break;
				        
				       // 셀의 데이터형식이 없을때
				       case HSSFCell.CELL_TYPE_BLANK:
				        value = "" ;
				        break;
				        
				       // 셀의 데이터형식이 에러형식일때
				       case HSSFCell.CELL_TYPE_ERROR:
				        value = cell.getErrorCellValue() + "";
				        break;
				       // 기타 형식(불린 포함)일때
				       default:
				    	   value = "" ;
				        }	       
			         }          
			         
			         }        
			         System.out.println("cell value=="+value);
			         // Index equals column index, matching the bind order of K.
			         args[count] = Util.nullToString(value);
			         count++;
			        }
			       
			        // Replaces any column-50 cell with this upload's IN_TIME.
			        args[50] = s_IN_TIME;
			       // Inserts one RP_CLAIM_SOPHIA row per non-null sheet row; iResult keeps only
			       // this latest count.
			       iResult=DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(), args);
			      System.out.println("iResult==="+iResult);
			      }
			     }
			     
			      // 업로드된 행의 TAG_NO 생성
			      System.out.println("OverseasTagUploadDAO.java ::::::::::::::::::::::::::::::::::TAG_NO 생성하기 ");       
			      // Hold the current stored row's values while it is numbered.
			      String dealer_cd = "";
			      String claim_no = "";
			      String euser = "";
			      String country = "";
			      String tag_serial_no = "";
			      String[] args = null;
			      List upload_list = null;
			      List tag_serial = null;
			      sbSql = new StringBuffer(); 
			      
			      // Finds rows of this upload that still have no TAG_NO; each row comes back as a
			      // List read by position 0 to 3.
			      sbSql.append("\n SELECT  NUM_DEALER, NUM_RO, REG_ID, CODE_COUNTRY_REP "); //0, 1, 2, 3  
			      sbSql.append("\n FROM RP_CLAIM_SOPHIA   	\t\t\t");	
			      sbSql.append("\n WHERE  IN_TIME  = ?\t\t\t\t     ");
			      sbSql.append("\n AND TAG_NO IS NULL\t\t\t\t\t ");	
			      args = new String[1];
			      args[0] = s_IN_TIME;
			      // 4 equals the four selected columns, as the column count of every executeQuery
			      // call in this class equals its SELECT list.
			      upload_list = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 4, args); 
			      
			      // Numbers rows one at a time: each update below stores a TAG_NO before the next
			      // serial is read, so three untagged rows after a yearly highest of 041 receive
			      // 042, 043 and 044.
			      for(int i = 0; i < upload_list.size(); i++)
			      {
			    	  dealer_cd = (String)((List)upload_list.get(i)).get(0);
			    	  claim_no = (String)((List)upload_list.get(i)).get(1);
			    	  euser = (String)((List)upload_list.get(i)).get(2);
			    	  country = (String)((List)upload_list.get(i)).get(3);
			    	  
			    	  // 올해 업로드분 중 최대 일련번호 + 1 (3자리)
			    	  sbSql = new StringBuffer();  
			    	  // Takes the part of every TAG_NO uploaded this calendar year that follows the
			    	  // row's own country, model, date and GUBUN prefix, adds one to the highest, and
			    	  // left-pads to at least three digits. With a highest serial of "041" the result
			    	  // is "042", and with no rows it is "001". Serials past 999 keep all their digits.
			    	  sbSql.append("\n SELECT  LPAD(TO_CHAR(S), GREATEST(3, LENGTH(TO_CHAR(S))), '0') FROM (	"); 
			    	  // MAX skips rows whose TAG_NO is still NULL. The query has no filter on
			    	  // prefix or IN_TIME, so one serial sequence runs across every country, model
			    	  // and GUBUN uploaded in the year. A stored TAG_NO whose part after its
			    	  // prefix is not numeric makes TO_NUMBER fail and the call throw.
			    	  sbSql.append("\n SELECT  NVL(MAX(TO_NUMBER(SUBSTR(TAG_NO,LENGTH(TRIM(CODE_COUNTRY_REP)||TRIM(MODEL)||SUBSTR(UPLOAD_DT,3,8)||TRIM(GUBUN))+1))),0) +1 AS S	"); 
			    	  // With CODE_COUNTRY_REP AB, MODEL M1, six date digits and GUBUN G, the
			    	  // prefix is 11 characters and SUBSTR reads from the 12th, so a TAG_NO ending
			    	  // in 042 yields 42.
			    	  sbSql.append("\n FROM RP_CLAIM_SOPHIA					");	
			    	  sbSql.append("\n WHERE 					  	   		");	
			    	  // The year bounds come from SYSDATE, so serials start again at 001 with the
			    	  // first upload of a new year.
			    	  sbSql.append("\n UPLOAD_DT BETWEEN SUBSTR(TO_CHAR(SYSDATE,'YYYYMMDD'),1,4)||'0101' AND 	    	");	
			    	  sbSql.append("\n SUBSTR(TO_CHAR(SYSDATE,'YYYYMMDD'),1,4)||'1231'	   		");	
			    	  sbSql.append("\n )	");	
			    	  // No binds; the single column comes back as a one-element row list.
			    	  tag_serial = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 1, (String[])null); 
			    	  System.out.println("tag_serial====="+tag_serial);
					  // The padded serial, at least three characters long.
					  tag_serial_no = (String)((List)tag_serial.get(0)).get(0);
					  System.out.println("tag_serial_no====="+tag_serial_no);  
					  
					  System.out.println("UPDATE RP_CLAIM_SOPHIA ------- TAG_NO");			    	  
					  sbSql = new StringBuffer();  
					  sbSql.append("\n UPDATE RP_CLAIM_SOPHIA	 "+"	 \t "); 		
					  sbSql.append("\n SET TAG_NO =  					"+"		\t\t		"); 		
					  // TAG_NO is the country code, model, UPLOAD_DT from its third character on,
					  // GUBUN and the serial. The serial query reads the serial back as the part
					  // after this same prefix.
					  sbSql.append("\n 	 		(SELECT TRIM(CODE_COUNTRY_REP)||TRIM(MODEL)||"+" SUBSTR(UPLOAD_DT,3,8)||TRIM(GUBUN)||'"+tag_serial_no+"'	"); 
					  // The scalar subquery reads the same row being updated, keyed by NUM_RO,
					  // NUM_DEALER and IN_TIME; if two rows of one upload share that key it
					  // returns two rows and the database raises an error, which the catch
					  // rethrows.
					  sbSql.append("\n		 	FROM RP_CLAIM_SOPHIA							  					"+"		  		  	 		 		      			 "); 
					  sbSql.append("\n 		 	WHERE NUM_RO=?							  		  "+"					 ");			
					  sbSql.append("\n 		 	AND NUM_DEALER=?	 		 	  							  "+"		 				 ");							
					  sbSql.append("\n 		 	AND IN_TIME=?						 	 		"+"	  	      	 		 ");							  
					  sbSql.append("\n 		 		)	 				                                         	 					  					 "); 	 
					  sbSql.append("\n WHERE NUM_RO=? "+"	     "                                         +"	 	    "); 
					  sbSql.append("\n AND NUM_DEALER=?"+"	 " +"    	          	                              "+"	 "); 
					  sbSql.append("\n AND IN_TIME=?"+"	 	 " +"    	          	                              "+"	 "); 
					  // Six binds: the subquery key and then the outer WHERE key, the same three
					  // values twice.
					  DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(), new String[] { claim_no, dealer_cd, s_IN_TIME, claim_no, dealer_cd, s_IN_TIME });
			      }			      
			  }catch (Exception e) 
			  {
		           System.out.println("importExcel=========>" + e);
		           // The exception object itself is stored as MESSAGE, not a text. Rows already
		           // inserted stay inserted, and the failure reaches the caller.
		           cvo.setValue("MESSAGE", e);
		           throw new DAOBaseException(e);
			  }
				// Returns the update count of the last inserted sheet row, not a total; numbering
				// does not change it.
				return iResult;
			  
	}//sophia_tag_upload_result
	
	
	
	/**
	 * 해외 결과 화면 Sophia list
	 * @param cvo
	 * @throws DAOBaseException
	 */
	public List getSophiaList(CommonVO cvo) throws DAOBaseException 
	{
		Map formMap = (Map) cvo.getValue("formMap");
		Locale lc = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null; 
		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");   
		// Dates from the request are passed through Util.removeDot before use.
		String frDate = Util.removeDot(Util.nullToString((String)requestMap.get("frDate")));
		String toDate = Util.removeDot(Util.nullToString((String)requestMap.get("toDate")));
		String s_ACTION = Util.nullToString((String)requestMap.get("actionGubun"));
		// With no actionGubun the range becomes seven days before Util.getDate(4) through
		// Util.getDate(4), and both ends are stored in cvo for the screen.
		if(s_ACTION.equals("")){
		  	 try {
				frDate = Common.addDays(Util.getDate(4),-7);
				toDate = Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} catch (Exception e) {
				// A failure while computing the defaults is only printed; the dates taken from the
				// request stay in force.
				e.printStackTrace();
			}
		}  
		StringBuffer sbSql = new StringBuffer();
		sbSql.append(" SELECT "+"\t\t\t\t\t\t\t\t\t\t\t\t\t");
		sbSql.append(" 	   TAG_NO,	"+"\t\t\t\t\t\t\t");
		sbSql.append(" 	   VIN,                       "+"\t\t\t\t");
		sbSql.append(" 	   MODEL,                 "+"\t\t\t\t");
		sbSql.append(" 	   LAB_NITG,          "+"\t\t\t\t\t");
		sbSql.append(" 	   BL_NO,                    "+"\t\t\t\t");
		sbSql.append(" 	   LAB_COUNTRY_REP,        "+"\n");
		sbSql.append(" 	   DESTINATION,                  "+"\t\n");
		sbSql.append(" 	   REQUEST_USER,             "+"\t\n");
		sbSql.append(" 	   SEND_DATE,                   "+"\t\n");
		sbSql.append(" 	   WH_INDATE,                    "+"\t\n");
		sbSql.append(" 	   NUM_DEALER,             "+"\t\t\t\n");
		sbSql.append(" 	   NUM_RO,    "+"		           \t\t\t\n");
		sbSql.append(" 	   IN_TIME    "+"\t\t           \t\t\t\n");
		sbSql.append(" FROM RP_CLAIM_SOPHIA       "+"\n");
		sbSql.append(" WHERE  1=1"+"\t\t\t\t\t\t\t\n");
		// Rows marked IMSI = 'SAVE' by update_sophia_tag_final are hidden; the IS NULL branch is
		// needed because NOT IN against a NULL IMSI is never true, which would hide unmarked rows.
		sbSql.append(" AND  (IMSI NOT IN('SAVE') OR  IMSI IS NULL)"+"\t\t\t\n");
		String[] args = null;
		// 형식(YYYYMMDD)
		if (!"".equals(frDate) && !"".equals(toDate) && (frDate != null) && (toDate != null)) 
		{	
			// BETWEEN includes both end days; with either date empty no range is added and args
			// stays null, listing every unmarked row.
			sbSql.append("\n    AND UPLOAD_DT BETWEEN  ?  AND ? "+"\t\t");
			args = new String[] { frDate, toDate };
		}
		sbSql.append("	 ORDER BY TAG_NO"+"\t\t\t"+"\n");	
		// 13 equals the thirteen selected columns.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 13, args);	
		
		return resultList;
	}
		
	/**
	* 해외 엑셀 업로드 조회
	* @param cvo
	* @throws DAOBaseException
	*/
	public List get_sophia_tag_upload_result(CommonVO cvo) throws DAOBaseException 
	{
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// IN_TIME identifies one upload; an empty value matches no row, since Oracle treats the
		// empty string as NULL.
		String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME"));
		StringBuffer sbSql = new StringBuffer();		
		sbSql.append(" SELECT "+"\t\t\t\t\t\t\t\t\t\n");
		sbSql.append(" 	   TAG_NO,	"+"\t\t\t\t\t\t\t\n");
		sbSql.append(" 	   VIN,                       "+"\t\t\t\n");
		sbSql.append(" 	   MODEL,                 "+"\t\t\t\n");
		sbSql.append(" 	   LAB_NITG,          "+"\t\t\t\t\n");
		sbSql.append(" 	   BL_NO,                    "+"\t\t\t\n");
		sbSql.append(" 	   LAB_COUNTRY_REP,        "+"\n");
		sbSql.append(" 	   DESTINATION,                  "+"\t\n");
		sbSql.append(" 	   REQUEST_USER,             "+"\t\n");
		sbSql.append(" 	   SEND_DATE,                   "+"\t\n");
		sbSql.append(" 	   WH_INDATE,                    "+"\t\n");
		sbSql.append(" 	   NUM_DEALER,             "+"\t\t\t\n");
		sbSql.append(" 	   NUM_RO ,   "+"		           \t\t\t\n");
		sbSql.append(" 	   IN_TIME    "+"\t\t           \t\t\t\n");
		sbSql.append(" FROM RP_CLAIM_SOPHIA       "+"\n");
		// Lists the rows stored under one IN_TIME, in TAG_NO order.
		sbSql.append(" WHERE  IN_TIME  = ?"+"\t\t\t\t\n");    
		sbSql.append("	 ORDER BY TAG_NO"+"\t\t\t"+"\n");	
		String[] args = new String[1];		
		args[0] = s_IN_TIME; 
		// Same 13 columns in the same order as getSophiaList.
		return DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 13, args);
	}
	/**
	* 해외결과 화면 - 선택한 행을 RP_CLAIM_SOPHIA에서 삭제
	* @param cvo
	* @throws DAOBaseException
	*/
	public int deleteSophia(CommonVO cvo)throws DAOBaseException	
	{
		int ret = 0;
		int iDelete_cnt =0;
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		StringBuffer sbSql = new StringBuffer();
		// PART_COUNT is the number of form rows; Integer.parseInt throws NumberFormatException if
		// it is missing or not a number, before anything is deleted.
		int i_PART_COUNT = Integer.parseInt((String)requestMap.get("PART_COUNT"));
		String[] args = null;
		
		for(int i = 0; i<i_PART_COUNT;i++)
		{
			// Fields are read per form row by suffix: for i = 2 the keys are CHECK_2, DEALER_CD_2,
			// CLAIM_NO_2 and IN_TIME_2.
			String s_CHECK = Util.nullToString((String)requestMap.get("CHECK_"+String.valueOf(i).toString()));
			String s_NUM_DEALER = Util.nullToString((String)requestMap.get("DEALER_CD_"+String.valueOf(i).toString()));
			String s_NUM_RO = Util.nullToString((String)requestMap.get("CLAIM_NO_"+String.valueOf(i).toString()));
			String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME_"+String.valueOf(i).toString()));
			// Only rows whose checkbox value is exactly on are deleted.
			if(s_CHECK.equals("on"))	
			{
				sbSql = new StringBuffer();				
				sbSql.append("	DELETE	FROM   RP_CLAIM_SOPHIA"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	WHERE  1=1"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	AND    NUM_RO= ?"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	AND    NUM_DEALER=?"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				// The IN_TIME condition limits the delete to one upload, so the same NUM_RO and
				// NUM_DEALER stored by another upload stay.
				sbSql.append("	AND    IN_TIME=?"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				args = new String[3];
				args[0] = s_NUM_RO;  
				args[1] = s_NUM_DEALER;
				args[2] = s_IN_TIME;
				// Adds each delete's executeUpdate result; a key that no longer exists matches no
				// row.
				iDelete_cnt+= DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);								
			}		
			// ret follows the running total each pass, so after the loop it equals the sum; with
			// PART_COUNT 0 it stays 0.
			ret = iDelete_cnt;
		}
		
		return ret;
	}
	/**
	* 해외결과 화면 Tag Final list Button - 선택한 행 IMSI = 'SAVE' 처리
	* @param cvo
	* @throws DAOBaseException
	*/
	public int update_sophia_tag_final(CommonVO cvo)throws DAOBaseException	
	{
		System.out.println("update_sophia_tag_final start");
		int ret = 0;
		int iUpdate_cnt =0;
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		StringBuffer sbSql = new StringBuffer();
		// PART_COUNT must parse as an int, as in deleteSophia.
		int i_PART_COUNT = Integer.parseInt((String)requestMap.get("PART_COUNT"));
		String[] args = null;
		for(int i = 0; i<i_PART_COUNT;i++)
		{
			// Same per-row keys as deleteSophia.
			String s_CHECK = Util.nullToString((String)requestMap.get("CHECK_"+String.valueOf(i).toString()));
			String s_NUM_DEALER = Util.nullToString((String)requestMap.get("DEALER_CD_"+String.valueOf(i).toString()));
			String s_NUM_RO = Util.nullToString((String)requestMap.get("CLAIM_NO_"+String.valueOf(i).toString()));
			String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME_"+String.valueOf(i).toString()));
			// Checked rows are marked, which drops them from getSophiaList but leaves them in
			// RP_CLAIM_SOPHIA for insert_sophia_tag_final and get_sophia_tag_upload_result.
			if(s_CHECK.equals("on"))	
			{
				sbSql = new StringBuffer();										
				sbSql.append("	UPDATE  RP_CLAIM_SOPHIA"+"\t\t\t\t\t\t\t\t\n");
				// IMSI = 'SAVE' is the marker getSophiaList filters on.
				sbSql.append("	SET IMSI = 'SAVE' "+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	WHERE  1=1"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	AND    NUM_RO= ?"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	AND    NUM_DEALER=?"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				// The full key confines the mark to one upload's row.
				sbSql.append("	AND    IN_TIME=?"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");	
				args = new String[3];
				args[0] = s_NUM_RO;
				args[1] = s_NUM_DEALER;
				args[2] = s_IN_TIME;
				// A row already marked still matches, since the WHERE does not test IMSI.
				iUpdate_cnt+= DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);						
			}    		
			ret = iUpdate_cnt;
		}
		return ret;
	}
	/**
	* 해외결과 화면 Final List Button
	* RP_CLAIM_SOPHIA_USE, PartHeader, PartDetail, Return, TagHeader, TagDetail, CollectResult, WhList Table create 
	* @param cvo
	* @throws DAOBaseException
	*/
	public int insert_sophia_tag_final(CommonVO cvo)throws DAOBaseException	
	{
		int ret = 0;
		int iUpdate_cnt =0;
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// user_info supplies the REG_ID of each copied row.
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");
    	String s_EDITUSER = userinfo.getUserID();
    	String s_Groupcode = userinfo.getGroupCode();
		// PART_COUNT must parse as an int; otherwise nothing is copied.
		int i_PART_COUNT = Integer.parseInt((String)requestMap.get("PART_COUNT"));	
		StringBuffer sbSql = new StringBuffer();
		String[] args = null;
		List l_tag_no = null;
		List rowData = null;
		String s_TAG_NO_SERIAL = null;
		String tag_no = null;
		String status = null;
		String s_BL_OFFICE = null;
		String s_BL_CENTER = null;
		String s_CUSER = null;
		String s_VALID = null;
		String s_CDATE = null;
		String s_CTIME = null;
		int dupli_cnt = 0;
		// Counts every form row, checked or not, so it always equals i and becomes COLUMN_NO in
		// RP_COLLECT_RESULT: the third form row writes 2.
		int line_cnt = 0;
		for(int i = 0; i<i_PART_COUNT;i++)
		{
			String s_CHECK = Util.nullToString((String)requestMap.get("CHECK_"+String.valueOf(i).toString()));
			String s_FLAG = Util.nullToString((String)requestMap.get("FLAG_"+String.valueOf(i).toString()));
			String s_SEQ = Util.nullToString((String)requestMap.get("SEQ_"+String.valueOf(i).toString()));
			// BL_NO and tag_no come from the form, not the table, and feed only RP_COLLECT_RESULT.
			String s_BL_NO = Util.nullToString((String)requestMap.get("BL_NO_"+String.valueOf(i).toString()));
			String s_VIN = Util.nullToString((String)requestMap.get("VIN_"+String.valueOf(i).toString()));
			String s_DEALER_CD = Util.nullToString((String)requestMap.get("DEALER_CD_"+String.valueOf(i).toString()));
			String s_CLAIM_NO = Util.nullToString((String)requestMap.get("CLAIM_NO_"+String.valueOf(i).toString()));
			String s_TAG_NO = Util.nullToString((String)requestMap.get("tag_no_"+String.valueOf(i).toString()));
			String s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME_"+String.valueOf(i).toString()));
			// For each checked row eight inserts run in a fixed order: the RP_CLAIM_SOPHIA_USE
			// copy must come first because the part, return and tag inserts select from it, and
			// RP_WH_LIST must come last because it selects from RP_PART_HEADER.
			if(s_CHECK.equals("on"))	
			{				
				sbSql = new StringBuffer();
				// Copies the stored row into RP_CLAIM_SOPHIA_USE by INSERT ... SELECT, matching
				// columns by position; MODEL_CD, second in this list, takes the lookup value
				// second in the select.
				sbSql.append("	insert into RP_CLAIM_SOPHIA_USE("+"\t\t"+"\n");
				sbSql.append("	MODEL                  		, 		"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	MODEL_CD             		, 		"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	TYPE_ENGINE             ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	TYPE_GEARBOX            ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	DATE_PROD_VEH           ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	DATE_PROD_VEH_M         ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	DATE_DELIVERY           ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	DATE_DELIVERY_M         ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	CODE_COUNTRY_DELIVERY   ,"+"\n"+"\t\t\t\t\n");
				sbSql.append("	LAB_COUNTRY_DELIVERY    ,"+"\n"+"\t\t\t\t\t\n");
				sbSql.append("	VEH_PRODUCTION_SITE     ,"+"\n"+"\t\t\t\t\t\n");
				sbSql.append("	VIN                     ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	EXP_NAT                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	CODE_NITG               ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	LAB_NITG                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	LAB_FUNCTION            ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	CODE_RC                 ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	LAB_RC                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	CODE_SYMP               ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	LAB_SYMP                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	REF_PART_CAUSE          ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	KM                      ,"+"\n"+"\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NB_MONTH_IN_SERVICE     ,"+"\n"+"\t\t\t\t\t\n");
				sbSql.append("	DATE_OPEN_RO            ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	DATE_INVOICE_DEALER     ,"+"\n"+"\t\t\t\t\t\n");
				sbSql.append("	DATE_BIM                ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	IND_TABLE_PIMOF         ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	STATUS                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	IMPUT_ACCOUNTING        ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	STATUS_INVOICE          ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	CODE_COUNTRY_REP        ,"+"\n"+"\t\t\t\t\t\n");
				sbSql.append("	LAB_COUNTRY_REP         ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	NUM_RO                  ,"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	AMT_PART_LABOUR_LU_FO   ,"+"\n"+"\t\t\t\t\n");
				sbSql.append("	NUM_AGENT               ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	NUM_DEALER              ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	LAB_AGENT_DEALER        ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	CODE_POST_DEALER        ,"+"\n"+"\t\t\t\t\t\n");
				sbSql.append("	NUM_FUNCT_PGCS          ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	LAB_CUSTOMER_VERBATIM   ,"+"\n"+"\t\t\t\t\n");
				sbSql.append("	DIAGNOSTIC_REP          ,"+"\n"+"\t\t\t\t\t\t\n");
				sbSql.append("	COMM_RES1               ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	COMM_RES2               ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	COMM_RES3               ,"+"\n"+"\t\t\t\t\t\t\t\n");
				sbSql.append("	REQUEST_USER		, 		"+"\n"+"\t\t\t\t\t\t\t\t\n");     
				sbSql.append("	DESTINATION		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	BL_NO			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	SEND_DATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	WH_INDATE		, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	BL_W			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	GUBUN			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	TAG_NO			, 		"+"\n"+"\t\t\t\t\t\t\t\t\t\t\n");  
				sbSql.append(" 	IN_TIME                  , 		"+"\n"+"\t\t\t\t\t\t\t\t\n");    
				sbSql.append("	UPLOAD_DT            , 		"+"\n"+"\t\t\t\t\t\t\t\t\n");        
				sbSql.append("	REG_ID                  ) 		"+"\n"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	(                                                           	"+"\n");
				sbSql.append("	select														"+"\n");
				// Most text columns default to '#' when NULL, so the copy holds no NULL there;
				// MODEL defaults to N/A.
				sbSql.append("	NVL(TRIM(MODEL),'N/A') AS MODEL                  		, 		"+"\n"+"\t\t\t\t\t\t\t\t\n");
				// MODEL_CD is looked up in tb_dtl_code by model name under division code
				// CD00480000, with '#' when nothing matches; more than one match makes the
				// subquery raise an error.
				sbSql.append("	NVL( (select DTL_CD from tb_dtl_code X															"+"\n");
				sbSql.append("	 where X.div_cd='CD00480000'      																"+"\n");
				sbSql.append("	    and X.dtl_nm=MODEL), 	'#') AS MODEL_CD,														"+"\n");
				sbSql.append("	NVL (TRIM(TYPE_ENGINE)          	,'#') AS TYPE_ENGINE             , 	\t\t\t\t"+"\n");
				sbSql.append("	NVL (TRIM(TYPE_GEARBOX)      	,'#') AS TYPE_GEARBOX            , 	\t\t\t"+"\n");
				sbSql.append("	NVL (DATE_PROD_VEH    	,'#') AS DATE_PROD_VEH           , 	\t\t\t\t\t"+"\n");
				sbSql.append("	NVL (DATE_PROD_VEH_M  	,'#') AS DATE_PROD_VEH_M         , 	\t\t\t\t"+"\n");
				sbSql.append("	NVL (DATE_DELIVERY       	,'#') AS DATE_DELIVERY           ,	\t\t\t\t\t\t"+"\n");
				sbSql.append("	NVL (DATE_DELIVERY_M      ,'#') AS DATE_DELIVERY_M         , 	\t\t\t\t\t"+"\n");
				sbSql.append("	NVL (CODE_COUNTRY_DELIVERY	,'#') AS CODE_COUNTRY_DELIVERY  , \n");
				sbSql.append("	NVL (LAB_COUNTRY_DELIVERY 	,'#') AS LAB_COUNTRY_DELIVERY    , 	\t\t"+"\n");
				sbSql.append("	NVL (VEH_PRODUCTION_SITE  ,'#') AS VEH_PRODUCTION_SITE     , 	\t\t\t"+"\n");
				sbSql.append("	NVL (TRIM(VIN)                  ,'#') AS VIN                     , 	\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (EXP_NAT             ,'#') AS EXP_NAT                 , 	\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (CODE_NITG            ,'#') AS CODE_NITG               , 	\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (LAB_NITG            ,'#') AS LAB_NITG                , 	\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (LAB_FUNCTION         ,'#') AS LAB_FUNCTION            , 	\t\t\t\t\t\t\n");
				sbSql.append("	NVL (CODE_RC              ,'#') AS CODE_RC                 , 	\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (LAB_RC               ,'#') AS LAB_RC                  , 	\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (CODE_SYMP            ,'#') AS CODE_SYMP               , 	\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (LAB_SYMP             ,'#') AS LAB_SYMP                , 	\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (REF_PART_CAUSE       ,'#') AS REF_PART_CAUSE          , 	\t\t\t\t\t\n");
				sbSql.append("	NVL (KM                   ,'#') AS KM                      ,		\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (NB_MONTH_IN_SERVICE  ,'#') AS NB_MONTH_IN_SERVICE     , 	\t\t\t\n");
				sbSql.append("	NVL (DATE_OPEN_RO         ,'#') AS DATE_OPEN_RO            , 	\t\t\t\t\t\t\n");
				sbSql.append("	NVL (DATE_INVOICE_DEALER  ,'#') AS DATE_INVOICE_DEALER     , 	\t\t\t\t\n");
				// DATE_BIM falls back to SEND_DATE instead of '#'.
				sbSql.append("	NVL (DATE_BIM             ,SEND_DATE) AS DATE_BIM                , 	\t\t\t\t\t\n");
				sbSql.append("	NVL (IND_TABLE_PIMOF      ,'#') AS IND_TABLE_PIMOF         , 	\t\t\t\t\t\n");
				sbSql.append("	NVL (STATUS               ,'#') AS STATUS                  ,	\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NVL (IMPUT_ACCOUNTING     ,'#') AS IMPUT_ACCOUNTING        , 	\t\t\t\t\n");
				sbSql.append("	NVL (STATUS_INVOICE       ,'#') AS STATUS_INVOICE          , 	\t\t\t\t\t\t\n");
				sbSql.append("	NVL (CODE_COUNTRY_REP     ,'#') AS CODE_COUNTRY_REP        ,	\t\t\t\n");
				sbSql.append("	NVL (LAB_COUNTRY_REP      ,'#') AS LAB_COUNTRY_REP         ,	\t\t\t\t\n");
				// NUM_RO and NUM_DEALER are trimmed on copy; the amount, agent and comment columns
				// that follow are copied as they are, NULLs included.
				sbSql.append("	TRIM(NUM_RO)                  , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	AMT_PART_LABOUR_LU_FO   , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NUM_AGENT               , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	TRIM(NUM_DEALER)              , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	LAB_AGENT_DEALER        , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	CODE_POST_DEALER        , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	NUM_FUNCT_PGCS          , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	LAB_CUSTOMER_VERBATIM   , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	DIAGNOSTIC_REP          , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	COMM_RES1               , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	COMM_RES2               ,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	COMM_RES3               , \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				// REQUEST_USER is treated here as a name and replaced by the USER_ID whose
				// USER_NAME_KR equals it; no match gives NULL, and two users with that name make
				// the subquery raise an error.
				sbSql.append("	(SELECT USER_ID FROM TWINS_USER WHERE USER_NAME_KR =REQUEST_USER) as REQUEST_USER, \t\t\t\t\t\t\t\t\n");
				sbSql.append("	TRIM(DESTINATION)		, 		"+"	\t\t\t\t\t\n");
				sbSql.append("	TRIM(BL_NO)			, 		"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	SEND_DATE		, 		"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	WH_INDATE		, 		"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	TRIM(BL_W)			, 		"+"\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	TRIM(GUBUN)			, 		"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	TAG_NO			, 		"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append(" 	IN_TIME                  , 		"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	UPLOAD_DT            , 		"+"\t\t\t\t\t\t\t\t\n");
				// REG_ID is the finalizing user, replacing the uploader's id held in
				// RP_CLAIM_SOPHIA.
				sbSql.append("	?            AS REG_ID 		"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	from RP_CLAIM_SOPHIA                           \n");
				sbSql.append("	where 1=1                                                \n");
				sbSql.append("	and NUM_DEALER = ?                              \n");
				sbSql.append("	and NUM_RO = ?                                      \n");
				// The source row is picked by the full key; IN_TIME keeps two uploads of the same
				// claim apart.
				sbSql.append("	and IN_TIME	= ?)                                  \n");         
				// Binds follow the placeholder order: REG_ID, then NUM_DEALER, NUM_RO and IN_TIME.
				args = new String[4];
				args[0] = s_EDITUSER;
				args[1] = s_DEALER_CD;
				args[2] = s_CLAIM_NO;
				args[3] = s_IN_TIME;
				// Only this copy adds to the returned count; the later inserts' results are
				// discarded.
				iUpdate_cnt += DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);
				// < RP_PART_HEADER  테이블 1건 생성 >
				System.out.println("<<2.INSERT RP_PART_HEADER>>");			  					
				sbSql = new StringBuffer();
				// Builds the RP_PART_HEADER row from the copy; columns map by position, 30 in the
				// list and 30 in the select, with the final 'OD_' filling STATUS2.
				sbSql.append("\n INSERT INTO RP_PART_HEADER (     	"+	"\t\t\t\t\t\t\t\t\t\t\t     \t\t\t\t\t");
				sbSql.append("\n DEALER_CD, \tCLAIM_NO, WIP_NO, TAG_NO, PFP_NO,              \t \t\t\t");
				sbSql.append("\n SUPPLIER_CD, PARTS_COUNT, VIN, WORK_USER, DESCRIPTION,\t "+"\t\t\t\t\t");
				sbSql.append("\n QIR_FLAG, PRETAG_NO, MILEAGE, MATCH_FLAG, STATUS,             "+"\t \t\t");
				sbSql.append("\n REPAIR_DT, CDATE, EDATE, EUSER, CLAIM_DT,           \t "+"\t\t \t\t");		
				sbSql.append("\n MATCH_DT, ORDER_DT, DEST_1, DEST_2,             \t \t"+"\t   \t\t\t");
				sbSql.append("\n BL_1, BL_2, BL_DT_1, BL_DT_2,        \t "+"\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n HO, STATUS2                              )            "+"\t\t\t\t \t \t\t\t\t");
				sbSql.append("\n SELECT   \t\t\t\t\t\t\t\t\t       "+"\t\t \t\t\t\t"+" ");
				// '####' fills fields with no source value; TAG_NO fills both TAG_NO and
				// PRETAG_NO.
				sbSql.append("\n NUM_DEALER, NUM_RO , '####'AS WIP_NO, TAG_NO, REF_PART_CAUSE AS PFP_NO       \t\t\t");
				sbSql.append("\n ,'####'AS SUPPLIER_CD, '1'AS PARTS_COUNT, VIN , '####'AS WORK_USER, DIAGNOSTIC_REP	"+"        ");
				sbSql.append("\n ,'N'AS QIR_FLAG, TAG_NO AS PRETAG_NO, KM AS MILEAGE, 'Y'AS MATCH_FLAG , 'WHI' AS STATUS"+"	");
				sbSql.append("\n , DATE_OPEN_RO  AS  REPAIR_DT                      "+"\t\t \t\t\t\t\t "+"	");   
				// EUSER takes REQUEST_USER, which the copy holds as a user id; '' AS EDATE is NULL
				// in Oracle.
				sbSql.append("\n , TO_CHAR(SYSDATE,'YYYYMMDD') AS CDATE,'' AS EDATE,  REQUEST_USER  AS EUSER"+"\t\t");
				// CLAIM_DT takes DATE_BIM, which the copy filled from SEND_DATE when empty, and
				// ORDER_DT takes SEND_DATE.
				sbSql.append("\n , DATE_BIM AS CLAIM_DT, '####'AS MATCH_DT, SEND_DATE AS ORDER_DT    "+"\t\t\t");
				sbSql.append("\n , DESTINATION AS DEST1, '' AS DEST2                       "+"\t\t \t\t\t");
				sbSql.append("\n , BL_NO AS BL_1, '' AS BL_2, WH_INDATE AS BL_DT_1, '' AS BL_DT_2, 'N'AS HO, 'OD_'    "+"\t");
				sbSql.append("\n FROM RP_CLAIM_SOPHIA_USE                       "+"	\t\t\t \t\t\t  \t\t\t\t\t\t ");
				sbSql.append("\n WHERE 1=1	 "+"\t\t\t\t\t\t  \t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n AND NUM_RO=? 	    "+"\t\t\t\t                                                    "+"	\t\t\t\t ");     
				sbSql.append("\n AND NUM_DEALER=?	"+"\t\t\t\t                                                      "+" ");  
				sbSql.append("\n AND IN_TIME=?	"+"\t\t\t\t                                                      "+"	\t\t\t\t ");  	
				// Binds NUM_RO, NUM_DEALER, IN_TIME in the order of the WHERE.
				args = new String[] { s_CLAIM_NO, s_DEALER_CD, s_IN_TIME };				
				// If the copy above inserted nothing, this insert and the detail, return and tag
				// inserts that read the copy select no row and insert nothing.
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);
				  
				  
				// < RP_PART_DETAIL  테이블 1건 생성 >
				System.out.println("<<3.INSERT RP_PART_DETAIL>>");			  					
				sbSql = new StringBuffer();
				sbSql.append("\n INSERT INTO RP_PART_DETAIL     "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+"");
				sbSql.append("\n  (              "+"\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n   DEALER_CD, CLAIM_NO, SEQ, PARTS_NO, PART_COUNT            "+"\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");	
				sbSql.append("\n   , LOT_NO  , CDATE, EDATE, EUSER             "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  )              "+"\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				// One detail line per claim: SEQ is 1 and the part number is REF_PART_CAUSE with a
				// count of 1.
				sbSql.append("\n  SELECT NUM_DEALER, NUM_RO, '1'AS PART_SEQ, REF_PART_CAUSE, '1'AS PART_COUNT        "+"\t\t\t\t");  
				sbSql.append("\n  ,'####'AS LOT_NO, TO_CHAR(SYSDATE, 'YYYYMMDD')AS CDATE, '' AS EDATE"+"\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , REQUEST_USER  AS EUSER"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  FROM  RP_CLAIM_SOPHIA_USE      "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n WHERE 1=1	 "+"\t\t\t\t\t\t  \t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n AND NUM_RO=? 	    "+"\t\t\t\t                                                    "+"	\t\t\t\t ");     
				sbSql.append("\n AND NUM_DEALER=?	"+"\t\t\t\t                                                      "+" ");  
				sbSql.append("\n AND IN_TIME=?	"+"\t\t\t\t                                                      "+"	\t\t\t\t\t\t\t\t\t\t ");  	
				args = new String[] { s_CLAIM_NO, s_DEALER_CD, s_IN_TIME };	
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);
				
				   //< RP_RETURN  테이블 1건 생성 >
				System.out.println("<<3.INSERT RP_RETURN>>");			  					
				sbSql = new StringBuffer();
				sbSql.append("\n INSERT INTO RP_RETURN     "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+"");
				sbSql.append("\n  (              "+"\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				// Fixed values 'R', 'E', 'RSM' and '0' are written as literals; the other columns
				// come from the copy.
				sbSql.append("\n   TAG_NO, DEALER_CD, CLAIM_NO, PFP_NO, REQUEST_FLAG, REQUEST_ORDER, REQUEST_USER          "+"	");
				sbSql.append("\n   ,APPROVAL, DESTINATION, COST_CHARGE, CQUSER, CDATE, EDATE, EUSER, CAUSE, LUP_QC             "+"	");
				sbSql.append("\n  )              "+"\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  SELECT         "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");  
				sbSql.append("\n  TAG_NO,  NUM_DEALER, NUM_RO, REF_PART_CAUSE AS PFP_NO,'R'AS REQUEST_FLAG        "+"\t\t\t\t\t");
				sbSql.append("\n  , '####'AS REQUEST_ORDER, REQUEST_USER"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , 'E'AS APPROVAL, DESTINATION, 'RSM'AS COST_CHARGE"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				// CDATE takes the sheet's SEND_DATE while EDATE takes the day of this copy.
				sbSql.append("\n  , REQUEST_USER AS CQUSER,	SEND_DATE AS CDATE	--CDATE: 고품요청일"+"\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , TO_CHAR(SYSDATE, 'YYYYMMDD')AS EDATE"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , REQUEST_USER AS EUSER"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , '0'AS CAUSE, ''AS LUP_QC"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  FROM  RP_CLAIM_SOPHIA_USE      "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n WHERE 1=1	 "+"\t\t\t\t\t\t  \t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n AND NUM_RO=? 	    "+"\t\t\t\t                                                    "+"	\t\t\t\t\t\t ");     
				sbSql.append("\n AND NUM_DEALER=?	"+"\t\t\t\t                                                      "+" ");  
				sbSql.append("\n AND IN_TIME=?	"+"\t\t\t\t                                                      "+"	\t\t\t\t \t\t\t\t ");  	
				args = new String[] { s_CLAIM_NO, s_DEALER_CD, s_IN_TIME };				
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);
				//< RP_TAG_HEADER  테이블 1건 생성 >
				System.out.println("<<6.INSERT RP_TAG_HEADER>>");			  					
				sbSql = new StringBuffer();
				sbSql.append("\n INSERT INTO RP_TAG_HEADER     "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+"");
				sbSql.append("\n (TAG_NO, DEALER_CD, CLAIM_NO, PFP_NO, SUPPLIER_CD     "+"	 \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+"  ");
				sbSql.append("\n  , PARTS_COUNT, VIN, WORK_USER, DESCRIPTION     "+"	\t\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , QIR_FLAG, MILEAGE, PRETAG_NO, CDATE, EDATE, EUSER      "+"	\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , PRINT_TAG, MATCH_FLAG, REPAIR_DT, WIP_NO, HO, PRINT_ID"+"	)      \t\t\t\t\t\t\t\t\t\t\t\t\t");
				// RP_TAG_HEADER starts with PRINT_TAG 'N', the state update_lua_tag and
				// update_sophia_tag change to 'Y', and PRINT_ID 'SOPHIA'.
				sbSql.append("\n  SELECT  TAG_NO, NUM_DEALER, NUM_RO, REF_PART_CAUSE AS PFP_NO, '####'AS SUPPLIER_CD        ");
				sbSql.append("\n  , '1'AS PARTS_COUNT, VIN, '####'AS WORK_USER, DIAGNOSTIC_REP AS DESCRIPTION         "+"	 \t\t\t\t\t ");	
				sbSql.append("\n  , 'N'AS QIR_FLAG,  KM AS MILEAGE, TAG_NO AS PRETAG_NO         "+"	 \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , TO_CHAR(SYSDATE, 'YYYYMMDD') AS CDATE, TO_CHAR(SYSDATE, 'YYYYMMDD') AS EDATE         ");
				sbSql.append("\n  , REQUEST_USER  AS EUSER"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , 'N'AS PRINT_TAG, 'Y'AS MATCH_FLAG, DATE_OPEN_RO AS REPAIR_DT         "+"	\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  , '####'AS WIP_NO, 'N'AS HO, 'SOPHIA' AS PRINT_ID         "+"	 \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  FROM RP_CLAIM_SOPHIA_USE"+"	\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");		
				sbSql.append("\n WHERE 1=1	 "+"\t\t\t\t\t\t  \t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n AND NUM_RO=? 	    "+"\t\t\t\t                                                    "+"	\t\t\t\t\t\t ");     
				sbSql.append("\n AND NUM_DEALER=?	"+"\t\t\t\t                                                      "+" ");  
				sbSql.append("\n AND IN_TIME=?	"+"\t\t\t\t                                                      "+"	\t\t\t\t\t\t\t\t\t ");  	
				args = new String[] { s_CLAIM_NO, s_DEALER_CD, s_IN_TIME };
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);
				// TAG_DETAIL 생성
				System.out.println("<<7.INSERT RP_TAG_DETAIL>>");			  					
				sbSql = new StringBuffer();
				sbSql.append("\n INSERT INTO RP_TAG_DETAIL    "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+"");
				sbSql.append("\n  (TAG_NO , SEQ , PART_NO, PARTS_COUNT, LOT_NO, CDATE, EDATE, EUSER )           "+"  \t \t\t\t\t\t\t\t"+"  ");
				// One tag detail line with SEQ 1 and the cause part.
				sbSql.append("\n  SELECT  TAG_NO, '1'AS PRE_SEQ, REF_PART_CAUSE AS PFP_NO, '1'AS PARTS_COUNT         "+"  		");
				sbSql.append("\n  , '####'AS LOT_NO, TO_CHAR(SYSDATE, 'YYYYMMDD') AS CDATE            "+"		         		");			  				
				sbSql.append("\n  , TO_CHAR(SYSDATE, 'YYYYMMDD') AS EDATE                                                  "+"\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\n  , REQUEST_USER  AS EUSER"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n  FROM RP_CLAIM_SOPHIA_USE"+"	\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");	
				sbSql.append("\n WHERE 1=1	 "+"\t\t\t\t\t\t  \t\t\t\t\t\t\t\t \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
				sbSql.append("\n AND NUM_RO=? 	    "+"\t\t\t\t                                                    "+"	\t\t\t\t\t\t ");     
				sbSql.append("\n AND NUM_DEALER=?	"+"\t\t\t\t                                                      "+" ");  
				sbSql.append("\n AND IN_TIME=?	"+"\t\t\t\t                                                      "+"	\t\t\t\t\t\t\t\t\t\t ");  	
				args = new String[] { s_CLAIM_NO, s_DEALER_CD, s_IN_TIME };
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);
				// RP_COLLECT_RESULT 고정값
				s_BL_OFFICE = "DQFI";
				s_BL_CENTER = "";
				s_CUSER = "DQ01";
				s_VALID = "0";
				// IN_TIME must be at least 14 characters: the first eight become CDATE and the
				// next six CTIME. A shorter value throws StringIndexOutOfBoundsException after the
				// earlier inserts of this row have run.
				s_CDATE = s_IN_TIME.substring(0, 8).trim();
				s_CTIME = s_IN_TIME.substring(8, 14).trim();
				System.out.println("<<7.INSERT RP_COLLECT_RESULT>>");			  		
				sbSql = new StringBuffer();
				sbSql.append("\n INSERT INTO RP_COLLECT_RESULT    "+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t"+"");
				sbSql.append("\n  ( IN_TIME, COLUMN_NO, BL_NO, TAG_NO, BL_OFFICE,          ");
				sbSql.append("\n    BL_CENTER, CUSER, CDATE, CTIME, VALID, POSITION )      ");
				sbSql.append("\tVALUES( ? ,"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				// COLUMN_NO is the form row index, written into the statement as a quoted literal.
				sbSql.append("\t\t\t\t    '"+String.valueOf(line_cnt).toString() +"' ,"+"\t\t\t\n");
				sbSql.append("\t\t\t\t    ? ,"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\t\t\t\t    ? ,"+"\t\t\t\t\t\t\t\t\t\t\t\n");
				// The office, user and validity values and the 'WHI' position are literals; only
				// IN_TIME, BL_NO and TAG_NO are bound.
				sbSql.append("\t\t\t\t    '"+s_BL_OFFICE+"' ,"+"\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\t\t\t\t    '"+s_BL_CENTER+"' ,"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\t\t\t\t    '"+s_CUSER+"' ,"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\t\t\t\t    '"+s_CDATE+"' ,"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\t\t\t\t    '"+s_CTIME+"' ,"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\t\t\t\t    '"+s_VALID+"' ,"+"\t\t\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("\t\t\t\t    'WHI'   )"+"\t    \t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				// Binds in placeholder order: IN_TIME, then the form's BL_NO and tag_no.
				args = new String[] { s_IN_TIME, s_BL_NO, s_TAG_NO };			
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);
				System.out.println("<<7.INSERT RP_WH_LIST>>");	
				// < RP_WH_LIST  테이블 생성 (RP_PART_HEADER 기준) >
				sbSql = new StringBuffer();
				// INSERT without a column list, so the select's 16 values fill RP_WH_LIST in the
				// table's column order.
				sbSql.append(" INSERT INTO RP_WH_LIST	"+"\t\t\t\t\t\t\t                                                                                                \n");
				sbSql.append(" select TAG_NO, BL_1, DEALER_CD, CLAIM_NO, PFP_NO, '' as WH_POS, '' as INSP_INFO , '' BL_CDATE 	\n");
				sbSql.append(" 	, 'Y' as WH_EXIST, BL_DT_1 as WH_INDATE, '' as EXP_DATE, '' as PACK_DATE 	"+"								\t\t\t\n");
				sbSql.append(" 	,  '' as PACK_BL, to_char(sysdate, 'YYYYMMDD') as CDATE, '' as EDATE , EUSER 	"+"								\t\t\t\n");
				// Selects every RP_PART_HEADER row with this dealer and claim, not only the one
				// just inserted, since no TAG_NO or IN_TIME is tested.
				sbSql.append("    from rp_part_header 	"+"							                                                                                                    \n");
				sbSql.append(" 	where dealer_cd =?	"+"							                                                                                                        \n");
				sbSql.append("     and CLAIM_NO =? 	"+"						                                                                                                        \n");
				args = new String[] { s_DEALER_CD, s_CLAIM_NO };				
				DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);				
			} 			
				// Incremented for every form row, checked or not.
				line_cnt++;
				// ret follows the running count of RP_CLAIM_SOPHIA_USE copies.
				ret = iUpdate_cnt;
				System.out.println("line_cnt======" + line_cnt);
		}
		// Returns the summed result of the RP_CLAIM_SOPHIA_USE copies; 0 when nothing was checked.
		return ret;
	}
	/**
	* RP_CLAIM_SOPHIA_USE tag list
	* @param cvo
	* @throws DAOBaseException
	*/
	public List get_sophia_tag_final_result(CommonVO cvo) throws DAOBaseException 
	{
		
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		// PART_COUNT must parse as an int before the checked rows are scanned.
		int i_PART_COUNT = Integer.parseInt((String)requestMap.get("PART_COUNT"));
		StringBuffer sbSql = new StringBuffer();

		// 선택된 마지막 행의 IN_TIME
		String s_IN_TIME = null;
		// Keeps the IN_TIME of the last checked row; with rows from two uploads checked, only the
		// later one in form order is listed, and with none checked s_IN_TIME stays null.
		for(int i = 0; i<i_PART_COUNT;i++)
		{
			String s_CHECK = Util.nullToString((String)requestMap.get("CHECK_"+String.valueOf(i).toString()));
			if(s_CHECK.equals("on"))
			{
				s_IN_TIME = Util.nullToString((String)requestMap.get("IN_TIME_"+String.valueOf(i).toString()));
			}
		}
		sbSql.append(" SELECT "+"\t\t\t\t\t\t\t\t\t\t\t\n");
		sbSql.append(" 	   TAG_NO,	"+"\t\t\t\t\t\t\t\t\t\n");
		sbSql.append(" 	   VIN,                       "+"\t\t\t\t\t\n");
		sbSql.append(" 	   MODEL,                 "+"\t\t\t\t\t\n");
		sbSql.append(" 	   LAB_NITG,          "+"\t\t\t\t\t\t\n");
		sbSql.append(" 	   BL_NO,                    "+"\t\t\t\t\t\n");
		sbSql.append(" 	   LAB_COUNTRY_REP,        "+"\n");
		sbSql.append(" 	   DESTINATION,                  "+"\t\t\t\n");
		// Shows the requester's USER_NAME_KR, turning back the user id that
		// insert_sophia_tag_final stored.
		sbSql.append(" 	   (SELECT USER_NAME_KR FROM TWINS_USER WHERE USER_ID =REQUEST_USER) AS REQUEST_USER,             "+"\t\t\t\n");
		sbSql.append(" 	   SEND_DATE,                   "+"\t\t\t\n");
		sbSql.append(" 	   WH_INDATE,                    "+"\t\t\t\n");
		sbSql.append(" 	   NUM_DEALER,             "+"\t\t\t\t\n");
		sbSql.append(" 	   NUM_RO ,   "+"		           \t\t\t\t\n");
		sbSql.append(" 	   IN_TIME    "+"\t\t           \t\t\t\t\n");
		sbSql.append(" FROM RP_CLAIM_SOPHIA_USE       "+"\n");
		sbSql.append(" WHERE  IN_TIME  = ?"+"\t\t\t\t\t\n");    
		sbSql.append("	 ORDER BY TAG_NO"+"\t\t\t\t\t"+"\n");	
		String[] args = new String[1];		
		args[0] = s_IN_TIME; 
		// 13 columns, in the same order as the RP_CLAIM_SOPHIA lists.
		return DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 13, args);
	}
	/**
	* RP_TAG_HEADER 태그 출력 여부(PRINT_TAG) 갱신
	* @param cvo
	* @throws DAOBaseException
	*/
	public int update_lua_tag(CommonVO cvo)throws DAOBaseException	
	{
		System.out.println("update_lua_tag쿼리 탐.");
		int ret = 0;
		int iUpdate_cnt =0;
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");
		StringBuffer sbSql = new StringBuffer();
		// PART_COUNT is parsed, so it must be numeric, but no loop follows; one statement covers
		// the single tag_no.
		int i_PART_COUNT = Integer.parseInt((String)requestMap.get("PART_COUNT"));
		// A single TAG_NO taken as is, unlike update_sophia_tag which splits a quoted list.
		String s_TAG_NO = Util.nullToString((String)requestMap.get("tag_no"));
		String s_EDITUSER = userinfo.getUserID();        	   	
		String[] args = null;
		System.out.println("s_TAG_NO===="+s_TAG_NO);
		sbSql = new StringBuffer();
		sbSql.append("	UPDATE  RP_TAG_HEADER"+"\t\t\t\t\t\t\t\t\n");
		sbSql.append("	SET PRINT_TAG = 'Y' ,"+"\t\t\t\t\t\t\t\t\t\t\n");
		sbSql.append("	EDATE = TO_CHAR(SYSDATE,'YYYYMMDD') ,"+"\n");
		sbSql.append("	EUSER = ? 	"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
		sbSql.append("	 WHERE TAG_NO = ?"+"\t\t\t\t\t\t\t\t\t\t\n");
		// Only tags still at 'N' change, so a second call for the same tag updates no row.
		sbSql.append("	 AND PRINT_TAG = 'N'"+"\t\t\t\t\t\t\t\t\t\t\n");
		args = new String[2];
		args[0] = s_EDITUSER;
		args[1] = s_TAG_NO;				
		iUpdate_cnt+= DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);														
		ret = iUpdate_cnt;
		return ret;
           
	}
	
	/**
	* 
	* 해외수입송장업로드 - tag print update
	* @param cvo
	* @throws DAOBaseException
	*/
	public int update_sophia_tag(CommonVO cvo)throws DAOBaseException	
	{
		System.out.println("update_sophia_tag쿼리 탐.");
		int ret = 0;
		int iUpdate_cnt =0;
		requestMap = (Map)cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo)cvo.getValue("user_info");
		StringBuffer sbSql = new StringBuffer();
		int i_PART_COUNT = Integer.parseInt((String)requestMap.get("PART_COUNT"));
		// tag_no carries a quoted, comma-separated list such as 'A','B', split into one bind per
		// tag.
		String s_TAG_NO = Util.nullToString((String)requestMap.get("tag_no"));
		String s_EDITUSER = userinfo.getUserID();        	   	
		String[] args = null;
		for(int i = 0; i<i_PART_COUNT;i++)
		{
			String s_CHECK = Util.nullToString((String)requestMap.get("CHECK_"+String.valueOf(i).toString()));
			// The same statement with the same binds runs once per checked row.
			if(s_CHECK.equals("on"))
			{
				System.out.println("update_sophia_tag쿼리::::::s_TAG_NO===="+s_TAG_NO);
				System.out.println("s_EDITUSER===="+s_EDITUSER);
				sbSql = new StringBuffer();
				sbSql.append("	UPDATE  RP_TAG_HEADER"+"\t\t\t\t\t\t\t\t\n");
				sbSql.append("	SET PRINT_TAG = 'Y' ,"+"\t\t\t\t\t\t\t\t\t\t\n");
				sbSql.append("	EDATE = TO_CHAR(SYSDATE,'YYYYMMDD') ,"+"\n");
				sbSql.append("	EUSER = ? 	"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
				// An empty tag_no splits into one empty value, giving a single placeholder bound
				// to an empty string.
				String[] tagNos = splitTagNoList(s_TAG_NO);
				// The IN list has one ? per tag, so tag values are bound.
				sbSql.append("	 WHERE TAG_NO IN ("+inPlaceholders(tagNos.length)+")	\t\t\n");
				sbSql.append("	 AND PRINT_TAG = 'N'"+"\t\t\t\t\t\t\t\t\t\t\n");
				args = new String[1 + tagNos.length];
				args[0] = s_EDITUSER;			
				// args[0] is EUSER, then the tags in list order fill positions 1 onward.
				System.arraycopy(tagNos, 0, args, 1, tagNos.length);
				// The first run flips the listed tags to 'Y' and later runs match nothing because
				// of PRINT_TAG = 'N': with tags 'A','B' both unprinted and three checked rows, the
				// updates affect 2, 0 and 0 rows.
				iUpdate_cnt+= DAOSupport.executeUpdate("java:/jdbc/rpmsDS", sbSql.toString(),args);				
			}    		
			ret = iUpdate_cnt;
		}
		return ret;
	}    
	
	/**
	* 해외수입 송장 조회 (엑셀)
	*
	* @param cvo
	* @throws DAOBaseException
	*/
	public List getOvIssueListExcel(CommonVO cvo) throws DAOBaseException 
	{
		Map formMap = (Map) cvo.getValue("formMap");
		Locale lc = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO) cvo.getValue("pageVO");

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");

		UserInfo userinfo = (UserInfo) cvo.getValue("user_info"); 
		
		// Each filter field reads through Util.nullToString except the two dates, which go
		// straight to Util.removeDot.
		String tag_no         = Util.nullToString((String) requestMap.get("tag_no"));
		String frDate         = Util.removeDot((String) requestMap.get("frDate"));
		String toDate         = Util.removeDot((String) requestMap.get("toDate"));
		String lab_country_rep = Util.nullToString((String) requestMap.get("lab_country_rep"));
		String bl_no          = Util.nullToString((String) requestMap.get("bl_no"));
		String model = Util.nullToString((String) requestMap.get("model"));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String status = Util.nullToString((String) requestMap.get("status"));
		String dealer_cd      = Util.nullToString((String) requestMap.get("dealer_cd"));

		String s_ACTION = Util.nullToString((String) requestMap.get("actionGubun"));
		 
		// Without actionGubun the date range resets to the last seven days and is stored in cvo,
		// replacing any dates in the request.
		if(s_ACTION.equals("")){
		  	 try {
				frDate = Common.addDays(Util.getDate(4),-7);
				toDate = Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		 
		
		String s_Groupcode = userinfo.getGroupCode();
		// Characters at indexes 6 and 7 of the group code are parsed as a number; above 3, as with
		// 05, dealer_cd is replaced by the user's own dealer code whatever the request held. A
		// group code under eight characters, or with non-digits there, throws before the query
		// runs.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3) {
			// Dealer 이면 자동지정
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());
		}

		String sName = "";
		try {
			String locale = lc.getLanguage();

			if (locale.equals("ko"))
				sName = "NAME";
			else
				sName = "ENAME";
		} catch (Exception e) {
			sName = "NAME";
		}

		StringBuffer sbSql = new StringBuffer();
		// Bind values are added in the same order as their clauses are appended; keep each append
		// paired with its add or the binds shift.
		List params = new ArrayList();
		sbSql.append(" SELECT "+"\t\t\t\t\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.TAG_NO,	"+"\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.VIN,                       "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.MODEL,                 "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.LAB_NITG,          "+"\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.BL_NO,                    "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.LAB_COUNTRY_REP,        "+"\n");
		sbSql.append(" 	   B.DESTINATION,                  "+"\t\n");
		sbSql.append(" 	   (SELECT USER_NAME_KR FROM TWINS_USER WHERE USER_ID =B.REQUEST_USER) AS REQUEST_USER,             "+"\t\t\t\n");
		sbSql.append(" 	   B.SEND_DATE,                   "+"\t\n");
		sbSql.append(" 	   B.WH_INDATE                    "+"\t\n");
		// Joins the copied claims with RP_TAG_HEADER on TAG_NO, so only finalized rows that have a
		// tag header appear.
		sbSql.append(" FROM RP_CLAIM_SOPHIA_USE  B      "+"\n");
		sbSql.append(" 	\t\t  , RP_TAG_HEADER  A       "+"\t\t\t\t"+"\n");
		sbSql.append(" 	\t\tWHERE 1=1       "+"\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	\t\tAND B.TAG_NO = A.TAG_NO       "+"\t\t\t"+"\n");
		if (!"".equals(tag_no)) {
			// Case-insensitive contains match: tag_no ab finds any TAG_NO containing AB.
			sbSql.append("\n    AND UPPER(B.TAG_NO) LIKE UPPER( '%' || ? || '%'  )   \t\t\t\t");
			params.add(tag_no);
		}

		if (!"".equals(frDate) && !"".equals(toDate) && (frDate != null) && (toDate != null)) {	
			// Both dates give an inclusive WH_INDATE range; frDate alone gives a single-day match;
			// toDate alone adds no date filter.
			sbSql.append("\n    AND B.WH_INDATE  BETWEEN  ?  AND ? \t");
			params.add(frDate);
			params.add(toDate);
		}else if(!"".equals(frDate) && (frDate != null)) {
			sbSql.append("\n    AND B.WH_INDATE  =  ? "+"\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(frDate);
		}
		// Filters on the copy's NUM_DEALER; for dealer users this is their own dealer code.
		if (!"".equals(dealer_cd) && (dealer_cd != null)) {
			sbSql.append("\n    AND B.NUM_DEALER =  ?  \t\t\t\t\t\t\t\t\t    ");
			params.add(dealer_cd);
		}
		if (!"".equals(bl_no)) {
			sbSql.append("\n    AND B.BL_NO LIKE  '%' || ? || '%'  \t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(bl_no);
		}
		if (!"".equals(vin)) {
			sbSql.append("\n    AND B.VIN LIKE  '%' || ? || '%'  \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(vin);
		}
		if (!"".equals(model)) {
			// model is compared with the MODEL_CD looked up at finalization, not the MODEL text.
			sbSql.append("\n    AND B.MODEL_CD =?"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(model);
		}
		if (!"".equals(lab_country_rep)) {
			sbSql.append("\n    AND B.lab_country_rep  LIKE '%' || ? || '%' \t\t\t\t"+"\n");
			params.add(lab_country_rep);
		}
		if ( !"".equals(status)) {
		             // status is compared with PRINT_TAG on the tag header, so N lists unprinted
		             // tags and Y printed ones.
		             sbSql.append("\n    AND  A.PRINT_TAG"+"\t= ?"+"\t\t\t\t\t\t\t\t\t\t\t\t    "); 
		             params.add(status);
	    }
		sbSql.append("\n        ORDER BY B.WH_INDATE DESC "+"\t\t\t\t\t\t\t\t  \t\t\t\t"+"\n");
		// With no filters args is null and the statement has no placeholders.
		String[] args = params.isEmpty() ? null : (String[]) params.toArray(new String[params.size()]);	

		// 10 equals the ten selected columns; this list leaves out the NUM_DEALER and NUM_RO that
		// getOvIssueList adds.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql
				.toString(), 10, args);

		return resultList;
	}  //end getOvIssueListExcel 
	
	/**
	* 해외수입 전체 리스트 count 
	*
	* @param cvo
	* @throws DAOBaseException
	*/
	public int getOvIssueTotalCount(CommonVO cvo) throws DAOBaseException {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbSql = null;
		int totalCount = 0;

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		String lab_country_rep = Util.nullToString((String) requestMap.get("lab_country_rep"));
		String bl_no = Util.nullToString((String) requestMap.get("bl_no"));
		String model = Util.nullToString((String) requestMap.get("model"));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String tag_no = Util.nullToString((String) requestMap.get("tag_no"));
		// Dates go to Util.removeDot without Util.nullToString, as in the Excel list.
		String frDate = Util.removeDot((String) requestMap.get("frDate"));
		String toDate = Util.removeDot((String) requestMap.get("toDate"));
		String s_ACTION = Util.nullToString((String) requestMap
				.get("actionGubun"));
		String status = Util.nullToString((String) requestMap.get("status"));
		String dealer_cd = Util.nullToString((String) requestMap.get("dealer_cd"));

		// Same seven-day default as the list methods.
		if (s_ACTION.equals("")) {
			try {
				frDate = Common.addDays(Util.getDate(4), -7);
				toDate = Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String s_Groupcode = userinfo.getGroupCode();

		// Same dealer rule as the list queries.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3) {
			// Dealer 이면 자동지정
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());
		}

		sbSql = new StringBuffer();
		List params = new ArrayList();
		sbSql.append(" SELECT count(*)                                                                          "+"\t"+"\n");
		// RP_ClAIM_SOPHIA_USE names the same table as RP_CLAIM_SOPHIA_USE, since Oracle folds
		// unquoted names to upper case.
		sbSql.append(" 	\t\tFROM RP_TAG_HEADER A, RP_ClAIM_SOPHIA_USE B"+"			\t\t\t\t"+"\n");
		sbSql.append("  WHERE      1=1                                  "+"\t\t\t\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append("  AND      A.TAG_NO  = B.TAG_NO                                  "+"\t\t\t\t\t"+"\n");
									

		if (!"".equals(tag_no)) {
			// Case-insensitive contains match, the same as the list query.
			sbSql.append("       AND UPPER(B.TAG_NO) LIKE UPPER( '%' || ? || '%' ) "+"\t\t\t\t\t\t\t\t\t\t\t"+"\n");
			params.add(tag_no);
		}

		// A WH_INDATE range is added only when both dates are present; frDate alone adds no date
		// condition in this count.
		if (!"".equals(frDate) && !"".equals(toDate) && (frDate != null)
				&& (toDate != null)) {		

			sbSql.append("       AND B.WH_INDATE  BETWEEN ? AND ?"+"\n");
			params.add(frDate);
			params.add(toDate);

		}

		if (!"".equals(dealer_cd) && (dealer_cd != null)) {
			// Dealer is tested on RP_TAG_HEADER.DEALER_CD, which insert_sophia_tag_final filled
			// from NUM_DEALER.
			sbSql.append("       AND A.DEALER_CD =?"
					+ "\t\t\t\t\t "+"\t    "+"\t\t"+"\n");
			params.add(dealer_cd);
		}
		if (!"".equals(bl_no)) {
			// A contains match, the same as the list query.
			sbSql.append("       AND B.BL_NO  LIKE '%' || ? || '%'" +"\t\t\t\t\t\t\t\t\t\t\t"+"\n");
			params.add(bl_no);
		}
		if (!"".equals(vin)) {
			// VIN is matched on the tag header, which insert_sophia_tag_final filled from the
			// copy's VIN.
			sbSql.append("       AND A.VIN LIKE '%' || ? || '%' "+"\t\t\t\t\t\t\t\t\t\t\t"+"\n");
			params.add(vin);
		}
		if (!"".equals(model)) {
			sbSql.append("       AND B.MODEL_CD =?"+"\t\t\t\t\t\t\t\t\t\t\t"+"\n");
			params.add(model);
		}
		if (!"".equals(lab_country_rep)) {
			sbSql.append("       AND B.lab_country_rep  LIKE '%' || ? || '%'"+"\t\t\t"+"\n");
			params.add(lab_country_rep);
		}
		if ( !"".equals(status)) {
            // PRINT_TAG filter, as in the list.
            sbSql.append("\n    AND  A.PRINT_TAG"+"\t= ?"+"\t\t\t\t\t\t\t\t\t\t\t  "); 
            params.add(status);
        }
		String[] args = params.isEmpty() ? null : (String[]) params.toArray(new String[params.size()]);
		// The single count(*) value comes back as the int result of executeOneValueIntQuery.
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), args);

		return totalCount;
	}
	
	/**
	* 해외수입 송장페이지에서 tag count 
	*
	* @param cvo
	* @throws DAOBaseException
	*/
	public int getOvIssueTotalCount_tagprint(CommonVO cvo) throws DAOBaseException {
		 System.out.println("getOvIssueTotalCount_tagprint");
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		StringBuffer sbSql = null;
		int totalCount = 0;

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");
		UserInfo userinfo = (UserInfo) cvo.getValue("user_info");

		String lab_country_rep = Util.nullToString((String) requestMap.get("lab_country_rep"));
		String bl_no = Util.nullToString((String) requestMap.get("bl_no"));
		String model = Util.nullToString((String) requestMap.get("model"));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String tag_no = Util.nullToString((String) requestMap.get("tag_no"));
		// Here both dates pass through Util.nullToString before Util.removeDot.
		String frDate = Util.removeDot(Util.nullToString((String) requestMap.get("frDate")));
		String toDate = Util.removeDot(Util.nullToString((String) requestMap.get("toDate")));
		String s_ACTION = Util.nullToString((String) requestMap.get("actionGubun"));
		String status = Util.nullToString((String) requestMap.get("status"));
		String dealer_cd = Util.nullToString((String) requestMap.get("dealer_cd"));

		System.out.println("s_ACTION : "+s_ACTION);
		if (s_ACTION.equals("")) {
			try {
				frDate = Common.addDays(Util.getDate(4), -7);
				toDate = Util.getDate(4);
				cvo.setValue("frDate", frDate);
				cvo.setValue("toDate", toDate);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String s_Groupcode = userinfo.getGroupCode();

		// Same dealer rule as the other queries.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3) {
			// Dealer 이면 자동지정
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());
		}

		sbSql = new StringBuffer();
		List params = new ArrayList();
		sbSql.append(" SELECT count(*)                                                                          "+"\t"+"\n");
		sbSql.append(" 	\t\tFROM RP_TAG_HEADER A, RP_ClAIM_SOPHIA_USE B"+"			\t\t\t\t"+"\n");
		sbSql.append("  WHERE      1=1                                  "+"\t\t\t\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append("  AND      A.TAG_NO  = B.TAG_NO                                  "+"\t\t\t\t\t"+"\n");


		// tag_no는 여러 건을 IN 목록으로 받는다.
		if (!"".equals(tag_no)) {
			// Exact match on each listed tag: tag_no 'A','B' becomes A.TAG_NO IN (?, ?) with binds
			// A and B.
			String[] tagNos = splitTagNoList(tag_no);
			sbSql.append("       AND A.TAG_NO  IN (" + inPlaceholders(tagNos.length) + " )"+"\t\t\t\t\t\t\t\t\t\t"+"\n");
			for (int k = 0; k < tagNos.length; k++) {
				params.add(tagNos[k]);
			}
		}

		if (!"".equals(frDate) && !"".equals(toDate) && (frDate != null)
				&& (toDate != null)) {		

			sbSql.append("       AND B.WH_INDATE  BETWEEN ? AND ?"+"\n");
			params.add(frDate);
			params.add(toDate);

		}

		if (!"".equals(dealer_cd) && (dealer_cd != null)) {
			sbSql.append("       AND A.DEALER_CD =?"
					+ "\t\t\t\t\t "+"\t    "+"\t\t"+"\n");
			params.add(dealer_cd);
		}
		if (!"".equals(bl_no)) {
			// Ends-with match: bl_no 123 matches XY123 but not 123XY.
			sbSql.append("       AND B.BL_NO  LIKE '%' || ?" +"\t\t\t\t\t\t\t\t\t\t\t"+"\n");
			params.add(bl_no);
		}
		if (!"".equals(vin)) {
			sbSql.append("       AND A.VIN LIKE '%' || ? || '%' "+"\t\t\t\t\t\t\t\t\t\t\t"+"\n");
			params.add(vin);
		}
		if (!"".equals(model)) {
			sbSql.append("       AND B.MODEL_CD =?"+"\t\t\t\t\t\t\t\t\t\t\t"+"\n");
			params.add(model);
		}
		if (!"".equals(lab_country_rep)) {
			sbSql.append("       AND B.lab_country_rep  LIKE '%' || ? || '%'"+"\t\t\t"+"\n");
			params.add(lab_country_rep);
		}
		if ( !"".equals(status)) {
            sbSql.append("\n    AND  A.PRINT_TAG"+"\t= ?"+"\t\t\t\t\t\t\t\t\t\t\t  "); 
            params.add(status);
        }
		String[] args = params.isEmpty() ? null : (String[]) params.toArray(new String[params.size()]);
		totalCount = DAOSupport.executeOneValueIntQuery("java:/jdbc/rpmsDS", sbSql.toString(), args);

		return totalCount;
	}
	
	/**
	* 해외수입 송장 조회 페이지 
	*
	* @param cvo
	* @throws DAOBaseException
	*/
	public List getOvIssueList(CommonVO cvo) throws DAOBaseException 
	{
		Map formMap = (Map) cvo.getValue("formMap");
		Locale lc = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO) cvo.getValue("pageVO");

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");

		UserInfo userinfo = (UserInfo) cvo.getValue("user_info"); 
		
		String tag_no         = Util.nullToString((String) requestMap.get("tag_no"));
		// Dates go to Util.removeDot without Util.nullToString, unlike the tag-print variant.
		String frDate         = Util.removeDot((String) requestMap.get("frDate"));
		String toDate         = Util.removeDot((String) requestMap.get("toDate"));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String s_ACTION = Util.nullToString((String) requestMap.get("actionGubun"));
		String status = Util.nullToString((String) requestMap.get("status"));
		String dealer_cd      = Util.nullToString((String) requestMap.get("dealer_cd"));
		String lab_country_rep = Util.nullToString((String) requestMap.get("lab_country_rep"));
		String bl_no          = Util.nullToString((String) requestMap.get("bl_no"));
		String model = Util.nullToString((String) requestMap.get("model"));
		 
		if(s_ACTION.equals("")){
		  	 try {
				frDate = Common.addDays(Util.getDate(4),-7);
				toDate = Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			 System.out.println(Util.dateFormat("YYYYMMDD"));
		}		
		String s_Groupcode = userinfo.getGroupCode();
		// Same dealer rule as the count queries.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3) {
			// Dealer 이면 자동지정
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());
		}
		String sName = "";
		try {
			String locale = lc.getLanguage();
			if (locale.equals("ko"))
				sName = "NAME";
			else
				sName = "ENAME";
		} catch (Exception e) {
			sName = "NAME";
		}
		StringBuffer sbSql = new StringBuffer();
		List params = new ArrayList();
		sbSql.append(" SELECT "+"\t\t\t\t\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.TAG_NO,	"+"\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.VIN,                       "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.MODEL,                 "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.LAB_NITG,          "+"\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.BL_NO,                    "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.LAB_COUNTRY_REP,        "+"\n");
		sbSql.append(" 	   B.DESTINATION,                  "+"\t\n");
		sbSql.append(" 	   (SELECT USER_NAME_KR FROM TWINS_USER WHERE USER_ID =B.REQUEST_USER) AS REQUEST_USER,             "+"\t\t\t\n");
		sbSql.append(" 	   B.SEND_DATE,                   "+"\t\n");
		sbSql.append(" 	   B.WH_INDATE,                    "+"\t\n");
		sbSql.append(" 	   B.NUM_DEALER,             "+"\t\t\t\t\n");
		// Twelve columns: the ten of the Excel list plus NUM_DEALER and NUM_RO.
		sbSql.append(" 	   B.NUM_RO    "+"		           \t\t\t\t\n");
		sbSql.append(" FROM RP_CLAIM_SOPHIA_USE  B      "+"\n");
		sbSql.append(" 	\t\t  , RP_TAG_HEADER  A       "+"\t\t\t\t"+"\n");
		sbSql.append(" 	\t\tWHERE 1=1       "+"\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	\t\tAND B.TAG_NO = A.TAG_NO       "+"\t\t\t"+"\n");
		if (!"".equals(tag_no)) {
			sbSql.append("\n    AND UPPER(B.TAG_NO) LIKE UPPER( '%' || ? || '%'  )   \t\t\t"+"\t   \t");
			params.add(tag_no);
		}
		if (!"".equals(frDate) && !"".equals(toDate) && (frDate != null) && (toDate != null)) {	
			// Inclusive range on WH_INDATE, with the single-day match below when only frDate is
			// given.
			sbSql.append("\n    AND B.WH_INDATE  BETWEEN  ?  AND ? \t");
			params.add(frDate);
			params.add(toDate);
		}else if(!"".equals(frDate) && (frDate != null)) {
			sbSql.append("\n    AND B.WH_INDATE  =  ? "+"\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(frDate);
		}
		if (!"".equals(dealer_cd) && (dealer_cd != null)) {
			sbSql.append("\n    AND B.NUM_DEALER =  ?  \t\t\t\t\t\t\t\t\t    ");
			params.add(dealer_cd);
		}
		if (!"".equals(bl_no)) {
			sbSql.append("\n    AND B.BL_NO LIKE  '%' || ? || '%'  \t\t\t\t\t\t\t\t\t\t\t");
			params.add(bl_no);
		}
		if (!"".equals(vin)) {
			sbSql.append("\n    AND B.VIN LIKE  '%' || ? || '%'  \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(vin);
		}
		if (!"".equals(model)) {
			// This clause has no leading newline; the tabs ending the previous append keep it
			// separated.
			sbSql.append("       AND B.MODEL_CD =?"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(model);
		}
		if (!"".equals(lab_country_rep)) {
			sbSql.append("\n    AND B.lab_country_rep  LIKE '%' || ? || '%' \t\t\t\t"+"\t"+"\t");
			params.add(lab_country_rep);
		}
		if ( !"".equals(status)) {
		             sbSql.append("\n    AND  A.PRINT_TAG"+"\t= ?"+"\t\t\t\t\t\t\t\t\t\t\t\t    "); 
		             params.add(status);
	    }
		sbSql.append("\n        ORDER BY B.WH_INDATE DESC "+"\t\t\t\t\t\t\t\t  \t\t\t\t");
		String[] args = params.isEmpty() ? null : (String[]) params.toArray(new String[params.size()]);	
		// 12 equals the twelve selected columns.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 12, args);
		return resultList;
	} //end getOvIssueList
	
	/**
	 * 해외수입 송장 조회 페이지 - 선택한 tag 조회
	 *
	 * @param cvo
	 * @throws DAOBaseException
	 */
	public List getOvIssueList_tagprint(CommonVO cvo) throws DAOBaseException
	{
		 System.out.println("getOvIssueList_tagprint");
		Map formMap = (Map) cvo.getValue("formMap");
		Locale lc = (Locale) cvo.getValue("org.apache.struts.action.LOCALE");
		List resultList = null;
		PageVO pageVO = new PageVO();
		pageVO = (PageVO) cvo.getValue("pageVO");

		requestMap = (Map) cvo.getValue("com.eltara.twins.Constatnts.REQUEST_MAP");

		UserInfo userinfo = (UserInfo) cvo.getValue("user_info"); 
		
		String tag_no         = Util.nullToString((String) requestMap.get("tag_no"));
		// Both dates pass through Util.nullToString here, as in the tag-print count.
		String frDate         = Util.removeDot(Util.nullToString((String) requestMap.get("frDate")));
		String toDate         = Util.removeDot(Util.nullToString((String) requestMap.get("toDate")));
		String vin = Util.nullToString((String) requestMap.get("vin"));
		String s_ACTION = Util.nullToString((String) requestMap.get("actionGubun"));
		String status = Util.nullToString((String) requestMap.get("status"));
		String dealer_cd      = Util.nullToString((String) requestMap.get("dealer_cd"));
		String lab_country_rep = Util.nullToString((String) requestMap.get("lab_country_rep"));
		String bl_no          = Util.nullToString((String) requestMap.get("bl_no"));
		String model = Util.nullToString((String) requestMap.get("model"));
		 
		if(s_ACTION.equals("")){
		  	 try {
				frDate = Common.addDays(Util.getDate(4),-7);
				toDate = Util.getDate(4);
				cvo.setValue("frDate",frDate);
				cvo.setValue("toDate",toDate);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}		
		String s_Groupcode = userinfo.getGroupCode();
		// Same dealer rule as getOvIssueList.
		if (Integer.parseInt(s_Groupcode.substring(6, 8)) > 3) {
			// Dealer 이면 자동지정
			dealer_cd = Util.nullToString(userinfo.getDealer_cd());
		}
		String sName = "";
		try {
			String locale = lc.getLanguage();

			if (locale.equals("ko"))
				sName = "NAME";
			else
				sName = "ENAME";
		} catch (Exception e) {
			sName = "NAME";
		}
		StringBuffer sbSql = new StringBuffer();
		List params = new ArrayList();
		sbSql.append(" SELECT "+"\t\t\t\t\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.TAG_NO,	"+"\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.VIN,                       "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.MODEL,                 "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.LAB_NITG,          "+"\t\t\t\t\t"+"\n");
		sbSql.append(" 	   B.BL_NO,                    "+"\t\t\t\t"+"\n");
		sbSql.append(" 	   B.LAB_COUNTRY_REP,        "+"\n");
		sbSql.append(" 	   B.DESTINATION,                  "+"\t\n");
		sbSql.append(" 	   (SELECT USER_NAME_KR FROM TWINS_USER WHERE USER_ID =B.REQUEST_USER) AS REQUEST_USER,             "+"\t\t\t\n");
		sbSql.append(" 	   B.SEND_DATE,                   "+"\t\n");
		sbSql.append(" 	   B.WH_INDATE,                    "+"\t\n");
		sbSql.append(" 	   B.NUM_DEALER,             "+"\t\t\t\t\n");
		sbSql.append(" 	   B.NUM_RO    "+"		           \t\t\t\t\n");
		sbSql.append(" FROM RP_CLAIM_SOPHIA_USE  B      "+"\n");
		sbSql.append(" 	\t\t  , RP_TAG_HEADER  A       "+"\t\t\t\t"+"\n");
		sbSql.append(" 	\t\tWHERE 1=1       "+"\t\t\t\t\t\t\t\t\t"+"\n");
		sbSql.append(" 	\t\tAND B.TAG_NO = A.TAG_NO       "+"\t\t\t"+"\n");
		// tag_no는 여러 건을 IN 목록으로 받는다.
		if (!"".equals(tag_no)) {
			String[] tagNos = splitTagNoList(tag_no);
			// UPPER applies only to the stored TAG_NO, so listed tags match only in upper case:
			// AB1 matches a stored ab1 or AB1, while ab1 matches nothing.
			sbSql.append("\n    AND UPPER(B.TAG_NO) in ( " + inPlaceholders(tagNos.length) + "  )   \t\t\t\t");
			for (int k = 0; k < tagNos.length; k++) {
				params.add(tagNos[k]);
			}
		}
		if (!"".equals(frDate) && !"".equals(toDate) && (frDate != null) && (toDate != null)) {	
			sbSql.append("\n    AND B.WH_INDATE  BETWEEN  ?  AND ? \t");
			params.add(frDate);
			params.add(toDate);
		}else if(!"".equals(frDate) && (frDate != null)) {
			sbSql.append("\n    AND B.WH_INDATE  =  ? "+"\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(frDate);
		}
		if (!"".equals(dealer_cd) && (dealer_cd != null)) {
			sbSql.append("\n    AND B.NUM_DEALER =  ?  \t\t\t\t\t\t\t\t\t    ");
			params.add(dealer_cd);
		}
		if (!"".equals(bl_no)) {
			// Ends-with match on BL_NO, as in the tag-print count.
			sbSql.append("\n    AND B.BL_NO LIKE  '%' || ?  \t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(bl_no);
		}
		if (!"".equals(vin)) {
			sbSql.append("\n    AND B.VIN LIKE  '%' || ? || '%'  \t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(vin);
		}
		if (!"".equals(model)) {
			sbSql.append("       AND B.MODEL_CD =?"+"\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
			params.add(model);
		}
		if (!"".equals(lab_country_rep)) {
			sbSql.append("\n    AND B.lab_country_rep  LIKE '%' || ? || '%' \t\t\t\t");
			params.add(lab_country_rep);
		}
		if ( !"".equals(status)) {
		             sbSql.append("\n    AND  A.PRINT_TAG"+"\t= ?"+"\t\t\t\t\t\t\t\t\t\t\t\t    "); 
		             params.add(status);
	    }
		sbSql.append("\n        ORDER BY B.WH_INDATE DESC "+"\t\t\t\t\t\t\t\t  \t\t\t\t");
		String[] args = params.isEmpty() ? null : (String[]) params.toArray(new String[params.size()]);	
		// Same twelve columns as getOvIssueList, limited to the listed tags.
		resultList = DAOSupport.executeQuery("java:/jdbc/rpmsDS", sbSql.toString(), 12, args);
		return resultList;
	} //end getOvIssueList_tagprint

	/**
	 * tag_no 목록 문자열('A','B' 형식의 구분자)을 개별 값으로 나눈다.
	 */
	private static String[] splitTagNoList(String tagNoList)
	{
		// Splits on a quote-comma-quote separator after removing a quote at either end of the
		// whole list. For input 'A','B' the result is "A" and "B". A value
		// with no separator yields a one-element array holding the whole string less end quotes.
		String list = tagNoList;
		// Only one quote is removed at each end and only when it is the very first or last
		// character, so spaces outside the quotes keep the quote in place. A null list throws
		// NullPointerException.
		if (list.startsWith("'")) list = list.substring(1);
		if (list.endsWith("'")) list = list.substring(0, list.length() - 1);
		// The separator allows spaces around the comma, so 'A' , 'B' also gives A and B; quotes
		// inside a value stay.
		return list.split("'\\s*,\\s*'");
	}

	/**
	 * IN 목록용 바인드 변수 문자열을 만든다.
	 */
	private static String inPlaceholders(int size)
	{
		// Builds one ? per value joined by a comma and space: size 3 gives ?, ?, ? and size 0
		// gives an empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < size; i++) {
			if (i > 0) sb.append(", ");
			sb.append("?");
		}
		return sb.toString();
	}
} //end class
