/*
 * Tests that the Shift_JIS escape puts a backslash after characters whose trailing byte is 0x5C,
 * and that the escape still applies to a date formatted first.
 */
package jp.gr.java_conf.ccs2.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The Shift_JIS escape and the transformer chain that runs through StringUtil.
 */
public class StringUtilTest {

	@Test
	public void sjisEscapeFollowsOnlyCharactersEndingIn5C() {
		assertEquals("ソ\\表\\能\\あa", StringUtil.sjisEscape("ソ表能あa"));
	}

	@Test
	public void chainFormatsMillisThenEscapes() {
		SimpleDateFormat f = new SimpleDateFormat("'表' yyyy/MM/dd");
		// UTC keeps 86400000 ms, one day, at 1970/01/02 whatever the machine's zone.
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The escaper wraps the formatter, so the 表 from the pattern is escaped.
		StringTransformer chain = new SJISEscTransformer(new Time2DateTransformer(f));
		assertEquals("表\\ 1970/01/02", chain.transform("86400000"));
		// Empty input is expected to give empty output.
		assertEquals("", chain.transform(""));
	}
}
