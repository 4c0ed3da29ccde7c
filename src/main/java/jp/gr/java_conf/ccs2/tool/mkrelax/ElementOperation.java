/*
 * Contract for editable tree nodes: add, list, remove and copy children, and name the owning
 * module. It also reports a level, which acceptOpElement uses to decide which nodes may be nested.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

public interface ElementOperation
{
	/**
	 * Level codes returned by getOpElementLevel. HedgeRuleElementModel and MixedModel accept
	 * children only at level HEDGE or OBJECT.
	 */
	public static final int ELEMENT = 0;
	public static final int HEDGE = 1;
	public static final int OBJECT = 2;
	public static final int ATTRIBUTE = 3;

	public void addOpElements( ElementOperation[] operations );

	public ElementOperation[] getOpElements();

	public void	removeOpElement( ElementOperation element );

	public ElementOperation getOpCopy();
	
	public boolean canAddElement();
	
	public int getOpElementLevel();

	public boolean acceptOpElement( ElementOperation element );

	public ModuleModel getParentModule();
}
