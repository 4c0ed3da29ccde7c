/*
 * Tree node for a choice element. It reuses the multi-element menu and, when the element is
 * editable, puts a change-into-sequence entry and a separator row in front of it. That entry uses
 * the add listener, so menuAdd catches CHANGE_SEQ and replaces the element with a new sequence
 * from the same module; all other commands go to the superclass.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ChoiceElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;

public class TNChoice extends TNMultiElement {

	public TNChoice(TreeNode parent, MessageListener listener, ChoiceElementModel m) {
		super(parent, listener, m, "IconChoice");
	}

	public String toString() {
		return toString("ChoiceLabel");
	}

	protected Object[][] getPopupMenuResource() {
		Object[][] menu = super.getPopupMenuResource();
		// Only editable choices get the extra entry; otherwise the superclass menu is returned as
		// it is.
		if (isEditableObject()) {
			menu = appendCustomMenusBefore(menu, new Object[][] {
				{ "changeIntoSequence", CHANGE_SEQ, getAddActionListener(), MainApp.getResString("IconChangeMulti"), Boolean.TRUE },
				{ null },
			});
		}
		return menu;
	}

	protected void menuAdd(ActionEvent e) {
		if (e.getActionCommand()==CHANGE_SEQ) {
			changeIntoSequence();
		}
		else {
			super.menuAdd(e);
		}
	}

	void changeIntoSequence() {
		// changeMulti receives a new sequence built for this node's module.
		changeMulti( ElementUtil.getSequence( getModule() ) );
	}

}
