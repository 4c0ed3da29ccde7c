/*
 * Tree node for an ObjectModel, which may also stand for the RefElementModel that refers to it.
 * setElements puts one node per attribute ahead of the content nodes it is given. The property
 * pane is built once and its fields are reloaded from the object and ref on each call.
 * updateDataFromComponents writes every field back and sends a repaint message. When the node is
 * editable, two attribute entries go in front of the inherited popup menu. Both add paths append
 * to the object and send a tree-changed message so the children are rebuilt.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AbstractElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributePoolModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeRefModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ConcreteAttributeModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.DataType;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.ObjectModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.RefElementModel;
import jp.gr.java_conf.ccs2.util.StringUtil;

/**
 * Node of an object (an element rule). Under an element that refers to the object it stands for
 * the ref, whose occurs it edits. Its children are the object's attributes, then its content.
 */
public class TNObject extends TNElement {
    ObjectModel object;

    /** The ref this node stands for; null for a root object. */
    RefElementModel ref;

    /**
     * Created on the first getPropertyPane call and reused afterwards; occursBox stays null when
     * ref is null.
     */
    JPanel panel;
    JTextField labelField;
    JTextField tagField;
    JComboBox typeBox;
    JComboBox occursBox;
    JComboBox exportBox;
    JTextArea commentField;

    /**
     * コンストラクタ
     */
    public TNObject(TreeNode parent, MessageListener listener, ObjectModel object, RefElementModel ref) {
        super(parent, listener, "IconElement");
        this.object = object;
        this.ref = ref;
    }

