/*
 * Named attribute pool holding a role, a free comment and an ordered list of entries, each either
 * a concrete attribute or a reference to a pool.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named attribute pool (attPool): a role, a comment and its entries in order.
 */
public class AttributePoolModel implements AttributeOperation , Serializable
{
	static final long	serialVersionUID = 4794928397460994324L;

	String	role;
	String	comment;
	List	attributes = new ArrayList();


	public AttributePoolModel( String role )
	{
		this.role = role;
	}


	public String getRole()
	{
		return( role );
	}

	public void setRole( String role )
	{
		this.role = role;
	}

	public String getComment()
	{
		return( comment );
	}

	public void setComment( String comment )
	{
		this.comment = comment;
	}

	public void addAttribute( AttributeModel m )
	{
		attributes.add( m );
	}

	public void removeAttribute( AttributeModel m )
	{
		// List.remove drops only the first entry equal to m, and does nothing when m is absent.
		attributes.remove( m );
	}

	public AttributeModel[] getAttributes()
	{
		return( (AttributeModel[])attributes.toArray( new AttributeModel[attributes.size()] ) );
	}

}
