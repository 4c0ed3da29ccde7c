/*
 * Base for chainable transformers: transform delegates to the former transformer, and the shown
 * subclasses call super.transform before applying their own step.
 */
package jp.gr.java_conf.ccs2.util;

/**
 * StringTransformer
 */
public abstract class StringTransformerClass implements StringTransformer {

	// 先に変換を行うST
	StringTransformer former; 

	/**
	 * コンストラクタ.
	 */
	public StringTransformerClass() {
		super();
	}

	/**
	 * コンストラクタ.
	 */
	public StringTransformerClass(StringTransformer s) {
		super();
		former = s;
	}

	/**
	 * 設定する.
	 */
	public void setFormerTransformer(StringTransformer s) {
		former = s;
	}

	/**
	 * 変換する。.
	 */
	public String transform(String s) {
		// With no former set, the input is passed through unchanged.
		if (former == null) return s;
		return former.transform(s);
	}

}