    /** @param elements TreeNode */
    protected void setElements(TreeNode[] elements) {
        // Any attribute that is not a ConcreteAttributeModel is cast to AttributeRefModel, so the
        // list must hold only these two kinds or the cast throws.
        AttributeModel[] attributes = object.getAttributes();
        List nodes = new ArrayList();
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i] instanceof ConcreteAttributeModel) {
                nodes.add(new TNConAttribute(this, getMessageListener(), (ConcreteAttributeModel) attributes[i]));
            } else {
                nodes.add(new TNAttributeRef(this, getMessageListener(), (AttributeRefModel) attributes[i]));
            }
        }
        // Attribute nodes come first, so content starts at index attributes.length: with 2
        // attributes and 1 content node, the children are attribute, attribute, content.
        nodes.addAll(Arrays.asList(elements));
        // setChildren re-parents every TNCommon child to this node.
        setChildren((TreeNode[]) nodes.toArray(new TreeNode[nodes.size()]));
    }

    /** @return ObjectModel */
    public Object getObject() {
        return object;
    }

    public JPanel getPropertyPane() {
        // Built once; the values are reloaded on every call.
        if (panel == null) {
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            labelField = new JTextField(20);
            panel.add(setupComponent(labelField, "objectLabel"));
            tagField = new JTextField(20);
            panel.add(setupComponent(tagField, "objectTag"));
            // An object with content can only be of element type, so that is the only choice.
            typeBox = new JComboBox(new String[] { DataType.RLX_ELEMENT.getTypeName() });
            // The choices are fixed when the panel is first built; adding or removing content
            // later does not change them.
            if (object.getElement() == null) {
                String[] names = DataType.getTypeNames();
                for (int i = 0; i < names.length; i++) {
                    typeBox.addItem(names[i]);
                }
            }
            panel.add(setupComponent(typeBox, "objectType"));
            // Only a node that stands for a ref has an occurs.
            if (ref != null) {
                occursBox = new JComboBox(AbstractElementModel.occurSymbols);
                panel.add(setupComponent(occursBox, "hedgeOccurs"));
            }
            // An exported object is listed in the module's interface.
            exportBox = new JComboBox(new String[] { "true", "false" });
            panel.add(setupComponent(exportBox, "objectExport"));
            commentField = new JTextArea(3, 20);
            panel.add(setupTextArea(commentField, "objectComment"));
        }
        labelField.setText(object.getLabel());
        tagField.setText(object.getTagName());
        typeBox.setSelectedItem(object.getType().getTypeName());
        if (ref != null) {
            // The occurs value is used directly as an index into occurSymbols, and
            // updateDataFromComponents reads the index back the same way.
            occursBox.setSelectedIndex(ref.getOccurs());
        }
        // Index 0 is "true", so an exportable object selects the first entry.
        exportBox.setSelectedIndex(object.isExportable() ? 0 : 1);
        commentField.setText(object.getComment());
        return panel;
    }

    /**
     * Writes back all the fields, not only the one that was edited, so every field must hold the
     * value it was reloaded with.
     */
    protected void updateDataFromComponents() {
        object.setLabel(labelField.getText());
        object.setTagName(tagField.getText());
        // The selected item is a datatype name string, which setType takes as it is.
        object.setType((String) typeBox.getSelectedItem());
        if (ref != null) {
            ref.setOccurs(occursBox.getSelectedIndex());
        }
        object.setExportable(exportBox.getSelectedIndex() == 0);
        object.setComment(commentField.getText());
        // The repaint message is type 4, which both repaints the tree and takes an undo snapshot.
        sendRepaintMessage();
    }

    /**
     * The attribute entries come before the element menu.
     */
    protected Object[][] getPopupMenuResource() {
        // The inherited rows may be null; appendCustomMenusBefore treats null as none, so an
        // editable node with no inherited menu gets just the two attribute rows and the separator.
        Object[][] menu = super.getPopupMenuResource();
        if (isEditableObject()) {
            // Each row is { key, command, listener, icon path, enabled }, and { null } is a
            // separator.
            menu = appendCustomMenusBefore(menu, new Object[][] {
                    { "addAttribute", "add_attr", getAddActionListener(), MainApp.getResString("IconAttribute"), Boolean.TRUE },
                    { "addAttributeRef", "add_attr_ref", getAddActionListener(), MainApp.getResString("IconAttPoolRef"), Boolean.TRUE },
                    { null }, });
        }
        return menu;
    }

    protected void menuAdd(ActionEvent e) {
        // Compared by reference against the same literal commands used in the menu rows; any other
        // command goes to the inherited menuAdd.
        if (e.getActionCommand() == "add_attr") {
            addAttribute((Component) e.getSource());
        } else if (e.getActionCommand() == "add_attr_ref") {
            addAttributeRef((Component) e.getSource());
        } else {
            super.menuAdd(e);
        }
    }

    void addAttribute(Component target) {
        String name = GuiUtil.inputDialog(target, "inputAttributeName", "addAttribute");
        // A name that StringUtil.isNull accepts adds nothing and leaves the tree as it is.
        if (StringUtil.isNull(name)) {
            return;
        }
        object.addAttribute(ElementUtil.getAttribute(name));
        // The tree-changed message rebuilds the tree, and setElements then makes the node for the
        // new attribute.
        sendTreeChangedMessage();
    }

    void addAttributeRef(Component target) {
        // The pool that contains this node is left out of the choices; null means the dialog was
        // cancelled.
        AttributePoolModel pool = chooseAttributePool(target);
        if (pool == null) {
            return;
        }
        object.addAttribute(ElementUtil.getAttributeRef(pool));
        sendTreeChangedMessage();
    }

    /**
     * The label, then the tag name when it differs, the datatype and the occurs of the ref.
     */
    public String toString() {
        // For example, label a, tag b, datatype T and a ref with occurs 1 give "a <b> : T [s]",
        // where s is the ref's occur symbol.
        String s = object.getLabel();
        if (!object.isLabelEqTag()) {
            s += " <" + object.getTagName() + ">";
        }
        if (object.getType() != DataType.RLX_ELEMENT) {
            s += " : " + object.getType().getTypeName();
        }
        // An occurs of 0 shows no marker.
        if (ref != null && ref.getOccurs() != 0) {
            s += " [" + ref.getOccurSymbol() + "]";
        }
        return s;
    }
}
