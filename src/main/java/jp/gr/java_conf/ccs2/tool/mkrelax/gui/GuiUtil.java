package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;

/**
 * Menu items, icons and input dialogs shared by the frame and the tree nodes. Labels are message
 * keys; icons are image resource paths.
 */
public class GuiUtil {

    /**
     * A menu item labelled by the message of key. The command is handed to the item unchanged,
     * because the nodes compare commands with ==.
     */
    public static JMenuItem getMenuItem(String key, String command, ActionListener listener, String iconPath, Boolean enabled) {
        JMenuItem item = new JMenuItem(MainApp.getResString(key), getIcon(iconPath));
        item.setActionCommand(command);
        item.addActionListener(listener);
        // A null enabled throws NullPointerException, so rows must give a Boolean.
        item.setEnabled(enabled.booleanValue());
        return item;
    }

    /**
     * A submenu labelled by the message of key, holding the menu rows.
     */
    public static JMenu getSubmenu(String key, Object[][] rows) {
        JMenu menu = new JMenu(MainApp.getResString(key));
        addMenuRows(menu.getPopupMenu(), rows);
        return menu;
    }

    /**
     * Adds menu rows: { key, command, listener, iconPath, Boolean enabled }, { null } for a
     * separator, { JMenuItem } for a ready item. Empty rows are skipped.
     */
    static void addMenuRows(JPopupMenu popup, Object[][] rows) {
        for (int i = 0; i < rows.length; i++) {
            Object[] row = rows[i];
            // Checked first, so an empty row never reaches row[0].
            if (row.length == 0) {
                continue;
            }
            if (row[0] == null) {
                popup.addSeparator();
            } else if (row[0] instanceof JMenuItem) {
                popup.add((JMenuItem) row[0]);
            } else {
                // A row with a key needs all five cells; fewer throw
                // ArrayIndexOutOfBoundsException, and wrong types throw ClassCastException.
                popup.add(getMenuItem((String) row[0], (String) row[1], (ActionListener) row[2], (String) row[3], (Boolean) row[4]));
            }
        }
    }

    /**
     * The image resource at path (relative to the mkrelax package, or absolute), or null when the
     * jar does not hold it.
     */
    static ImageIcon getIcon(String path) {
        // Class.getResource resolves a relative path against MainApp's package and throws on null,
        // so a null path is taken as no icon.
        URL url = (path == null) ? null : MainApp.class.getResource(path);
        // JMenuItem takes a null icon and then shows only the text.
        return (url == null) ? null : new ImageIcon(url);
    }

    /**
     * Asks for one line of text; null when cancelled.
     */
    public static String inputDialog(Component c, String messageKey, String titleKey) {
        // OK with nothing typed gives a string of length 0; only cancel gives null.
        return JOptionPane.showInputDialog(c, MainApp.getResString(messageKey), MainApp.getResString(titleKey),
                JOptionPane.QUESTION_MESSAGE);
    }
}
