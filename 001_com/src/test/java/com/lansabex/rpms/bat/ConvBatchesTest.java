/*
 * Tests for the conversion batches, each run after the interface batches that fill its input,
 * checking the converted TB_CAR*, code, dealer and rate rows and the expected TB_LOG_CONV result
 * text. Every test has the same shape: seed or change source rows with exec, call run with the
 * batch classes in order, then compare one-row query results. Several tests run more than one
 * batch, and the order matters: interface batches come before conversions, and code or rate
 * conversions come before the batches that look those codes or rates up.
 */
package com.lansabex.rpms.bat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lansabex.rpms.bat.conv.BATConvCauseCdM;
import com.lansabex.rpms.bat.conv.BATConvDealerCdM;
import com.lansabex.rpms.bat.conv.BATConvExRateM;
import com.lansabex.rpms.bat.conv.BATConvProductM;
import com.lansabex.rpms.bat.conv.BATConvProductMonth;
import com.lansabex.rpms.bat.conv.BATConvRepairM;
import com.lansabex.rpms.bat.conv.BATConvRepairPartM;
import com.lansabex.rpms.bat.conv.BATConvRepairWorkM;
import com.lansabex.rpms.bat.conv.BATConvSaleM;
import com.lansabex.rpms.bat.conv.BATConvSymCdM;
import com.lansabex.rpms.bat.conv.BATConvWorkCdM;
import com.lansabex.rpms.bat.intf.BATIntfExRateM2;
import com.lansabex.rpms.bat.intf.BATIntfProductM;
import com.lansabex.rpms.bat.intf.BATIntfRepairM3;
import com.lansabex.rpms.bat.intf.BATIntfRepairPartM3;
import com.lansabex.rpms.bat.intf.BATIntfRepairWorkM3;
import com.lansabex.rpms.bat.intf.BATIntfSaleM2;

/** Conversion batches: TB_INTF_* and source codes into TB_CAR*, the code tables and TB_EX_RATE_INFO, logged in TB_LOG_CONV. */
class ConvBatchesTest extends BatchTestBase {

	@Test
	void exchangeRate() throws Exception {
		// The interface batch has to fill TB_INTF_EX_RATE first. The conversion then copies the
		// rate and sets the source row's CONV_FLAG to Y.
		run(BATIntfExRateM2.class, BATConvExRateM.class);
		assertEquals("1450.5", one("SELECT EX_RATE FROM TB_EX_RATE_INFO WHERE REG_DT = '20240229'"));
		assertEquals("Y", one("SELECT CONV_FLAG FROM TB_INTF_EX_RATE"));
		assertLog("TB_LOG_CONV", "01", "Y 1 1 0");
	}

	@Test
	void twoExchangeRatesEachKeepTheirOwnRate() throws Exception {
		// Adds a second source rate, 1440.25 for 20240228, next to the sample's 1450.5 for
		// 20240229. Both should reach TB_EX_RATE_INFO under their own REG_DT.
		exec("INSERT INTO WINS_MANAGE.TB_INTF_EX_RATE VALUES ('20240301', '20240228', 1440.25, NULL)");
		run(BATIntfExRateM2.class, BATConvExRateM.class);
		// Ordering LISTAGG by REG_DT puts 20240228 first, so the expected text does not depend on
		// insert order.
		assertEquals("20240228 1440.25 20240229 1450.5", one("SELECT LISTAGG(REG_DT || ' ' || EX_RATE, ' ') WITHIN GROUP (ORDER BY REG_DT) FROM TB_EX_RATE_INFO"));
		assertEquals("0", one("SELECT COUNT(*) FROM TB_INTF_EX_RATE WHERE CONV_FLAG <> 'Y'"));
		assertLog("TB_LOG_CONV", "01", "Y 2 2 0");
	}

	@Test
	void codeTables() throws Exception {
		// Each code batch logs under its own division, in run order: symptoms 06, causes 07, works
		// 05, dealers 04. The loop below checks the same order.
		run(BATConvSymCdM.class, BATConvCauseCdM.class, BATConvWorkCdM.class, BATConvDealerCdM.class);
		// Symptom codes go under DIV_CD CD00130000 and cause codes under CD00140000, both in
		// TB_DTL_CODE.
		assertEquals("Noise", one("SELECT DTL_NM FROM TB_DTL_CODE WHERE DIV_CD = 'CD00130000' AND DTL_CD = 'S01'"));
		assertEquals("Worn out", one("SELECT DTL_NM FROM TB_DTL_CODE WHERE DIV_CD = 'CD00140000' AND DTL_CD = 'C01'"));
		assertEquals("Replace pad", one("SELECT WORK_NM FROM TB_WORK_INFO WHERE WORK_CD = 'W001'"));
		assertEquals("1 A Seoul branch", one("SELECT DISTRICT_CD || ' ' || SALE_AGE_TYPE || ' ' || BRANCH_OFFICE_NM FROM TB_DEALER_INFO WHERE DEALER_CD = 'A1001'"));
		for (String div : new String[] { "06", "07", "05", "04" }) assertLog("TB_LOG_CONV", div, "Y 1 1 0");
	}

