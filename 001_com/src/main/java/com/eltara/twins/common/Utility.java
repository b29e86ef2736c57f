/*
 * Static helpers for the web layer. They classify a locale, compute paging-block numbers back into
 * a PageVO, parse strings to numbers leniently, and format numbers with DecimalFormat. Most
 * methods do element-wise arithmetic over Lists of numeric Strings: sums, differences, running
 * totals and interest. Many list helpers read each element through getDoubleFromString, which
 * turns null or unparsable text into 0, and then format through customFormat, so they share the
 * same parsing and formatting rules. Where two lists are combined, the first sets the output
 * length and a shorter second list counts its missing positions as 0. Nothing is kept between
 * calls.
 */
package com.eltara.twins.common;

import com.eltara.twins.vo.PageVO;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class Utility {
    // 1 : 한국어, 2 : 그 외
    public static int getLanguageStatus(Locale locale) {
        // Starts at 2 so that a null locale counts as not Korean.
        int languageStatus = 2;
        if (locale != null) {

            // Only the language part is compared, so both ko and ko_KR give 1 and the country is
            // ignored.
            if (locale.getLanguage().equals("ko"))
                languageStatus = 1;
            else
                languageStatus = 2;

        }
        return languageStatus;
    }

    /**
     * PageVO 에 설정되어 있는 값들을 기반으로 총페이지등을 계산하여 다시 setting 한다.
     * 
     * @param pageVO
     * @return pageVO
     */
    public static PageVO configPageVO(PageVO pageVO) {

        // Every value set here is replaced by a getter result or a computed value before it is
        // used, so these initial values never reach the output.
        int totalCount = 0;
        int curPage = 0;
        int from = 1;
        int to = 13;
        int pageSize = 13;
        int totalPage = 1;
        int fromPage = 0;
        int toPage = 0;
        int screenSize = 10;

        // pageSize and screenSize must be nonzero: a zero screenSize makes the int division for
        // fromPage throw ArithmeticException.
        totalCount = pageVO.getTotalCount();
        curPage = pageVO.getCurPage();
        pageSize = pageVO.getPageSize();
        screenSize = pageVO.getScreenSize();
        from = pageVO.getFrom();
        to = pageVO.getTo();

        // 총페이지
        totalPage = (int) Math.ceil((double) totalCount / (double) pageSize);

        // 현재 블럭의 시작/끝 페이지
        fromPage = ((curPage - 1) / screenSize) * (screenSize) + 1;
        // Clamps the block end to the last page. For example, totalCount 250 and pageSize 13 give
        // totalPage ceil(19.23) = 20. With screenSize 10, curPage 12 gives fromPage (11/10)*10+1 =
        // 11, and since 20 < 21, toPage is 20. curPage 3 gives fromPage 1 and toPage 10. An empty
        // result (totalCount 0) gives totalPage 0 and toPage 0, which is below fromPage.
        if (totalPage < (fromPage + screenSize))
            toPage = totalPage;
        else
            toPage = fromPage + screenSize - 1;

        // The results are written into the object that was passed in, so the caller's PageVO is
        // changed in place and the same reference is returned.
        pageVO.setTotalPage(totalPage);
        pageVO.setFromPage(fromPage);
        pageVO.setToPage(toPage);

        return pageVO;
    }

    /**
     * request 로 부터 넘겨받은 변수들중에서 해당 변수의 갯수를 구한다.
     * 
     * @param enumer :
     *                request.getParameterNames() 로 부터 얻어진 변수들
     * @param variableName :
     *                변수의 prefix 지정
     * @return int (해당 변수의 갯수)
     */
    public static int getVariableCount(Enumeration enumer, String variableName) {

        String tempName = null;
        int count = 0;

        // Consumes the enumeration, so it cannot be read again afterwards. Every name starting
        // with the prefix counts: item1, item2 and itemCode all match item. Elements must be
        // Strings.
        while (enumer.hasMoreElements()) {
            tempName = (String) enumer.nextElement();
            if (tempName.startsWith(variableName)) {
                count++;
            }
        }
        return count;
    }

    public static int getIntegerFromString(String value) {

        int retValue = 0;

        // Any exception from removeComma or parseInt gives 0, including decimals such as "1.5" and
        // values beyond the int range.
        try {
            if (value != null) {
                value = Util.removeComma(value);
                retValue = Integer.parseInt(value);
            } else {
                retValue = 0;
            }
        } catch (Exception e) {
            retValue = 0;
        }
        return retValue;
    }

    public static double getDoubleFromString(String value) {
        double retValue = 0.0F;

        try {
            // removeComma runs before the null check here. Whatever it does with null, any
            // exception is caught and 0 is returned.
            value = Util.removeComma(value);
            if (value != null) {
                retValue = Double.parseDouble(value);
            } else {
                retValue = 0.0F;
            }
        } catch (Exception e) {
            retValue = 0.0F;
        }
        return retValue;
    }

    public static boolean getBooleanFromString(String value) {
        // Case-sensitive: only exactly "true" gives true, while "TRUE" or " true" give false.
        if (value != null && value.equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    public static String customFormat(String format, int value) {
        // A new formatter is built on each call, so no formatter is shared between calls. An
        // invalid pattern throws IllegalArgumentException to the caller.
        DecimalFormat formatter = new DecimalFormat(format);

        return formatter.format(value);
    }

    public static String customFormat(String format, String value) {
        double dValue = 0.0D;
        // A null format returns the input unchanged and a null value returns null. Commas are not
        // removed here, so "1,000" fails to parse and is formatted as 0.
        if (format == null) {
            return value;
        }
        if (value == null) {
            return null;
        }
        try {
            dValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            dValue = 0.0D;
        }
        return customFormat(format, dValue);
    }

    public static String customFormat_indices(String format, String value) {
        double dValue = 0.0D;
        if (format == null) {
            return value;
        }
        // Differs from customFormat(String, String) only here: a null value is formatted as 0
        // instead of being returned as null.
        if (value == null) {
            value = "0";
        }
        try {
            dValue = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            dValue = 0.0D;
        }
        return customFormat(format, dValue);
    }

    public static String customFormat(String pattern, double value) {
        // Both String overloads delegate here. The default locale's symbols and HALF_EVEN rounding
        // apply, so "#,##0.0" with 1234.56 gives 1,234.6 in an English locale.
        DecimalFormat formatter = new DecimalFormat(pattern);

        return formatter.format(value);
    }

    public static String localizedFormat(String pattern, double value, Locale loc)
    {
        // The cast relies on getNumberInstance returning a DecimalFormat. The pattern is applied
        // while the locale's symbols are kept, so "#,##0.00" on 1234.5 gives 1.234,50 for German
        // and 1,234.50 for English.
        NumberFormat nf = NumberFormat.getNumberInstance(loc);
        DecimalFormat df = (DecimalFormat) nf; 

        df.applyPattern(pattern);
        return df.format(value);
    }
    
    public static List getSummation(List firstList, List secondList) {
        List list = new Vector();
        // Extra elements of secondList are ignored. The result is unformatted String.valueOf text,
        // so "3" and "4.5" give "7.5".
        int secondSize = secondList.size();           
        double first = 0.0d;
        double second = 0.0d;
        for(int i=0; i<firstList.size(); i++) { 
        
            if(i >= secondSize) {
                second = 0.0d;
            } else {
                second = getDoubleFromString((String)secondList.get(i));
            }
            
            first = getDoubleFromString((String)firstList.get(i));
            list.add(String.valueOf(first + second));                
        }
        return list;
    }
    
    public static List getSummation(List firstList, List secondList, String format) {

        List list = new Vector();
        int secondSize = secondList.size();           
        double first = 0.0d;
        double second = 0.0d;
        for (int i = 0; i < firstList.size(); i++) {
            // A position is null in the output only when both sides are absent or null. When just
            // one side is null it is read as 0 and the other value is formatted.
            if ((i >= secondSize || ((String) secondList.get(i)) == null) && (String) firstList.get(i) == null) {
                list.add(null);
            } else {
                if (i >= secondSize) {
                    second = 0.0d;
                } else {
                    second = getDoubleFromString((String) secondList.get(i));
                }
                first = getDoubleFromString((String) firstList.get(i));
                list.add(customFormat(format, (first + second)));
            }
        }
        return list;
    }

    public static List getInterestRate(String rate, String lastTotal, List firstList, String format) {
        List list = new Vector();
        String stringFirst = null;
        double dRate = 0.0D;
        double dTotal = 0.0D;
        double first = 0.0D;
        // For each element, the element is subtracted from lastTotal, multiplied by rate, and
        // divided by 12 and then by 100. For example, rate 12, lastTotal 1000 and element 400 give
        // (600*12/12)/100 = 6. Null elements become empty strings, not null.
        dRate = getDoubleFromString(rate);
        dTotal = getDoubleFromString(lastTotal);
        for (int i = 0; i < firstList.size(); i++) {
            stringFirst = (String) firstList.get(i);
            if (stringFirst == null) {
                list.add("");
            } else {
                first = getDoubleFromString(stringFirst);
                list.add(customFormat(format, ((dTotal - first) * dRate / 12.0D) / 100.0D));
            }
        }
        return list;
    }

    public static List getcustomFormatList(List firstList, String format) {
        List list = new Vector();
        double first = 0.0D;
        for (int i = 0; i < firstList.size(); i++) {
            // Null or unparsable elements become 0 and are still formatted, unlike
            // getcustomFormatDoubleList, which keeps nulls.
            first = getDoubleFromString((String) firstList.get(i));
            list.add(customFormat(format, first));
        }
        return list;
    }

    public static List getcustomFormatDoubleList(List resultList, String format) {
        List returnList = new Vector();
        List rowList = null;
        double first = 0.0D;

        List inList = null;
        String tempValue = null;
        for (int i = 0; i < resultList.size(); i++) {
            // New row lists are built, so the input rows are not modified. Each row must be a List
            // of Strings, and null cells stay null in the output.
            inList = (List) resultList.get(i);
            rowList = new Vector();
            for (int j = 0; j < inList.size(); j++) {
                tempValue = (String) inList.get(j);
                if(tempValue != null) {
                    tempValue = customFormat(format, getDoubleFromString(tempValue));
                }
                rowList.add(tempValue);
            }
            returnList.add(rowList);
        }
        return returnList;
    }

    /** 해당 list 내의 데이터의 값을 더한 '합계'를 리턴한다.
     * @return double 
     * @param list
     */

    public static double getSummation(List list) {
        double sum = 0.0d;
        double value = 0.0d;

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    // Parses without removing commas, so "1,000" adds 0. A null element makes
                    // parseDouble throw NullPointerException, which is caught and also adds 0.
                    value = Double.parseDouble((String) list.get(i));
                } catch (NumberFormatException e) {
                    value = 0.0d;
                } catch (NullPointerException e) {
                    value = 0.0d;
                }
                sum = sum + value;
            }
        } else {
            sum = 0.0d;
        }

        return sum;
    }

    public static double getList(List list, int listIndex) {
        double value = 0.0d;

        if (list != null) {

            try {

                // Null or non-numeric elements give 0, but an index out of range is not caught and
                // IndexOutOfBoundsException reaches the caller.
                value = Double.parseDouble((String) list.get(listIndex));

            } catch (NumberFormatException e) {
                value = 0.0d;
            } catch (NullPointerException e) {
                value = 0.0d;
            }

        } else {
            value = 0.0d;
        }
        return value;
    }

    /** 해당 list 내의 데이터의 '누적' 값 리스트를 리턴한다.
     * _flag 가 "0" 이면 누적 평균, "1" 이면 누적 합계. 값이 0 인 항목은 null.
     * @param list, _flag
     * @return List 
     */
    public static List accumulation(List list, String _flag) {
        int dataCount = 1;
        double sum = 0.0d;
        double value = 0.0d;
        List returnList = new Vector();
        ArrayList columnList = null;
        // Sized to the input, since each element normally adds one entry.
        columnList = new ArrayList(list != null ? list.size() : 0);

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    value = Double.parseDouble((String) list.get(i));
                } catch (NumberFormatException e) {
                    value = 0.0d;
                } catch (NullPointerException e) {
                    value = 0.0d;
                }
                sum = sum + value;
                
                // A zero or unparsable value gives a null entry and does not advance dataCount,
                // though its 0 is still in sum. Flag "0" with 10, 0, 20 gives "10.0", null,
                // "15.0"; flag "1" gives "10.0", null, "30.0". The "##.0" pattern drops the
                // leading zero, so 0.5 becomes ".5". With any other flag, nonzero values add no
                // entry.
                if (value == 0.0d) {
                	columnList.add(null);
                } else if (_flag.equals("0")) {
                    columnList.add(customFormat("##.0", sum / dataCount++));
                } else if (_flag.equals("1")) {
                    columnList.add(customFormat("##.0", sum));
                }
                
            }
            
            return columnList;         
            
        } else {
            sum = 0.0d;
        }
        return columnList;
    }

    public static List getDifferenceList(List firstList, List secondList) {
        // Follows the two-list getSummation rules: null when both sides are absent, 0 for a
        // missing side, and String.valueOf text, so "5" minus "7.5" gives "-2.5".
        int secondSize = secondList.size();
        List differenceList = new ArrayList(firstList.size());
        
        double first = 0.0d;
        double second = 0.0d;
        
        double difference = 0.0d;
        
        for(int i=0; i<firstList.size(); i++) {
            
            if(firstList.get(i) == null && (i >= secondSize || secondList.get(i) == null)) {
                differenceList.add(null);
            }
            else {
                first = getDoubleFromString((String)firstList.get(i));
                
                if(i >= secondSize) {
                    second = 0.0d;
                } else {
                    second = getDoubleFromString((String)secondList.get(i));
                }
                
                difference = (first - second);
                
                differenceList.add(String.valueOf(difference));      
            }              
        }
        return differenceList;
    }

    public static List getDifferenceList(List firstList, List secondList, String pattern) {
        // Same null and missing-side rules as the two-argument version, but each difference goes
        // through customFormat with pattern.
        int secondSize = secondList.size();
        List differenceList = new ArrayList(firstList.size());
        
        double first = 0.0d;
        double second = 0.0d;
        
        double difference = 0.0d;
        
        for(int i=0; i<firstList.size(); i++) {
            
            if(firstList.get(i) == null && (i >= secondSize || secondList.get(i) == null)) {
                differenceList.add(null);
            }
            else {
                first = getDoubleFromString((String)firstList.get(i));
                
                if(i >= secondSize) {
                    second = 0.0d;
                } else {
                    second = getDoubleFromString((String)secondList.get(i));
                }
                
                difference = (first - second);
                
                differenceList.add(customFormat(pattern, difference));        
            }              
        }
        return differenceList;
    }

    // exceptFormat 위치의 값만 "###" 형식으로 변환
    public static List getDifferenceList(List firstList, List secondList, String pattern, int exceptFormat) {
        int secondSize = secondList.size();
        List differenceList = new ArrayList(firstList.size());
        double first = 0.0d;
        double second = 0.0d;
        double difference = 0.0d;

        for (int i = 0; i < firstList.size(); i++) {
            if (firstList.get(i) == null && (i >= secondSize || secondList.get(i) == null)) {
                differenceList.add(null);
            } else {
                first = getDoubleFromString((String) firstList.get(i));
                if (i >= secondSize) {
                    second = 0.0d;
                } else {
                    second = getDoubleFromString((String) secondList.get(i));
                }

                difference = (first - second);
                // Only index exceptFormat is formatted with "###", a whole number with no
                // grouping, so 2.6 there gives "3". A negative exceptFormat formats every position
                // with pattern.
                if (exceptFormat != i) {
                    differenceList.add(customFormat(pattern, difference));
                } else {
                    differenceList.add(customFormat("###", difference));
                }
                
            }
        }
        return differenceList;
    }
    
    public static double getSummation(List list, int count) {
        double sum = 0.0d;
        double value = 0.0d;

        if (list != null) {
            // Adds the elements at indexes 0 through count inclusive, so count 2 sums three
            // elements. Each element passes through Util.removeComma before parsing.
            for (int i = 0; i < list.size() && i <= count; i++) {
                try {
                    value = Double.parseDouble(Util.removeComma((String) list.get(i)));
                } catch (NumberFormatException e) {
                    value = 0.0d;
                } catch (NullPointerException e) {
                    value = 0.0d;
                }
                sum = sum + value;
            }
        } else {
            sum = 0.0d;
        }

        return sum;
    }
    
    /** 해당 list 내의 데이터의 '합계'를 리턴한다. 숫자로 변환되는 값이 하나도 없으면 null 을 리턴한다.
    
     * @param list 
     * @return java.lang.String
     */
     public static String getSummationNull(List list){     
        double sum = 0.0;
        double value = 0.0;
        String returnValue = "";
        // nullGubun stays 1 until some element parses. A null list, an empty list, or elements
        // that are all null or unparsable therefore return null rather than "0.0".
        int nullGubun = 1;

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    value = Double.parseDouble(Util.removeComma((String) list.get(i)));
                    nullGubun = 0;
                } catch (NumberFormatException e) {
                    value = 0.0d;
                } catch (NullPointerException e) {
                    value = 0.0d;
                }
                sum = sum + value;
            }
        } else {
            nullGubun = 1;
         }
         // 숫자 값이 하나도 없으면 null
         if(nullGubun == 1){
             returnValue = null;      
         }else{
             returnValue = String.valueOf(sum);
         }
        return returnValue;
    }
    
    
    /** list clone
     */    
    public static List cloneList(List list) {
        // Builds a new Vector holding the same element references. The cast makes any non-String
        // element throw ClassCastException.
        List cloneList = new Vector();
                
        for(int i=0; i< list.size(); i++) {
            cloneList.add((String)list.get(i));
        }
        
        return cloneList;
    }
    
    public static void addList(List targetList, List list) {
        // Appends the elements in order, so targetList must accept additions.
        for(int i=0; i< list.size(); i++) {
            targetList.add(list.get(i));
        }
        return;
    }
    
    /**
     * Replaces null elements in place, so the list must support set. A null list is ignored.
     */
    public static void setValeInNullList(List list, String value) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) == null) {
                    list.set(i, value);
                }
            }
        }
        return;
    }
    
    public static boolean isThisNullList(List list) {
        // True only for a non-null list whose elements are all null, which includes an empty list.
        // A null list gives false.
        boolean bRet = true;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    bRet = false;
                    break;
                }
            }
        }  else {
            bRet = false;
        }
        return bRet;
    }
    
    /**
     * Rows are Lists of Strings. Cells that are null, blank after trim, or exactly "0" count as
     * zero, but "0.0" or "00" count as data and give false. A null list returns true.
     */
    public static boolean isThisAllZeroDataResultList(List list){
        boolean bRet = true;
        List columnList = null;
        String temp = null;
        if(list != null){            
            for(int i = 0; i < list.size(); i++){    
                columnList = (List)list.get(i);
                for(int j = 0; j < columnList.size(); j++){
                    if(columnList.get(j) != null){
                        temp = ((String)columnList.get(j)).trim();
                        if(temp.length() != 0 && !temp.equals("0")){
                            return false;
                        }
                    }
                }
            }
        } else {
            return bRet;
        }
        return bRet;
    }    
    
    /** 해당 list 의 각 행에 baseLine 값 미만인 값이 있는지 여부 리턴
     * @param list,baseLine
     * @return boolean 
     */
    public static boolean isBelowBaseLine(List list,String baseLine){
        boolean bRet = false;
        List columnList = null;
        String temp = null;
        // baseLine is parsed before the null check, so a non-numeric baseLine throws even when
        // list is null. Cells are parsed without a catch, so a non-numeric cell throws
        // NumberFormatException. Returns true at the first value strictly below base.
        double base = Double.parseDouble(baseLine);
        double value = 0;
        if(list != null){            

            for(int i = 0; i < list.size(); i++){
                
                columnList = (List)list.get(i);
                for(int j = 0; j < columnList.size(); j++){
                    if(columnList.get(j) != null){
                        temp = ((String)columnList.get(j)).trim();
                        if(temp.length() != 0){
                            value = Double.parseDouble(temp);
                            if(value < base){
                                return true;
                            }
                        }
                    }
                }
            }
        } else {
            return bRet;
        }
        return bRet;        
    }    
    
	/** 평균값 리턴
     *  @param list
     *  @return double
     */
    public static double getAverage(List list){
    	double retVal = 0D;    	
    	double temp = 0D;
    	double sum = 0D;
    	int count = 0;
    	String value = null;

    	// Null elements are left out of both sum and count, while unparsable ones count as 0, so
    	// "4", null, "x" averages to 2. An all-null list gives 0.
    	for(int i=0;i<list.size(); i++){
    		value = (String)list.get(i);
    		if(value != null){
    			count++;
    			temp = Utility.getDoubleFromString(value);
    			sum = sum + temp;
    		}
    	}
    	
    	try{
    		if(count == 0){
    	    	retVal = 0D;	            			
    		} else{
    			retVal = sum/(double)count;
    		}
    	}catch(RuntimeException e){
    		System.out.println("Utility.getAverage()");
    		e.printStackTrace();
    		retVal = 0D;
    	}
    	return retVal;
    }
    
    /** 입력받은 String을 Integer형태로 변환하고, 주어진 숫자를 더한 값을 String으로 리턴
     *  @param value
     *  @param add
     *  @return String
     */
    public static String addInteger(String value, int add){
    	int retVal = 0;
    	
    	// A null or unparsable value starts from 0 and commas are not removed, so addInteger(null,
    	// 1) gives "1" and addInteger("7", 1) gives "8". Overflow wraps around silently.
    	try{    		
    		if(value != null){
    			retVal = Integer.parseInt(value);
    		}	            			
    	}catch(NumberFormatException e){
    		
    	}
    	
    	retVal += add;
    	
    	return String.valueOf(retVal);
    }
    
    /** 입력받은 객체가 List 인지 여부 리턴
     * @param obj
     * @return boolean true : list, false : list 아님
     */
    public static boolean isThisList(Object obj){
        boolean bRet = false;
        // A null argument gives false, because instanceof is false for null.
        if(obj instanceof List){
            bRet = true;
        }
        
        return bRet;
    }
    
    /**
     * 문자열을 우측으로 채움 [data값 + delimeter ( total )]
     * 
     * @param data
     * @param totalLength
     * @param delimeter
     * @return String
     */
    public static String rpadString(String data, int totalLength, String delimeter) {
        // The delimeter is appended once per missing character, so a multi-character delimeter can
        // make the result longer than totalLength. rpadString("ab", 5, "*") gives "ab***". Data
        // already at or over totalLength is returned unchanged, never cut.
        if (data == null) data = "";
        String strData = "";

        int CheckNum = totalLength - data.length();
        for (int i = 0; i < CheckNum; i++) {
            strData = strData + delimeter;
        }
        strData = data + strData;
        return strData;
    }

    
    /**
     * 문자열을 좌측으로 채움 [delimeter ( total ) + data값]
     * 
     * @param data
     * @param totalLength
     * @param delimeter
     * @return String
     */
    public static String lpadString(String data, int totalLength, String delimeter) {
        // Counts the padding as rpadString does but puts it in front, so lpadString("7", 3, "0")
        // gives "007".
        if (data == null) data = "";
        String strData = "";

        int CheckNum = totalLength - data.length();
        for (int i = 0; i < CheckNum; i++) {
            strData = strData + delimeter;
        }
        strData = strData + data;
        return strData;
    }
}
