/*
 * Handles keys in the three trees: Esc opens the selected node's popup menu, F12 moves focus
 * toward the current property panel, and other keys go to processTabKey for F1 to F4.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TreeKeyAdapter extends KeyAdapter
{
    private final ModulePanel modulePanel;
    
    // ctor.
    TreeKeyAdapter(ModulePanel modulePanel)
    {
        this.modulePanel = modulePanel;
    }

    public void keyPressed(KeyEvent e)
    {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_ESCAPE:
            modulePanel.showPopupMenu();
            break;
        case KeyEvent.VK_F12:
            modulePanel.traverseTab(modulePanel.getCurrentPanel());
            break;
        default:
            modulePanel.processTabKey(e.getKeyCode());
            break;
        }
    }
}
