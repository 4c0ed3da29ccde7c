package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the objects a traversal reaches, each once in the order first met; with exportableOnly
 * only the exportable ones. One instance may serve several traversals (all modules).
 */
public class ElementCollectVisitor extends VisitorClass
{
	boolean	exportableOnly;
	List	elements = new ArrayList();


	public ElementCollectVisitor()
	{
		this( false );
	}

	public ElementCollectVisitor( boolean exportableOnly )
	{
		this.exportableOnly = exportableOnly;
	}


	/**
	 * Each object is entered once per traversal; contains still guards against repeats across
	 * traversals.
	 */
	public boolean isOnlyFirstContact(){ return( true ); }

	public void objectEnter( ObjectModel om )
	{
		if( exportableOnly && ! om.isExportable() ) return;
		// contains is a linear scan: collecting 100 objects takes about 5000 comparisons, but
		// keeps the order of first meeting.
		if( ! elements.contains( om ) )
			elements.add( om );
	}

	public ObjectModel[] getElements()
	{
		return( (ObjectModel[])elements.toArray( new ObjectModel[elements.size()] ) );
	}

}
