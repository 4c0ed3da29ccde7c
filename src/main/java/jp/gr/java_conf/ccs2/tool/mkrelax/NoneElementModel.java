/*
 * A hedge model with no content of its own; its copy is whatever ElementUtil.getNone returns for
 * the same parent module.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

public class NoneElementModel extends AbstractHedgeModel implements Serializable {
	static final long serialVersionUID = 3792104778135879415L;

	public NoneElementModel(ModuleModel parent){
		super(parent);
	}

	/***
	 * ノードのコピーを行います。
	 * 親モジュールへの参照を引き継いだ新しいインスタンスが返ります。
	 */
	public ElementOperation getOpCopy() {
		return ElementUtil.getNone(getParentModule());
	}
}
