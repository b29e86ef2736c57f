/*
 * Tests for the interface batches, which copy source-system rows into the TB_INTF_* tables or
 * straight into TB_DTL_CODE. Each test checks the copied row and the TB_LOG_INTF result. Rows are
 * stamped with the run's REG_DT 20240301 and REG_TM 090000, with SEQ numbering rows within that
 * run. The monthly interface is instead checked through the run dates it prints.
 */
package com.lansabex.rpms.bat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import com.lansabex.rpms.bat.intf.BATIntfCauseCdM2;
import com.lansabex.rpms.bat.intf.BATIntfExRateM2;
import com.lansabex.rpms.bat.intf.BATMonthlyIntf;
import com.lansabex.rpms.bat.intf.BATIntfProductM;
import com.lansabex.rpms.bat.intf.BATIntfRepairM3;
import com.lansabex.rpms.bat.intf.BATIntfRepairPartM3;
import com.lansabex.rpms.bat.intf.BATIntfRepairWorkM3;
import com.lansabex.rpms.bat.intf.BATIntfSaleM2;
import com.lansabex.rpms.bat.intf.BATIntfSymCdM2;

/** Interface batches: source-system rows copied into TB_INTF_* (or the code table), one TB_LOG_INTF row each. */
class IntfBatchesTest extends BatchTestBase {

	@Test
	void exchangeRate() throws Exception {
		run(BATIntfExRateM2.class);
		// New interface rows start with CONV_FLAG N until a conversion batch takes them.
		assertEquals("20240229 1450.5 N", one("SELECT EX_RATE_DT || ' ' || EX_RATE || ' ' || CONV_FLAG FROM TB_INTF_EX_RATE WHERE REG_DT = '20240301' AND REG_TM = '090000' AND SEQ = 1"));
		assertLog("TB_LOG_INTF", "01", "Y 1 1 0");
	}

	@Test
	void monthlyIntfStepsThroughItsDateRange() {
		// System.out is replaced so the lines printed by BATMonthlyIntf.main can be read back. The
		// finally block restores it even when main throws, so later tests print normally.
		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			BATMonthlyIntf.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// Keeps the lines that start with the run-date label and takes each line's last 8
		// characters as a yyyyMMdd date. The expected three consecutive days show main steps one
		// day at a time through its range.
		assertEquals("20070914 20070915 20070916", printed.toString().lines().filter(l -> l.startsWith("실행날짜"))
				.map(l -> l.substring(l.length() - 8)).reduce((a, b) -> a + " " + b).get());
	}

	@Test
	void productOfTheLastSevenDaysOnce() throws Exception {
		// Runs the product interface twice. One row for the VIN shows the second run does not copy
		// the same source row again.
		run(BATIntfProductM.class, BATIntfProductM.class);
		assertEquals("1 240228", one("SELECT COUNT(*) || ' ' || MAX(SIGN_OFF_DATE) FROM TB_INTF_PRODUCT WHERE CHASSIS_NO = 'KMHSAMPLE0000001'"));
		assertLog("TB_LOG_INTF", "01", "Y 0 0 0");
	}

	@Test
	void sale() throws Exception {
		run(BATIntfSaleM2.class);
		assertEquals("KMHSAMPLE0000001 001 A1001 20500000 20240229", one("SELECT VIN || ' ' || DISTRIBUTOR || ' ' || DEALER_CD || ' ' || SALE_PRICE || ' ' || SALE_DT FROM TB_INTF_SALE"));
		assertLog("TB_LOG_INTF", "03", "Y 1 1 0");
	}

	@Test
	void repairPartsAndWorks() throws Exception {
		run(BATIntfRepairM3.class, BATIntfRepairPartM3.class, BATIntfRepairWorkM3.class);
		assertEquals("C0001 20240229 KW N", one("SELECT SRV_CLM_NO || ' ' || PRO_D || ' ' || CURRENCY || ' ' || MK_REC_FLAG FROM TB_INTF_REPAIR"));
		assertEquals("P1001 1", one("SELECT REPLACE_PART_NO || ' ' || REPLACE_PART_CNT FROM TB_INTF_REPAIR_PART"));
		// hours * 100 as 7 digits: 1.5 h -> 0000150
		assertEquals("0000150 0000120", one("SELECT DMD_JOB_TIME || ' ' || STD_JOB_TIME FROM TB_INTF_REPAIR_WORK"));
		// All three repair interface batches log under division 01, each as a success with a count
		// of 1, so three matching rows are expected.
		assertEquals("3", one("SELECT COUNT(*) FROM TB_LOG_INTF WHERE LOG_DIV = '01' AND SUCCESS_YN = 'Y' AND SUCCESS_CNT = 1"));
	}

	@Test
	void symptomCodesNotYetKnown() throws Exception {
		// S01 is both in the source view and already in TB_DTL_CODE. Only the source's other code,
		// S02, should be added, stamped with the run date.
		exec("INSERT INTO UONSS01.VW_WINS_SYM VALUES ('S01', 'Noise')");
		exec("INSERT INTO TB_DTL_CODE VALUES ('CD00130000', 'S01', 'Noise', 'Noise', '20240101')");
		run(BATIntfSymCdM2.class);
		assertEquals("S02 Vibration 20240301", one("SELECT DTL_CD || ' ' || DTL_NM || ' ' || REG_DT FROM TB_DTL_CODE WHERE DIV_CD = 'CD00130000' AND REG_DT = '20240301'"));
		assertLog("TB_LOG_INTF", "06", "Y 1 1 0");
	}

	@Test
	void causeCodesThenNoRowsLeft() throws Exception {
		// This batch reads TB_INTF_SYM, writes S03 into the symptom division CD00130000 and sets
		// the source row's CONV_FLAG to Y.
		run(BATIntfCauseCdM2.class);
		assertEquals("Rattle", one("SELECT DTL_NM FROM TB_DTL_CODE WHERE DIV_CD = 'CD00130000' AND DTL_CD = 'S03'"));
		assertEquals("Y", one("SELECT CONV_FLAG FROM TB_INTF_SYM"));
		assertLog("TB_LOG_INTF", "06", "Y 1 1 0");
		// The source row is already flagged Y, so the second run finds nothing to take and logs
		// the no-data result under 06.
		run(BATIntfCauseCdM2.class);
		assertLog("TB_LOG_INTF", "06", "N 0 0 0 DATA NOT EXISTS");
	}
}
