/*
 * Tree node for a mixed-content model: it holds the MixedModel that getObject returns, takes its
 * children through setElements, and shows a fixed no-property label on the property tab instead of
 * editable fields.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.MixedModel;

/**
 * mixedにあたるツリーノード。
 */
public class TNMixed extends TNElement {

  MixedModel mixed;

  JPanel panel;

  public TNMixed (TreeNode parent, MessageListener listener, MixedModel mixed) {
    super(parent, listener, "IconMixed");
    this.mixed = mixed;
  }

  protected void setElements (TreeNode[] elements) {
    setChildren(elements);
  }

  /**
   * 表現するオブジェクトを返す。
   */
  public Object getObject () {
    return mixed;
  }

  /**
   * 性質タブに表示するコンポーネントを返す。
   * 
   * <p>
   * 読み込み専用情報パネルを表現するので、ここで直接構成してしまう。
   * </p>
   */
  public JPanel getPropertyPane () {
    // Created on first request and reused; the label text comes from the noProperty resource.
    if (panel == null) {
      panel = new JPanel();
      panel.add(new JLabel(MainApp.getResString("noProperty")));
    }
    return panel;
  }

  /**
   * ラベル表現
   */
  public String toString () {
    return "(mixed)";
  }
}
