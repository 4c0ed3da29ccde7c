/*
 * Hosts one RELAX module in a tabbed editor with three tree panes (objects, attribute pool, hedge
 * rules), each paired with a property panel, plus a read-only source pane. Each tree gets its own
 * model built from the shared module. Every model reports back through messageListener, which
 * refreshes a node, reloads included modules or rebuilds all models. Selecting a node rebuilds the
 * property panel of the visible tab from that node. Undo keeps whole-module RELAX text snapshots
 * on a stack: prepareUndo runs at construction, after node changes and on every model rebuild, and
 * undo restores the snapshot below the current one.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.io.IOException;
import java.util.List;
import java.util.Stack;

import javax.swing.AbstractButton;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.MkRelaxException;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.RelaxReader;

/**
 *  RELAXモジュール編集パネル
 */
public class ModulePanel extends JPanel
{
    /**
     * The module being edited. It is replaced on new, load, reload and undo, and every tree model
     * must then be rebuilt from it.
     */
    private ModuleModel module;
    /**
     * The order tabs are added fixes the indices used throughout: 0 objects, 1 attribute pool, 2
     * hedge rules, 3 source.
     */
    private JTabbedPane tab;
    
    // UNDO
    private Stack undoStack = new Stack();
    private boolean enableUndo = true;
    /**
     * Capacity of undoStack: the configured undoNum plus one slot for the current state.
     */
    private int undoSize = 4;
    
    // Object Model GUI
    private ObjectTreeModel objectTreeModel;
    private JTree objectTree;
    private JPanel propertyPanel;
    
    // Attribute Pool GUI
    private AttributePoolTreeModel poolTreeModel;
    private JTree poolTree;
    private JPanel poolPropertyPanel;
    
    // Hedges GUI
    private HedgeRuleTreeModel hedgeTreeModel;
    private JTree hedgeTree;
    private JPanel hedgePropertyPanel;

    /**
     * Read-only, and refilled from the module each time the source tab is chosen.
     */
    private JTextArea sourceText = new JTextArea();
    
    
    // To supply message.
    private MessageListener selectionListener;

    
    //- 内部リスナ -//
    
    // ツリーセレクション
    TreeSelectionListener treeValueChangedListener = new TreeSelectionListener() {
        // Fires for any of the three trees, so getSelectedNode and showObjectProperty work on
        // whichever tab is showing. It also fires from setSelectionRow in initGui and
        // reinitTreeModel, so a rebuilt tree gets its property panel filled again.
        public void valueChanged(TreeSelectionEvent e) {
            
            // 選択されたノードをリスナに通知するのよ。キャハ
            if (selectionListener != null)
                selectionListener.message("", 0, getSelectedNode());

            // プロパティをつくってやるのよ
            showObjectProperty();
        }
    };

    /**
     *  マウス、右クリックの処理をするわよ。ぷんぷん
     */
    MouseAdapter treeMouseAdapter = new TreeMouseAdapter(this);
    
    /**
     *  F12キーでツリーにフォーカスを戻すわよ。ペイン切り替えキーも処理するの。
     */
    KeyAdapter keyAdapterOnPropPanel = new PropertyKeyAdapter(this);
    
    /**
     * ソース表示ペインでのキーを処理するわよ、きゃわわん
     */
    KeyAdapter keyAdapterOnSource = new SourceKeyAdapter(this);
    
    /**
     *  ESCキーをキャプチャして、コンテキストメニューを開くわよ。
     */
    private KeyAdapter keyAdapterOnTree = new TreeKeyAdapter(this);
    
    /**
     * ツリーモデルからのメッセージを処理するリスナよ、きゃっきゃっ
     */
    private MessageListener messageListener = new MessageListener() {
        public void message(String msg, int type, Object obj)
        {
            // Type 4 refreshes one node in the visible tree, using the root when obj is null, and
            // takes an undo snapshot. Type 1 reloads with obj as the includedList. Type 2 rebuilds
            // every tree model. Any other type throws InternalError.
            switch (type) {
            case 4:
                if (obj == null)
                    obj = getCurrentTreeModel().getRoot();
                ((DefaultTreeModel)getCurrentTreeModel()).nodeChanged((TNCommon)obj);
                // This snapshot records the edit behind the node change; prepareUndo drops it if
                // the RELAX text did not change.
                prepareUndo();
                break;
            case 1:
                reloadModule((List)obj);
                break;
            case 2:
                reinitTreeModel();
                break;
            default:
                throw new InternalError(
                        "No such message. [" + type + "]");
            }
        }
    };

    
    //- コンストラクタ -//
        
