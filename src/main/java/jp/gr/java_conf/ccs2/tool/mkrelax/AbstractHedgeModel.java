package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

/**
 * Base of the hedge models (none, empty and the element models). A node at level HEDGE that is a
 * leaf unless a subclass takes children.
 */
public abstract class AbstractHedgeModel extends ElementModel implements Serializable
{
	static final long	serialVersionUID = 5450495691297021478L;


	protected AbstractHedgeModel( ModuleModel parentModule )
	{
		super( parentModule );
	}


	public boolean acceptOpElement( ElementOperation element )
	{
		// A plain hedge model takes no children, so every drop onto it is refused.
		return( false );
	}

	public int	getOpElementLevel()
	{
		return( HEDGE );
	}

	public boolean canAddElement()
	{
		return( false );
	}

	public void	addOpElements( ElementOperation[] operations )
	{
	}

	public void	removeOpElement( ElementOperation element )
	{
	}

	public ElementOperation[]	getOpElements()
	{
		// Null, not an empty array, means no children; callers must check for it.
		return( null );
	}

}