	@Test
	void dealerWhoseNameChangedIsUpdated() throws Exception {
		// Seeds the dealer with an old name and REG_DT 20230101. The expected single row shows the
		// conversion updates in place and restamps REG_DT with the run date 20240301, without
		// adding a row.
		exec("INSERT INTO TB_DEALER_INFO VALUES ('A1001', '1', 'A', 'Old name', '20230101')");
		run(BATConvDealerCdM.class);
		assertEquals("1 Seoul branch 20240301", one("SELECT COUNT(*) || ' ' || MAX(BRANCH_OFFICE_NM) || ' ' || MAX(REG_DT) FROM TB_DEALER_INFO"));
	}

	@Test
	void productInsertedThenSold() throws Exception {
		// The rate and dealer conversions run before the product and sale batches, so the sale
		// conversion can find the 20240229 rate and the dealer.
		run(BATIntfExRateM2.class, BATConvExRateM.class, BATConvDealerCdM.class, BATIntfProductM.class, BATIntfSaleM2.class, BATConvProductM.class,
			BATConvSaleM.class);
		// SALE_PRICE_EURO 14133 matches 20500000 / 1450.5 ≈ 14133.06 as a whole number. That ties
		// the euro price to the sale date's rate.
		assertEquals("AP01 WH 20240226 202402 20240301 A1001 20240229 20500000 14133",
			one("SELECT AP_MODEL_CD || ' ' || EX_COLOR || ' ' || OFFLINE_DT || ' ' || OFF_MONTH || ' ' || PRO_UPD_DT || ' ' || DEALER_CD || ' '"
				+ " || SALE_DT || ' ' || SALE_PRICE || ' ' || SALE_PRICE_EURO FROM TB_CAR WHERE VIN = 'KMHSAMPLE0000001'"));
		assertEquals("Y Y", one("SELECT P.CONV_FLAG || ' ' || S.CONV_FLAG FROM TB_INTF_PRODUCT P, TB_INTF_SALE S"));
		// Product conversion logs under division 08 and sale conversion under 09.
		assertLog("TB_LOG_CONV", "08", "Y 1 1 0");
		assertLog("TB_LOG_CONV", "09", "Y 1 1 0");
	}

	@Test
	void knownCarIsUpdated() throws Exception {
		// Seeds a TB_CAR row for the same VIN with other values. The count of 1 shows the product
		// conversion overwrites EX_COLOR and OFFLINE_DT rather than inserting a second car.
		exec("INSERT INTO TB_CAR (VIN, EX_COLOR, OFFLINE_DT) VALUES ('KMHSAMPLE0000001', 'XX', '20230101')");
		run(BATIntfProductM.class, BATConvProductM.class);
		assertEquals("1 WH 20240226", one("SELECT COUNT(*) || ' ' || MAX(EX_COLOR) || ' ' || MAX(OFFLINE_DT) FROM TB_CAR"));
		assertEquals("Y", one("SELECT CONV_FLAG FROM TB_INTF_PRODUCT"));
	}

	@Test
	void productWithUnknownInteriorColourIsFlaggedM() throws Exception {
		// Sets the source interior colour to a code with no match. The conversion then marks the
		// row M instead of Y and names the value as "IN_COLOR : ZZ" in CONV_DESC.
		exec("UPDATE PDORA01.V_STATUS_WINS SET UCHIBARI = 'ZZ'");
		run(BATIntfProductM.class, BATConvProductM.class);
		assertEquals("M", one("SELECT CONV_FLAG FROM TB_INTF_PRODUCT"));
		assertTrue(one("SELECT CONV_DESC FROM TB_INTF_PRODUCT").contains("IN_COLOR : ZZ"));
	}

	@Test
	void monthlyProductAndNoSourceRows() throws Exception {
		run(BATConvProductMonth.class);
		// With an empty TB_INTF_PRODUCT, the monthly batch logs under the same division 08 as the
		// daily product conversion, with the no-data result.
		assertLog("TB_LOG_CONV", "08", "N 0 0 0 DATA NOT EXISTS");
		run(BATIntfProductM.class, BATConvProductMonth.class);
		assertEquals("VC01", one("SELECT VEN_CERT_NO FROM TB_CAR WHERE VIN = 'KMHSAMPLE0000001'"));
		assertEquals("Y", one("SELECT CONV_FLAG FROM TB_INTF_PRODUCT"));
	}

