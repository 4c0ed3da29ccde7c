/*
 * Visitor that finds which parts of an included module the main module uses. The constructor puts
 * every object, hedge rule and attribute pool of the included module into curObjects. As
 * VisitorCenter walks the main module, ref, hedgeRef and objectEnter test each reference target
 * against that list. A target found there adds one formatted message to usedObjects. end then
 * checks the attribute pools of the main module.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Records rules from includedModule that elements of mainModule refer to, as readable messages, so
 * the caller can tell what an include depends on.
 */
class IncludeElementCheckVisitor extends VisitorClass
{
	/**
	 * One message is added per matching reference, and nothing removes duplicates, so a rule used
	 * from two places is listed twice.
	 */
	List usedObjects = new ArrayList();
	ModuleModel includedModule;
	ModuleModel mainModule;
	List curObjects = new ArrayList();


	IncludeElementCheckVisitor( ModuleModel includedModule , ModuleModel mainModule )
	{
		this.includedModule = includedModule;
		this.mainModule = mainModule;
		curObjects.addAll( Arrays.asList( includedModule.getAllObjects() ) );
		curObjects.addAll( Arrays.asList( includedModule.getAllHedgeRules() ) );
		curObjects.addAll( Arrays.asList( includedModule.getAllAttributePools() ) );
	}


	public int getAllowedNestedLoop(){ return( 0 ); }
	public boolean isOnlyFirstContact(){ return( true ); }


	private String getRes( String resKey , String msg )
	{
		String[] s = { msg };	
		// The resource text for resKey is a MessageFormat pattern whose {0} is replaced by msg,
		// such as a rule label or pool role.
		return( MessageFormat.format( MainApp.getResString( resKey ) , (Object[])s ) );
	}

	public void objectEnter( ObjectModel object )
	{
		checkAttributes( object.getAttributes() );
	}

	private void checkAttributes( AttributeModel[] attrs )
	{
		// Only AttributeRefModel entries can point into the included module. Any other attribute
		// is skipped.
		for( int i = 0 ; i < attrs.length ; i++ )
		{
			if( attrs[i] instanceof AttributeRefModel )
			{
				AttributeRefModel attrRef = (AttributeRefModel)attrs[i];
				if( curObjects.contains( attrRef.getAt() ) )
				{
					usedObjects.add( getRes( "AttributePool{0}" , attrRef.getAt().getRole() ));
				}
			}
		}
	}

	/**
	 * Attribute pools declared in the main module are checked here because objectEnter sees only
	 * attributes of objects. The module argument is not used.
	 */
	public void end( ModuleModel module )
	{
		AttributePoolModel[] pools = mainModule.getAttributePools();
		for( int i = 0 ; i < pools.length ; i++ )
		{
			checkAttributes( pools[i].getAttributes() );
		}
	}

	public void hedgeRef( HedgeRefElementModel hedgeRef )
	{
		if( curObjects.contains( hedgeRef.getAt() ) )
		{
			usedObjects.add( getRes( "HedgeRule{0}" , hedgeRef.getAt().getLabel() ) );
		}
	}

	public void ref( RefElementModel ref )
	{
		if( curObjects.contains( ref.getAt() ) )
		{
			usedObjects.add( getRes( "ElementRule{0}" , ref.getAt().getLabel() ) );
		}
	}

}
