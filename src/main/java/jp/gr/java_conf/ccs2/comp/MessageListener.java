/*
 * Receives a message text, a type code and the sending object.
 */
package jp.gr.java_conf.ccs2.comp;

/**
 * コンポーネントからのメッセージを受け取るリスナー。
 * typeの意味は受け手が決める。
 */
public interface MessageListener {
	public void message(String msg, int type, Object source);
}
