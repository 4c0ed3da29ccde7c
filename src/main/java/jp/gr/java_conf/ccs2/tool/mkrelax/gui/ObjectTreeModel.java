/*
 * Supplies the object-definition variants of the AbstractObjectTreeModel hooks: a TNModule root
 * for the edited module, TNModuleIncluded nodes for included modules, and traversals over the
 * object definitions of one module or of all modules. Every node receives the model's message
 * listener.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.Visitor;
import jp.gr.java_conf.ccs2.tool.mkrelax.VisitorCenter;

/**
 * RELAX オブジェクトモデル リスト のツリーモデル
 * 
 */
public class ObjectTreeModel extends AbstractObjectTreeModel
{
    public ObjectTreeModel(ModuleModel module, MessageListener listener)
    {
        super(module, listener);
    }

    /**
     * オブジェクトツリー生成のため。
     */
    protected TNElement createRootNode(ModuleModel module)
    {
        return new TNModule(module, getMessageListener());
    }

    protected TNElement createIncludedNode(ModuleModel module, TNElement node)
    {
        // node must be a TNModule, like the root createRootNode builds, or the cast fails.
        return new TNModuleIncluded(module, (TNModule)node, getMessageListener());
    }

    protected void traverse(ModuleModel module, Visitor vis)
    {
        VisitorCenter.traverseObject(module, vis);
    }

    protected void traverseAll(ModuleModel module, Visitor vis)
    {
        VisitorCenter.traverseObjectAroundAllModules(module, vis);
    }

}
