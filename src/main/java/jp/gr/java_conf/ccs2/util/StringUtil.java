/*
 * Static string helpers: a test that treats null like an empty string, conversion of full-width
 * digits to ASCII, a Japanese-style date format, and insertion of a backslash after Shift_JIS
 * characters whose second byte is 0x5C. transform keeps the string length, while sjisEscape may
 * lengthen it.
 */
package jp.gr.java_conf.ccs2.util;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文字列操作のユーティリティ.
 */
public class StringUtil {

	/**
	 * nullか空文字列か.
	 */
	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 入力された数字をNumberFormatが読める形にする。全角数字を半角にし、ほかの文字はそのまま.
	 */
	public static String transform(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// The full-width digits are contiguous in the same order as the ASCII ones, so the
			// offset from '０' maps '７' to '7'. Full-width letters and signs pass through
			// unchanged.
			if (c >= '０' && c <= '９') c = (char)(c - '０' + '0');
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * 日本式の日付 (例: 2026年12月12日).
	 */
	public static String datej(Date d) {
		return new SimpleDateFormat("yyyy年M月d日").format(d);
	}

	/**
	 * SJISで２バイト目が0x5C(\)になる文字(ソ、表、能など)の後ろに\を入れる.
	 */
	public static String sjisEscape(String s) {
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			sb.append(c);
			try {
				// Each char is encoded on its own. Only a two-byte encoding whose trailing byte is
				// 0x5C gets the extra backslash, so one-byte characters never do.
				byte[] b = String.valueOf(c).getBytes("Shift_JIS");
				if (b.length == 2 && b[1] == 0x5C) sb.append('\\');
			} catch (UnsupportedEncodingException e) {
				// Shift_JIS is not one of the charsets every Java platform must provide, so the
				// checked exception is turned into an error here.
				throw new InternalError(e.getMessage());
			}
		}
		return sb.toString();
	}
}
