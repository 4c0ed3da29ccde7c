package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//RLX_Object
public class ObjectModel implements ElementOperation, AttributeOperation, Serializable  {
	/**
	 * Changing this value makes previously serialized objects unreadable.
	 */
	static final long serialVersionUID = -5037952455287831490L;

	//Object制約(Optional)
	ElementModel element;

	//Component自身の状態
	//タグ名
	String tagName;
	//ラベル名
	String label;
	//コメント
	String comment;
	//データのタイプ
	DataType type = DataType.RLX_ELEMENT;
	//出力可能かどうか
	boolean export = false;
	//属性
	List attributes = new ArrayList();
	//ModuleModel
	ModuleModel parentModule;

	/***
	 * タグ名から新規にObjectModelを生成します。
	 * ラベルはタグ名と同じになります。
	 * @param parent 親モジュール
	 * @param tagName タグ名
	 */
	public ObjectModel(ModuleModel parent, String tagName){
		// The label defaults to the tag name. The logged type is still the RLX_ELEMENT default at
		// this point.
		this(parent, tagName, tagName);
		MainApp.getAppContext().getMonitor().debug(
			new StringBuffer().append("OBJECT:").append(type).toString());
	}

	/***
	 * タグ名、ラベル名から新規にObjectModelを生成します。
	 * @param parent 親モジュール
	 * @param tagName タグ名
	 * @param label ラベル名
	 */
	public ObjectModel(ModuleModel parent, String tagName, String label){
		this.parentModule = parent;
		this.tagName = tagName;
		this.label = label;
	}

	public ModuleModel getParentModule(){
		return parentModule;
	}

	//----------------------
	//Property Accessor
	//----------------------
	/***
	 * データタイプを登録します。
	 * @param type DataType
	 */
	public void setType(DataType type){
		// With no element any type is accepted. Once an element is set, only RLX_ELEMENT is
		// allowed, and any other type throws InternalError.
		if(getElement() == null){
			this.type = type;
		}else{
			if(type.equals(DataType.RLX_ELEMENT)){
				this.type = DataType.RLX_ELEMENT;
			}else{
				//フォローできないタイプに変わってはいけない
				throw new InternalError("Forbidden operation.");
			}
		}
		MainApp.getAppContext().getMonitor().debugStackTrace(
			new StringBuffer().append("OBJECT-:").append(this.type).toString());
	}

	/***
	 * データタイプを登録します。
	 * データタイプの文字列解析が行われます。
	 * @param typeName タイプの名前
	 */
	public void setType(String typeName){
		setType(DataType.getTypeByName(typeName));
	}

	/***
	 * 自身が表すデータのタイプを取得します。
	 * @return DataType
	 */
	public DataType getType(){
		return this.type;
	}

	/***
	 * Get Export Status
	 * @return boolean
	 */
	public boolean isExportable(){
		return export;
	}

	/***
	 * @param export true if exportable
	 */
	public void setExportable(boolean export){
		this.export = export;
	}

	/***
	 * タグ名を取得します。
	 * @return タグ名
	 */
	public String getTagName() {
		return tagName;
	}

	/***
	 * タグ名を登録します。
	 * @param tagName タグ名
	 */
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	/***
	 * ラベルを取得します。
	 * Objectが表すある状態下の名称。
	 * @return ラベル
	 */
	public String getLabel() {
		return label;
	}

	/***
	 * ラベルを登録します。
	 * Objectが表す状態。
	 * @param label ラベル
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/***
	 * ラベル==タグ名かどうか。
	 * @return boolean
	 */
	public boolean isLabelEqTag(){
		// tagName must not be null here.
		return tagName.equals(label);
	}

	/***
	 * オブジェクトの説明文を取得します。
	 * @return オブジェクトの説明文
	 */
	public String getComment() {
		return comment;
	}

	/***
	 * オブジェクトのコメントを登録します。
	 * @param comment オブジェクトの説明文
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/***
	 * 要素の内容を登録します。
	 * @param elem Element
	 */
	public void setElement(ElementModel elem) {
		//登録するのはRlxObjectの場合のみ
		if(getType() == DataType.RLX_ELEMENT)
			this.element = elem;
		else
			throw new InternalError("Forbidden operation.");
	}

	/***
	 * 要素の内容を取得します。
	 * @return ElementModel
	 */
	public ElementModel getElement() {
		return element;
	}

