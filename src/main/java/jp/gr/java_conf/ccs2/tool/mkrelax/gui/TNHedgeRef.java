/*
 * Tree node for a hedge reference. It is a leaf whose property pane shows one button labeled with
 * the referenced rule. Pressing the button opens the rule picker from chooseHedgeRule, points the
 * reference at the chosen rule, and notifies the tree.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.HedgeRefElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.HedgeRuleElementModel;

public class TNHedgeRef extends TNElement {
    HedgeRefElementModel hedgeRef;
    JPanel panel;
    JButton ruleButton;

    /**
     * コンストラクタ
     */
    public TNHedgeRef(TreeNode parent, MessageListener listener, HedgeRefElementModel hedgeRef) {
        super(parent, listener, "IconHedgeRef");
        this.hedgeRef = hedgeRef;
    }

    /** @param elements TreeNode */
    protected void setElements(TreeNode[] elements) {
        // 存在しない
        setChildren(new TreeNode[0]);
    }

    public JPanel getPropertyPane() {
        // The pane and button are built once, on the first call.
        if (panel == null) {
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

            ActionListener listener = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectHedgeRule((Component)e.getSource());
                }
            };

            ruleButton = new JButton("----");
            ruleButton.addActionListener(listener);
            panel.add(setupButton(ruleButton, "hedgeRef"));

        }

        // The text is refreshed on every call, so the button follows changes made through setAt.
        ruleButton.setText(hedgeRef.getAt().getLabel());

        return panel;
    }

    void selectHedgeRule(Component target) {
        HedgeRuleElementModel selectedAt = chooseHedgeRule(target);
        // A cancelled pick leaves the reference unchanged.
        if (selectedAt == null) {
            return;
        }

        hedgeRef.setAt(selectedAt);
        sendTreeChangedMessage();

    }

    /** @return HedgeRefElementModel */
    public Object getObject() {
        return hedgeRef;
    }

    /** @return boolean */
    public boolean getAllowsChildren() {
        // A hedge reference never holds child nodes.
        return false;
    }

    /** @return String */
    public String toString() {
        // Shows the label of the referenced rule, for example "[HedgeRef : body]".
        return "[HedgeRef : " + hedgeRef.getAt().getLabel() + "]";
    }
}
