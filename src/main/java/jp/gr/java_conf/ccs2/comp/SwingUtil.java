/*
 * Static Swing helpers for scaling every look-and-feel font and centring a window.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Font;
import java.awt.Window;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Swingのための小物ユーティリティ。
 */
public class SwingUtil {

	/**
	 * Look&Feelの既定フォントをすべてmag倍にする。
	 * 以後に作られるコンポーネントに効く。
	 */
	public static void magnifyAllFont(float mag){
		Object [] keys = UIManager.getLookAndFeelDefaults().keySet().toArray();
		for (int i = 0; i < keys.length; i++){
			Object value = UIManager.get(keys[i]);
			if (value instanceof Font){
				Font f = (Font)value;
				// FontUIResource keeps the value marked as a look-and-feel default; for example,
				// mag 1.5 turns a 12-point font into 18.
				UIManager.put(keys[i], new FontUIResource(f.deriveFont(f.getSize2D() * mag)));
			}
		}
	}

	/**
	 * ウィンドウを画面の中央に置く。
	 */
	public static void setCenter(Window w){
		w.setLocationRelativeTo(null);
	}
}
