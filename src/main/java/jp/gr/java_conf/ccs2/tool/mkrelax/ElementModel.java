/*
 * Abstract base for the nodes of a module's element tree. It keeps the owning ModuleModel passed
 * to the constructor and returns it from getParentModule. Every other ElementOperation method is
 * left abstract for subclasses to define.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

public abstract class ElementModel implements ElementOperation , Serializable
{

	ModuleModel	parentModule;


	protected ElementModel( ModuleModel parentModule )
	{
		this.parentModule = parentModule;
	}


	public ModuleModel	getParentModule()
	{
		return( parentModule );
	}


	public abstract boolean acceptOpElement( ElementOperation element );

	public abstract int	getOpElementLevel();

	public abstract boolean canAddElement();


	public abstract ElementOperation	getOpCopy();

	public abstract void	addOpElements( ElementOperation[] operations );

	public abstract void	removeOpElement( ElementOperation element );

	public abstract ElementOperation[]	getOpElements();
}
