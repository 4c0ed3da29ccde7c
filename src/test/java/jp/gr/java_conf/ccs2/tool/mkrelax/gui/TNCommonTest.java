/*
 * Drives the editor's tree-node actions without dialogs. Each test starts from doc holding a
 * sequence of a and b and builds a fresh ObjectTreeModel, then finds the node of a model object by
 * depth-first search and clicks popup items by action command. A MessageListener records the type
 * and source of every message, so tests can check what a node reported after an edit.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import static org.junit.Assert.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ChoiceElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ObjectModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.RefElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.SequenceElementModel;

import org.junit.Before;
import org.junit.Test;

/**
 * Node actions that need no dialog, on trees built as ModulePanel builds them: doc = (a, b).
 */
public class TNCommonTest {
    ModuleModel module;
    ObjectModel doc, a, b;
    SequenceElementModel seq;
    /**
     * Message types and sources in arrival order, starting empty for each test because JUnit 4
     * creates a new instance per test method.
     */
    List types = new ArrayList();
    List sources = new ArrayList();

    MessageListener listener = new MessageListener() {
        public void message(String msg, int type, Object source) {
            types.add(Integer.valueOf(type));
            sources.add(source);
        }
    };

    @Before
    public void setUp() {
        module = ModuleModel.createNewModule();
        doc = ElementUtil.addRootObject(module, "doc");
        seq = ElementUtil.getSequence(module);
        // The sequence becomes doc's content before a and b are added to it, giving doc = (a, b)
        // with a at index 0.
        doc.addOpElements(ElementUtil.toArray(seq));
        a = ElementUtil.getObject(module, "a");
        b = ElementUtil.getObject(module, "b");
        seq.addOpElements(ElementUtil.toArray(a));
        seq.addOpElements(ElementUtil.toArray(b));
    }

    TNCommon node(Object model) {
        // A new tree model is built on every call, so a node found after an edit reflects the
        // changed module and not an earlier tree.
        return find((TreeNode) new ObjectTreeModel(module, listener).getRoot(), model);
    }

    static TNCommon find(TreeNode n, Object model) {
        // Matching uses ==, so the model object itself must be passed. The search returns the
        // first match in depth-first order, or null.
        if (n instanceof TNCommon && ((TNCommon) n).getObject() == model) {
            return (TNCommon) n;
        }
        for (int i = 0; i < n.getChildCount(); i++) {
            TNCommon f = find(n.getChildAt(i), model);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns null when no item carries that command, so a renamed command makes the calling
     * assertion fail with a NullPointerException.
     */
    static JMenuItem item(JPopupMenu popup, String command) {
        for (int i = 0; i < popup.getComponentCount(); i++) {
            Component c = popup.getComponent(i);
            if (c instanceof JMenuItem && command.equals(((JMenuItem) c).getActionCommand())) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /**
     * Object children sit in the sequence wrapped in RefElementModel. Unwrapping them lets tests
     * compare against a and b directly, while other elements come back as they are.
     */
    Object child(int i) {
        Object c = seq.getElements()[i];
        return (c instanceof RefElementModel) ? ((RefElementModel) c).getAt() : c;
    }

    @Test
    public void popupMoveDownReordersAndAsksForRebuild() {
        JPopupMenu popup = node(a).getPopupMenu();
        // a is at index 0, so its move-up item is disabled.
        assertFalse(item(popup, "move_up").isEnabled());
        item(popup, "move_down").doClick();
        assertSame(b, child(0));
        assertSame(a, child(1));
        // The last message after the move has type 2.
        assertEquals(Integer.valueOf(2), types.get(types.size() - 1));
        // A fresh node is looked up because a now sits last, so its move-down item is disabled.
        assertFalse(item(node(a).getPopupMenu(), "move_down").isEnabled());
    }

    @Test
    public void changeIntoChoiceKeepsChildren() {
        // Turning the sequence into a choice replaces doc's content with a choice that still holds
        // both children. Turning it back gives a sequence again.
        item(node(seq).getPopupMenu(), "change_choice").doClick();
        ChoiceElementModel choice = (ChoiceElementModel) doc.getElement();
        assertEquals(2, choice.getElements().length);
        item(node(choice).getPopupMenu(), "change_seq").doClick();
        assertTrue(doc.getElement() instanceof SequenceElementModel);
    }

    @Test
    public void changeIntoChoiceKeepsThePlaceOfAnEmptySequence() {
        SequenceElementModel empty = ElementUtil.getSequence(module);
        seq.addOpElements(ElementUtil.toArray(empty));
        // Moving the empty sequence up from index 2 puts it between a and b, at index 1.
        seq.moveElementUpward(empty);
        item(node(empty).getPopupMenu(), "change_choice").doClick();
        // The new choice takes the empty sequence's index, and b stays at index 2.
        assertTrue(seq.getElements()[1] instanceof ChoiceElementModel);
        assertSame(b, child(2));
    }

    @Test
    public void removeThisUnderAnObjectOnlyForOneChild() {
        // With two children under the sequence, remove_connect is disabled. After b is removed and
        // one child is left, it is enabled.
        assertFalse(item(node(seq).getPopupMenu(), "remove_connect").isEnabled());
        seq.removeOpElement(b);
        assertTrue(item(node(seq).getPopupMenu(), "remove_connect").isEnabled());
    }

    @Test
    public void insertBeforeAndRemoveThisKeepThePlace() {
        ObjectModel c = ElementUtil.getObject(module, "c");
        seq.addOpElements(ElementUtil.toArray(c));
        ((TNElement) node(seq)).insertSequence(null, b);
        SequenceElementModel inner = (SequenceElementModel) seq.getElements()[1];
        assertSame(c, child(2));
        assertTrue(item(node(inner).getPopupMenu(), "remove_connect").isEnabled());
        // Removing the inner sequence puts its content back in its place: b at index 1 again, c
        // still at 2.
        TNElement.removeConnect(seq, inner);
        assertSame(b, child(1));
        assertSame(c, child(2));
    }

    @Test
    public void removeBranchWithoutConfirmation() {
        // Called with a null component and true, so no confirmation dialog is shown. Only b
        // remains, now at index 0.
        node(a).removeBranch(null, true);
        assertEquals(1, seq.getElements().length);
        assertSame(b, child(0));
    }

    @Test
    public void occursEditReachesModelWithRepaintMessage() {
        TNCommon n = node(seq);
        // Building the property pane sends no message. Only the later change to the occurs box
        // does.
        n.getPropertyPaneGen(null);
        assertTrue(types.isEmpty());
        ((TNMultiElement) n).occursBox.setSelectedIndex(2);
        assertEquals(2, seq.getOccurs());
        assertEquals(Integer.valueOf(4), types.get(0));
        assertSame(n, sources.get(0));
    }
}
