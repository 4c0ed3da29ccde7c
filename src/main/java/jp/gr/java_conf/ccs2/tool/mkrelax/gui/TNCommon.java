package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.comp.SelectionDialog;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributePoolModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementOperation;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.MixedModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ObjectModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.SequenceElementModel;

/**
 * Base of every node of the editor's trees. It keeps the parent and children, sends the tree
 * messages to the listener, builds the popup menu from the node's menu rows and the property pane
 * from the node's component rows.
 */
public abstract class TNCommon implements TreeNode {
    /** Sample models of level HEDGE, ELEMENT and OBJECT, used only for acceptOpElement checks. */
    public static final ElementOperation HEDGEMODEL = new SequenceElementModel(null);
    public static final ElementOperation ELEMENTMODEL = new MixedModel(null);
    public static final ElementOperation OBJECTMODEL = new ObjectModel(null, "", "");

    private TreeNode parent;
    /**
     * TreeNode children in display order; the index of each one is its position here.
     */
    private List children = new ArrayList();
    private MessageListener listener;
    private String iconKey;

    /** True while getPropertyPaneGen fills the components, so their listeners do not write back. */
    private boolean loading;

    /**
     * コンストラクタ
     */
    public TNCommon(TreeNode parent, MessageListener listener, String iconKey) {
        // The parent may be replaced later when another node adds this one through addChild.
        this.parent = parent;
        this.listener = listener;
        this.iconKey = iconKey;
    }

    /** The model this node stands for. */
    public abstract Object getObject();

    /** The parent node, or null when the parent is not a TNCommon. */
    public TNCommon getTNParent() {
        // The chain used by getModule and getMainModule stops at the first parent that is not a
        // TNCommon.
        return (parent instanceof TNCommon) ? (TNCommon) parent : null;
    }

    /** The module shown by the tree; root nodes end the chain by returning their own module. */
    protected ModuleModel getMainModule() {
        return (getTNParent() != null) ? getTNParent().getMainModule() : getModule();
    }

    /** The module this node belongs to: its own when the object is a module, else its parent's. */
    protected ModuleModel getModule() {
        if (getObject() instanceof ModuleModel) {
            return (ModuleModel) getObject();
        }
        // Null when neither this node nor any TNCommon ancestor holds a module.
        return (getTNParent() != null) ? getTNParent().getModule() : null;
    }

    /** Only nodes of the tree's main module can be edited; included modules are read-only. */
    public boolean isEditableObject() {
        // This compares references. A node with no module above it is editable only if
        // getMainModule is also null.
        return getModule() == getMainModule();
    }

    public MessageListener getMessageListener() {
        return listener;
    }

    /** Replaces the children; each TNCommon given is re-parented to this node. */
    protected void setChildren(TreeNode[] nodes) {
        // The old children are dropped before the new ones are added, so the array given becomes
        // the whole child list.
        children.clear();
        for (int i = 0; i < nodes.length; i++) {
            addChild(nodes[i]);
        }
    }

    /** Appends a child and re-parents it to this node. */
    protected void addChild(TreeNode node) {
        // Only TNCommon nodes are re-parented. Any other TreeNode keeps whatever parent it
        // reports.
        if (node instanceof TNCommon) {
            ((TNCommon) node).parent = this;
        }
        children.add(node);
    }

    /** Asks the listener to rebuild the trees (type 2). */
    public void sendTreeChangedMessage() {
        // The first argument is always null for tree messages.
        listener.message(null, 2, this);
    }

    /** Tells the listener this node was edited (type 4): repaint and undo snapshot. */
    public void sendRepaintMessage() {
        listener.message(null, 4, this);
    }

    /** The icon named by the resource of the icon key, or null when it is not in the jar. */
    public ImageIcon getImageIcon() {
        // The icon key is a resource key. It is looked up first, and the resulting value names the
        // icon.
        return GuiUtil.getIcon(MainApp.getResString(iconKey));
    }

