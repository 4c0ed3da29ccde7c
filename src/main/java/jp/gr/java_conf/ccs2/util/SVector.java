/*
 * Gives Vector's add, remove, clear, emptiness, enumeration, size and contains operations
 * underscore-prefixed names so that this Vector can be used as a GenericContainer. Each method
 * delegates straight to the inherited Vector method.
 */
package jp.gr.java_conf.ccs2.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 * 汎用Vectorクラス（継承ぎみ）.
 */
public class SVector extends Vector implements GenericContainer {

	/**
	 * コンストラクタ.
	 */
	public SVector() {
		super();
	}

	/**
	 * 追加.
	 */
	public void _addElement(Object o) {
		addElement(o);
	}

	/**
	 * 削除.
	 */
	public void _removeElement(Object o) {
		// Removes only the first element equal to o, and does nothing if there is none.
		removeElement(o);
	}

	/**
	 * 全部削除.
	 */
	public void _removeAllElements() {
		removeAllElements();
	}

	/**
	 * Empty？.
	 */
	public boolean _isEmpty() {
		return isEmpty();
	}

	/**
	 * 列挙する.
	 */
	public Enumeration _elements() {
		return elements();
	}

	/**
	 * 数をかぞえる.
	 */
	public int _size() {
		return size();
	}
	
	/**
	 * Object があるか.
	 */
	public boolean _contains(Object o) {
		return contains(o);
	}
}
