package standin.oracle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/** The Oracle forms the 001 batches rest on, run through the stand-in. */
class StandinDriverTest {

	@Test
	void oracleFormsRunAsOracleWouldRunThem() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:oracle-standin:mem:standin_rw", "rpms", "x")) {
			StandinDriver.runScript(con, new StringReader("CREATE SCHEMA WINS_INTERFACE; -- a link\n"
				+ "CREATE TABLE WINS_INTERFACE.VW_WINS_SYM (SYM_CD VARCHAR2(5), SYM_DESC VARCHAR2(20));\n"
				+ "CREATE TABLE TB_DTL_CODE (DIV_CD VARCHAR2(10), DTL_CD VARCHAR2(5), RATE NUMBER(10,2));\n"
				+ "INSERT INTO WINS_INTERFACE.VW_WINS_SYM VALUES ('S1', 'a;b'); INSERT INTO WINS_INTERFACE.VW_WINS_SYM VALUES ('S2', 'c');\n"
				+ "INSERT INTO TB_DTL_CODE VALUES ('CD00130000', 'S1', 1.50);"));
			Statement st = con.createStatement();
			// (+) outer join against a sub-select, table behind a DB link: only S2 lacks a code
			ResultSet rs = st.executeQuery("SELECT SYM_CD, SYM_DESC FROM (SELECT SYM_CD, SYM_DESC, DTL_CD FROM VW_WINS_SYM@WINS_INTERFACE A,"
				+ " (SELECT DTL_CD FROM TB_DTL_CODE WHERE DIV_CD = 'CD00130000') B WHERE A.SYM_CD = B.DTL_CD(+) ) WHERE DTL_CD IS NULL");
			rs.next();
			assertEquals("S2", rs.getString(1));
			assertEquals(false, rs.next());
			// decimal division, date minus date in days, TO_NUMBER, a computed number as LPAD text, NUMBER read as text
			PreparedStatement ps = con.prepareStatement("SELECT COUNT(*) / 4, TO_DATE(?, 'YYYYMMDD') - TO_DATE('20240228', 'YYYYMMDD'),"
				+ " TO_NUMBER(' 12.5') + 1, LPAD((RATE * 100), 7, 0), RATE * 100, TO_NUMBER('') FROM TB_DTL_CODE");
			ps.setString(1, "20240301");
			rs = ps.executeQuery();
			rs.next();
			assertEquals("0.25", rs.getString(1));
			assertEquals(2, rs.getInt(2));
			assertEquals("13.5", rs.getString(3));
			assertEquals("0000150", rs.getString(4));
			assertEquals("150", rs.getString(5));
			assertEquals(null, rs.getString(6));
		}
	}
}
