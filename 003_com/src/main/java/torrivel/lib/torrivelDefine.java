/*
 * Shared constants that torrivelControlObj and torrivelDataSet implement so they can use them
 * unqualified: column types and option codes, protocol and mode codes, job types, message codes
 * with their texts, and charset names. Interface fields are implicitly public, static and final,
 * so each is a compile-time constant that implementing classes read directly.
 */
package torrivel.lib;

public interface torrivelDefine {

    /**
     * TB_NORMAL through TB_CONSTANT form the inclusive range that
     * torrivelDataSet.MakeDataSetInfo(label, type, size, dec) treats as an option code rather than
     * a precision, so a new option must stay between 99999900 and 99999916; TB_POST and TB_GET
     * fall outside it.
     */
    int TB_NORMAL = 99999900;
    int TB_NOTNULL = 99999901;
    int TB_KEY = 99999903;
    int TB_SEQUENCE = 99999907;
    int TB_POST = 2;
    int TB_GET = 1;

    int TB_CONSTANT = 99999916;

    int TB_URL = 10;
    int TB_BLOB = 9;
    int TB_DECIMAL = 4;
    /**
     * TB_INT and TB_NUMBER share 2, so comparing a column type cannot tell them apart;
     * TYPE_INT_BIN and TYPE_NUMBER_BIN likewise share "2".
     */
    int TB_INT = 2;
    int TB_NUMBER = 2;
    int TB_STRING = 1;

    String TYPE_DECIMAL_CSV = "DECIMAL";
    String TYPE_NUMBER_CSV = "NUMBER";
    String TYPE_INT_CSV = "INT";
    String TYPE_STRING_CSV = "STRING";

    String TYPE_STRING_BIN = "1";
    String TYPE_INT_BIN = "2";
    String TYPE_NUMBER_BIN = "2";
    String TYPE_DECIMAL_BIN = "3";

    int TB_APPL = 3;

    int CSV_BIG = 8;
    int MAX_DATA_SET = 10;

    int P_SEPERATOR = 0xfe;
    int DIV_VAL = 0x89;
    int D_SEPERATOR = 0xfd;

    String TORRIVEL_COL = "S*G&C*O*L";
    String TORRIVEL_ROW = "S*G&R*O*W";

    /**
     * Each TB_SEC_ value equals TB_SECURITY plus a base type above: 0xf0 + TB_STRING 1 = 0xf1, +
     * TB_INT 2 = 0xf2, + TB_DECIMAL 4 = 0xf4, + TB_BLOB 9 = 0xf9, + TB_URL 10 = 0xfa.
     */
    int TB_SECURITY = 0xf0;
    int TB_SEC_STRING = 0xf1;
    int TB_SEC_INT = 0xf2;
    int TB_SEC_DECIMAL = 0xf4;
    int TB_SEC_BLOB = 0xf9;
    int TB_SEC_URL = 0xfa;

    int TB_WORK_NORMAL = 92001;
    int TB_WORK_TRANS = 92002;
    int TB_MSG_FILELOAD = 91001;
    int TB_MSG_DATE = 91004;
    int TB_MSG_IP = 91003;
    int TB_MSG_NOKEY = 91002;


    String TB_SERIAL_FILE = "License";

    int MAKETABLESET = 90002;
    int NOTABLESET = 90001;

    String TB_CONFIG_FILE = "torrivel.conf";
    String DSI_STARTTAG = "SHhIFfTTtOIiNBbSI";
    String DSL_STARTTAG = "SHhIFfTTtOIiNBbSL";
    String DCI_STARTTAG = "SHhIFfTTtOIiNBbCI";
    String P_STARTTAG = "SHhIFfTTtOIiNBb";
    String P_DATASET_ID = "TB_DATA                                 ";

    /**
     * P_BINARY and P_TOINBSERVER are both "01", and P_CONTROL and P_COMPONENT are both "00", so a
     * value alone does not tell which constant produced it.
     */
    String P_CONTROL = "00";
    String P_BINARY = "01";
    String P_XML = "03";
    String P_CSV = "50";
    String P_CSV30 = "02";
    String P_TOINBSERVER = "01";
    String P_COMPONENT = "00";

    String P_GAUCESERVER = "02";

    String P_ERROR = "99";
    String P_START = "S";
    String P_ALLROW = "A";
    /**
     * P_FIRSTROW and P_FINISH are both "F".
     */
    String P_FIRSTROW = "F";
    String P_CONTINUE = "C";
    String P_FINISH = "F";

    /**
     * The mode values are the distinct single bits 1, 2, 4 and 8.
     * torrivelControlObj.setProtocol(int) accepts only BIN_MODE, CSV_MODE and CSV30_MODE, and
     * throws for XML_MODE.
     */
    int CSV30_MODE = 8;
    int XML_MODE = 1;
    int CSV_MODE = 4;
    int BIN_MODE = 2;
    String CSV_MODE30 = "CSV30";

    String P_VERSION = ":002.005.000.001";

    /**
     * Job type codes as strings: torrivelDataSet.getRow builds a record's type with
     * String.valueOf, so row job type 1 matches TB_JOB_NORMAL "1", and createRow starts records
     * with it.
     */
    String TB_JOB_DELETE = "4";
    String TB_STR_SUCC = "SUCC";
    String TB_JOB_UPDATE = "3";
    String TB_JOB_INSERT = "2";
    String TB_JOB_NORMAL = "1";
    String TB_JOB_NULL = "null";


    //EXCEPTION

    String TORRIVEL_MSG_ERROR = "TORRIVEL-";

