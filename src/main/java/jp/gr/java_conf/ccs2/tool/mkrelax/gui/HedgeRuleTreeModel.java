/*
 * Supplies the hedge-rule parts that AbstractObjectTreeModel needs. The root is a TNHedgeRuleRoot,
 * each included module gets a TNHedgeRuleIncluded, and hedge rules are visited across all modules
 * through VisitorCenter.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.Visitor;
import jp.gr.java_conf.ccs2.tool.mkrelax.VisitorCenter;

/**
 * Tree model of the module's hedge rules, with those of the included modules under their own
 * nodes.
 */
public class HedgeRuleTreeModel extends AbstractObjectTreeModel
{
    public HedgeRuleTreeModel(ModuleModel module, MessageListener listener)
    {
        super(module, listener);
    }

    protected TNElement createRootNode(ModuleModel module)
    {
        return new TNHedgeRuleRoot(module, getMessageListener());
    }

    protected TNElement createIncludedNode(ModuleModel module, TNElement node)
    {
        // The node passed in must be a TNHedgeRuleRoot, or the cast throws ClassCastException.
        return new TNHedgeRuleIncluded(module, (TNHedgeRuleRoot)node, getMessageListener());
    }

    protected void traverseAll(ModuleModel module, Visitor vis)
    {
        VisitorCenter.traverseHedgeRuleAroundAllModules(module, vis);
    }

}
