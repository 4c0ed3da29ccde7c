/*
 * Modal dialog that lists items and records which row was picked. OK copies the list's selected
 * index into index and disposes the dialog, while Cancel only disposes it, so index keeps -1.
 */
package jp.gr.java_conf.ccs2.comp;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * リストから１つを選ばせるモーダルダイアログ。
 * show()の後にgetIndex()で選ばれた行を得る。キャンセルされた時は-1。
 */
public class SelectionDialog extends JDialog{
	/**
	 * Stays -1 unless OK is pressed, and OK with no row selected also gives -1, the value JList
	 * reports for no selection.
	 */
	int index = -1;
	JList list;

	public SelectionDialog(Frame owner, String title, List items){
		// The true flag makes the dialog modal, so showing it blocks until a button disposes it;
		// getIndex is read after that.
		super(owner, title, true);
		list = new JList(items.toArray());
		getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
		JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
		ok.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				index = list.getSelectedIndex();
				dispose();
			}
		});
		JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancel.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				dispose();
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * 選ばれた行を返す。キャンセルされた時は-1。
	 */
	public int getIndex(){
		return index;
	}
}
