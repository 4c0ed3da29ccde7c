/*
 * Runs the former transformer in the chain first, then passes its result through
 * StringUtil.sjisEscape.
 */
package jp.gr.java_conf.ccs2.util;

/**
 * SJIS対応(?)のためのSTを作成.
 */
public class SJISEscTransformer extends StringTransformerClass {

	/**
	 * コンストラクタ.
	 */
	public SJISEscTransformer() {
		super();
	}

	/**
	 * コンストラクタ.
	 */
	public SJISEscTransformer(StringTransformer s) {
		super(s);
	}

	/**
	 * 変換する。.
	 */
	public String transform(String s) {
		return StringUtil.sjisEscape(super.transform(s));
	}

}
