/*
 * Turns a string of milliseconds since the epoch, taken after the former transformer has run, into
 * text from a DateFormat. The format is the full date-time style unless one is supplied.
 */
package jp.gr.java_conf.ccs2.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * StringTransformer. System.currentTimeMillis を時刻に直す。
 */
public class Time2DateTransformer extends StringTransformerClass {

	DateFormat format;
	{
		format = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL);
	}

	/**
	 * コンストラクタ.
	 */
	public Time2DateTransformer() {
		super();
	}

	/**
	 * コンストラクタ.
	 */
	public Time2DateTransformer(DateFormat format) {
		super();
		this.format = format;
	}

	/**
	 * 変換.
	 */
	public String transform(String s) {
		if (StringUtil.isNull(s)) return s;
		// Throws NumberFormatException when the chained result is not a decimal long.
		long l = Long.parseLong(super.transform(s));
		return format.format(new Date(l));
	}

}
