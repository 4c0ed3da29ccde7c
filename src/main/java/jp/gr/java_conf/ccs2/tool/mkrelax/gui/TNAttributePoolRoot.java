/*
 * Top tree node for a module's attribute pools. getMainModule answers with this module, and the
 * popup offers one action: it asks for a role and adds a new pool to the module. Children are
 * attached from outside through addChildNode. The node itself cannot be removed, and its property
 * panel shows only a fixed no-property label.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.util.StringUtil;

public class TNAttributePoolRoot extends TNAttribute {
	ModuleModel module;

	JPanel panel = null;
	
	/**
	 * Protected form lets subclasses sit under a parent node; the public constructor makes a root
	 * with no parent.
	 */
	protected TNAttributePoolRoot(TreeNode parent, ModuleModel module, MessageListener listener) {
		super(parent, listener, null, "IconModule");
		this.module = module;
	}

	public TNAttributePoolRoot(ModuleModel module, MessageListener listener) {
		super(null, listener, null, "IconModule");
		this.module = module;
	}
	
	public Object getObject() {
		return module;
	}
	
	protected ModuleModel getMainModule() {
		return module;
	}
	
	public void addChildNode(TNAttribute node) {
		addChild(node);
	}

	public JPanel getPropertyPane() {
		// Built once and reused; it has no editable fields, so nothing is reloaded.
		if (panel==null) {
			panel = new JPanel();
			panel.add(new JLabel(MainApp.getResString("noProperty")));
		}
		return panel;
	}
	
	protected Object[][] getPopupMenuResource() {
		if (!isEditableObject()) return null;
		return new Object[][] {
			{ "addAttributePool", "add_attr_pool", getActionListener(), MainApp.getResString("IconAttPool"), Boolean.TRUE },
		};
	}
	
	protected void onAction(ActionEvent e) {
		// This is the only command set up in getPopupMenuResource; anything else throws
		// InternalError.
		if (e.getActionCommand()=="add_attr_pool") {
			addAttributePool( (Component)e.getSource() );
		}
		else {
			throw new InternalError("No such event.");
		}
	}
	
	public void removeBranch(Component c, boolean yes) {
		// Always throws, so a module root can never be removed from the tree.
		throw new InternalError("Forbidden opration.");
	}
	
	void addAttributePool(Component c) {
		String role = GuiUtil.inputDialog(c, "inputAttributePool", "addAttributePool");
		// Nothing is added when StringUtil.isNull accepts the input; otherwise the new pool goes
		// to the module and this node announces the tree change.
		if (StringUtil.isNull(role)) return;
		module.addAttributePool(ElementUtil.getAttributePool(role));
		sendTreeChangedMessage();
	}
	
	public String toString() {
		return "[Module]";
	}

}
