/*
 * Tests for the total batches, which join converted rows with code, colour, dealer and supplier
 * names into the TB_TOTAL_* tables. They set CONV_FLAG Y on the TB_CAR* rows they take and log to
 * TB_LOG_TOTAL. A @BeforeEach step converts the sample day's rates, codes, dealers, product and
 * sale before every test. Repair data is interfaced and converted only inside the repair test
 * itself.
 */
package com.lansabex.rpms.bat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lansabex.rpms.bat.conv.BATConvCauseCdM;
import com.lansabex.rpms.bat.conv.BATConvDealerCdM;
import com.lansabex.rpms.bat.conv.BATConvExRateM;
import com.lansabex.rpms.bat.conv.BATConvProductM;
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
import com.lansabex.rpms.bat.total.BATTotalProductM;
import com.lansabex.rpms.bat.total.BATTotalRepairM;
import com.lansabex.rpms.bat.total.BATTotalRepairPartM;
import com.lansabex.rpms.bat.total.BATTotalRepairWorkM;
import com.lansabex.rpms.bat.total.BATTotalSaleM;

/** Total batches: converted rows with their names into TB_TOTAL_*, logged in TB_LOG_TOTAL; the sample day converted first. */
class TotalBatchesTest extends BatchTestBase {

	@BeforeEach
	void convertSampleDay() throws Exception {
		// The rate, code and dealer conversions come before the product and sale conversions, so
		// the totals find every name they join.
		run(BATIntfExRateM2.class, BATConvExRateM.class, BATConvSymCdM.class, BATConvCauseCdM.class, BATConvWorkCdM.class, BATConvDealerCdM.class,
			BATIntfProductM.class, BATIntfSaleM2.class, BATConvProductM.class, BATConvSaleM.class);
	}

	@Test
	void productAndSale() throws Exception {
		run(BATTotalProductM.class, BATTotalSaleM.class);
		// The colour names, the branch name and the sale fields all come from the converted rows
		// prepared in convertSampleDay.
		assertEquals("Sample sedan White Black A1001 Seoul branch 20240229 20500000", one("SELECT MODEL_NM || ' ' || EX_COLOR_NM || ' ' || IN_COLOR_NM || ' '"
			+ " || SALE_DEALER_CD || ' ' || SALE_BRANCH_OFFICE_NM || ' ' || SALE_DT || ' ' || SALE_PRICE FROM TB_TOTAL_CAR WHERE VIN = 'KMHSAMPLE0000001'"));
		// The total batch marks the TB_CAR row it took with CONV_FLAG Y.
		assertEquals("Y", one("SELECT CONV_FLAG FROM TB_CAR"));
		// Product totals log under division 00 and sale totals under 01.
		assertLog("TB_LOG_TOTAL", "00", "Y 1 1 0");
		assertLog("TB_LOG_TOTAL", "01", "Y 1 1 0");
	}

	@Test
	void existingTotalCarIsUpdated() throws Exception {
		// Seeds a total row for the same VIN. The count of 1 shows BATTotalProductM updates
		// MODEL_NM in place.
		exec("INSERT INTO TB_TOTAL_CAR (VIN, MODEL_NM) VALUES ('KMHSAMPLE0000001', 'Old')");
		run(BATTotalProductM.class);
		assertEquals("1 Sample sedan", one("SELECT COUNT(*) || ' ' || MAX(MODEL_NM) FROM TB_TOTAL_CAR"));
	}

	@Test
	void repairPartsAndWorks() throws Exception {
		// Repair rows are not converted in convertSampleDay. This test interfaces and converts
		// them here, then runs the three repair totals.
		run(BATTotalProductM.class, BATIntfRepairM3.class, BATIntfRepairPartM3.class, BATIntfRepairWorkM3.class,
			BATConvRepairM.class, BATConvRepairPartM.class, BATConvRepairWorkM.class,
			BATTotalRepairM.class, BATTotalRepairPartM.class, BATTotalRepairWorkM.class);
		// TOTALCOST 15000 is the part cost 10000 plus the labour cost 5000 of the converted
		// repair. The first work and part are also copied flat into the WORK_CD1 / EXPART_NO1
		// columns.
		assertEquals("Seoul branch Noise Worn out Brake pad 15000 W001 Replace pad P1001 Brake pad 1 Sample supplier",
			one("SELECT BRANCH_OFFICE_NM || ' ' || SYM_NM || ' ' || CAUSE_NM || ' ' || PFP_NM || ' ' || TOTALCOST || ' ' || WORK_CD1 || ' ' || WORK_NM1"
				+ " || ' ' || EXPART_NO1 || ' ' || EXPART_NM1 || ' ' || EXPART_CNT1 || ' ' || PROVIDE_NM FROM TB_TOTAL_REPAIR WHERE CLAIM_NO = 'C0001'"));
		assertEquals("1 Brake pad 10000", one("SELECT PART_SEQ || ' ' || EXPART_NM || ' ' || COST_WACHIS FROM TB_TOTAL_PART"));
		assertEquals("1 Replace pad 0000150", one("SELECT WORK_SEQ || ' ' || WORK_NM || ' ' || DEMAND_WORKTIME FROM TB_TOTAL_WORK"));
		assertEquals("Y Y Y", one("SELECT R.CONV_FLAG || ' ' || P.CONV_FLAG || ' ' || W.CONV_FLAG FROM TB_CAR_REPAIR R, TB_CAR_PART P, TB_CAR_WORK W"));
		// Repair, part and work totals log under divisions 02, 03 and 04.
		for (String div : new String[] { "02", "03", "04" }) assertLog("TB_LOG_TOTAL", div, "Y 1 1 0");
	}
}
