/*
 * Fills the whole rectangle with one background color, white unless one is passed in. It runs
 * after any prepainter attached with setPrepainter.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * 単純に長方形の領域を塗りつぶすだけの汎用RectPainter。
 * ベースとなる背景色を変える場合を想定している。
 */
public class DefaultRectPainter extends RectPainter{
	/**
	 * ベースとなる背景色
	 */
	protected Color bgColor = Color.white;

	public DefaultRectPainter(){}

	public DefaultRectPainter(Color bgColor){
		this.bgColor = bgColor;
	}

	protected void work(Graphics g, Rectangle rect){
		g.setColor(bgColor);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
	}

}
