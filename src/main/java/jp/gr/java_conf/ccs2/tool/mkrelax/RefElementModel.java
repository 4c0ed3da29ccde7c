package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

/**
 * RefElement
 * <p>Objectへの参照を表す要素。参照先はgetAt()で取得する。
 */
public class RefElementModel extends AbstractElementModel implements Serializable {
	static final long serialVersionUID = -3362369654901134592L;

	//参照ポインタ
	ObjectModel at;

	/***
	 * Element
	 * construct
	 * @param parent
	 */
	public RefElementModel(ModuleModel parent){
		super(parent);
	}

	/***
	 * Element
	 * construct
	 * @param parent
	 * @param at 参照先
	 */
	public RefElementModel(ModuleModel parent, ObjectModel at){
		this(parent, at, "");
	}

	/***
	 * Element
	 * construct
	 * @param parent
	 * @param at 参照先
	 * @param occurs 出現回数
	 */
	public RefElementModel(ModuleModel parent, ObjectModel at, String occurs){
		this(parent);
		setAt(at);
		setOccurs(occurs);
	}

	//=============
	// Property Accessor
	//=============
	/***
	 * 参照ポイントを登録します。
	 * @param at ObjectModel
	 */
	public void setAt(ObjectModel at) {
		this.at = at;
	}

	/***
	 * 参照ポインタを取得します。
	 * @return ObjectModel
	 */
	public ObjectModel getAt() {
		return at;
	}

	//-----------------
	// ElementOperation 
	//-----------------
	public boolean canAddElement(){
		// A ref takes a child only while it has no target.
		return getAt()==null;
	}

	/**
	 * Only the first entry is used. Entries not at OBJECT level are ignored without error.
	 */
	public void addOpElements(ElementOperation[] objs){
		if((objs==null)||(objs.length==0))
			return;
		//子を追加
		if(objs[0].getOpElementLevel() == OBJECT){
			if(objs[0] instanceof ObjectModel)
				setAt((ObjectModel)objs[0]);
			else
				throw new InternalError("Object is now the subclass of ObjectModel.(bug)");
		}
	}

	public ElementOperation[] getOpElements(){
		if(getAt()==null)
			return null;
		if(getAt() instanceof ElementOperation)
			return new ElementOperation[]{getAt()};
		else
			throw new InternalError("Object is now the subclass of ObjectModel.(bug)");
	}

	/**
	 * Only the current target, compared by identity, is cleared. Anything else is ignored, unlike
	 * ObjectModel, which throws.
	 */
	public void removeOpElement(ElementOperation op){
		if(op==getAt())
			setAt(null);
	}

	public ElementOperation getOpCopy(){
		// The copy points at the same ObjectModel; the target itself is not copied.
		RefElementModel m = ElementUtil.getRef(getParentModule(), getAt());
		copyTo(m);
		return m;
	}

	public boolean acceptOpElement(ElementOperation childElem){
		if(childElem.getOpElementLevel() == OBJECT){
			return true;
		}else{
			return false;
		}
	}
}
