package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Font;

/**
 * 表示に使う色とフォントの情報。
 */
public interface FontInfo {
	/**
	 * 色を取得する。typeが0の時は前景色、それ以外は背景色。
	 */
	public Color getColor(int type);

	/**
	 * フォントを取得する。
	 */
	public Font getFont(int type);
}
