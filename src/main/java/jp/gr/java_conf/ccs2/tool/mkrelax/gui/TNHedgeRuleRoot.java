/*
 * Shows a module as a tree node whose children are its hedge rules, and lets the user add hedge
 * rules from a popup menu. getPopupMenuResource offers the add_hedge_rule entry only when
 * isEditableObject is true. Choosing that entry goes through the add action listener to menuAdd,
 * which calls addHedgeRule. addHedgeRule asks for a name, builds the rule through ElementUtil,
 * adds it to the module and sends a tree-changed message so the view is rebuilt. The node refuses
 * removal, and its property tab shows only a fixed no-property label.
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

/**
 * モジュールのツリーノード。
 */
public class TNHedgeRuleRoot extends TNElement {

  /**
   * Module this node stands for; both getMainModule and getObject return it.
   */
  ModuleModel module;

  /**
   * Built by getPropertyPane on its first call and reused after that.
   */
  JPanel panel = null;

  /**
   * Variant with a tree parent; the public constructor below passes a null parent instead.
   */
  protected TNHedgeRuleRoot (ModuleModel module, TNHedgeRuleRoot parent, MessageListener listener) {
    super(parent, listener, "IconModule");
    this.module = module;
  }

  public TNHedgeRuleRoot (ModuleModel module, MessageListener listener) {
    super(null, listener, "IconModule");
    this.module = module;
  }

  protected ModuleModel getMainModule () {
    return module;
  }

  protected void setElements (TreeNode[] elements) {
    setChildren(elements);
  }

  /**
   * 表現するオブジェクトを返す。
   */
  public Object getObject () {
    return module;
  }

  /**
   * 性質タブに表示するコンポーネントを返す。
   */
  public JPanel getPropertyPane () {
    // Created on the first request only; later calls return the same panel.
    if (panel == null) {
      panel = new JPanel();
      panel.add(new JLabel(MainApp.getResString("noProperty")));
    }
    return panel;
  }

  /**
   * 子要素以外に追加したい子要素
   */
  protected Object[][] makeInsertMenuResource (TNElement refTN) {
    return null;
  }

  /**
   * 独自のポップアップメニュー
   */
  protected Object[][] getPopupMenuResource () {
    if (!isEditableObject()) {
      return null;
    }
    // The second element is the action command that menuAdd tests for, and the listener is the add
    // listener, so a selection arrives at menuAdd.
    return new Object[][] { { "addHedgeRule", "add_hedge_rule", getAddActionListener(), MainApp.getResString("IconHedgeRule"), Boolean.TRUE}};
  }

  /**
   * 独自のポップアップメニュー
   */
  protected void menuAdd (ActionEvent e) {
    // Any command other than add_hedge_rule ends in InternalError, so a new menu row here needs a
    // matching branch.
    if (e.getActionCommand() == "add_hedge_rule") {
      addHedgeRule((Component)e.getSource());
    } else {
      throw new InternalError("No such event.");
    }
  }

  /**
   * システムから呼ばれる削除要求。このノードは削除できない。
   * 
   * @param msgSender 状態メッセージを送信するコンポーネント nullでもOK
   * @param errorOK 依存関係エラーを無視する
   */
  public void removeBranch (Component msgSender, boolean errorOK) {
    // Removal fails with InternalError whatever the arguments are.
    throw new InternalError("Forbidden opration.");
  }

  void addHedgeRule (Component src) {
    String newName = GuiUtil.inputDialog(src, "inputHedgeRuleLabel", "addHedgeRule");
    // An entry that StringUtil.isNull rejects leaves the module untouched and sends no message.
    if (StringUtil.isNull(newName)) {
      return;
    }

    module.addHedgeRule(ElementUtil.getHedgeRule(getModule(), newName));
    // Sent after the model change so the rebuilt tree includes the new rule.
    sendTreeChangedMessage();
  }

  public String toString () {
    return "[Module]";
  }
}
