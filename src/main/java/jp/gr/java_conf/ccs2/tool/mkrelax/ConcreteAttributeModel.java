/*
 * One attribute declaration: a name, a shared DataType looked up by name, a required flag and a
 * comment.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

/**
 * An attribute declaration: name, datatype, required flag and comment.
 */
public class ConcreteAttributeModel extends AttributeModel implements Serializable
{
	static final long	serialVersionUID = -8275012775078292836L;

	String	name;
	DataType	type;
	boolean	required;
	String	comment;


	public ConcreteAttributeModel( String name , String typeName , boolean required )
	{
		this.name = name;
		// The name is resolved at once, so an unknown or null name is stored as
		// DataType.DEFAULT_TYPE, not as given.
		setType( typeName );
		setRequired( required );
	}


	public String getName()
	{
		return( name );
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public DataType getType()
	{
		return( type );
	}

	/**
	 * An unknown name gives the default type.
	 */
	public void setType( String typeName )
	{
		this.type = DataType.getTypeByName( typeName );
	}

	public boolean isRequired()
	{
		return( required );
	}

	public void setRequired( boolean required )
	{
		this.required = required;
	}

	public String getComment()
	{
		return( comment );
	}

	public void setComment( String comment )
	{
		this.comment = comment;
	}

	public AttributeModel getCopy()
	{
		// The type goes back in by name and resolves to the same shared DataType instance; the
		// comment is set separately because the constructor takes none.
		ConcreteAttributeModel ret = new ConcreteAttributeModel( getName() , getType().getTypeName() , isRequired() );
		ret.setComment( getComment() );
		return( ret );
	}

}