    // ///////////////////////////////////////////////////////////////

    /** The popup menu built from getPopupMenuResource, or null when the node has no menu. */
    public JPopupMenu getPopupMenu() {
        Object[][] rows = getPopupMenuResource();
        if (rows == null) {
            return null;
        }
        // A new menu is built on every call, so the menu reflects the node's current state, such
        // as whether it is editable.
        JPopupMenu popup = new JPopupMenu();
        GuiUtil.addMenuRows(popup, rows);
        return popup;
    }

    /**
     * Menu rows: { key, command, listener, iconPath, Boolean enabled }, { null } for a separator,
     * { JMenuItem } for a ready item. Null means no menu.
     */
    protected Object[][] getPopupMenuResource() {
        // Subclasses override this to wrap the rows from super, as TNObject does.
        return createPopupMenu();
    }

    /** The node's own menu rows when getPopupMenuResource is not overridden; none here. */
    Object[][] createPopupMenu() {
        return null;
    }

    /** Appends one row. */
    public static Object[][] appendCustomMenuAfter(Object[][] menus, Object[] menu) {
        return appendCustomMenusAfter(menus, new Object[][] { menu });
    }

    /** Appends the rows; null stands for none. */
    public static Object[][] appendCustomMenusAfter(Object[][] menus, Object[][] added) {
        // This always builds a new array. When both arguments are null the result is an empty
        // array, not null, so getPopupMenu then shows an empty menu.
        List l = new ArrayList();
        if (menus != null) {
            l.addAll(Arrays.asList(menus));
        }
        if (added != null) {
            l.addAll(Arrays.asList(added));
        }
        // A typed Object[][] is passed to toArray so the cast to Object[][] holds.
        return (Object[][]) l.toArray(new Object[l.size()][]);
    }

    /** Puts the rows in front; null stands for none. */
    public static Object[][] appendCustomMenusBefore(Object[][] menus, Object[][] added) {
        // The arguments are swapped, so the added rows come first.
        return appendCustomMenusAfter(added, menus);
    }

    // ///////////////////////////////////////////////////////////////

    /** The property pane of the node; by default it only says there is no property. */
    public JPanel getPropertyPane() {
        JPanel panel = new JPanel();
        panel.add(new JLabel(MainApp.getResString("noProperty")));
        return panel;
    }

    /**
     * The property pane as the panel shows it: its fields get the panel's key adapter and are
     * disabled when the node is not editable.
     */
    public JComponent getPropertyPaneGen(KeyAdapter keyAdapter) {
        // The fill runs with loading set because setting a combo box's selection fires its action
        // listener. Without the flag, a half-filled pane would be written back to the model.
        loading = true;
        JPanel pane = getPropertyPane();
        loading = false;
        // Fields are enabled or disabled after filling, on every call, because the panel may be
        // cached and the node's editability decides the state.
        prepareFields(pane, keyAdapter, isEditableObject());
        return pane;
    }

    private static void prepareFields(Container c, KeyAdapter keyAdapter, boolean enabled) {
        Component[] list = c.getComponents();
        for (int i = 0; i < list.length; i++) {
            // Every Swing component is a Container, so the walk reaches fields nested in the
            // labelled rows and scroll panes.
            if (list[i] instanceof Container) {
                prepareFields((Container) list[i], keyAdapter, enabled);
            }
            if (list[i] instanceof JTextComponent || list[i] instanceof AbstractButton || list[i] instanceof JComboBox) {
                list[i].setEnabled(enabled);
                // The adapter is removed before it is added, so a cached panel shown again does
                // not get the adapter twice.
                list[i].removeKeyListener(keyAdapter);
                list[i].addKeyListener(keyAdapter);
            }
        }
    }

    /** Writes the property pane's values to the model; called after the user edits a field. */
    protected void updateDataFromComponents() {
    }

