/*
 * Tests OverseasTagUploadDAO by writing small .xls workbooks into a temporary folder and passing
 * their paths through the DAO in the order the upload needs: check_sophia_tag_upload, where 0
 * means the sheet passed, then sophia_tag_upload_result, which returns 1 once the rows are stored,
 * then get_sophia_tag_upload_result, which reads them back for the same CommonVO. Every test uses
 * its own IN_TIME, and the tests that delete their rows afterwards do so by that IN_TIME, so
 * uploads from different tests stay apart in the shared tables.
 */
package com.eltara.rpms.dao.tag;

import static com.eltara.rpms.TestDb.exec;
import static com.eltara.rpms.TestDb.one;
import static com.eltara.rpms.TestDb.vo;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.eltara.rpms.TestDb;
import com.eltara.twins.exception.DAOBaseException;
import com.eltara.twins.vo.CommonVO;

class OverseasTagUploadDAOTest {

	/**
	 * Shared by every test for its own checking queries and cleanup; it is opened once before the
	 * tests and closed after them.
	 */
	static Connection con;
	/**
	 * One folder for the whole class; each test writes a different file name, so no workbook
	 * overwrites another.
	 */
	@TempDir
	static Path dir;

	@BeforeAll
	static void open() throws Exception {
		con = TestDb.open("overseas");
	}

	@AfterAll
	static void close() throws Exception {
		con.close();
	}

