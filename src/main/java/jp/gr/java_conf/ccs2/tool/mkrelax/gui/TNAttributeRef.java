/*
 * Tree node for a reference from an attribute list to an attribute pool. The property panel holds
 * one button labelled with the target pool's role. Pressing it lets the user pick another pool,
 * retargets the reference and refreshes the tree. A reference with no target shows dashes in the
 * panel and the tree label, and a generic name in the remove prompt. The node never has children.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributePoolModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeRefModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;

public class TNAttributeRef extends TNAttribute {

	JPanel panel;
	JButton roleButton;

	public TNAttributeRef(TreeNode parent, MessageListener listener, AttributeRefModel m) {
		super(parent, listener, m, "IconAttPoolRef");
	}

	public AttributeRefModel getAttributeRef() {
		return (AttributeRefModel)attribute;
	}

	/**
	 * Example: a target with role core fills ReferenceTo{0} with core; without a target the plain
	 * Reference text is used.
	 */
	protected String getRemoveName() {
		AttributePoolModel at = getAttributeRef().getAt();
		if ( at != null ) {
			String[] args = { at.getRole() };
			return MessageFormat.format( MainApp.getResString("ReferenceTo{0}"), args );
		}
		else {
			return MainApp.getResString("Reference");
		}
	}

	protected Object[][] getPopupMenuResource() {
		// Uses the single remove entry from TNAttribute, which is null when the object is not
		// editable.
		return createPopupMenu();
	}

	// 属性パネルのGUIを起動
	public JPanel getPropertyPane() {
		// Button and listener are created once; the text below is refreshed on every call so it
		// follows any retargeting.
		if (panel==null) {
			panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent e) { selectAttributePool((Component)e.getSource()); }
			};
			roleButton = new JButton("----");
			roleButton.addActionListener(listener);
			panel.add( setupButton(roleButton, "attributeRef"));
		}
		AttributePoolModel at = getAttributeRef().getAt();
		roleButton.setText( at != null ? at.getRole() : "----" );
		return panel;
	}

	void selectAttributePool(Component c) {
		AttributePoolModel model = chooseAttributePool(c);
		// A null choice keeps the current target and sends no message.
		if (model==null) return;
		getAttributeRef().setAt(model);
		sendTreeChangedMessage();
	}

	public String toString() {
		AttributePoolModel at = getAttributeRef().getAt();
		if ( at != null ) {
			// Example: a target with role core gives "ref : core".
			return "ref : " + at.getRole();
		}
		else {
			return "---";
		}
	}

	public boolean getAllowsChildren() {return false;}
}
