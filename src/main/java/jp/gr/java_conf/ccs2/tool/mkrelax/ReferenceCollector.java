/*
 * Visitor that keeps each RefElementModel passed to ref whose target is the given object, in call
 * order, for getReferences.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.util.ArrayList;
import java.util.List;

/**
 * 指定のObjectを参照先にもつRefElementModelをすべて回収するクラス。
 */
class ReferenceCollector extends VisitorClass {
	ObjectModel object;
	List references = new ArrayList();

	RefElementModel[] getReferences(){
		return (RefElementModel[])references.toArray(new RefElementModel[references.size()]);
	}

	ReferenceCollector(ObjectModel o){
		super();
		object = o;
	}
	public void ref(RefElementModel elem){
		// Compares by identity, so a ref to a copied object does not match.
		if(elem.getAt()==object){
			references.add(elem);
		}
	}
}
