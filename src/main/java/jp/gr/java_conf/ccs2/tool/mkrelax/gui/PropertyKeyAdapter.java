/*
 * Handles keys in property-panel fields: F12 returns focus to the visible tab's tree, and every
 * other key goes to processTabKey, which acts only on F1 to F4.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PropertyKeyAdapter extends KeyAdapter
{
    private final ModulePanel modulePanel;
    
    // ctor.
    PropertyKeyAdapter(ModulePanel modulePanel)
    {
        this.modulePanel = modulePanel;
    }
    
    public void keyPressed(KeyEvent e)
    {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_F12:
            modulePanel.getCurrentTree().requestFocus();    // 頭からやり直し
            break;
        default:
            modulePanel.processTabKey(e.getKeyCode());
            break;
        }
    }
        
}