    /**
     * Most numeric codes pair with a text constant named after the same number below; for example,
     * TORRIVEL_MSG_LICENSE_FILE_NOT_FOUND "74002" pairs with TORRIVEL_MSG_74002.
     */
    String TORRIVEL_MSG_NOT_FOUND_IN_CLASSPATH = "74001";
    String TORRIVEL_MSG_LICENSE_FILE_NOT_FOUND = "74002";
    String TORRIVEL_MSG_LICENSE_FILE_EMPTY =  "74003";
    String TORRIVEL_MSG_HAVE_NOKEY = "74004";
    String TORRIVEL_MSG_USE_NOT_CHECK_IP = "74005";
    String TORRIVEL_MSG_LICENSE_DATE_EXPIRED = "74006";
    String TORRIVEL_MSG_UNKNOWN_HOST = "74007";
    String TORRIVEL_MSG_HAVE_SHORT_KEY = "74008";
    String TORRIVEL_MSG_HAVE_NO_NUMBER_KEY = "74009";

    String TORRIVEL_MSG_FAIL_CREATE_DATASET = "74011";
    String TORRIVEL_MSG_DATASET_SIZE_IS_ZERO = "74012";
    String TORRIVEL_MSG_PARAMETER_IS_NULL = "74013";
    String TORRIVEL_MSG_DATASET_IS_NULL = "74014";

    String TORRIVEL_MSG_ROW_INDEX_INVALID = "74111";
    String TORRIVEL_MSG_NOT_FOUND_ROW = "74112";

    String TORRIVEL_MSG_RECORDSET_INVALID_TYPE = "74031";

    String TORRIVEL_MSG_RECORDSET_IS_NULL = "74024";
    String TORRIVEL_MSG_COLUMN_NAME_IS_NULL = "74032";
    String TORRIVEL_MSG_COLUMN_NAME_MISMATCH = "74033";

    String TORRIVEL_MSG_HEADER_TYPE_MISMATCH = "74021";
    String TORRIVEL_MSG_HEADER_TYPE_MISMATCH2 = "74022";
    String TORRIVEL_MSG_HEADER_TYPE_MISMATCH3 = "74023";

    String TORRIVEL_MSG_FAIL_MAKE_DATASET_CSV = "74201";
    String TORRIVEL_MSG_FAIL_PARSE_DATASET_CSV = "74202";

    String TORRIVEL_MSG_FAIL_MAKE_DATASET_BIN = "74301";
    String TORRIVEL_MSG_FAIL_PARSE_DATASET_BIN = "74302";

    /**
     * printResult(false, msg) sends this as the error level, with the message prefixed by
     * "[TORRIVEL--75000] ".
     */
    String TORRIVEL_MSG_USER_ERROR = "-75000";

    String TORRIVEL_MSG_OCCUR_IO_ERROR = "74101";
    String TORRIVEL_MSG_NO_EXISTS_DATABUFFER = "74102";
    String TORRIVEL_MSG_FAIL_PARSE_DATABUFFER = "74103";

    /**
     * 74004, 74008 and 74009 share one text, so only the code tells them apart.
     */
    String TORRIVEL_MSG_74002 = "License File Not Found";
    String TORRIVEL_MSG_74003 = "License File is Empty";
    String TORRIVEL_MSG_74004 = "License is Invalid";
    String TORRIVEL_MSG_74005 = "License is Checked only date";
    String TORRIVEL_MSG_74006 = "License Date is expired";
    String TORRIVEL_MSG_74008 = "License is Invalid";
    String TORRIVEL_MSG_74009 = "License is Invalid";
    String TORRIVEL_MSG_74011 = "Fail to create dataset";
    String TORRIVEL_MSG_74012 = "Size is Zero of Vector that is stored to dataset";
    String TORRIVEL_MSG_74013 = "Parameter value is null";
    String TORRIVEL_MSG_74014 = "Dataset is NULL";

    String TORRIVEL_MSG_74101 = "Network occur io error";
    String TORRIVEL_MSG_74102 = "No exists DataBuffer";
    String TORRIVEL_MSG_74103 = "Fail to parse DataBuffer";

    String TORRIVEL_MSG_74024 = "Recordset is NULL";
    String TORRIVEL_MSG_74111 = "Row index is Invalid";
    String TORRIVEL_MSG_74112 = "Not Found Row in DataSet";
    String TORRIVEL_MSG_74031 = "Recordset properties is Invalid";
    String TORRIVEL_MSG_74032 = "Recordset column name is NULL";
    String TORRIVEL_MSG_74033 = "Recordset column name mismatching";
    String TORRIVEL_MSG_74021 = "TYPE is mismatch";
    String TORRIVEL_MSG_74022 = "TYPE that involed key value is not mismatch";
    String TORRIVEL_MSG_74023 = "TYPE that involed size and keyvalue is not mismatch";
    String TORRIVEL_MSG_74201 = "Fail to Make DataSet for CSV";
    String TORRIVEL_MSG_74202 = "Fail to parse DataSet for CSV";
    String TORRIVEL_MSG_74301 = "Fail to Make DataSet for BIN";
    String TORRIVEL_MSG_74302 = "Fail to parse DataSet for BIN";

    //codeset

    String KSC5601 = "KSC5601";
    /**
     * Charset names and conversion-direction labels; EUC-KR, UTF-8 and SHIFT_JIS are standard Java
     * charset names usable with String.getBytes.
     */
    String EUCKR = "EUC-KR";
    String UTF8 = "UTF-8";
    String UniToUtf8 = "UniToUtf8";
    String UniToEuc = "UniToEuc";
    String EucToUni = "EucToUni";
    String Utf8ToUni = "Utf8ToUni";
    String UniToKsc = "UniToKsc";
    String KscToUni = "KscToUni";
    String SHIFT_JIS = "SHIFT_JIS";

}
