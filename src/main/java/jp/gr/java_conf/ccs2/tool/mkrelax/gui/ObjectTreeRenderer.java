/*
 * Colours, fonts and icons tree rows by node kind and by whether the node is editable, reusing one
 * label for every row. Included, non-editable nodes get the lighter colour variants and a plain
 * font.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.gr.java_conf.ccs2.tool.mkrelax.ObjectModel;

class ObjectTreeRenderer extends DefaultTreeCellRenderer
{
    Color ctrlElementColor = Color.blue;    // element, mixed, hedge
    Color elementColor = Color.black;
    Color attributeColor = Color.green.darker();
    Color exportColor = Color.pink.darker();
    
    Color ctrlIncElementColor = Color.blue.brighter();
    Color elementIncColor = Color.gray;
    Color attributeIncColor = Color.green;
    Color exportIncColor = Color.pink;
    
    /**
     * Plain variant of the tree font, with the same name and size, used for included nodes;
     * editable nodes keep the look-and-feel font unchanged.
     */
    Font includedFont = new Font(UIManager.getFont("Tree.font").getName(), Font.PLAIN, UIManager.getFont("Tree.font").getSize());
    Font defaultFont = UIManager.getFont("Tree.font");
    
    public ObjectTreeRenderer()
    {
        super();
    }
    
    public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean selected,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        
        putClientProperty("html", null);
        setForeground(getLabelColor(value));
        setFont(getCustomFont(value, getFont()));
        setIcon(getLabelIcon(value));
        
        return this;
    }
    
    protected Color getLabelColor(Object value)
    {
        // A value that is not a TNCommon counts as included and gets the lighter colours.
        boolean  included = true;
        
        if (value instanceof TNCommon)
            included =!((TNCommon)value).isEditableObject();
        
        // The checks run in order, so a node matching an earlier kind never reaches the export
        // check. Only exportable TNObject nodes get pink; all others fall through to the element
        // colours. Example: an editable exportable TNObject is drawn in darker pink, and an
        // included one in plain pink.
        if (value instanceof TNMultiElement
                || value instanceof TNMixed
                || value instanceof TNHedgeRef)
        {
            return (included) ? ctrlIncElementColor : ctrlElementColor;
        }
        
        if (value instanceof TNConAttribute
                || value instanceof TNAttributeRef)
        {
            return (included) ? attributeIncColor : attributeColor;
        }
        
        if (value instanceof TNObject) {
            if (((ObjectModel)((TNObject)value).getObject()).isExportable())
                return (included) ? exportIncColor : exportColor;
        }
        
        return (included) ? elementIncColor : elementColor;
    }
    
    protected Font getCustomFont(Object value, Font original)
    {
        if (value instanceof TNCommon)
            return (((TNCommon)value).isEditableObject()) ? defaultFont : includedFont;
        else
            return original;
    }
    
    protected ImageIcon getLabelIcon(Object value)
    {
        if (value instanceof TNCommon) {
            // Each node supplies its own icon; any other value gets none.
            return ((TNCommon)value).getImageIcon();
        }
        
        return null;
    }
}
