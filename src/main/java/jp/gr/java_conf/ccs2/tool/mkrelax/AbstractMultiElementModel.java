package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An element model with an ordered list of hedge children (sequence, choice). An ObjectModel given
 * as a child is kept as a new reference to it, and a child reference may be named by the object it
 * points at.
 */
public abstract class AbstractMultiElementModel extends AbstractElementModel implements Serializable
{
	static final long	serialVersionUID = -981101056255441228L;

	/**
	 * Children in order; the same model may be added twice, and then indexOf, the moves and remove
	 * act on the first match.
	 */
	List	elements = new ArrayList();


	protected AbstractMultiElementModel( ModuleModel parentModule )
	{
		super( parentModule );
	}


	public void addElement( AbstractHedgeModel element )
	{
		elements.add( element );
	}

	public AbstractHedgeModel[] getElements()
	{
		return( (AbstractHedgeModel[])elements.toArray( new AbstractHedgeModel[elements.size()] ) );
	}

	/**
	 * Adds copies of the children and the occurs to target and returns it.
	 */
	protected AbstractMultiElementModel getOpChildrenCopy( AbstractMultiElementModel target )
	{
		AbstractHedgeModel[] children = getElements();
		for( int i = 0 ; i < children.length ; i++ )
		{
			// Children are copied through getOpCopy in order, then copyTo adds the occurs.
			target.addElement( (AbstractHedgeModel)children[i].getOpCopy() );
		}
		copyTo( target );
		return( target );
	}

	/**
	 * Position of the child that is element, or of the reference that points at it; -1 when none.
	 */
	public int indexOf( ElementOperation element )
	{
		for( int i = 0 ; i < elements.size() ; i++ )
		{
			Object child = elements.get( i );
			// Identity, not equals; a ref matches when it points at element, so an object is found
			// through the ref that holds it.
			if( child == element ||
				( child instanceof RefElementModel && ((RefElementModel)child).getAt() == element ) )
				return( i );
		}
		return( -1 );
	}

	public boolean canMoveElementUpward( ElementOperation element )
	{
		return( indexOf( element ) > 0 );
	}

	public boolean canMoveElementDownward( ElementOperation element )
	{
		int index = indexOf( element );
		// index >= 0 also rules out an element that is not found.
		return( index >= 0 && index < elements.size() - 1 );
	}

	/**
	 * Swaps the child with the one before it; the first child stays where it is.
	 */
	public void moveElementUpward( ElementOperation element )
	{
		if( canMoveElementUpward( element ) )
		{
			int index = indexOf( element );
			// remove shifts the later children left, so inserting at index - 1 swaps with the
			// previous one: moving b in [a,b,c] gives [b,a,c].
			elements.add( index - 1 , elements.remove( index ) );
		}
	}

	/**
	 * Swaps the child with the one after it; the last child stays where it is.
	 */
	public void moveElementDownward( ElementOperation element )
	{
		if( canMoveElementDownward( element ) )
		{
			int index = indexOf( element );
			// After the removal, index + 1 is the slot after the old next child: moving b in
			// [a,b,c] gives [a,c,b].
			elements.add( index + 1 , elements.remove( index ) );
		}
	}

	public boolean canAddElement()
	{
		return( true );
	}

	/**
	 * Every accepted operation is appended in order; an ObjectModel is appended as a new reference.
	 */
	public void addOpElements( ElementOperation[] operations )
	{
		if( operations == null ) return;
		for( int i = 0 ; i < operations.length ; i++ )
		{
			// Refused operations are skipped without notice.
			if( ! acceptOpElement( operations[i] ) ) continue;
			if( operations[i] instanceof AbstractHedgeModel )
			{
				// A hedge model is added itself, not a copy of it.
				addElement( (AbstractHedgeModel)operations[i] );
			}
			else if( operations[i] instanceof ObjectModel )
			{
				// An object is never added directly; a new ref to it goes in its place.
				addElement( ElementUtil.getRef( getParentModule() , (ObjectModel)operations[i] ) );
			}
			else
			{
				// acceptOpElement lets through only HEDGE and OBJECT levels, which this code takes
				// to be exactly these two classes.
				throw(  new InternalError( "Object is now the subclass of AbstractHedgeModel.(bug)" ) );
			}
		}
	}

	/**
	 * Null when there are no children, as for the other models.
	 */
	public ElementOperation[] getOpElements()
	{
		if( elements.size() == 0 )
			return( null );
		else
			return( getElements() );
	}

	/**
	 * Removes the child, or the reference that points at the given object; anything else throws
	 * InternalError.
	 */
	public void removeOpElement( ElementOperation element )
	{
		int index = indexOf( element );
		if( index < 0 )
			throw( new InternalError( "Invalid argument." ) );
		elements.remove( index );
	}

	public boolean acceptOpElement( ElementOperation element )
	{
		// Both HEDGE and OBJECT levels are taken; every other level is refused.
		if( element.getOpElementLevel() == HEDGE || element.getOpElementLevel() == OBJECT )
			return( true );
		else
			return( false );
	}

}
