/*
 * Opens a node's popup menu from the trees on a platform popup trigger or a Ctrl-click, picking
 * the row closest to the pointer. A press shows the menu and sets popupShown, so the matching
 * release does not show it again. A release shows the menu only if the press did not, which covers
 * platforms whose trigger arrives on release, and it always clears the flag.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

class TreeMouseAdapter extends MouseAdapter
{
    // ポップアップを表示済みかどうか。
    boolean popupShown;

    private final ModulePanel modulePanel;
    
    // ctor.
    TreeMouseAdapter(ModulePanel modulePanel)
    {
        this.modulePanel = modulePanel;
        
        popupShown = false;
    }
    
    public void mousePressed(MouseEvent e)
    {
        if (e.isPopupTrigger() || e.isControlDown()) {
            execPopup(e);
        }
    }
    
    public void mouseReleased(MouseEvent e)
    {
        if ((e.isPopupTrigger() || e.isControlDown()) && ! popupShown)
            execPopup(e);
            
        popupShown = false;
    }
    
    void execPopup(MouseEvent e)
    {
        TreePath path = modulePanel.getCurrentTree().getClosestPathForLocation(e.getX(), e.getY());
        TNCommon node = modulePanel.translatePath(path);
        
        if (node == null) return;
        
        // Selecting the row first makes getSelectedNode and the property panel match the menu's
        // node.
        modulePanel.getCurrentTree().setSelectionPath(path);
        
        modulePanel.showPopupMenu(e.getComponent(), e.getX(), e.getY(), node);
        
        // 二重起動回避
        popupShown = true;
    }
}
