/*
 * Steps through an array from index zero up to a set length. setHeadPosition moves the cursor back
 * to the start for another pass.
 */
package jp.gr.java_conf.ccs2.util;

import java.util.Enumeration;

/**
 * シンプルなEnumeration.
 */
public class SimpleEnumeration implements Enumeration {

	int count = 0;			
	Object[] objects;
	int length = 0;

	public SimpleEnumeration(Object[] objects) {
		if (objects == null) System.out.println("no objects. in SimpleEnumeration.");
		this.objects = objects;
		this.length = objects.length;
	}

	/**
	 * len can be smaller than the array to enumerate only a prefix; for example, len 2 over a
	 * five-element array yields indexes 0 and 1.
	 */
	public SimpleEnumeration(Object[] objects, int len) {
		if (objects == null) System.out.println("no objects. in SimpleEnumeration.");
		this.objects = objects;
		this.length = len;
	}

	public SimpleEnumeration(Object object) {
		if (object == null) System.out.println("no objects. in SimpleEnumeration.");
		objects = new Object[]{object};
		length = 1;
	}

	/**
	 * The cursor advances first, so count-1 is the index just returned.
	 */
	public Object nextElement() {
		count++;
		return objects[count-1];
	}

	public boolean hasMoreElements() {
		if (count >= length) return false;
		return true;
	}

	public void setHeadPosition() {
		count = 0;
	}
}
