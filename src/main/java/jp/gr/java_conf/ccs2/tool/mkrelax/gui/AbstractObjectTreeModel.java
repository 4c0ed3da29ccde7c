package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ChoiceElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.EmptyElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.HedgeRefElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.HedgeRuleElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.MixedModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.NoneElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ObjectModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.RefElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.SequenceElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.Visitor;
import jp.gr.java_conf.ccs2.tool.mkrelax.VisitorClass;

/**
 * Tree model whose nodes are built by walking a module with a Visitor. The module is the root
 * node, and each included module gets a node under it. Subclasses choose these two nodes and what
 * the walk visits.
 */
public abstract class AbstractObjectTreeModel extends DefaultTreeModel
{
    private MessageListener listener;

    public AbstractObjectTreeModel(ModuleModel module, MessageListener listener)
    {
        // No root yet; it is set only after the walk has filled it.
        super(null);
        this.listener = listener;

        // Called from this constructor, so a subclass's createRootNode and traverseAll run before
        // the subclass's own fields are set.
        TNElement root = createRootNode(module);
        NodeBuilder builder = new NodeBuilder(module, root);
        traverseAll(module, builder);
        // The builder starts with the root pushed, so this last exit hands the root its top-level
        // nodes.
        builder.exit();
        setRoot(root);
    }

    public MessageListener getMessageListener()
    {
        return listener;
    }

    /** The node of the module shown. */
    protected abstract TNElement createRootNode(ModuleModel module);

    /** The node of a module included by the one shown; node is the root node. */
    protected abstract TNElement createIncludedNode(ModuleModel module, TNElement node);

    /** Walks the module, then each module it includes. */
    protected abstract void traverseAll(ModuleModel module, Visitor vis);

    /**
     * Makes a node for each model the walk enters. The children of a node are gathered while its
     * model is walked and handed to setElements when the walk leaves it. A ref gets no node of its
     * own: the object it points at is shown in its place and keeps the ref.
     */
    class NodeBuilder extends VisitorClass
    {
        ModuleModel mainModule;
        TNElement root;
        /**
         * nodes and children move together: each enter pushes a node and an empty list for its
         * children, each exit pops both.
         */
        Stack nodes = new Stack();
        Stack children = new Stack();
        /**
         * A ref waiting for the next object entered, which takes it; null when none waits.
         */
        RefElementModel ref;

        NodeBuilder(ModuleModel mainModule, TNElement root)
        {
            this.mainModule = mainModule;
            this.root = root;
            nodes.push(root);
            children.push(new ArrayList());
        }

        TNElement top()
        {
            return (TNElement)nodes.peek();
        }

        void enter(TNElement node)
        {
            ((List)children.peek()).add(node);
            nodes.push(node);
            children.push(new ArrayList());
        }

        void exit()
        {
            List list = (List)children.pop();
            ((TNElement)nodes.pop()).setElements((TreeNode[])list.toArray(new TreeNode[list.size()]));
        }

        public void start(ModuleModel module)
        {
            // The main module is the root node itself, so only included modules open a node, and
            // always directly under the root.
            if (module != mainModule)
                enter(createIncludedNode(module, root));
        }

        public void end(ModuleModel module)
        {
            if (module != mainModule)
                exit();
        }

        public void root(ObjectModel rootObject)
        {
            // A root object is not reached through a ref, so any ref left over is dropped.
            ref = null;
        }

        public void objectEnter(ObjectModel om, int depth)
        {
            // top() is the parent here, read before enter pushes the new node.
            enter(new TNObject(top(), listener, om, ref));
            // Cleared so an object entered later without a ref does not take this one.
            ref = null;
        }

        public void objectExit(ObjectModel om)
        {
            exit();
        }

        public void ref(RefElementModel ref)
        {
            // Kept until the walk enters the object it points at.
            this.ref = ref;
            // The walk does not enter an object that is already on the path, so a recursive ref
            // is shown here as a node without children.
            for (int i = 0; i < nodes.size(); i++) {
                // Compares by identity along the whole open path, root included.
                if (((TNElement)nodes.get(i)).getObject() == ref.getAt()) {
                    // objectEnter takes this ref and clears it, so the node still keeps the ref.
                    objectEnter(ref.getAt(), 0);
                    exit();
                    break;
                }
            }
        }

        public void hedgeRuleEnter(HedgeRuleElementModel hrm)
        {
            enter(new TNHedgeRule(top(), listener, hrm));
        }

        public void hedgeRuleExit(HedgeRuleElementModel hrm)
        {
            exit();
        }

        public void mixedEnter(MixedModel mx)
        {
            enter(new TNMixed(top(), listener, mx));
        }

        public void mixedExit(MixedModel mx)
        {
            exit();
        }

        public void none(NoneElementModel none)
        {
            // none and empty are leaves: entered and closed at once.
            enter(new TNNoneEmpty(top(), listener, none));
            exit();
        }

        public void empty(EmptyElementModel empty)
        {
            enter(new TNNoneEmpty(top(), listener, empty));
            exit();
        }

        public void choiceEnter(ChoiceElementModel choice)
        {
            enter(new TNChoice(top(), listener, choice));
        }

        public void choiceExit(ChoiceElementModel choice)
        {
            exit();
        }

        public void sequenceEnter(SequenceElementModel sequence)
        {
            enter(new TNSequence(top(), listener, sequence));
        }

        public void sequenceExit(SequenceElementModel sequence)
        {
            exit();
        }

        public void hedgeRef(HedgeRefElementModel href)
        {
            // A hedge ref is a leaf too, but unlike a ref it gets a node of its own.
            enter(new TNHedgeRef(top(), listener, href));
            exit();
        }
    }
}
