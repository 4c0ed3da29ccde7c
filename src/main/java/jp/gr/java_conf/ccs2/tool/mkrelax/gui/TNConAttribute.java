package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ConcreteAttributeModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.DataType;

/**
 * Node of an attribute declaration (name, datatype, required, comment) in an attribute pool or an
 * object. Its menu, from TNAttribute, removes it.
 */
public class TNConAttribute extends TNAttribute {

	/**
	 * Built on the first getPropertyPane call and reused by this node afterwards.
	 */
	JPanel panel;
	JTextField nameField;
	JComboBox typeBox;
	/** Index 0 is true (required), 1 is false. */
	JComboBox requiredBox;
	JTextArea commentField;

	public TNConAttribute(TreeNode parent, MessageListener listener, ConcreteAttributeModel m) {
		super(parent, listener, m, "IconAttribute");
	}

	ConcreteAttributeModel getConAttribute() {
		// The constructor always stores a ConcreteAttributeModel, so this cast holds.
		return (ConcreteAttributeModel)attribute;
	}

	// 属性パネルのGUIを起動
	public JPanel getPropertyPane() {
		// Built once; the values are reloaded on every call.
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			nameField = new JTextField(20);
			panel.add(setupComponent(nameField, "attributeName"));
			// The items are the type names, so the setSelectedItem call below finds the
			// attribute's type by name.
			typeBox = new JComboBox(DataType.getTypeNames());
			panel.add(setupComponent(typeBox, "attributeType"));
			requiredBox = new JComboBox(new String[] { "true", "false" });
			panel.add(setupComponent(requiredBox, "attributeRequired"));
			commentField = new JTextArea(3, 20);
			panel.add(setupTextArea(commentField, "attributeComment"));
		}
		nameField.setText(getConAttribute().getName());
		// A name missing from the list leaves the current selection unchanged.
		typeBox.setSelectedItem(getConAttribute().getType().getTypeName());
		requiredBox.setSelectedIndex(getConAttribute().isRequired() ? 0 : 1);
		commentField.setText(getConAttribute().getComment());
		return panel;
	}

	// コンポーネント -> データ
	protected void updateDataFromComponents() {
		// All four values are written on every edit, including those that did not change.
		getConAttribute().setName(nameField.getText());
		getConAttribute().setType((String)typeBox.getSelectedItem());
		getConAttribute().setRequired(requiredBox.getSelectedIndex() == 0);
		getConAttribute().setComment(commentField.getText());
		sendRepaintMessage();
	}

	/**
	 * The name and datatype; an attribute that is not required is marked with "?".
	 */
	public String toString() {
		// For example, a required attribute id gives "@id : " followed by its type name. If the
		// attribute is not required, " ?" is added at the end.
		return "@" + getConAttribute().getName() + " : " + getConAttribute().getType().getTypeName()
			+ (getConAttribute().isRequired() ? "" : " ?");
	}

	/**
	 * An attribute is always a leaf.
	 */
	public boolean getAllowsChildren() {return false;}
}
