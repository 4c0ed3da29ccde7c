/*
 * Tree node for a sequence model that adds a menu entry to turn the sequence into a choice. The
 * entry goes before the inherited menu rows only when the object is editable. menuAdd handles its
 * command by building a new choice model and handing it to changeMulti; other commands go to the
 * inherited handler.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.SequenceElementModel;

/**
 * シーケンスにあたるツリーノード。
 */
public class TNSequence extends TNMultiElement {

  public TNSequence (TreeNode parent, MessageListener listener, SequenceElementModel sequence) {
    super(parent, listener, sequence, "IconSequence");
  }

  /**
   * ラベル表現
   */
  public String toString () {
    return toString("SequenceLabel");
  }

  /**
   * ポップアップメニューのサブクラス用定義
   */
   protected Object[][] getPopupMenuResource () {
     // The inherited rows are fetched first so the custom rows can be placed ahead of them.
     Object mr[][] = super.getPopupMenuResource();
     if (isEditableObject()) {
       // The second row holds a single null entry and is inserted together with the change entry.
       Object op[][] = {
         { "changeIntoChoice", CHANGE_CHOICE, getAddActionListener(), MainApp.getResString("IconChangeMulti"), Boolean.TRUE },
         { null }
       };
       return TNCommon.appendCustomMenusBefore(mr, op);
     }
     return mr;
   }

  /**
   * ポップアップメニューのサブクラス用ActionListener実装
   */
  protected void menuAdd (ActionEvent e) {
    // Commands not handled here must fall through to super.menuAdd so the inherited menu entries
    // keep working.
    if (e.getActionCommand() == CHANGE_CHOICE) {
      changeIntoChoice();
    } else {
      super.menuAdd(e);
    }
  }


  void changeIntoChoice () {
    // The new choice model is created for this node's module.
    changeMulti(ElementUtil.getChoice(getModule()));
  }
}