	//--------------
	//  Role Operation
	//--------------
	/***
	 * 引数のAttributeModelを登録します。<br>
	 * nullの場合は無視されます。
	 * @param m AttributeModel
	 */
	public void addAttribute(AttributeModel m){
		if(m==null)return;
		attributes.add(m);
	}

	/***
	 * 引数のAttributeModelを削除します。<br>
	 * nullの場合は無視されます。
	 * @param m AttributeModel
	 */
	public void removeAttribute(AttributeModel m){
		if(m==null)return;
		attributes.remove(m);
	}

	/***
	 * 属性のリストを配列にして返します。
	 * @return AttributeModel[]
	 */
	public AttributeModel[] getAttributes(){
		return (AttributeModel[])attributes.toArray(new AttributeModel[attributes.size()]);
	}

	/***
	 * 登録されている属性の数を返します。
	 * @return int
	 */
	public int getAttributeNum(){
		return attributes.size();
	}

	//----------------
	//clone
	//----------------
	/***
	 * 自身の内容を引数のオブジェクトにセットします。
	 * @param object セット先のオブジェクト
	 */
	protected void copyTo(ObjectModel object){
		// The element is not copied here; getOpCopy copies it afterwards. The type is set while
		// the target has no element, so any type is accepted.
		object.setTagName(this.getTagName());
		object.setLabel(this.getLabel());
		object.setComment(this.getComment());
		object.setType(this.getType());
		object.setExportable(this.isExportable());
		AttributeModel[] atts = this.getAttributes();
		for (int i = 0; i < atts.length; i++) {
			object.addAttribute(atts[i].getCopy());
		}
	}

	//-----------------
	// ElementOperation 
	//-----------------
	public boolean canAddElement(){
		return (getElement()==null) && (getType()==DataType.RLX_ELEMENT);
	}

	/**
	 * Only the first entry is used. An ObjectModel child is wrapped in a Ref, so an object never
	 * holds another object directly.
	 */
	public void addOpElements(ElementOperation[] objs){
		if((objs==null)||(objs.length==0))
			return;
		//子を追加
		if(acceptOpElement(objs[0])){
			if(objs[0] instanceof ElementModel){
				//エレメントなら
				setElement((ElementModel)objs[0]);
			}else if(objs[0] instanceof ObjectModel){
				//Refでラップする
				setElement(ElementUtil.getRef(getParentModule(), (ObjectModel)objs[0]));
			}else{
				throw new InternalError("Object is now the subclass of ElementModel.(bug)");
			}
		}
	}

	public ElementOperation[] getOpElements(){
		if(getElement()==null)
			return null;
		else
			return new ElementOperation[]{getElement()};
	}

	/**
	 * Matching is by identity, either with the element itself or with the object its Ref points
	 * at. Any other argument throws.
	 */
	public void removeOpElement(ElementOperation op){
		//指定のレファレンス削除
		if(op==getElement()){
			//インスタンスが同じなら削除する
			setElement(null);
		}else if(getElement() instanceof RefElementModel
				&& ((RefElementModel)getElement()).getAt()==op){
			//refの指すobjectが同じなら削除する
			setElement(null);
		}else{
			//該当しない子を削除しようとした場合
			throw new InternalError("Invalid argument.");
		}
	}

	/**
	 * The element is copied through its own getOpCopy. A Ref copy still points at the same target
	 * object, so referenced objects are shared, not duplicated.
	 */
	public ElementOperation getOpCopy(){
		ObjectModel m = ElementUtil.getObject(getParentModule(), getTagName());
		copyTo(m);
		if(getOpElements()!=null){
			m.addOpElements(ElementUtil.toArray(getOpElements()[0].getOpCopy()));
		}
		return m;
	}

	public int getOpElementLevel(){
		return OBJECT;
	}
	
	/**
	 * ELEMENT, HEDGE and OBJECT levels are accepted. childElem must not be null.
	 */
	public boolean acceptOpElement(ElementOperation childElem){
		if(
			(childElem.getOpElementLevel() == ELEMENT)
			||(childElem.getOpElementLevel() == HEDGE)
			||(childElem.getOpElementLevel() == OBJECT)
		){
			return true;
		}else{
			return false;
		}
	}

	// 逆直列化のチェック
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		// Setting the type again from its name re-applies the element/type rule to every
		// deserialized object.
		stream.defaultReadObject();
		//確認のため
		setType(this.type.getTypeName());
	}
}
