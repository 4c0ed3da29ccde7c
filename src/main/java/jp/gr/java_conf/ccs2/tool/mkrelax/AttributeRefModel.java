package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

/**
 * A reference to an attribute pool; the pool itself is shared, never copied.
 */
public class AttributeRefModel extends AttributeModel implements Serializable
{
	static final long	serialVersionUID = 3610699980002942146L;

	AttributePoolModel	at;


	public AttributeRefModel( AttributePoolModel at )
	{
		setAt( at );
	}


	public AttributePoolModel getAt()
	{
		return( at );
	}

	public void setAt( AttributePoolModel at )
	{
		this.at = at;
	}

	/**
	 * The copy points at the same pool.
	 */
	public AttributeModel getCopy()
	{
		// Edits to the pool show through every copy of this ref.
		return( new AttributeRefModel( getAt() ) );
	}

}
