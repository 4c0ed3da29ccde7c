package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

/**
 * A hedge model that carries an occurs attribute. The occurs code is the index in occurSymbols,
 * 0 meaning no occurs attribute.
 */
public abstract class AbstractElementModel extends AbstractHedgeModel implements Serializable
{
	static final long	serialVersionUID = -44937700511111128L;

	/**
	 * The order fixes the codes kept in occurs: 0 none, 1 "?", 2 "*", 3 "+".
	 */
	public static String[]	occurSymbols = { "" , "?" , "*" , "+" };

	int	occurs = 0;


	protected AbstractElementModel( ModuleModel parentModule )
	{
		super( parentModule );
	}


	public int getOccurs()
	{
		return( occurs );
	}

	public void setOccurs( int occurs )
	{
		// Not range-checked; a code outside 0 to 3 makes getOccurSymbol throw
		// ArrayIndexOutOfBoundsException.
		this.occurs = occurs;
	}

	/**
	 * A symbol that is not in occurSymbols throws IllegalArgumentException.
	 */
	public void setOccurs( String symbol )
	{
		for( int i = 0 ; i < occurSymbols.length ; i++ )
		{
			// equals is called on the table entry, so a null symbol ends in
			// IllegalArgumentException, not NullPointerException.
			if( occurSymbols[i].equals( symbol ) )
			{
				setOccurs( i );
				return;
			}
		}
		throw( new IllegalArgumentException( "occurs=\"" + symbol + "\"" ) );
	}

	public String getOccurSymbol()
	{
		return( occurSymbols[occurs] );
	}

	protected void copyTo( AbstractElementModel target )
	{
		target.setOccurs( getOccurs() );
	}

}
