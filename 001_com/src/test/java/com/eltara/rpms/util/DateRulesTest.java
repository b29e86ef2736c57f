/*
 * Checks the date arithmetic in Util, BATUtil and Common that the batches and statistics use. It
 * covers month, year and leap-year ends, and what each helper does with unreadable input.
 */
package com.eltara.rpms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParseException;

import org.junit.jupiter.api.Test;

import com.eltara.twins.common.Util;
import com.lansabex.rpms.bat.BATUtil;

class DateRulesTest {

	@Test
	void daysCrossMonthAndLeapYearEnds() throws Exception {
		// Claimbatch's claim date (today - 1) and the batches' source date (reg_dt - 1)
		assertEquals("20240229", Util.getAddDate("20240301", -1));
		assertEquals("20230228", BATUtil.addDays("20230301", -1, "yyyyMMdd"));
		assertEquals("20240101", BATUtil.addDays("20231231", 1, "yyyyMMdd"));
		// Six days back from 1 January crosses into the previous year.
		assertEquals("20231226", Common.addDays("20240101", -6));
		// Claimbatch's 91-day look-back
		assertEquals("20240101", Util.getAddDate("20240401", -91));
	}

	@Test
	void monthWindowsOfTheStatistics() {
		// StatisticsDAO / MonthlyStastics: end of month, end of the next and of the third month after
		assertEquals("20240229", Common.lastDayOfMonth("20240201"));
		// 2023 is not a leap year, so February ends on the 28th.
		assertEquals("20230228", Common.lastDayOfMonth("20230215"));
		assertEquals("20240229", Common.lastDayOfMonth(Common.addMonths("20240101", +1)));
		assertEquals("20240430", Common.lastDayOfMonth(Common.addMonths("20240101", +3)));
		// 31 January plus one month has no 31st and lands on the last day of February.
		assertEquals("20240229", Common.addMonths("20240131", 1));
		assertEquals("20231201", Common.addMonths("20240101", -1));
	}

	@Test
	void unreadableDates() {
		// An empty or year-only string makes BATUtil.addDays and Common.addDays throw
		// ParseException, while Util.getAddDate returns the empty string.
		assertThrows(ParseException.class, () -> BATUtil.addDays("", -1, "yyyyMMdd"));
		assertThrows(ParseException.class, () -> Common.addDays("2024", 1));
		assertEquals("", Util.getAddDate("", -1));
	}
}
