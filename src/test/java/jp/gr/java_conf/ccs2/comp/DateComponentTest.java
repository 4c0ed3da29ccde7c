/*
 * Exercises DateComponent through its package-visible year, month and day text fields and its
 * getDate. Full-width digits are accepted, and a day the month does not have gives null. Dashes in
 * the day give null, dashes in the month select the current month, and the read-only constructor
 * makes the fields non-editable and reports the component disabled.
 */
package jp.gr.java_conf.ccs2.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import jp.gr.java_conf.ccs2.util.StringUtil;

import org.junit.Test;

/**
 * DateComponent reads the three typed fields back into a Date (built headless, no dialog shown).
 */
public class DateComponentTest {

	@Test
	public void typedFieldsWithFullWidthDigitsGiveThatDayAndADayPastTheMonthNone() {
		DateComponent dc = new DateComponent("hint");
		dc.ytext.setText("２０２６");
		dc.mtext.setText("3");
		dc.dtext.setText("１５");
		assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 15).getTime(), dc.getDate());
		assertEquals("2026年3月15日", StringUtil.datej(dc.getDate()));
		dc.mtext.setText("2");
		dc.dtext.setText("30");
		// February never has a thirtieth day, so getDate returns null rather than rolling over
		// into the next month.
		assertNull(dc.getDate());
	}

	@Test
	public void dashesInTheDayMeanNoDateAndMonthDashesMeanThisMonth() {
		DateComponent dc = new DateComponent("hint");
		dc.dtext.setText("--");
		assertNull(dc.getDate());
		dc.ytext.setText("2026");
		dc.mtext.setText("--");
		dc.dtext.setText("1");
		Calendar now = new GregorianCalendar();
		// The expected month is taken from the clock at run time, so this assertion holds whatever
		// month the suite runs in.
		assertEquals(new GregorianCalendar(2026, now.get(Calendar.MONTH), 1).getTime(), dc.getDate());
	}

	@Test
	public void aReadOnlyPanelHasFixedFieldsAndReportsDisabled() {
		DateComponent ro = new DateComponent(new Date(), "hint", true);
		assertFalse(ro.ytext.isEditable() || ro.mtext.isEditable() || ro.dtext.isEditable());
		assertFalse(ro.isEnabled());
		DateComponent rw = new DateComponent("hint");
		assertTrue(rw.dtext.isEditable());
		assertTrue(rw.isEnabled());
	}
}
