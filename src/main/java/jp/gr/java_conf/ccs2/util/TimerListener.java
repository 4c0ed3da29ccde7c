/*
 * Callback that Timer runs on a separate thread each time an interval passes.
 */
package jp.gr.java_conf.ccs2.util;

/**
 * タイマーから一定間隔ごとに呼ばれるリスナー。
 */
public interface TimerListener {
	public void goodMorning();							// おはよう
}
