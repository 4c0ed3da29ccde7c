/*
 * Element that points at a HedgeRuleElementModel. acceptOpElement always refuses children, so
 * nothing can be added under it. getOpCopy makes a new reference to the same rule object, not a
 * copy of the rule, and then passes it to copyTo.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

public class HedgeRefElementModel extends AbstractElementModel implements Serializable
{
	static final long	serialVersionUID = 8683150608854647147L;

	HedgeRuleElementModel	hedgeRule;


	public HedgeRefElementModel( ModuleModel parentModule )
	{
		super( parentModule );
	}

	public HedgeRefElementModel( ModuleModel parentModule , HedgeRuleElementModel hedgeRule )
	{
		this( parentModule );
		setAt( hedgeRule );
	}


	public void setAt( HedgeRuleElementModel hedgeRule )
	{
		this.hedgeRule = hedgeRule;
	}

	public HedgeRuleElementModel getAt()
	{
		return( hedgeRule );
	}


	public boolean acceptOpElement( ElementOperation element )
	{
		return( false );
	}

	public ElementOperation	getOpCopy()
	{
		HedgeRefElementModel ret = ElementUtil.getHedgeRef( getParentModule() , this.getAt() );
		copyTo( ret );
		return( ret );
	}
}
