package jp.gr.java_conf.ccs2.tool.mkrelax;

/**
 * What holds attributes: an element rule's tag (ObjectModel) or an attribute pool.
 */
public interface AttributeOperation
{
	public void addAttribute( AttributeModel m );

	/**
	 * Takes an entry as held, not a name to look up.
	 */
	public void removeAttribute( AttributeModel m );

	public AttributeModel[] getAttributes();
}
