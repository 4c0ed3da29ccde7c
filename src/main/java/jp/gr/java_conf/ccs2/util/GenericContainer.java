/*
 * Declares a collection-like contract for adding, removing, clearing, counting, enumerating and
 * membership-testing held objects.
 */
package jp.gr.java_conf.ccs2.util;

import java.util.Enumeration;

/**
 * 汎用コンテナ.
 */
public interface GenericContainer {

	public void _addElement(Object o);

	public void _removeElement(Object o);

	public void _removeAllElements();

	public boolean _isEmpty();

	public Enumeration _elements();

	public int _size();

	public boolean _contains(Object o);
}
