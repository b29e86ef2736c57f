package com.lansabex.rpms.bat.total;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.lansabex.rpms.bat.BatchTestBase;

/** A total batch run without converted rows: addTotalLog writes one committed row per run, numbered by SEQ within the run's date and time. */
class BATTotalLogTest extends BatchTestBase {

	@Test
	void runWithoutDataWritesOneCommittedLogRowPerRunNumberedBySeq() throws Exception {
		// Both runs share the date and time 20240301 090000, so only SEQ tells their log rows
		// apart. SRC_DT 20240229 is the day before the run date.
		run(BATTotalRepairWorkM.class, BATTotalRepairWorkM.class);
		assertEquals("1 N 20240229 DATA NOT EXISTS, 2 N 20240229 DATA NOT EXISTS", one("SELECT LISTAGG(SEQ || ' ' || SUCCESS_YN || ' ' || SRC_DT || ' ' || LOG_TITLE, ', ')"
			+ " WITHIN GROUP (ORDER BY SEQ) FROM TB_LOG_TOTAL WHERE LOG_DIV = '04' AND REG_DT = '20240301' AND REG_TM = '090000'"));
	}
}
