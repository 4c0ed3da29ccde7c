package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.HedgeRuleElementModel;

/**
 * Node of a hedge rule; its child is the rule's content. The label and comment are edited in the
 * property pane.
 */
public class TNHedgeRule extends TNElement {
    /**
     * The rule being edited. The node holds it and never replaces it.
     */
    HedgeRuleElementModel hedgeRule;
    JPanel panel;
    JTextField labelField;
    JTextArea commentField;

    /**
     * コンストラクタ
     */
    public TNHedgeRule(TreeNode parent, MessageListener listener, HedgeRuleElementModel hedgeRule) {
        super(parent, listener, "IconHedgeRule");
        this.hedgeRule = hedgeRule;
    }

    /** @param elements TreeNode */
    protected void setElements(TreeNode[] elements) {
        // The content nodes become the children exactly as given.
        setChildren(elements);
    }

    /** @return HedgeRuleElementModel */
    public Object getObject() {
        return hedgeRule;
    }

    public JPanel getPropertyPane() {
        // Built once; the values are reloaded on every call.
        if (panel == null) {
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            labelField = new JTextField(20);
            panel.add(setupComponent(labelField, "hedgeRuleLabel"));
            commentField = new JTextArea(3, 20);
            panel.add(setupTextArea(commentField, "hedgeRuleComment"));
        }
        labelField.setText(hedgeRule.getLabel());
        commentField.setText(hedgeRule.getComment());
        return panel;
    }

    protected void updateDataFromComponents() {
        hedgeRule.setLabel(labelField.getText());
        hedgeRule.setComment(commentField.getText());
        sendRepaintMessage();
    }

    /**
     * The module does not hold its rules as ElementOperation children, so the rule is removed
     * from the module itself.
     */
    public void removeBranch(Component dialogBase, boolean forceMode) {
        // When forceMode is true the confirmation is skipped. Otherwise a refused confirmation
        // leaves the rule in place.
        if (!forceMode && !removeConfirm(dialogBase)) {
            return;
        }

        // The module is found through the parent chain, so this is the module that holds the rule.
        getModule().removeHedgeRule(hedgeRule);
        // The parent sends the message because this node leaves the tree. A rule node is always
        // expected to have a TNCommon parent.
        getTNParent().sendTreeChangedMessage();
    }

    /** @return String */
    public String toString() {
        // For example, a rule labelled body shows as "[HedgeRule : body]".
        return "[HedgeRule : " + hedgeRule.getLabel() + "]";
    }
}
