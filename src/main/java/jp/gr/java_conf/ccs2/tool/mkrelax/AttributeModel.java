package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

/**
 * An entry of a tag or an attribute pool: an attribute or a reference to a pool.
 */
public abstract class AttributeModel implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps saved models readable after compatible changes to the class.
	 */
	static final long	serialVersionUID = -8059456061919390660L;

	/**
	 * A new entry with the same content.
	 */
	public abstract AttributeModel getCopy();
}
