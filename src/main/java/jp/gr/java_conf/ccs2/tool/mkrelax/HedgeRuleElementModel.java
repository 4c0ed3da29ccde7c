/*
 * Named hedge rule holding at most one hedge body. addOpElements installs the first acceptable
 * operation as the body and wraps a bare ObjectModel in a RefElementModel. removeOpElement clears
 * the body. getOpCopy rebuilds a rule with the same label and a copied body; the comment field is
 * not carried into copies.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

public class HedgeRuleElementModel implements Serializable , ElementOperation
{
	static final long	serialVersionUID = 46000408259074347L;

	String	label;
	String	comment;
	/**
	 * Body of the rule; null means the rule is empty, and canAddElement reports exactly that.
	 */
	AbstractHedgeModel element;
	ModuleModel parentModule;


	public HedgeRuleElementModel( ModuleModel parentModule , String label )
	{
		this.parentModule = parentModule;
		this.label = label;
	}

	public ModuleModel getParentModule()
	{
		return( parentModule );
	}

	public void setLabel( String label )
	{
		this.label = label;
	}

	public String getLabel()
	{
		return( label );
	}

	public void setComment( String comment )
	{
		this.comment = comment;
	}

	public String getComment()
	{
		return( comment );
	}

	public void setElement( AbstractHedgeModel element )
	{
		this.element = element;
	}

	public AbstractHedgeModel getElement()
	{
		return( element );
	}

	public boolean canAddElement()
	{
		return( element == null );
	}

	/**
	 * Only operations[0] is examined and the rest are ignored. A refused operation is dropped
	 * silently. The method does not consult canAddElement, so an accepted operation replaces any
	 * existing body.
	 */
	public void addOpElements( ElementOperation[] operations )
	{
		if( operations == null || operations.length == 0 ) return;
		if( acceptOpElement( operations[0] ) )
		{
			if( operations[0] instanceof AbstractHedgeModel )
			{
				setElement( (AbstractHedgeModel)operations[0] );
			}
			else if( operations[0] instanceof ObjectModel )
			{
				setElement( ElementUtil.getRef( getParentModule() , (ObjectModel)operations[0] ) );
			}
			else
			{
				// Reached only when an operation of level HEDGE or OBJECT is neither an
				// AbstractHedgeModel nor an ObjectModel.
				throw(  new InternalError( "Object is now the subclass of ElementModel.(bug)" ) );
			}
		}
	}

	public ElementOperation[] getOpElements()
	{
		if( getElement() == null )
			return( null );
		else
			return( new ElementOperation[]{ getElement() } );
	}

	/**
	 * The argument may be the body itself or the ObjectModel that a RefElementModel body points
	 * to, which matches how addOpElements wraps objects. Null with an empty body clears nothing
	 * and returns. Any other mismatch, including a non-null argument with no body, throws
	 * InternalError.
	 */
	public void removeOpElement( ElementOperation element )
	{
		if( element == getElement() )
		{
			setElement( null );
		}
		else if( getElement() instanceof RefElementModel &&
				 ((RefElementModel)getElement()).getAt() == element )
		{
			setElement( null );
		}
		else
		{
			throw( new InternalError( "Invalid argument." ) );
		}
	}

	public boolean acceptOpElement( ElementOperation element )
	{
		if( element.getOpElementLevel() == HEDGE || element.getOpElementLevel() == OBJECT )
			return( true );
		else
			return( false );
	}

	/**
	 * -1 matches none of the level constants. As a result, neither this class nor MixedModel will
	 * accept a hedge rule as a child.
	 */
	public int	getOpElementLevel()
	{
		return( -1 );
	}

	public ElementOperation	getOpCopy()
	{
		// The body is copied through its own getOpCopy and re-added with addOpElements, so the
		// copy passes the same acceptOpElement check as a normal add.
		HedgeRuleElementModel ret = ElementUtil.getHedgeRule( getParentModule() , getLabel() );
		if( getOpElements() != null )
			ret.addOpElements( ElementUtil.toArray( getOpElements()[0].getOpCopy() ) );
		return( ret );
	}

}
