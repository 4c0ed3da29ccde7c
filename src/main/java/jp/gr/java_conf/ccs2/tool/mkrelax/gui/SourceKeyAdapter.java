/*
 * Passes every key pressed in the source text to processTabKey, which acts only on F1 to F4.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SourceKeyAdapter extends KeyAdapter
{
    private final ModulePanel modulePanel;
    
    // ctor.
    SourceKeyAdapter(ModulePanel modulePanel)
    {
        this.modulePanel = modulePanel;
    }

    public void keyPressed(KeyEvent e)
    {
        modulePanel.processTabKey(e.getKeyCode());
    }
}
