/*
 * Loads a module that includes a second file from a temporary folder and renders each of
 * ModulePanel's three tree models as indented text. There is one line per node, giving its
 * toString plus " (ro)" when the node is not editable, and each outline is compared with the
 * expected one. Further tests remove a hedge rule and edit occurs and export through a node's
 * property pane. Another checks that ModulePanel's property pane follows the tree selection across
 * tab switches and rebuilds.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.RefElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.SequenceElementModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The three trees of ModulePanel built from a module that includes another: one line per node,
 * "(ro)" marking the read-only ones.
 */
public class TreeModelsTest {
    static final String HEAD = "<module relaxCoreVersion=\"1.0\" xmlns=\"http://www.xml.gr.jp/xmlns/relaxCore\">";

    /**
     * The included module has two element rules, a hedge rule notes over note, and a pool common.
     * Its nodes show as read-only in every tree.
     */
    static final String INC = HEAD
            + "<elementRule role=\"note\" type=\"string\"/><tag name=\"note\"/>"
            + "<elementRule role=\"memo\" type=\"string\"/><tag name=\"memo\"/>"
            + "<hedgeRule label=\"notes\"><ref label=\"note\" occurs=\"*\"/></hedgeRule>"
            + "<attPool role=\"common\"><attribute name=\"id\" type=\"ID\"/></attPool></module>";

    /**
     * The main module includes inc.rlx by relative location and uses note, notes and common from
     * it. part's choice refers to part itself, and the body hedge rule and local pool are defined
     * locally.
     */
    static final String MAIN = HEAD + "<include moduleLocation=\"inc.rlx\"/>"
            + "<elementRule role=\"doc\"><sequence><ref label=\"title\"/><ref label=\"part\" occurs=\"*\"/>"
            + "<hedgeRef label=\"notes\"/></sequence></elementRule>"
            + "<tag name=\"doc\"><attribute name=\"lang\" type=\"NMTOKEN\"/><ref role=\"common\"/></tag>"
            + "<elementRule role=\"title\" type=\"string\"/><tag name=\"title\"/>"
            + "<elementRule role=\"part\"><choice><ref label=\"part\"/><ref label=\"note\"/><empty/></choice></elementRule>"
            + "<tag name=\"part\"/>"
            + "<hedgeRule label=\"body\"><choice><ref label=\"title\"/><none/></choice></hedgeRule>"
            + "<attPool role=\"local\"><attribute name=\"x\" type=\"string\" required=\"true\"/><ref role=\"common\"/></attPool>"
            + "</module>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    ModuleModel module;
    List types = new ArrayList();

    MessageListener listener = new MessageListener() {
        public void message(String msg, int type, Object source) {
            types.add(Integer.valueOf(type));
        }
    };

    @Before
    public void setUp() throws IOException {
        // inc.rlx is written first, into the same folder as main.rlx, so that the include can be
        // found when main.rlx is loaded.
        write("inc.rlx", INC);
        module = ModuleModel.loadModuleFromRelax(write("main.rlx", MAIN));
    }

    String write(String name, String text) throws IOException {
        File f = new File(folder.getRoot(), name);
        // The writer uses UTF-8 explicitly, so the files do not depend on the platform's default
        // encoding.
        Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
        w.write(text);
        w.close();
        return f.getPath();
    }

    static String dump(TreeModel model) {
        StringBuffer sb = new StringBuffer();
        dump((TreeNode) model.getRoot(), "", sb);
        return sb.toString();
    }

    static void dump(TreeNode n, String indent, StringBuffer sb) {
        // Every node is cast to TNCommon, so a node of any other type fails the dump with a
        // ClassCastException.
        sb.append(indent).append(n).append(((TNCommon) n).isEditableObject() ? "" : " (ro)").append('\n');
        for (int i = 0; i < n.getChildCount(); i++) {
            // Each child must report this node as its parent, so a matching outline also proves
            // the parent links agree with the child lists.
            assertSame(n, n.getChildAt(i).getParent());
            dump(n.getChildAt(i), indent + " ", sb);
        }
    }

    @Test
    public void objectTreeShowsRefTargetsAttributesAndIncludedModule() {
        // The outline lists doc's attributes and pool ref before its sequence. The inner part line
        // has no children, so the self-reference is shown once and not expanded. Under the
        // included module only memo appears, while note, used inside part's choice, appears there
        // marked read-only.
        assertEquals("[Module]\n"
                + " doc\n"
                + "  @lang : NMTOKEN ?\n"
                + "  ref : common\n"
                + "  (sequence)\n"
                + "   title : string\n"
                + "   part [*]\n"
                + "    (choice)\n"
                + "     part\n"
                + "     note : string (ro)\n"
                + "     (empty)\n"
                + "   [HedgeRef : notes]\n"
                + " [Module (inc.rlx)] (ro)\n"
                + "  memo : string (ro)\n", dump(new ObjectTreeModel(module, listener)));
    }

