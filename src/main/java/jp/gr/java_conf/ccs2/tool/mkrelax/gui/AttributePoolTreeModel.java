/*
 * Builds a two-level tree: the root stands for the module and holds a node for each of its own
 * attribute pools, then one node per included module holding that module's pools.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import javax.swing.tree.DefaultTreeModel;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributePoolModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;

/**
 * Tree model of the module's attribute pools, with those of the included modules under their own
 * nodes.
 */
public class AttributePoolTreeModel extends DefaultTreeModel
{
    public AttributePoolTreeModel(ModuleModel module, MessageListener listener)
    {
        // The root is set only after every node has been added.
        super(null);

        TNAttributePoolRoot root = new TNAttributePoolRoot(module, listener);
        addPools(root, module, listener);
        ModuleModel[] included = module.getIncludeModules();
        for (int i = 0; i < included.length; i++) {
            // Each included node takes the root as parent; the included modules' own includes are
            // not read, so nesting stops at one level.
            TNAttributePoolRoot node = new TNAttributePoolIncluded(included[i], root, listener);
            addPools(node, included[i], listener);
            root.addChildNode(node);
        }
        setRoot(root);
    }

    private static void addPools(TNAttributePoolRoot node, ModuleModel module, MessageListener listener)
    {
        AttributePoolModel[] pools = module.getAttributePools();
        for (int i = 0; i < pools.length; i++) {
            node.addChildNode(new TNAttributePool(node, pools[i], listener));
        }
    }
}
