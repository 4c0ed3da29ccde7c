/*
 * Holds a foreground color, a background color and one font for FontInfo. The constructor stores
 * values as given, including nulls. Each setter ignores null, so a stored value is only replaced
 * by a non-null one.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Font;

/**
 * 前景色・背景色・フォントを保持するFontInfoの実装クラスです。
 */
public class OriginalFont implements FontInfo {
	Color foreColor;
	Color backColor;

	Font font;

	/**
	 * 背景色を設定する。
	 */
	public void setBackground(Color c){
		if (c == null)
			return;
		backColor =c;
	}

	/**
	 * 前景色（文字色）を設定する。
	 */
	public void setForeground(Color c){
		if (c == null)
			return;
		foreColor= c;
	}

	/**
	 * 背景色を取得する
	 */
	public Color getBackground(){
		return backColor;
	}

	/**
	 * 前景（文字列）色を取得する
	 */
	public Color getForeground(){
		return foreColor;
	}

	/**
 	 * 色を取得する。typeが0の時は前景色、それ以外は背景色を返す。
	 */
	public Color getColor(int type){
		// Type 0 selects the foreground color, and every other value selects the background color.
		if (type == 0)
			return foreColor;
		else
			return backColor;
	}

	/**
	 * 色を設定する
	 */
	public void setColor(Color back, Color fore){
		// If either color is null, neither color is changed.
		if (back == null | fore == null)
			return;
		foreColor = fore;
		backColor = back;
	}

	/**
	 * フォントを設定する
 */
	public void setFont(Font font){
		if (font != null)
			this.font = font;
	}

	/**
	 * コンストラクタ
	 */
	public OriginalFont(Color foreColor, Color backColor, Font font){
		this.foreColor = foreColor;
		this.backColor = backColor;
		this.font = font;
	}

	/**
	 * フォントを取得する
 */
	public Font getFont(int type){
		// The type argument is ignored, so every type returns the same font.
		return font;
	}
}
