/*
 * Sequence node of a content model, walked by VisitorCenter; getOpCopy delegates to
 * getOpChildrenCopy with the ElementUtil sequence for its owning module.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

public class SequenceElementModel extends AbstractMultiElementModel implements Serializable{

    static final long serialVersionUID = 5390295708115312180L;

    public SequenceElementModel(ModuleModel parent){
        super(parent);
    }
    
    public ElementOperation getOpCopy(){
        return getOpChildrenCopy(ElementUtil.getSequence(getParentModule()));
    }
}
// ;;; Local Variables:
// ;;; mode: java
// ;;; coding: utf-8-dos
// ;;; End:
