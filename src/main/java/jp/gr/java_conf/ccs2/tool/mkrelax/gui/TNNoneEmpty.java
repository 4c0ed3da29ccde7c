package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AbstractHedgeModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.NoneElementModel;

/**
 * Leaf node for none and empty content. It has no properties.
 */
public class TNNoneEmpty extends TNElement {
    AbstractHedgeModel hedge;

    /**
     * @param hedge a NoneElementModel or an EmptyElementModel
     */
    public TNNoneEmpty(TreeNode parent, MessageListener listener, AbstractHedgeModel hedge) {
        // Any hedge that is not a NoneElementModel gets the empty icon.
        super(parent, listener, (hedge instanceof NoneElementModel) ? "IconNone" : "IconEmpty");
        this.hedge = hedge;
    }

    /** @param elements TreeNode */
    protected void setElements(TreeNode[] elements) {
        // 存在しない
        setChildren(new TreeNode[0]);
    }

    /** @return AbstractHedgeModel */
    public Object getObject() {
        return hedge;
    }

    /** @return boolean */
    public boolean getAllowsChildren() {
        // These nodes are leaves, and setElements keeps them so by ignoring the nodes it is given.
        return false;
    }

    /** @return String */
    public String toString() {
        // Any hedge that is not a NoneElementModel is shown as "(empty)".
        return (hedge instanceof NoneElementModel) ? "(none)" : "(empty)";
    }
}
