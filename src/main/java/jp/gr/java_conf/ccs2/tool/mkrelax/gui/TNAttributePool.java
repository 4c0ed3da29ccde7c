/*
 * Tree node for an attribute pool. It builds one child node per attribute in the pool and edits
 * the pool's role and comment through a property panel that is built once. Popup actions add an
 * attribute, add a reference to another pool, or remove the whole pool. All entries share the
 * inherited listener, so onAction dispatches on the command strings set in getPopupMenuResource.
 * Each edit changes the pool model first, then sends a tree-changed or repaint message so the view
 * follows.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributePoolModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeRefModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ConcreteAttributeModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.util.StringUtil;

public class TNAttributePool extends TNAttribute {
	/**
	 * Model behind this node; the superclass attribute is null, so getObject returns this instead.
	 */
	AttributePoolModel pool;

	JPanel panel = null;

	JTextField roleField;
	JTextArea commentField;

	public TNAttributePool(TreeNode parent, AttributePoolModel m, MessageListener listener) {
		super(parent, listener, null, "IconAttPool");
		pool = m;
		initNode();
	}

	/**
	 * Runs once from the constructor and keeps the pool's order. Concrete attributes become
	 * TNConAttribute nodes and references become TNAttributeRef nodes; any other AttributeModel
	 * throws InternalError.
	 */
	void initNode() {
		AttributeModel[] models = pool.getAttributes();
		List nodeList = new ArrayList();
		for (int i=0; i<models.length; i++) {
			if (models[i] instanceof ConcreteAttributeModel) {
				nodeList.add( new TNConAttribute(getParent(), getMessageListener(), (ConcreteAttributeModel)models[i]) );
			}
			else if (models[i] instanceof AttributeRefModel) {
				nodeList.add( new TNAttributeRef(getParent(), getMessageListener(), (AttributeRefModel)models[i]) );
			}
			else {
				throw new InternalError("Invalid attribute entry.");
			}
		}
		setChildren( (TreeNode[])nodeList.toArray( new TreeNode[nodeList.size()] ) );
	}

	public Object getObject() {
		return pool;
	}

	// 属性パネルのGUIを起動
	public JPanel getPropertyPane() {
		// Panel and fields are created on the first call only; later calls reuse them but still
		// reload the fields from the model below.
		if (panel == null) {
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			roleField = new JTextField(20);
			panel.add(setupComponent(roleField, "attributePoolRole"));
			commentField = new JTextArea(3, 20);
			panel.add(setupTextArea(commentField, "attributeComment"));
		}
		updateComponentsFromData();
		return panel;
	}

	// コンポーネント -> データ
	protected void updateDataFromComponents() {
		// roleField and commentField exist only after getPropertyPane has run at least once.
		pool.setRole(roleField.getText());
		pool.setComment(commentField.getText());

		// The role feeds toString, so the tree label is repainted after each write-back.
		sendRepaintMessage();
	}

	// データ -> コンポーネント
	protected void updateComponentsFromData() {
		// Needs the fields created in getPropertyPane, which calls this only after building them.
		roleField.setText(pool.getRole());
		commentField.setText(pool.getComment());
	}

	protected Object[][] getPopupMenuResource() {
		// A non-editable pool gets null instead of a menu; every entry uses getActionListener, so
		// its second column is the command onAction matches.
		if (!isEditableObject()) return null;
		return new Object[][] {
			{ "addAttribute", "add_attr", getActionListener(), MainApp.getResString("IconAttribute"), Boolean.TRUE },
			{ "addAttributeRef", "add_attr_ref", getActionListener(), MainApp.getResString("IconAttPoolRef"), Boolean.TRUE },
			{ null },
			{ "RemoveBranch", "remove_branch", getActionListener(), MainApp.getResString("IconEditRemoveBranch"), Boolean.TRUE },
		};
	}

	protected void onAction(ActionEvent e) {
		// Matches the command strings set in getPopupMenuResource; any other command throws
		// InternalError.
		if (e.getActionCommand()=="add_attr") {
			addAttribute( (Component)e.getSource() );
		}
		else if (e.getActionCommand()=="add_attr_ref") {
			addAttributeRef( (Component)e.getSource() );
		}
		else if (e.getActionCommand()=="remove_branch") {
			removeBranch( (Component)e.getSource(), false );
		}
		else {
			throw new InternalError("No such event.");
		}
	}

	public void removeBranch(Component c, boolean yes) {
		if (!yes) {
			// The prompt names the pool by its role, unlike the inherited version, which uses
			// getRemoveName.
			String[] args = { pool.getRole() };
			String message = MessageFormat.format( MainApp.getResString("DoYouRemoveAttributePool{0}?"), args );
			String caption = MainApp.getResString("RemoveConfirm");
			if (JOptionPane.showConfirmDialog(c, message, caption, JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) {
				return;
			}
		}
		// Removes the pool from the module rather than through an AttributeOperation parent, then
		// refreshes the parent because this node disappears.
		getModule().removeAttributePool(pool);
		getTNParent().sendTreeChangedMessage();
	}

	void addAttribute(Component c) {
		String name = GuiUtil.inputDialog(c, "inputAttributeName", "addAttribute");
		// When StringUtil.isNull accepts the input, nothing is added and no message is sent.
		if (StringUtil.isNull(name)) return;
		pool.addAttribute(ElementUtil.getAttribute(name));
		sendTreeChangedMessage();
	}

	void addAttributeRef(Component c) {
		AttributePoolModel model = chooseAttributePool(c);
		// On a null choice the pool is left unchanged and no message is sent.
		if (model==null) return;
		pool.addAttribute(ElementUtil.getAttributeRef(model));
		sendTreeChangedMessage();
	}

	public String toString() {
		// Example: a pool with role core is labelled [core].
		return "[" + pool.getRole() + "]";
	}

	public boolean getAllowsChildren() {return true;}
}