	@Test
	void repairPartsAndWorks() throws Exception {
		// Code tables and the car come first, then the three repair interface batches, then the
		// three repair conversions: header, parts, works.
		run(BATConvSymCdM.class, BATConvCauseCdM.class, BATConvWorkCdM.class, BATIntfProductM.class, BATConvProductM.class,
			BATIntfRepairM3.class, BATIntfRepairPartM3.class, BATIntfRepairWorkM3.class,
			BATConvRepairM.class, BATConvRepairPartM.class, BATConvRepairWorkM.class);
		// PARTCOST 10000 equals the single part's EXPART_PRICE checked below.
		assertEquals("CS1 P1001 10000 20240301", one("SELECT CAR_KIND || ' ' || PFP || ' ' || PARTCOST || ' ' || EDIT_DT FROM TB_CAR_REPAIR WHERE VIN = 'KMHSAMPLE0000001' AND DEALER_CD = 'A1001' AND CLAIM_NO = 'C0001'"));
		assertEquals("1 P1001 1 10000", one("SELECT PART_SEQ || ' ' || EXPART_NO || ' ' || EXPART_CNT || ' ' || EXPART_PRICE FROM TB_CAR_PART"));
		// DEMAND_WORKTIME keeps the interface's 7-digit text form, 0000150 for 1.5 hours.
		assertEquals("1 W001 0000150 5000", one("SELECT WORK_SEQ || ' ' || WORK_CD || ' ' || DEMAND_WORKTIME || ' ' || WORK_LABORCOST FROM TB_CAR_WORK"));
		assertEquals("Y Y Y", one("SELECT R.CONV_FLAG || ' ' || P.CONV_FLAG || ' ' || W.CONV_FLAG FROM TB_INTF_REPAIR R, TB_INTF_REPAIR_PART P, TB_INTF_REPAIR_WORK W"));
		// Repair, part and work conversions log under divisions 10, 11 and 12.
		for (String div : new String[] { "10", "11", "12" }) assertLog("TB_LOG_CONV", div, "Y 1 1 0");
	}

	@Test
	void rerunForAnAddedSourceRowKeepsTheConvertedPartsAndWorks() throws Exception {
		run(BATConvSymCdM.class, BATConvCauseCdM.class, BATConvWorkCdM.class, BATIntfProductM.class, BATConvProductM.class,
			BATIntfRepairM3.class, BATIntfRepairPartM3.class, BATIntfRepairWorkM3.class,
			BATConvRepairM.class, BATConvRepairPartM.class, BATConvRepairWorkM.class);
		// Copies the converted part row as SEQ 2 with part P1002, so it belongs to the same claim
		// and dealer.
		exec("INSERT INTO TB_INTF_REPAIR_PART (REG_DT, REG_TM, SEQ, SRC_DT, DEALER_CODE, SRV_CLM_NO, REPLACE_PART_NO, REPLACE_PARTS, REPLACE_PART_CNT, REQUEST_FLAG, PART_COST)"
			+ " SELECT REG_DT, REG_TM, 2, SRC_DT, DEALER_CODE, SRV_CLM_NO, 'P1002', 2000, '1', 'N', 2000 FROM TB_INTF_REPAIR_PART");
		// Adds work W002 to the same claim in the same way, as SEQ 2.
		exec("INSERT INTO TB_INTF_REPAIR_WORK (REG_DT, REG_TM, SEQ, SRC_DT, DEALER_CODE, SRV_CLM_NO, JOB_CODE, DMD_JOB_TIME, STD_JOB_TIME, JOB_LAB)"
			+ " SELECT REG_DT, REG_TM, 2, SRC_DT, DEALER_CODE, SRV_CLM_NO, 'W002', DMD_JOB_TIME, STD_JOB_TIME, '3000' FROM TB_INTF_REPAIR_WORK");
		// Only the part and work conversions run again. Finding both old and new rows shows a
		// rerun adds to a claim's parts and works without removing those already converted.
		run(BATConvRepairPartM.class, BATConvRepairWorkM.class);
		assertEquals("P1001 P1002", one("SELECT LISTAGG(EXPART_NO, ' ') WITHIN GROUP (ORDER BY EXPART_NO) FROM TB_CAR_PART"));
		assertEquals("W001 W002", one("SELECT LISTAGG(WORK_CD, ' ') WITHIN GROUP (ORDER BY WORK_CD) FROM TB_CAR_WORK"));
	}

	@Test
	void repairWithUnknownSymptomIsFlaggedM() throws Exception {
		// BATConvSymCdM is left out, so symptom S01 is missing from TB_DTL_CODE. The repair is
		// marked M and CONV_DESC names S01.
		run(BATConvCauseCdM.class, BATIntfProductM.class, BATConvProductM.class, BATIntfRepairM3.class, BATConvRepairM.class);
		assertEquals("M", one("SELECT CONV_FLAG FROM TB_INTF_REPAIR"));
		assertTrue(one("SELECT CONV_DESC FROM TB_INTF_REPAIR").contains("S01"));
	}
}
