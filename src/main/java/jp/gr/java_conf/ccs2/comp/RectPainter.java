/*
 * Base for chained rectangle painting. The final paint method first calls the prepainter's paint,
 * which recurses down the chain, and then this painter's work. Painting therefore runs from the
 * end of the chain up to this painter. Subclasses supply only work.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * 長方形領域で構成されたコンポーネントに対して行う描画処理をデザインパターン的に実現するためのクラス。
 */
public abstract class RectPainter {
	/**
	 * この描画処理より前に呼ばれる描画処理。
	 * 本クラスは連鎖的に呼び出しを行うことで複雑な状態変化に対応していく。
	 */
	protected RectPainter prepainter;

	/**
	 * コンストラクタ
	 */
	protected RectPainter(){
		this(null);
	}

	/**
	 * コンストラクタ(連鎖を指定する)
	 */
	protected RectPainter(RectPainter prepainter){
		this.prepainter = prepainter;
	}

	/**
	 * 描画を行う。
	 */
	final public void paint(Graphics g, Rectangle rect){
		// A null prepainter ends the chain.
		if (prepainter != null)
			prepainter.paint(g, rect);
		// Runs last, so its drawing lands on top of everything the prepainters drew.
		work(g, rect);
	}


	/**
	 * 描画前の処理を設定します。
	 */
	final public void setPrepainter(RectPainter painter){
		prepainter = painter;
	}

	/**
	 * 設定された描画前処理を返します。
	 */
	final public RectPainter getPrepainter(){
		return prepainter;
	}

	/**
	 * 描画処理作業を行うメソッド
	 * サブクラスが持つ意味のある機能<br>
	 * このメソッドはpublicとして外部に公開することを想定していません。<br>
	 * 描画を依頼する際にはpaintメソッドを使うようにして下さい。
	 */
	abstract protected void work(Graphics g, Rectangle rect);
}