    public ModulePanel(ModuleModel module)
    {
        super(new BorderLayout());
        
        // Example: undoNum 3 gives undoSize 4, the current state plus three undoable steps. Undo
        // is turned off when undoNum is 0 or less, because undoSize is then below 2.
        enableUndo = ! MainApp.getAppContext().getConfig().getOption("noundo");
        undoSize = MainApp.getAppContext().getConfig().getOptionInteger("undoNum") + 1;
        if (undoSize < 2) {
            enableUndo = false;
            undoSize = 0;
        }
        
        // Must be set before initGui, which snapshots the module and builds the tree models from
        // it.
        this.module = module;
        
        initGui();
    }

    
    //- プロパティ -//
    
    public String getModuleName()
    {
        return module.getModuleName();
    }
    
    public String getModuleFilename()
    {
        return module.getModuleFilename();
    }
    
    public boolean isModuleModified()
    {
        return module.isModified();
    }
    
    public void setSelectionListener(MessageListener l)
    {
        selectionListener = l;
    }
    
    
    //- GUI更新系 -//
    
    // モジュールファイル
    public void newModule()
    {
        module = ModuleModel.createNewModule();

        // Clearing the stack before reinitGui makes the new module's snapshot the bottom entry, so
        // the module is not marked modified and canUndo is false.
        undoStack.clear();
        
        reinitGui();
    }
    
