package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.io.Serializable;

/**
 * A choice: one of its children.
 */
public class ChoiceElementModel extends AbstractMultiElementModel implements Serializable{

    static final long serialVersionUID = -3012779141741941029L;

    public ChoiceElementModel(ModuleModel parent){
        super(parent);
    }
    
    /**
     * Copies the children into a new choice of the same parent module.
     */
    public ElementOperation getOpCopy(){
        // The new choice comes from ElementUtil, then gets copies of the children and this occurs.
        return getOpChildrenCopy(ElementUtil.getChoice(getParentModule()));
    }
}
