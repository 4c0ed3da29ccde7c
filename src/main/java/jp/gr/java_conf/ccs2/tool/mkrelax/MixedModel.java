/*
 * Mixed-content wrapper around one hedge body. It repeats the editing rules of
 * HedgeRuleElementModel: only the first operation is used, an ObjectModel is wrapped in a
 * RefElementModel, and removal works by body or by referenced object. It is itself an element,
 * though. Its level is ELEMENT, so a hedge rule or another MixedModel, which accept only HEDGE and
 * OBJECT, will not take it as a child.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

public class MixedModel extends ElementModel implements Serializable
{

	static final long	serialVersionUID = 4822652831778886921L;

	AbstractHedgeModel	element;


	public MixedModel( ModuleModel parentModule )
	{
		super( parentModule );
	}

	/**
	 * Unlike addOpElements, this constructor stores the body without any level check.
	 */
	public MixedModel( ModuleModel parentModule , AbstractHedgeModel element )
	{
		this( parentModule );
		setElement( element );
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
		return( getElement() == null );
	}

	/**
	 * All but operations[0] are ignored. A refused element is dropped silently. An accepted one
	 * replaces any existing body, whatever canAddElement says.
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
				throw(  new InternalError( "Object is now the subclass of AbstractHedgeModel.(bug)" ) );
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
	 * Passing the ObjectModel that a RefElementModel body points to also clears the body, because
	 * addOpElements stores objects as such references. An unmatched argument throws InternalError.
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


	/**
	 * The body is copied and re-added through addOpElements, so the same level check applies. An
	 * empty MixedModel copies to an empty one.
	 */
	public ElementOperation	getOpCopy()
	{
		MixedModel ret = ElementUtil.getMixed( getParentModule() );
		if( getOpElements() != null )
			ret.addOpElements( ElementUtil.toArray( getOpElements()[0].getOpCopy() ) );
		return( ret );
	}

	public int	getOpElementLevel()
	{
		return( ELEMENT );
	}

	public boolean acceptOpElement( ElementOperation element )
	{
		if( element.getOpElementLevel() == HEDGE || element.getOpElementLevel() == OBJECT )
			return( true );
		else
			return( false );
	}

}