    @Test
    public void hedgeRuleTree() {
        // Local hedge rules come first, then a read-only subtree for the included module. The [*]
        // on note reflects occurs="*" in the notes rule.
        assertEquals("[Module]\n"
                + " [HedgeRule : body]\n"
                + "  (choice)\n"
                + "   title : string\n"
                + "   (none)\n"
                + " [Module (inc.rlx)] (ro)\n"
                + "  [HedgeRule : notes] (ro)\n"
                + "   note : string [*] (ro)\n", dump(new HedgeRuleTreeModel(module, listener)));
    }

    @Test
    public void attributePoolTree() {
        // @x is required and shows no "?", while @id in the included pool is not required and
        // shows "?". The local pool's ref to common is a line of its own.
        assertEquals("[Module]\n"
                + " [local]\n"
                + "  @x : string\n"
                + "  ref : common\n"
                + " [Module (inc.rlx)] (ro)\n"
                + "  [common] (ro)\n"
                + "   @id : ID ? (ro)\n", dump(new AttributePoolTreeModel(module, listener)));
    }

    @Test
    public void hedgeRuleIsRemovedFromTheModule() {
        // Child 0 of the root is the local rule body. Removing it leaves getHedgeRules empty, so
        // notes from inc.rlx is not counted there.
        TNCommon rule = (TNCommon) ((TreeNode) new HedgeRuleTreeModel(module, listener).getRoot()).getChildAt(0);
        rule.removeBranch(null, true);
        assertEquals(0, module.getHedgeRules().length);
        // The first message recorded after the removal has type 2.
        assertEquals(Integer.valueOf(2), types.get(0));
    }

    @Test
    public void objectNodeEditsOccursOfItsRefAndExport() {
        // Root child 0 is doc, and its child 2 is the sequence, after the @lang and "ref : common"
        // lines.
        TNCommon seq = (TNCommon) ((TreeNode) new ObjectTreeModel(module, listener).getRoot()).getChildAt(0).getChildAt(2);
        TNObject part = (TNObject) seq.getChildAt(1);
        part.getPropertyPaneGen(null);
        // part has content, so element is its only type
        assertEquals(1, part.typeBox.getItemCount());
        // Occurs index 3 writes "+" on the ref inside the sequence, not on the part object, and
        // the ref still points at part.
        part.occursBox.setSelectedIndex(3);
        RefElementModel ref = (RefElementModel) ((SequenceElementModel) seq.getObject()).getElements()[1];
        assertEquals("+", ref.getOccurSymbol());
        assertSame(part.getObject(), ref.getAt());
        // The occurs edit produces a message of type 4 as the first one recorded.
        assertEquals(Integer.valueOf(4), types.get(0));
        // Selecting export index 0 adds part to the module's exportable objects.
        part.exportBox.setSelectedIndex(0);
        assertTrue(Arrays.asList(module.getExportableObjects()).contains(part.getObject()));
    }

    @Test
    public void propertyPaneStaysForTheSelectionAndGoesWithIt() {
        // The panel shows one tree at a time, and processTabKey with F1 or F2 switches which tree
        // and property panel are current.
        ModulePanel panel = new ModulePanel(module);
        JTree tree = panel.getCurrentTree();
        tree.setSelectionRow(1);
        // resolving the selected node, as the popup and the Edit menu do, keeps its pane
        assertSame(panel.getSelectedNode(), tree.getPathForRow(1).getLastPathComponent());
        // Exactly one component, the selected node's property pane, sits in the current panel.
        assertEquals(1, panel.getCurrentPanel().getComponentCount());
        // a pool is shown in the pool tab too
        panel.processTabKey(KeyEvent.VK_F2);
        panel.getCurrentTree().setSelectionRow(1);
        panel.processTabKey(KeyEvent.VK_F1);
        // the last row is gone after the rebuild, so nothing is selected and no pane is left
        tree.setSelectionRow(tree.getRowCount() - 1);
        ((TNCommon) tree.getPathForRow(11).getLastPathComponent()).removeBranch(null, true);
        // After the rebuild nothing is selected and the property panel is emptied.
        assertNull(panel.getSelectedNode());
        assertEquals(0, panel.getCurrentPanel().getComponentCount());
        // nor in the pool tab, whose tree lost its selection too
        panel.processTabKey(KeyEvent.VK_F2);
        assertNull(panel.getSelectedNode());
        assertEquals(0, panel.getCurrentPanel().getComponentCount());
    }
}