	/** The SOPHIA sheet: a header of 50 columns, then one row per claim (MODEL 0, VIN 10, country 29, NUM_RO 31, NUM_DEALER 34, GUBUN 49); a null claim leaves its row out. */
	static String workbook(String name, String[]... claims) throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		HSSFRow header = sheet.createRow(0);
		// All 50 header cells are filled so the header spans every column up to 49, the last one a
		// data row uses.
		for (int c = 0; c < 50; c++) header.createCell(c).setCellValue("COL" + c);
		for (int r = 0; r < claims.length; r++) {
			String[] v = claims[r];
			// A null claim makes no row, so the sheet has a gap: claims {a, null, b} fill rows 1
			// and 3 and leave row 2 absent.
			if (v == null) continue;
			// Row 0 is the header, so claim r goes to row r + 1.
			HSSFRow row = sheet.createRow(r + 1);
			row.createCell(0).setCellValue(v[0]);
			row.createCell(10).setCellValue(v[1]);
			// Every row gets the same country, FRA, which the expected tag numbers begin with.
			row.createCell(29).setCellValue("FRA");
			row.createCell(31).setCellValue(v[2]);
			row.createCell(34).setCellValue(v[3]);
			row.createCell(49).setCellValue(v[4]);
		}
		File file = dir.resolve(name).toFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			wb.write(out);
		}
		// The DAO takes this path string, not the workbook object.
		return file.getPath();
	}

	@Test
	void uploadsTheSheetAndNumbersItsTags() throws Exception {
		String xls = workbook("ok.xls", new String[] { "M1", "VF1", "RO1", "77", "A" }, new String[] { "M1", "VF2", "RO2", "77", "A" });
		OverseasTagUploadDAO dao = new OverseasTagUploadDAO();
		CommonVO cvo = vo("kim", "GROUP_01", "", "IN_TIME", "20240101120000");
		// The check must pass with 0 before the upload runs.
		assertEquals(0, dao.check_sophia_tag_upload(xls, cvo));
		assertEquals(1, dao.sophia_tag_upload_result(xls, cvo));

		List<? extends List<?>> rows = dao.get_sophia_tag_upload_result(cvo);
		// Expected tag prefix: country FRA, model M1, today's date as yyMMdd, then gubun A; the
		// DAO appends a three-digit number in sheet order, so the two rows become prefix001 and
		// prefix002.
		String prefix = "FRAM1" + new SimpleDateFormat("yyMMdd").format(new Date()) + "A";
		assertEquals(prefix + "001", rows.get(0).get(0));
		assertEquals(prefix + "002", rows.get(1).get(0));
		// Column 1 of a fetched row is the VIN.
		assertEquals("VF2", rows.get(1).get(1));

		// the checked row becomes an overseas tag with its part header, return and warehouse row
		assertEquals(1, dao.insert_sophia_tag_final(vo("kim", "GROUP_01", "", "PART_COUNT", "2", "CHECK_1", "on", "DEALER_CD_1", "77",
				"CLAIM_NO_1", "RO2", "IN_TIME_1", "20240101120000", "tag_no_1", prefix + "002", "BL_NO_1", "BL9")));
		assertEquals("SOPHIA VF2", one(con, "SELECT PRINT_ID || ' ' || VIN FROM RP_TAG_HEADER WHERE TAG_NO = ?", prefix + "002"));
		assertEquals("RO2 R", one(con, "SELECT CLAIM_NO || ' ' || REQUEST_FLAG FROM RP_RETURN WHERE TAG_NO = ?", prefix + "002"));
		assertEquals("1", one(con, "SELECT COUNT(*) FROM RP_WH_LIST WHERE CLAIM_NO = 'RO2'"));
	}

	@Test
	void uploadsTheRowsAfterAMissingRow() throws Exception {
		// The null middle claim leaves sheet row 2 missing; the check and the upload must both go
		// on to the row after it.
		String xls = workbook("gap.xls", new String[] { "M1", "VF5", "RO5", "77", "A" }, null, new String[] { "M1", "VF6", "RO6", "77", "A" });
		CommonVO cvo = vo("kim", "GROUP_01", "", "IN_TIME", "20240101140000");
		OverseasTagUploadDAO dao = new OverseasTagUploadDAO();
		try {
			assertEquals(0, dao.check_sophia_tag_upload(xls, cvo));
			assertEquals(1, dao.sophia_tag_upload_result(xls, cvo));
			List<? extends List<?>> rows = dao.get_sophia_tag_upload_result(cvo);
			// Sorting the VINs makes the check independent of the order the fetch returns rows in.
			assertEquals("VF5 VF6", rows.stream().map(r -> String.valueOf(r.get(1))).sorted().collect(Collectors.joining(" ")));
		} finally {
			exec(con, "DELETE FROM RP_CLAIM_SOPHIA WHERE IN_TIME = '20240101140000'");
		}
	}

	@Test
	void aFailedInsertIsReportedAsAFailure() throws Exception {
		// The second row's VIN is long enough that inserting it fails, yet the check still passes,
		// so the failure has to come from the upload step.
		String xls = workbook("long.xls", new String[] { "M1", "VF7", "RO7", "77", "A" }, new String[] { "M1", "VF8AAAAAAAAAAAAAA VF9AAAAAAAAAAAAAA", "RO8", "77", "A" });
		CommonVO cvo = vo("kim", "GROUP_01", "", "IN_TIME", "20240101150000");
		OverseasTagUploadDAO dao = new OverseasTagUploadDAO();
		try {
			assertEquals(0, dao.check_sophia_tag_upload(xls, cvo));
			// The failure must reach the caller as DAOBaseException, not be returned as a count.
			assertThrows(DAOBaseException.class, () -> dao.sophia_tag_upload_result(xls, cvo));
		} finally {
			// Removes any row the upload stored before the failing insert.
			exec(con, "DELETE FROM RP_CLAIM_SOPHIA WHERE IN_TIME = '20240101150000'");
		}
	}

	@Test
	void aRowWithoutRepairOrderIsRefused() throws Exception {
		String xls = workbook("bad.xls", new String[] { "M1", "VF3", "RO3", "77", "A" }, new String[] { "M1", "VF4", "", "77", "A" });
		CommonVO cvo = vo("kim", "GROUP_01", "", "IN_TIME", "20240101130000");
		// The check returns 1 and puts a message naming the offending row into MESSAGE; no upload
		// follows, so this test stores nothing and needs no cleanup.
		assertEquals(1, new OverseasTagUploadDAO().check_sophia_tag_upload(xls, cvo));
		assertTrue(cvo.getValue("MESSAGE").toString().startsWith("2행"));
	}
}
