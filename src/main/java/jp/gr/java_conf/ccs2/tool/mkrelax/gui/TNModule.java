package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;

/**
 * Root node of the object tree: the module, whose children are its root objects and the nodes of
 * its included modules. Its popup menu (add a root object) comes from TNElement.
 */
public class TNModule extends TNElement {
    ModuleModel module;

    /**
     * For an included module under the node of the module that includes it.
     */
    protected TNModule(ModuleModel module, TNModule parent, MessageListener listener) {
        // The parent is null for the root node of the tree.
        super(parent, listener, "IconModule");
        this.module = module;
    }

    public TNModule(ModuleModel module, MessageListener listener) {
        this(module, null, listener);
    }

    /** @return ModuleModel */
    protected ModuleModel getMainModule() {
        // Returns this node's own module, not its parent's. This ends the getMainModule chain for
        // this node and every node below it.
        return module;
    }

    /** @param elements TreeNode */
    protected void setElements(TreeNode[] elements) {
        setChildren(elements);
    }

    /** @return ModuleModel */
    public Object getObject() {
        return module;
    }

    /** @return String */
    public String toString() {
        // The label is fixed. Module details are not part of it.
        return "[Module]";
    }
}
