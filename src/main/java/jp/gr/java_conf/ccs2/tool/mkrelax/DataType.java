package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import jp.gr.java_conf.ccs2.tool.mkrelax.datatype.Datatypes;

/**
 * The datatype of an element rule or an attribute. The names and the default type are read from
 * datatype/datatypes.xml in the jar; there is one instance per name, so types are compared with ==.
 * RLX_ELEMENT stands for element content (a content model, no datatype).
 */
public class DataType implements Serializable
{
	static final long	serialVersionUID = -2315522797075560764L;

	/**
	 * Must come before RLX_ELEMENT: static fields are set in textual order, and the constructor
	 * puts each instance in this map.
	 */
	static Map	types = new HashMap();

	/**
	 * Also put in types, so getTypeByName("(element)") finds it.
	 */
	public static final DataType	RLX_ELEMENT = new DataType( "(element)" );

	public static final DataType	DEFAULT_TYPE;

	static String[]	typeNames;

	static
	{
		Datatypes list;
		try
		{
			list = new Datatypes( DataType.class.getResource( "datatype/datatypes.xml" ) );
		}
		catch( Exception e )
		{
			// The Error stops the class from loading; every later use of DataType then throws
			// NoClassDefFoundError.
			throw( new InternalError( "datatypes.xml : " + e ) );
		}
		typeNames = list.getEntries().getEntry();
		for( int i = 0 ; i < typeNames.length ; i++ )
		{
			// The constructor registers the instance in types, so the reference need not be kept
			// here.
			new DataType( typeNames[i] );
		}
		// Null when the default name is not in the list, and then unknown names give null too.
		DEFAULT_TYPE = (DataType)types.get( list.getDefaultType() );
	}

	String	typeName;


	private DataType( String typeName )
	{
		this.typeName = typeName;
		types.put( typeName , this );
	}


	/**
	 * The shared instance of the name ("(element)" gives RLX_ELEMENT); an unknown name (or null)
	 * gives DEFAULT_TYPE.
	 */
	public static DataType getTypeByName( String typeName )
	{
		DataType type = (DataType)types.get( typeName );
		if( type == null )
			return( DEFAULT_TYPE );
		return( type );
	}

	/**
	 * The datatype names in the order of the list (RLX_ELEMENT is not one of them).
	 */
	public static String[] getTypeNames()
	{
		return( typeNames );
	}

	public String getTypeName()
	{
		return( typeName );
	}

	public String toString()
	{
		return( typeName );
	}

}
