/*
 * Main application window: it puts a ModulePanel in the centre, builds the File, Edit and Help
 * menus, and sends each menu action to a method that works on that panel. The panel reports every
 * selection change to selectionListener, which enables or disables the Edit items from the kind of
 * tree node selected and what copiedNode holds. Copy and cut keep the chosen node in copiedNode,
 * and paste later adds a copy of its content to the selected element. Closing the window goes
 * through exitModule, which can offer to save before System.exit. The panel must be set before
 * initGui adds it, and the listener uses menu items that exist only once initMenu has run.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.AttributeOperation;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementOperation;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.ObjectModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.relaxer.RelaxerDialog;
import jp.gr.java_conf.ccs2.util.StringUtil;

public class MainFrame extends JFrame {

  /**
   * Panel that holds the module tree, selection, undo and file name; every menu action delegates
   * to it.
   */
  ModulePanel modulePanel;

  /**
   * Kept so that a dialog already shown is brought back instead of built again; loadModule
   * disposes it because it was built for the previous file name.
   */
  RelaxerDialog relaxerDialog;

  /**
   * Held as fields so selectionListener can switch them on and off as the selection changes.
   */
  JMenuItem copyMenuItem;
  JMenuItem cutMenuItem;
  JMenuItem pasteMenuItem;
  JMenuItem undoMenuItem;
  JMenuItem removeThisMenuItem;
  JMenuItem removeBranchMenuItem;
  JMenuItem relaxerMenuItem;

  /**
   * Each of these listeners only forwards to one method below; initMenu attaches them to the menu
   * items.
   */
  ActionListener newAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      newModule();
    }
  };
  ActionListener exitAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      exitModule();
    }
  };
  ActionListener saveAsAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      saveAsModule();
    }
  };
  ActionListener loadAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      loadModule();
    }
  };
  ActionListener saveAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      saveModule();
    }
  };
  ActionListener execRelaxerAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      execRelaxer();
    }
  };
  ActionListener aboutAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      aboutDialog();
    }
  };
  ActionListener undoAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      undoModule();
    }
  };
  ActionListener copyAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      copyElement();
    }
  };
  ActionListener cutAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      cutElement();
    }
  };
  ActionListener pasteAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      pasteElement();
    }
  };
  ActionListener removeThisAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      removeThisElement();
    }
  };
  ActionListener removeBranchAction = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      removeBranchElement();
    }
  };

  /**
   * Clipboard: a reference to the selected tree node, not a snapshot; the paste methods take a
   * copy from it at paste time, and after a cut it still points at the removed node so it can be
   * pasted back.
   */
  TNCommon copiedNode;

  /**
   * Called by the panel with the selected node as source, or null when nothing is selected; it
   * recomputes the undo item and the edit items on every message.
   */
  MessageListener selectionListener = new MessageListener() {

    void disableAllMenu() {
      cutMenuItem.setEnabled(false);
      copyMenuItem.setEnabled(false);
      pasteMenuItem.setEnabled(false);
      removeThisMenuItem.setEnabled(false);
      removeBranchMenuItem.setEnabled(false);
    }

    void moduleSelected() {
      pasteMenuItem.setEnabled(false);
      removeThisMenuItem.setEnabled(false);
      cutMenuItem.setEnabled(false);
      copyMenuItem.setEnabled(false);
      removeBranchMenuItem.setEnabled(false);
    }

    // Remove-this is allowed only if TNElement.removeConnectCheck accepts the parent's operation
    // and this one. Paste is enabled in two cases: a copied element that the target can add and
    // accepts, or a copied attribute when this node's object is an AttributeOperation. Example: a
    // copied element over a target whose canAddElement is false leaves paste off.
    void elementSelected(TNElement node) {
      ElementOperation target = node.getElementOperation();

      pasteMenuItem.setEnabled(false);
      removeThisMenuItem.setEnabled(TNElement.removeConnectCheck(node.getElParent().getElementOperation(), target));
      cutMenuItem.setEnabled(true);
      copyMenuItem.setEnabled(true);
      removeBranchMenuItem.setEnabled(true);

      if ((copiedNode != null) && (copiedNode instanceof TNElement)) {
        ElementOperation source = ((TNElement)copiedNode).getElementOperation();
        if (target.canAddElement() && target.acceptOpElement(source)) {
          pasteMenuItem.setEnabled(true);
        }
      } else if (copiedNode != null &&
                 copiedNode instanceof TNAttribute &&
                 node.getObject() instanceof AttributeOperation) {

        pasteMenuItem.setEnabled(true);
      }
    }

    void attributeSelected() {
      cutMenuItem.setEnabled(true);
      copyMenuItem.setEnabled(true);
      pasteMenuItem.setEnabled(false);
      removeThisMenuItem.setEnabled(false);
      removeBranchMenuItem.setEnabled(true);
    }

    // Undo is refreshed first, even for a null source. Within the TNElement branch, a source that
    // is also a TNModule or TNHedgeRuleRoot gets the module state instead of the element state; a
    // source of any other type leaves the edit items as they were.
    public void message(String msg, int type, Object source) {
        undoMenuItem.setEnabled(modulePanel.canUndo());
        if (source == null) {
          disableAllMenu();
        } else if (source instanceof TNElement) {
          TNElement node = (TNElement)source;
          if ((source instanceof TNModule) || (source instanceof TNHedgeRuleRoot)) {
            moduleSelected();
          } else {
            elementSelected(node);
          }
        } else if (source instanceof TNAttributePoolRoot) {
          moduleSelected();
        } else if (source instanceof TNAttribute) {
          attributeSelected();
        }
    }
  };


  /**
   * The panel is stored and wired before initGui, because initGui adds it to the content pane.
   */
  public MainFrame(ModulePanel modulePanel) {
    super(getRes("frameTitle"));

    setModulePanel(modulePanel);

    initGui();
  }

  private static String getRes(String key) {
    return MainApp.getResString(key);
  }

  /**
   * Registers selectionListener on the panel; the listener's first message must come after
   * initMenu has created the menu items it touches.
   */
  public void setModulePanel(ModulePanel panel) {
    modulePanel = panel;
    modulePanel.setSelectionListener(selectionListener);
  }

  /**
   * The close operation is set to do nothing, so the window listener below is the only path by
   * which a close request is handled.
   */
  public void initGui() {
    Container c = this.getContentPane();
    c.setLayout(new BorderLayout());
    c.add(modulePanel, BorderLayout.CENTER);

    initMenu();
    initToolbar();
    // The window stays open when exitModule returns without exiting.
    this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exitModule();
      }
    });
  }

  /**
   * The Boolean passed to GuiUtil.getMenuItem sets the item's starting enabled state: TRUE for
   * File and Help items, FALSE for the Edit items. F7 runs the Relaxer dialog with no modifier
   * key.
   */
  void initMenu() {
    JMenuBar menubar = new JMenuBar();
    this.setJMenuBar(menubar);

    //file menu
    JMenu menu = new JMenu(getRes("File") + "(F)");
    menu.setMnemonic(KeyEvent.VK_F);

    JMenuItem mi = GuiUtil.getMenuItem("NewModule", "NewModule",
                                       newAction, getRes("IconFileNew"), Boolean.TRUE);
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
    menu.add(mi);
    menu.addSeparator();
    mi = GuiUtil.getMenuItem("OpenModule", "OpenModule",
                             loadAction, getRes("IconFileOpen"), Boolean.TRUE);
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
    menu.add(mi);
    mi = GuiUtil.getMenuItem("SaveModule", "SaveModule",
                             saveAction, getRes("IconFileSave"), Boolean.TRUE);
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK));
    menu.add(mi);
    menu.add(GuiUtil.getMenuItem("SaveAsModule", "SaveAsModule",
                                 saveAsAction, getRes("IconFileSaveAs"), Boolean.TRUE));

    menu.addSeparator();
    mi = GuiUtil.getMenuItem("ExecRelaxer", "ExecRelaxer",
                             execRelaxerAction, getRes("IconExecRelaxer"), Boolean.TRUE);
    mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));
    menu.add(mi);
    menu.addSeparator();
    menu.add(GuiUtil.getMenuItem("ExitModule", "ExitModule",
                                 exitAction, getRes("IconFileExit"), Boolean.TRUE));
    menubar.add(menu);

    //edit menu
    menu = new JMenu(getRes("Edit") + "(E)");
    menu.setMnemonic(KeyEvent.VK_E);

    // Edit items start disabled and are turned on only by selectionListener, after the panel reports
    // a selection.
    menu.add(undoMenuItem = GuiUtil.getMenuItem("Undo", "Undo", undoAction,
                                                getRes("IconEditUndo"), Boolean.FALSE));
    undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
    menu.addSeparator();
    menu.add(copyMenuItem = GuiUtil.getMenuItem("Copy", "Copy", copyAction,
                                                getRes("IconEditCopy"), Boolean.FALSE));
    copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK));
    menu.add(cutMenuItem = GuiUtil.getMenuItem("Cut", "Cut", cutAction,
                                               getRes("IconEditCut"), Boolean.FALSE));
    cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK));
    menu.add(pasteMenuItem = GuiUtil.getMenuItem("Paste", "Paste", pasteAction,
                                                 getRes("IconEditPaste"), Boolean.FALSE));
    pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK));
    menu.addSeparator();
    menu.add(removeThisMenuItem = GuiUtil.getMenuItem("RemoveConnect", "RemoveT", removeThisAction,
                                                      getRes("IconEditRemoveThis"), Boolean.FALSE));
    // Ctrl+Delete removes only this connection, while plain Delete below removes the whole branch.
    removeThisMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.CTRL_MASK));
    menu.add(removeBranchMenuItem = GuiUtil.getMenuItem("RemoveBranch", "RemoveB", removeBranchAction,
                                                        getRes("IconEditRemoveBranch"), Boolean.FALSE));
    removeBranchMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

    menubar.add(menu);

    //help menu
    menu = new JMenu(getRes("Help") + "(H)");
    menu.setMnemonic(KeyEvent.VK_H);
    menu.add(GuiUtil.getMenuItem("About", "About", aboutAction,
                                 getRes("IconHelpAbout"), Boolean.TRUE));
    // The glue takes up the spare width so Help sits at the right end of the menu bar.
    menubar.add(Box.createHorizontalGlue());
    menubar.add(menu);
  }

  void initToolbar() {

  }

  void undoModule() {
    modulePanel.undo();
  }

  /**
   * Relies on the menu state: only an element selection may reach here, and any other node raises
   * InternalError.
   */
  void removeThisElement() {
    TNCommon selectedNode = modulePanel.getSelectedNode();
    if (selectedNode instanceof TNElement) {
      ((TNElement)selectedNode).removeConnect(this, false);
    } else {
      throw new InternalError("Forbidden opration.");
    }
  }
  /**
   * Works on any selected node type; the false flag is what sets it apart from cutElement, which
   * passes true.
   */
  void removeBranchElement() {
    modulePanel.getSelectedNode().removeBranch(this, false);
  }

  void copyElement() {
    copiedNode = modulePanel.getSelectedNode();
  }

  /**
   * Keeps the reference first, then removes the branch with the flag set to true, so copiedNode
   * still holds the cut node for a later paste.
   */
  void cutElement() {
    copiedNode = modulePanel.getSelectedNode();
    copiedNode.removeBranch(this, true);
  }
  /**
   * Both buffers must be set, since the menu only enables paste when they are. Only
   * element-onto-element and attribute-onto-element are handled; any other pair returns without
   * change.
   */
  void pasteElement() {
    if (copiedNode == null) {
      throw new InternalError("Copied buffer is null.");
    }
    if (modulePanel.getSelectedNode() == null) {
      throw new InternalError("Selected node is null.");
    }
    if ((copiedNode instanceof TNElement) &&
        (modulePanel.getSelectedNode() instanceof TNElement)) {
      pasteElementIntoElement();
    } else if ((copiedNode instanceof TNAttribute) &&
               (modulePanel.getSelectedNode() instanceof TNElement)) {
      pasteAttributeIntoElement();
    }
  }

  /**
   * Repeats the same canAddElement/acceptOpElement test used to enable the menu item. It adds what
   * source.getOpCopy() returns, converted by ElementUtil.toArray, then sends a tree-changed
   * message so the tree shows the new children.
   */
  private void pasteElementIntoElement() {
    ElementOperation source = ((TNElement)copiedNode).getElementOperation();
    ElementOperation target = ((TNElement)modulePanel.getSelectedNode()).getElementOperation();
    if (target.canAddElement() && target.acceptOpElement(source)) {
      target.addOpElements(ElementUtil.toArray(source.getOpCopy()));
      modulePanel.getSelectedNode().sendTreeChangedMessage();
    } else {
      throw new InternalError("Forbidden operation.");
    }
  }

  /**
   * Casts the selected node's object to ObjectModel, adds a copy of the clipboard attribute and
   * sends a tree-changed message.
   */
  private void pasteAttributeIntoElement() {
    ((ObjectModel)modulePanel.getSelectedNode().getObject()).addAttribute(((TNAttribute)copiedNode).getAttribute().getCopy());
    modulePanel.getSelectedNode().sendTreeChangedMessage();
  }

  /**
   * The Relaxer dialog needs a file name. An unsaved module first goes through Save As, and if
   * that is cancelled the name stays empty and no dialog is built.
   */
  void execRelaxer() {
    if (relaxerDialog != null && relaxerDialog.isShown()) {
      relaxerDialog.show();
    } else {
      if (StringUtil.isNull(modulePanel.getModuleFilename())) {
        saveAsModule();
        if (StringUtil.isNull(modulePanel.getModuleFilename())) {
          return;
        }
      }
      relaxerDialog = new RelaxerDialog(modulePanel.getModuleFilename());
      relaxerDialog.show();
    }
  }

  void newModule() {
    modulePanel.newModule();
  }

  /**
   * The chooser opens in the working directory. Only the final name part is checked for a dot:
   * choosing "schema" saves as "schema.rlx", while "schema.xml" is kept unchanged.
   */
  void saveAsModule() {
    JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
    fc.setFileFilter(MainApp.getRelaxFileFilter());
    if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      File file = fc.getSelectedFile();
      String fname = file.getPath();
      // if user did not specify extension then append it.
      if (file.getName().indexOf(".") == -1) {
        fname = fname + ".rlx";
      }
      modulePanel.saveModule(fname);
    }
  }

  /**
   * With no file name yet this behaves like Save As; otherwise it writes over the current file.
   */
  void saveModule() {
    if (StringUtil.isNull(modulePanel.getModuleFilename())) {
      saveAsModule();
    } else {
      modulePanel.saveModule(modulePanel.getModuleFilename());
    }
  }

  /**
   * Once a new module is loaded, any existing Relaxer dialog is disposed, since it was built for
   * the old file name.
   */
  void loadModule() {
    JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));
    fc.setFileFilter(MainApp.getRelaxFileFilter());
    if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      modulePanel.loadModule(fc.getSelectedFile().getPath());
      if (relaxerDialog != null) {
        relaxerDialog.dispose();
      }
    }
  }

  /**
   * Unmodified modules exit at once. If modified, closing the dialog cancels the exit, "No" exits
   * without saving, and "Yes" saves and then exits only if a file name is now set.
   */
  void exitModule() {
    if (modulePanel.isModuleModified()) {
      // No exits without writing the module; closing the dialog cancels the exit.
      int ret = JOptionPane.showConfirmDialog(this, MessageFormat.format(getRes("OnExitDoYouSaveModule{0}?"),
                                                                         new String[]{modulePanel.getModuleName()}),
                                              getRes("ExitConfirm"), JOptionPane.YES_NO_OPTION);
      if (ret == JOptionPane.CLOSED_OPTION) {
        return;
      }
      if (ret == JOptionPane.YES_OPTION) {
        saveModule();
        // A cancelled Save As chooser leaves the name empty; stay open.
        if (StringUtil.isNull(modulePanel.getModuleFilename())) {
          return;
        }
      }
    }
    // Ends the whole JVM, not just this frame.
    System.exit(0);
  }

  /**
   * A new About dialog is built on each request, with this frame as owner.
   */
  void aboutDialog() {
    new AboutDialog(this).show();
  }
}
