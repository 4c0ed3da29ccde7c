/*
 * Focus listener that switches the focused component's input method. When focus arrives it
 * restricts the input context to the kanji subset, and when focus leaves it passes null subsets.
 * activateIME is static, so it can be called without a listener.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.im.InputSubset;

/**
 * IME自動制御のためのフォーカスリスナー。
 * コンポーネントにフォーカスが来た時に日本語入力モードに切り替える。
 * InputContextのsetCharacterSubsets()を利用している。
 */
public class IMEFocusListener extends FocusAdapter {
	public void focusGained(FocusEvent e) {
		activateIME(e.getComponent(), true);
	}
	public void focusLost(FocusEvent e) {
		activateIME(e.getComponent(), false);
	}

	/**
	 * alive が trueの時、component に対応するIMEをactive にします。
	 * alive が falseの時はpassive にします。
	 */
	public static void activateIME(Component component, boolean alive) {
		if (alive) {
			component.getInputContext().setCharacterSubsets(
				new Character.Subset[] {InputSubset.KANJI} // 日本語入力 
			);
		} else {
			component.getInputContext().setCharacterSubsets(
				null // No input 
			);
		} 
	}
}
