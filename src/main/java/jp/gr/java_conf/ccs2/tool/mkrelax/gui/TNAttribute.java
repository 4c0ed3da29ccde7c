/*
 * Abstract tree node that wraps one AttributeModel. It gives subclasses a listener, built once,
 * that forwards menu events to onAction, and a default popup menu with a single remove entry.
 * Removal first asks for confirmation unless the caller says not to. It then removes the attribute
 * through the parent node's object, which must be an AttributeOperation, and has the parent
 * announce the tree change.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeOperation;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;

public abstract class TNAttribute extends TNCommon {

	/**
	 * Held model; pool and module-root subclasses pass null here and return their own object from
	 * getObject.
	 */
	AttributeModel attribute;

	ActionListener action;

	protected TNAttribute(TreeNode parent, MessageListener listener, AttributeModel attribute, String icon) {
		super(parent, listener, icon);
		this.attribute = attribute;
	}

	public Object getObject() {
		return attribute;
	}

	public AttributeModel getAttribute() {
		return attribute;
	}

	protected String getRemoveName() {
		return toString();
	}

	/**
	 * Made on the first call and then reused, so every menu entry built from it shares one
	 * listener and dispatches through the same onAction override.
	 */
	protected ActionListener getActionListener() {
		if (action==null) {
			action = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onAction(e);
				}
			};
		}
		return action;
	}


	/**
	 * Does nothing by default; subclasses that put getActionListener into their menus override it
	 * to branch on the action command.
	 */
	protected void onAction(ActionEvent e) {
	}

	/**
	 * Attributeノードなので、基底クラスと処理を変える
	 *
	 * @see jp.gr.java_conf.ccs2.tool.mkrelax.gui.TNCommon#createPopupMenu()
	 */
	Object[][] createPopupMenu() {
		if (!isEditableObject()) return null;
		ActionListener listener = new ActionListener() {
			// Passes false, so removeBranch shows the confirmation dialog before removing
			// anything.
			public void actionPerformed(ActionEvent e) { removeBranch((Component)e.getSource(), false); }
		};
		return new Object[][] {
			{ "attributeRemove", "remove_attribute", listener, MainApp.getResString("IconEditRemoveBranch"), Boolean.TRUE },
		};
	}

	/* (非 Javadoc)
	 * @see jp.gr.java_conf.ccs2.tool.mkrelax.gui.TNCommon#removeBranch()
	 */
	public void removeBranch(Component c, boolean yes) {
		// Callers pass true to skip the prompt; any answer other than Yes, including closing the
		// dialog, leaves the model untouched.
		if ( !yes ) {
			String[] args = { getRemoveName() };
			String message = MessageFormat.format(MainApp.getResString("DoYouRemoveAttribute{0}?"), args);
			String caption = MainApp.getResString("RemoveConfirm");
			if (JOptionPane.showConfirmDialog(c, message, caption, JOptionPane.YES_NO_OPTION)!=JOptionPane.YES_OPTION) {
				return;
			}
		}
		// The removal needs the parent's object to implement AttributeOperation; any other parent
		// throws InternalError instead of being silently skipped.
		if (!(getTNParent().getObject() instanceof AttributeOperation)) throw new InternalError("Unexpected error.");
		((AttributeOperation)getTNParent().getObject()).removeAttribute(getAttribute());
		// The parent is notified, not this node, because this node is leaving the parent's child
		// list.
		getTNParent().sendTreeChangedMessage();
	}

}
