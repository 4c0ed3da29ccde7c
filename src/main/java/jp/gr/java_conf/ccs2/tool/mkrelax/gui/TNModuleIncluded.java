/*
 * Tree node for a module brought in through an include, offering remove and reload from its popup
 * menu. Both menu rows use the remove listener, so both arrive at menuRemove, which picks
 * removeModule or reloadModule by action command. removeModule first asks ElementUtil whether the
 * main module still uses anything from this module. Only when nothing is reported does it confirm
 * and detach the include; otherwise it lists the using objects in a dialog. getMainModule walks up
 * the parent chain, so this node must sit under a parent that can answer it.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;

/**
 * インクルードで読み込み済みのモジュールのツリーノード。
 */
public class TNModuleIncluded extends TNModule {

  public TNModuleIncluded (ModuleModel module, TNModule parent, MessageListener listener) {
    super(module, parent, listener);
  }

  /**
   * システムから呼ばれる、参照先モジュールを取得する。
   * 
   * <p>
   * いくつかのモジュールクラスは、自分自身ではなく属する(参照する)モジュールを指すものがあるため、このメソッドが存在する。
   * </p>
   */
  protected ModuleModel getMainModule () {
    // Delegates to the parent instead of returning its own module; without a parent it logs to the
    // monitor and throws InternalError.
    if (getTNParent() != null) {
      return getTNParent().getMainModule();
    }
    MainApp.getAppContext().getMonitor().error("Stopped MainModule chain. : " + this.getClass().getName());
    throw new InternalError("Stopped MainModule chain.");
  }

  protected Object[][] getPopupMenuResource () {
    return new Object[][] {
      { "RemoveModule", "remove_module", getRemoveActionListener(), MainApp.getResString("IconEditRemoveThis"), Boolean.TRUE},
      { "ReloadModule", "reload_module", getRemoveActionListener(), MainApp.getResString("IconReloadModule"), Boolean.TRUE}
    };
  }

  protected void menuRemove (ActionEvent e) {
    if (e.getActionCommand() == "remove_module") {
      removeModule(e);
    } else if (e.getActionCommand() == "reload_module") {
      reloadModule(e);
    } else {
      throw new InternalError("No such event : " + e.getActionCommand());
    }
  }

  /**
   * モジュールを使用組み込みから削除する。
   */
  protected void removeModule (ActionEvent e) {
    // A null result is taken to mean nothing in the main module refers to this module; a non-null
    // array holds the names that do.
    String[] elementNames = ElementUtil.checkUsedObject(getModule(), getMainModule());
    if (elementNames == null) {
      // 参照されていなければ確認の上で消す
      if (removeConfirm((Component)e.getSource())) {
        // Only the include link is removed from the main module; sendTreeChangedMessage then
        // refreshes the tree.
        getMainModule().removeIncludeModule(getModule());
        sendTreeChangedMessage();
      }
      return;
    }

    String errorMessage = MainApp.getResString("UsingFollowingObjects{0}");
    StringBuffer sb = new StringBuffer();
    String format = MainApp.getResString("UsingFollowingObjectsItem{0}");
    // Each name is formatted with the item pattern and appended with no separator; for names a and
    // b, sb holds item(a) followed by item(b), and that text then fills {0} of the outer pattern.
    for (int i = 0; i < elementNames.length; i++) {
      sb.append(MessageFormat.format(format, new String[] { elementNames[i]}));
    }
    errorMessage = MessageFormat.format(errorMessage, new String[] { sb.toString()});

    JOptionPane.showMessageDialog(
      (Component)e.getSource(),
      errorMessage,
      MainApp.getResString("RemoveConfirm"),
      JOptionPane.INFORMATION_MESSAGE);
  }

  /**
   * モジュールのリロードを行うイベントを発する。
   */
  protected void reloadModule (ActionEvent e) {
    // Packs this module into a list and sends it to the message listener with code 1 and a null
    // sender; no model change happens in this method.
    java.util.ArrayList changed = new java.util.ArrayList();
    changed.add(getModule());
    getMessageListener().message(null, 1, changed);
  }

  /**
   * ラベル表現
   */
  public String toString () {
    return "[Module (" + module.getModuleName() + ")]";
  }
}
