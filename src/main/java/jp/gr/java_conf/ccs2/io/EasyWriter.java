/*
 * Thin PrintWriter wrapper that writes ISO-8859-1 text; a failed open is swallowed, so callers
 * check isOk before writing.
 */
package jp.gr.java_conf.ccs2.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * 手軽なテキストファイル書き出し。
 * プロパティファイルを書くので文字コードはISO-8859-1。
 */
public class EasyWriter {

	PrintWriter out;

	public EasyWriter(String path) {
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), "ISO-8859-1"));
		} catch (IOException e) {
			// With a null writer, println, flush and close cannot be used.
			out = null;
		}
	}

	/**
	 * ファイルを開けたか.
	 */
	public boolean isOk() {
		return out != null;
	}

	public void println(String s) {
		out.println(s);
	}

	public void flush() {
		out.flush();
	}

	public void close() {
		out.close();
	}
}