    public void saveModule(String filename)
    {
        try {
            module.setModuleFilename(filename);
            ModuleModel.saveModuleWithRelax(module, filename);

            // Rebuilding runs prepareUndo; if the RELAX text equals the top entry, no entry is
            // added.
            reinitTreeModel();

        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), MainApp.getResString("ErrorDialog"), JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
    
    public void loadModule(String filename)
    {
        try {
            // The module and the undo stack change only if loading returns; on IOException both
            // stay as they were.
            module = ModuleModel.loadModuleFromRelax(filename);

            undoStack.clear();
            
            reinitGui();

        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), MainApp.getResString("ErrorDialog"), JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    protected void reloadModule(List includedList)
    {
        try {
            // The undo stack is kept here, so reinitTreeModel pushes the reloaded module's text as
            // a new undoable step.
            module = RelaxReader.getModuleWithReloading(module, includedList);
            
            reinitGui();

        } catch (MkRelaxException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), MainApp.getResString("ErrorDialog"), JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    public boolean canUndo()
    {
        // More than one entry is needed, because the top is the current state and undo returns to
        // the entry below it.
        return (undoStack.size() > 1);
    }
    
    protected void prepareUndo()
    {
        // With undo off the stack stays empty, so canUndo stays false.
        if (! enableUndo) return;
        
        String relax = module.getRelax();
        
        // Skips a snapshot equal to the top, such as a node refresh that changed nothing.
        if (undoStack.size()>0 && relax.equals(undoStack.peek())) return;
        
        // 最初の状態以外が積まれるときは、モジュールが変化した状態とみなす。
        if (! undoStack.isEmpty())
            module.modified();
        
        undoStack.push(relax);
        
        // Drops the oldest entries from the bottom. With undoSize 4 and four entries, the fifth
        // push removes index 0.
        while (undoStack.size() > undoSize)
            undoStack.remove(0);
        
        MainApp.getAppContext().getMonitor().debug("UNDO:" + undoStack.size());
    }
    
    public void undo()
    {
        // Example: with [A, B, C] and C current, both pops leave [A] and the module is rebuilt
        // from B. reinitTreeModel then pushes B's text, giving [A, B], and marks the module
        // modified because the stack is not empty.
        if (undoStack.size() > 1) {
            try {
                // 最後尾は現在の状態とみなす
                undoStack.pop();
                
                // The current file name carries over to the restored module.
                module = ModuleModel.relax2module((String)undoStack.pop(), module.getModuleFilename());
                
            } catch (MkRelaxException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), MainApp.getResString("ErrorDialog"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            reinitTreeModel();
        }
    }
    
    
    //- GUI初期化 -//
    
    private void initGui()
    {
        // Runs first, so the starting state is the bottom entry; the stack is empty, so the module
        // is not marked modified.
        prepareUndo();
        
        // Assigned before the panes are added, so getCurrentTree already works while they are
        // built.
        tab = new JTabbedPane();
        tab.add(MainApp.getResString("objectPane"), initObjectPane());
        tab.add(MainApp.getResString("attributePoolPane"), initPoolPane());
        tab.add(MainApp.getResString("hedgeRulePane"), initHedgeRulePane());
        tab.add(MainApp.getResString("sourcePane"), initSourcePane());
        tab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Index 3 is the source pane added above, and its text is regenerated on every
                // switch to it.
                if (tab.getSelectedIndex() == 3)
                    updateSourceText();
            }
        });
        this.add(tab, BorderLayout.CENTER);

        // Tab 0 is selected at this point. Selecting row 0 fires treeValueChangedListener, which
        // fills the object property panel.
        getCurrentTree().setSelectionRow(0);
        getCurrentTree().requestFocus();
    }
    
    //- オブジェクトペイン系 -//

    JComponent initObjectPane()
    {
        // The tree is created before its model so that initObjectTreeModel can set the model on
        // it; the other two panes follow the same order.
        objectTree = new JTree();
        
        initObjectTreeModel();

        return initTree(objectTree, new ObjectTreeRenderer(), initObjectPropertyPane());
    }

    //- 属性プールペイン系 -//

    Component initPoolPane()
    {
        poolTree = new JTree();
        
        initPoolTreeModel();
        
        return initTree(poolTree, new ObjectTreeRenderer(), initPoolPropertyPane());
    }
    
    //- ヘッジルールペイン系 -//

    Component initHedgeRulePane()
    {
        hedgeTree = new JTree();
        
        initHedgeTreeModel();
        
        return initTree(hedgeTree, new ObjectTreeRenderer(), initHedgePropertyPane());
    }

    
    //- ツリー共通初期化 -//
    
    /**
     * ツリーを初期化するわよ、キャワワン
     * 最初に構造を展開するのよ、うふふ
     */
    JComponent initTree(JTree tree, TreeCellRenderer renderer, JComponent propPane)
    {
        // All trees share one selection listener, mouse adapter and tree key adapter, which tell
        // the trees apart only through getCurrentTree.
        tree.setCellRenderer(renderer);
        // Single selection, because getSelectedNode reads just one path.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Client property that the Metal look and feel reads to draw angled connecting lines.
        tree.putClientProperty("JTree.lineStyle", "Angled");
        
        tree.addTreeSelectionListener(treeValueChangedListener);
        
        tree.addMouseListener(treeMouseAdapter);
        
        tree.addKeyListener(keyAdapterOnTree);
        // Without a transfer handler the tree leaves Ctrl+C/X/V to the Edit menu's accelerators.
        tree.setTransferHandler(null);
        
        expandAllRows(tree);
        
        JComponent sp = new JScrollPane(tree);
        sp.setPreferredSize(new Dimension(320, 400));
        
        // Puts the tree on the left and the property pane on the right. Continuous layout is off,
        // so the panes are laid out again only when the divider is dropped.
        JSplitPane pp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        pp.setLeftComponent(sp);
        pp.setRightComponent(propPane);
        pp.setContinuousLayout(false);
        
        return pp;
    }
    
    /**
     * すべてのエレメントを展開しちゃうわよ。
     */
    void expandAllRows(JTree tree)
    {
        if (tree != null) {
            // Expanding adds rows, so each row is fetched afresh and the loop ends only when
            // getPathForRow returns null past the last row. Example: a root with two children
            // expands the root at row 0, after which rows 1 and 2 appear and are expanded in turn.
            for (int i=0; ; i++) {
                TreePath path = tree.getPathForRow(i);
                
                if (path == null)
                    break;
                
                tree.expandPath(path);
            }
        }
    }
    
    /**
     * Treeの初期化を再度おこなうのよ。キャハ
     */
    void reinitGui()
    {
        reinitTreeModel();
    }
    
    void reinitTreeModel()
    {
        // Every rebuild (save, load, reload, undo, message type 2) can therefore add an undo
        // entry.
        prepareUndo();
        
        // Only the visible tree's row is remembered, falling back to row 0 when nothing is
        // selected. The same index is selected after the rebuild, which may be a different node if
        // rows shifted.
        int[] rows = getCurrentTree().getSelectionRows();
        
        int row = 0;
        if (rows != null && rows.length != 0) {
           row = rows[0];
        }

        // Each tree loses its selection with its new model, so no pane may stay bound to the old
        // nodes; the selected row below builds the current one again.
        propertyPanel.removeAll();
        poolPropertyPanel.removeAll();
        hedgePropertyPanel.removeAll();

        // New models are built from the current module with messageListener, so edits in any tree
        // report back here.
        initObjectTreeModel();
        
        initPoolTreeModel();
        
        initHedgeTreeModel();
        
        expandAllRows(objectTree);
        expandAllRows(poolTree);
        expandAllRows(hedgeTree);
        
        getCurrentTree().requestFocus();
        // Selecting after the models are replaced fires the selection listener and refills the
        // visible property panel.
        getCurrentTree().setSelectionRow(row);
    }

    void initObjectTreeModel()
    {
        objectTreeModel = new ObjectTreeModel(module, messageListener);
        objectTree.setModel(objectTreeModel);
    }

    void initPoolTreeModel()
    {
        poolTreeModel = new AttributePoolTreeModel(module, messageListener);
        poolTree.setModel(poolTreeModel);
    }

    void initHedgeTreeModel()
    {
        hedgeTreeModel = new HedgeRuleTreeModel(module, messageListener);
        hedgeTree.setModel(hedgeTreeModel);
    }
    
    //- プロパティ系 -//
    
    JComponent initObjectPropertyPane()
    {
        propertyPanel = new JPanel();
        
        // All three panels share the "propertyPanel" resource title.
        return initGeneralPropertyPane("propertyPanel", propertyPanel);
    }

    JComponent initPoolPropertyPane()
    {
        poolPropertyPanel = new JPanel();
        
        return initGeneralPropertyPane("propertyPanel", poolPropertyPanel);
    }

    JComponent initHedgePropertyPane()
    {
        hedgePropertyPanel = new JPanel();
        
        return initGeneralPropertyPane("propertyPanel", hedgePropertyPanel);
    }

    
    JComponent initGeneralPropertyPane(String name, JPanel panel)
    {
        // BorderLayout, because showObjectProperty adds the node's pane at CENTER.
        panel.setLayout(new BorderLayout());
        panel.setBorder(new TitledBorder(MainApp.getResString(name)));
        // The scroll pane goes into the split pane, while getCurrentPanel hands back the inner
        // panel.
        JScrollPane pane = new JScrollPane(panel);
        pane.setPreferredSize(new Dimension(280, 400));
        
        return pane;
    }
    
    //- Sourceペイン系 -//
    
    Component initSourcePane()
    {
        sourceText.setEditable(false);
        sourceText.setLineWrap(true);
        
        // Keys still reach the read-only text, so F1 to F4 switch panes from here.
        sourceText.addKeyListener(keyAdapterOnSource);
        
        return new JScrollPane(sourceText);
    }

    void updateSourceText()
    {
        // Generated from the module at call time, so edits made in the trees appear on the next
        // switch to this tab.
        sourceText.setText(ModuleModel.module2relax(module));
    }

    
    /**
     *  現在のツリーの、選択ノードを返すのよ、キャハ
     */
    public TNCommon getSelectedNode()
    {
        // Null when nothing is selected or when the last path component is not a TNCommon.
        return translatePath(getCurrentTree().getSelectionPath());
    }
    
    /**
     * 選択ノードの位置にポップアップメニューを表示するわよ、きゃわわん
     * 
     * @see jp.gr.java_conf.ccs2.tool.mkrelax.gui.TNCommon#getPopupMenu()
     */
    public void showPopupMenu()
    {
        TNCommon node = getSelectedNode();
        
        if (node == null) return;
        
        // getPathBounds gives null when the selected path is not viewable, and then no menu opens.
        Rectangle rect = getCurrentTree().getPathBounds(getCurrentTree().getSelectionPath());
        
        if (rect == null) return;

        // Opens at the bottom-right corner of the selected row. For example, a row at x 20, y 36
        // sized 80 by 18 puts the menu at (100, 54) in tree coordinates.
        showPopupMenu(getCurrentTree(), rect.x + rect.width, rect.y + rect.height, node);
    }
    
    public void showPopupMenu(Component comp, int x, int y, TNCommon node)
    {
        // A node without a menu returns null, and nothing opens.
        JPopupMenu popup = node.getPopupMenu();
        
        if (popup == null) return;
        

        int sy = y;
        
        // getLocation is comp's position in its parent's coordinates. Example: with screen height
        // 1080 and loc.y 600, 600 > 540, so the menu opens one popup height above y.
        Point loc = comp.getLocation();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

        MainApp.getAppContext().getMonitor().debug("SCREEN: ps=" + loc);
        MainApp.getAppContext().getMonitor().debug("SCREEN: sc=" + screen);
        
        // 画面下半分にあるなら上方向に表示しちゃうのよ
        if (screen.height / 2 < loc.y)
            sy = y - popup.getSize().height;
        
        popup.show(comp, x, sy);
        popup.requestFocus();
        
        // Focus moving on from the popup goes to the current tree.
        popup.setNextFocusableComponent(getCurrentTree());
    }
    
    /**
     * 現在showされているタブのツリーを返すわよ。きゃわわん
     */
    JTree getCurrentTree()
    {
        // Index 0, the source tab 3 and -1 all fall to objectTree, so callers acting on the
        // current tree use objectTree while the source is shown.
        switch (tab.getSelectedIndex()) {
        case 1:    return poolTree;
        case 2:    return hedgeTree;
        }
        return objectTree;
    }
    
    /**
     * 現在showされているタブのプロパティパネルを返すわよ。きゃわわん
     */
    JPanel getCurrentPanel()
    {
        // Uses the same index mapping as getCurrentTree.
        switch (tab.getSelectedIndex()) {
        case 1:    return poolPropertyPanel;
        case 2:    return hedgePropertyPanel;
        }
        return propertyPanel;
    }

    /**
     * 現在showされているTreeのModelをぽろんと返してあげるのよ、きゃわわん
     */
    TreeModel getCurrentTreeModel()
    {
        return getCurrentTree().getModel();
    }
    
    /**
     * TreePathを、TNCommonのノードに変換するのよ。キャハ
     */
    TNCommon translatePath(TreePath path)
    {
        if (path == null) return null;
        
        Object c = path.getLastPathComponent();
        
        if (c == null) return null;
        
        if (c instanceof TNCommon) {
            return (TNCommon)c;
        }
        
        return null;
    }
    
    /**
     * プロパティペインの内容を作っちゃうわよ
     */
    void showObjectProperty()
    {
        TNCommon node = getSelectedNode();
        
        // The panel keeps what it holds (reinitTreeModel has just emptied it) and is only laid out
        // and repainted again.
        if (node == null) {
            getCurrentPanel().revalidate();
            getCurrentPanel().repaint();
            
            return;
        }
        getCurrentPanel().removeAll();
            
        // Passing keyAdapterOnPropPanel lets the node's pane send F12 and F1 to F4 back here.
        JComponent pane = node.getPropertyPaneGen(keyAdapterOnPropPanel);
        pane.setOpaque(true);
        
        getCurrentPanel().add(pane, BorderLayout.CENTER);
        getCurrentPanel().revalidate();
        getCurrentPanel().repaint();
    }
    
    
    
    /**
     * 子パネル以下にあるテキスト部品とボタンのすべてを使用不可に設定するのよ、きゃわん
     */
    void disablePanel(Container panel)
    {
        // Every JComponent is a Container, so text fields and buttons are searched for children
        // too; each match at any depth is disabled.
        Component[] list = panel.getComponents();
        
        for (int i=0; i<list.length; i++) {
            if (list[i] == null) continue;
            
            if (list[i] instanceof Container)
                disablePanel((Container)list[i]);
            
            if (list[i] instanceof JTextComponent
                    || list[i] instanceof AbstractButton)
            {
                list[i].setEnabled(false);
            }
        }
    }
    
    /**
     * 子パネル以下にあるテキスト部品とボタンにすべてプロパティパネル用のキーリスナを設定するの
     * きゃわん
     */
    void forceKeyEvent(Container panel)
    {
        // Uses the same recursive walk as disablePanel.
        Component[] list = panel.getComponents();
        
        for (int i=0; i<list.length; i++) {
            if (list[i] == null) continue;
            
            if (list[i] instanceof Container)
                forceKeyEvent((Container)list[i]);
            
            if (list[i] instanceof JTextComponent
                    || list[i] instanceof AbstractButton)
            {
                // 二重登録しないようにremoveしてから追加するの
                list[i].removeKeyListener(keyAdapterOnPropPanel);
                list[i].addKeyListener(keyAdapterOnPropPanel);
            }
        }
    }
    
    /**
     * ペイン切り替えキーを処理するの
     */
    void processTabKey(int code)
    {
        // F1 to F4 select tabs 0 to 3 in the order they were added and focus that tab's tree or
        // the source text. Other codes do nothing, so callers can pass every key here.
        switch (code) {
        case KeyEvent.VK_F1:
            tab.setSelectedIndex(0);
            objectTree.requestFocus();
            break;
        case KeyEvent.VK_F2:
            tab.setSelectedIndex(1);
            poolTree.requestFocus();
            break;
        case KeyEvent.VK_F3:
            tab.setSelectedIndex(2);
            hedgeTree.requestFocus();
            break;
        case KeyEvent.VK_F4:
            tab.setSelectedIndex(3);
            sourceText.requestFocus();
            break;
        }
    }
    
    /**
     * コンポーネントがフォーカスを受け取れないなら、次のコンポーネントに移すわよ。
     */
    void traverseTab(JComponent comp)
    {
        // Leaves a focusable component alone; otherwise focus moves to the component after it.
        if (! comp.isFocusTraversable()) {
            FocusManager.getCurrentManager().focusNextComponent(comp);
        }
    }

}
