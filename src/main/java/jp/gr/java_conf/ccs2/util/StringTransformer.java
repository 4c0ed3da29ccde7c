/*
 * Contract that maps one string to another, which lets transformers be chained.
 */
package jp.gr.java_conf.ccs2.util;

/**
 * 文字列を変換する.
 */
public interface StringTransformer {
	public String transform(String s);
}