    private void fieldEdited() {
        // Read-only nodes never write back, even when a disabled field fires an event.
        if (!loading && isEditableObject()) {
            updateDataFromComponents();
        }
    }

    private ActionListener getFieldActionListener() {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fieldEdited();
            }
        };
    }

    private FocusAdapter getFieldFocusListener() {
        return new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                fieldEdited();
            }
        };
    }

    /** A labelled row holding the component. */
    private static JPanel labelled(JComponent comp, String key) {
        JPanel row = new JPanel(new BorderLayout());
        row.setBorder(new TitledBorder(MainApp.getResString(key)));
        row.add(comp, BorderLayout.CENTER);
        // Keeps the row at its own height in the pane's vertical box.
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, row.getPreferredSize().height));
        return row;
    }

    /** A labelled text field; Enter or leaving the field writes it to the model. */
    protected JPanel setupComponent(JTextField field, String key) {
        // Each call adds new listeners, so a field should pass through here only once. The cached
        // panels ensure this.
        field.addActionListener(getFieldActionListener());
        field.addFocusListener(getFieldFocusListener());
        return labelled(field, key);
    }

    /** A labelled combo box; a choice writes it to the model. */
    protected JPanel setupComponent(JComboBox box, String key) {
        box.addActionListener(getFieldActionListener());
        return labelled(box, key);
    }

    /** A labelled text area; leaving it writes it to the model. */
    protected JPanel setupTextArea(JTextArea area, String key) {
        area.addFocusListener(getFieldFocusListener());
        return labelled(new JScrollPane(area), key);
    }

    /** A labelled button; the caller adds its action. */
    protected JPanel setupButton(JButton button, String key) {
        return labelled(button, key);
    }

    // ///////////////////////////////////////////////////////////////

    /**
     * Removes the node's branch from the model, asking first unless yes is true.
     */
    public abstract void removeBranch(Component c, boolean yes);

    /**
     * Lets the user choose one of the module's attribute pools (own and included), leaving out the
     * pool this node is in. Null when cancelled.
     */
    protected AttributePoolModel chooseAttributePool(Component c) {
        AttributePoolModel except = null;
        // The walk starts at this node itself, so a pool node leaves itself out of the list.
        for (TNCommon n = this; n != null; n = n.getTNParent()) {
            if (n.getObject() instanceof AttributePoolModel) {
                except = (AttributePoolModel) n.getObject();
                break;
            }
        }
        AttributePoolModel[] pools = getModule().getAllAttributePools(except);
        String[] names = new String[pools.length];
        for (int i = 0; i < pools.length; i++) {
            // The names are kept in the same order as the pools, so the dialog index selects the
            // matching pool.
            names[i] = pools[i].getRole();
        }
        SelectionDialog d = new SelectionDialog(JOptionPane.getFrameForComponent(c),
                MainApp.getResString("selectAttributePool"), Arrays.asList(names));
        d.show();
        // An index of -1 means the dialog was closed without a choice.
        if (d.getIndex() == -1) {
            return null;
        }
        return pools[d.getIndex()];
    }

    // ///////////////////////////////////////////////////////////////
    // TreeNode

    public TreeNode getChildAt(int index) {
        // An index out of range throws IndexOutOfBoundsException.
        return (TreeNode) children.get(index);
    }

    public int getChildCount() {
        return children.size();
    }

    public TreeNode getParent() {
        return parent;
    }

    public int getIndex(TreeNode node) {
        // Returns -1 when the node is not a child. The match uses equals.
        return children.indexOf(node);
    }

    /**
     * Leaf kinds such as attributes and none or empty content override this to return false.
     */
    public boolean getAllowsChildren() {
        return true;
    }

    /**
     * A node counts as a leaf when it has no children right now, whatever getAllowsChildren says.
     */
    public boolean isLeaf() {
        return children.isEmpty();
    }

    public Enumeration children() {
        return Collections.enumeration(children);
    }
}
