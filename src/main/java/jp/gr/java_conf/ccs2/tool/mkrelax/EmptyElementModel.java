/*
 * Hedge model with no content. Its copy is a new empty model in the same parent module, since it
 * holds no other state of its own.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

public class EmptyElementModel extends AbstractHedgeModel implements Serializable
{
	static final long	serialVersionUID = -5463201050539969039L;


	public EmptyElementModel( ModuleModel parentModule )
	{
		super( parentModule );
	}


	public ElementOperation	getOpCopy()
	{
		return( ElementUtil.getEmpty( getParentModule() ) );
	}

}
