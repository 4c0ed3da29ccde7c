/*
 * Shared base for tree nodes whose model holds several parts, such as sequences. It keeps the
 * multi-element model, builds a property pane with an occurrence combo box, and copies values
 * between that box and the model's occurs value. changeMulti swaps this node's model for another
 * multi-element model in the parent. A node with no children is removed and the new model is
 * inserted at the same index; otherwise the existing children are reconnected. Subclasses supply
 * labels through toString(labelKey) and add menu entries that call changeMulti.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.text.MessageFormat;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AbstractElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.AbstractMultiElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;

/**
 * 複数成分をもつ要素のノード。
 * 
 * <p>
 * 直接のインスタンス生成はできません。
 * </p>
 */
public abstract class TNMultiElement extends TNElement {

  /**
   * Model behind this node; getModel and getObject return it, and occurrence edits are written to
   * it.
   */
  private AbstractMultiElementModel multi;

  JPanel panel = null;

  /** 出現回数 */
  JComboBox occursBox;

  /** シーケンス編成要求コマンド */
  protected final static String CHANGE_SEQ = "change_seq";
  /** 選択肢編成要求コマンド */
  protected final static String CHANGE_CHOICE = "change_choice";

  public TNMultiElement (
    TreeNode parent,
    MessageListener listener,
    AbstractMultiElementModel multi,
    String iconName) {

    super(parent, listener, iconName);

    this.multi = multi;
  }

  protected AbstractMultiElementModel getModel () {
    return multi;
  }

  /**
   * システムから呼ばれる、子要素を設定する。
   * 
   * @value elements TreeNodeの配列
   */
  protected void setElements (TreeNode[] elements) {
    setChildren(elements);
  }

  /**
   * 表現するオブジェクトを返す。
   */
  public Object getObject () {
    return multi;
  }

  /**
   * 性質タブに表示するコンポーネントを返す。
   */
  public JPanel getPropertyPane () {
    if (panel == null) {
      panel = new JPanel();
      panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

      // Built once; the combo's item order follows AbstractElementModel.occurSymbols, so the
      // selected index is stored directly as the occurs value.
      occursBox = new JComboBox(AbstractElementModel.occurSymbols);
      panel.add(setupComponent(occursBox, "hedgeOccurs"));
    }
    // Runs on every call, so a reused panel still shows the model's current occurs value.
    updateComponentsFromData();

    return panel;
  }

  /**
   * 現在のGUIを、属すオブジェクトに反映する。
   */
  protected void updateDataFromComponents () {
    // Writes the combo index into the model, then requests a repaint so the label suffix from
    // toString is redrawn.
    multi.setOccurs(occursBox.getSelectedIndex());
    sendRepaintMessage();
  }

  /**
   * 属すオブジェクトの内容を、現在のGUIに反映する。
   */
  protected void updateComponentsFromData () {
    occursBox.setSelectedIndex(multi.getOccurs());
  }

  /**
   * ポリシーによって、このオブジェクトと自身の付け替えを行う。
   */
  protected void changeMulti (AbstractMultiElementModel m) {

    TNElement parent = getElParent();

    // A node with no element parent has nowhere to place a replacement, so the swap is refused.
    if (parent == null) {
      throw new InternalError("Forbidden operation.");
    }

    // 子がなければ自身を削除し、新しい要素を親に加える
    if (getElementOperation().getOpElements() == null || getElementOperation().getOpElements().length == 0) {

      // With no children, this node is dropped (dependency errors ignored, no message sender) and
      // m is added to the parent in its place.
      int at = indexIn(parent.getElementOperation(), getElementOperation());
      // The index was captured just above because this node's position in the parent cannot be
      // looked up after removeBranch.
      removeBranch(null, true);
      parent.getElementOperation().addOpElements(
        ElementUtil.toArray(m));
      // Moves m to the captured index so the replacement takes the removed node's place among its
      // siblings, wherever addOpElements put it.
      moveBackTo(parent.getElementOperation(), ElementUtil.toArray(m), at);

    // 付け替え
    } else {
      // パスチェック
      if (reconnectCheck(
        parent.getElementOperation(),
        TNCommon.HEDGEMODEL,
        getElementOperation())) {
      } else {
        // Reached when reconnectCheck rejects the path under HEDGEMODEL; the exception is thrown
        // before reconnect changes anything.
        throw new InternalError("Forbidden operation. ");
      }
      reconnect(
        parent.getElementOperation(),
        m,
        getElementOperation());
      removeConnect(
        m,
        getElementOperation());

    }

    // The old model's occurs value carries over, so changing the kind of group keeps its
    // repetition setting.
    m.setOccurs(((AbstractElementModel)getElementOperation()).getOccurs());

    sendTreeChangedMessage();
  }

  /**
   * ラベル表現サブルーチン
   */
  public String toString (String labelKey) {
    String pattern = MainApp.getResString(labelKey);
    String occursSuffix = "";
    int occurs = getModel().getOccurs();
    // Occurs 0 adds no suffix; any other value appends the model's symbol in brackets, so a symbol
    // s gives " [s]", which fills {0} of the label pattern.
    if (occurs != 0) {

      occursSuffix = " [" + getModel().getOccurSymbol() + "]";
    }

    return MessageFormat.format(pattern, new String[] { occursSuffix });
  }

}
