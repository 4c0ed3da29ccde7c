/*
 * Static factories and helpers for building a module's element tree. Most methods construct one
 * model bound to the given parent module. addRootObject also registers the new object with the
 * module, and getObject does not. sequence and choice wrap each ObjectModel in a new
 * RefElementModel before adding it. getReferencesToMe and checkUsedObject run a visitor over the
 * objects of a module through VisitorCenter and return what it gathered.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

public class ElementUtil
{

	public static AttributePoolModel	getAttributePool( String role )
	{
		return( new AttributePoolModel( role ) );
	}

	public static ConcreteAttributeModel	getAttribute( String	name )
	{
		// Every attribute made here gets type "string" and true as the third argument, and
		// addAttribute uses this factory.
		return( new ConcreteAttributeModel( name , "string" , true ) );
	}

	public static AttributeRefModel	getAttributeRef( AttributePoolModel pool )
	{
		return( new AttributeRefModel( pool ) );
	}

	public static void addAttribute( ObjectModel object , String name )
	{
		object.addAttribute( getAttribute( name ) );
	}

	/**
	 * Unlike getObject, the new object is also passed to parentModule.addRootObject before it is
	 * returned.
	 */
	public static ObjectModel	addRootObject( ModuleModel parentModule , String label )
	{
		ObjectModel object = new ObjectModel( parentModule , label );
		parentModule.addRootObject( object );
		return( object );
	}


	public static ElementOperation[] toArray( ElementOperation element )
	{
		return( new ElementOperation[] { element } );
	}

	public static ObjectModel getObject( ModuleModel parentModule , String label )
	{
		return( new ObjectModel( parentModule , label ) );
	}

	/**
	 * The ObjectModel is built with getObject and is not passed to addRootObject here, so the
	 * caller gets only a reference to it.
	 */
	public static RefElementModel getRefObject( ModuleModel parentModule , String label )
	{
		return( getRef( parentModule , getObject( parentModule , label ) ) );
	}

	public static RefElementModel getRef( ModuleModel parentModule , ObjectModel object )
	{
		return( new RefElementModel( parentModule , object ) );
	}

	public static HedgeRefElementModel	getHedgeRef( ModuleModel parentModule , HedgeRuleElementModel hedgeRule )
	{
		return( new HedgeRefElementModel( parentModule , hedgeRule ) );
	}

	public static HedgeRuleElementModel	getHedgeRule( ModuleModel parentModule , String label )
	{
		return( new HedgeRuleElementModel( parentModule , label ) );
	}

	public static MixedModel	getMixed( ModuleModel parentModule )
	{
		return( new MixedModel( parentModule ) );
	}

	public static SequenceElementModel	getSequence( ModuleModel parentModule )
	{
		return( new SequenceElementModel( parentModule ) );
	}

	public static ChoiceElementModel	getChoice( ModuleModel parentModule )
	{
		return( new ChoiceElementModel( parentModule ) );
	}

	public static NoneElementModel	getNone( ModuleModel parentModule )
	{
		return( new NoneElementModel( parentModule ) );
	}

	public static EmptyElementModel	getEmpty( ModuleModel parentModule )
	{
		return( new EmptyElementModel( parentModule ) );
	}

	/**
	 * Objects are referenced, not added directly, so the sequence holds RefElementModels in array
	 * order. An empty array yields an empty sequence, and a null array throws
	 * NullPointerException.
	 */
	public static AbstractElementModel	sequence( ModuleModel parentModule , ObjectModel[] array )
	{
		AbstractMultiElementModel ret = getSequence( parentModule );
		for( int i = 0 ; i < array.length ; i++ )
		{
			ret.addElement( new RefElementModel( parentModule , array[i] ) );
		}
		return( ret );
	}

	/**
	 * Same as sequence, but the references go into a choice.
	 */
	public static AbstractElementModel	choice( ModuleModel parentModule , ObjectModel[] array )
	{
		AbstractMultiElementModel ret = getChoice( parentModule );
		for( int i = 0 ; i < array.length ; i++ )
		{
			ret.addElement( new RefElementModel( parentModule , array[i] ) );
		}
		return( ret );
	}

	public static RefElementModel[]	getReferencesToMe( ModuleModel me , ObjectModel object )
	{
		// The collector is built around the target object, and the traversal of me feeds it. Its
		// gathered references become the result.
		ReferenceCollector collector = new ReferenceCollector( object );
		VisitorCenter.traverseAllInsideObjects( me , collector );
		return( collector.getReferences() );
	}
	
	/**
	 * Walks the main module and lists what it uses from the included module. Returns null rather
	 * than an empty array when nothing is used.
	 */
	public static String[]	checkUsedObject( ModuleModel includedModule , ModuleModel mainModule )
	{
		IncludeElementCheckVisitor checker = new IncludeElementCheckVisitor( includedModule , mainModule );
		VisitorCenter.traverseAllInsideObjects( mainModule , checker );
		// The entries are messages formatted by the visitor from resources, not bare labels.
		if( checker.usedObjects.size() == 0 ) return( null );
		return( (String[])checker.usedObjects.toArray(new String[checker.usedObjects.size()]) );
	}

}
