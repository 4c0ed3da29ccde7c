/*
 * Base tree node for grammar elements: it builds a node's popup menu and carries out the chosen
 * edit on the ElementOperation model the node wraps. getPopupMenuResource assembles menu rows from
 * static builders that ask the model which kinds of child it accepts. Each row carries an action
 * command and a listener that routes to menuAdd, menuInsertBefore, menuMove or menuRemove. Those
 * dispatchers call add, insert and remove helpers that change the model and then send a
 * tree-changed message so the view rebuilds. Insertion splices a new node between this model and
 * an existing child, and connect-removal hoists a child's children into its place; indexIn and
 * moveBackTo keep the position inside a multi-element parent.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.comp.SelectionDialog;
import jp.gr.java_conf.ccs2.tool.mkrelax.AbstractMultiElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementOperation;
import jp.gr.java_conf.ccs2.tool.mkrelax.ElementUtil;
import jp.gr.java_conf.ccs2.tool.mkrelax.HedgeRuleElementModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.ObjectModel;
import jp.gr.java_conf.ccs2.tool.mkrelax.RefElementModel;
import jp.gr.java_conf.ccs2.util.StringUtil;

public abstract class TNElement extends TNCommon {
    /**
     * The getters below create these listeners on demand and reuse them, except insertAction,
     * which is replaced on every call.
     */
    ActionListener addAction;
    ActionListener insertAction;
    ActionListener removeAction;
    ActionListener moveAction;

    /**
     * コンストラクタ
     */
    public TNElement(TreeNode parent, MessageListener listener, String icon) {
        super(parent, listener, icon);
    }

    /**
     * @param elements TreeNode
     */
    protected abstract void setElements(TreeNode[] elements);

    /**
     * @return ElementOperation
     */
    public ElementOperation getElementOperation() {
        // Returns null when the wrapped object is not an ElementOperation; getModule checks for
        // this before using it.
        if (getObject() instanceof ElementOperation) {
            return (ElementOperation) getObject();
        } else {
            return null;
        }
    }

    /**
     * @return TNElement
     */
    public TNElement getElParent() {
        // Returns null when the parent node is not an element node.
        if (getParent() instanceof TNElement) {
            return (TNElement) getParent();
        } else {
            return null;
        }
    }

    /**
     * @return ModuleModel
     */
    protected ModuleModel getModule() {
        // Prefers the module that owns the element model and falls back to TNCommon's lookup only
        // when there is no model.
        if (getElementOperation() != null) {
            return getElementOperation().getParentModule();
        } else {
            return super.getModule();
        }
    }

    /**
     * @return ActionListener
     */
    protected ActionListener getAddActionListener() {
        // Created on the first request and then reused, so every add menu built by this node
        // shares one listener.
        if (addAction == null) {
            addAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuAdd(e);
                }
            };
        }

        return addAction;
    }

    /**
     * @return ActionListener
     */
    protected ActionListener getInsertActionListener(final ElementOperation target) {
        // Built anew on each call because each listener captures its own target child; the field
        // keeps only the most recent one.
        insertAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                menuInsertBefore(e, target);
            }
        };

        return insertAction;
    }

    /**
     * @return ActionListener
     */
    protected ActionListener getRemoveActionListener() {
        if (removeAction == null) {
            removeAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuRemove(e);
                }
            };
        }

        return removeAction;
    }

    /**
     * @return ActionListener
     */
    protected ActionListener getMoveActionListener() {
        if (moveAction == null) {
            moveAction = new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    menuMove(e);
                }
            };
        }

        return moveAction;
    }

    // ///////////////////////////////////////////////////////////////

    /**
     * @return boolean
     */
    protected static boolean reconnectCheck(ElementOperation link, ElementOperation child, ElementOperation orgChild) {
        // Insertion needs two things: link must take child in orgChild's slot, and child must take
        // orgChild beneath it. For example, insertSequence passes HEDGEMODEL as the child to probe
        // both checks.
        return link.acceptOpElement(child) && child.acceptOpElement(orgChild);
    }

    /**
     * @param link
     * @param child
     * @param orgChild
     */
    protected static void reconnect(ElementOperation link, ElementOperation child, ElementOperation orgChild) {
        // Splices child in between link and orgChild. orgChild is detached first, then child is
        // attached in its place, then orgChild hangs under child.
        int at = indexIn(link, orgChild);
        // The index is read before removal. It is -1 when link is not multi-element, and then
        // moveBackTo leaves child at the end.
        link.removeOpElement(orgChild);
        link.addOpElements(ElementUtil.toArray(child));
        moveBackTo(link, ElementUtil.toArray(child), at);

        // A reference node is not nested itself; the result of its getAt is attached under child
        // instead.
        if (orgChild instanceof RefElementModel) {
            child.addOpElements(ElementUtil.toArray(((RefElementModel) orgChild).getAt()));
        } else {
            child.addOpElements(ElementUtil.toArray(orgChild));
        }
    }

    /**
     * @param link
     * @param grandChild
     * @return boolean
     */
    protected static boolean removeConnectCheck(ElementOperation link, ElementOperation grandChild) {
        // A leaf child has nothing to hoist, so connect-removal is refused. link must accept every
        // grandchild, and only a sequence or choice holds more than one.
        ElementOperation[] grandChildren = grandChild.getOpElements();
        // A null or empty child array both mean there is nothing to hoist.
        if (grandChildren == null || grandChildren.length == 0) {
            return false;
        } else if (grandChildren.length > 1 && !(link instanceof AbstractMultiElementModel)) {
            return false;
        }
        for (int i = 0; i < grandChildren.length; i++) {
            // A single grandchild the link rejects refuses the whole removal.
            if (!link.acceptOpElement(grandChildren[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * @param link
     * @param child
     */
    protected static void removeConnect(ElementOperation link, ElementOperation child) {
        // Removes only the child itself; its children are re-attached directly to link, in its place.
        int at = indexIn(link, child);
        // Trace: link [a, child, b] with child holding [x, y] gives at=1, then [a, b], then [a, b,
        // x, y] after the append, and [a, x, y, b] after moveBackTo.
        link.removeOpElement(child);
        link.addOpElements(child.getOpElements());
        moveBackTo(link, child.getOpElements(), at);
    }

    /**
     * Position of child among the children of a sequence or choice; -1 for any other link.
     */
    protected static int indexIn(ElementOperation link, ElementOperation child) {
        return (link instanceof AbstractMultiElementModel) ? ((AbstractMultiElementModel) link).indexOf(child) : -1;
    }

    /**
     * addOpElements appends, so the children just added are moved up to stand from position at on.
     */
    protected static void moveBackTo(ElementOperation link, ElementOperation[] added, int at) {
        // A negative at marks a link that is not multi-element, and a null array from
        // getOpElements has nothing to move.
        if (at < 0 || added == null) {
            return;
        }
        AbstractMultiElementModel multi = (AbstractMultiElementModel) link;
        for (int i = 0; i < added.length; i++) {
            // Moves each added element up one step at a time until it stands at at+i. Earlier
            // elements are already in place, so later ones stop right behind them. Trace: [a, b,
            // c, x] with at=1 moves x from 3 to 2 to 1, giving [a, x, b, c].
            while (multi.indexOf(added[i]) > at + i) {
                multi.moveElementUpward(added[i]);
            }
        }
    }

    // ///////////////////////////////////////////////////////////////
    /**
     * @return PopupMenuResource
     */
    protected Object[][] getPopupMenuResource() {
        // Starts as one empty row, so a node that is not editable still has an array to append the
        // later groups to.
        Object[][] popupResourceArray = new Object[][] { new Object[] {} };

        if (isEditableObject()) {
            // 親要素がＯＫなら親ノードを含む要素の追加
            popupResourceArray = makeAddElementMenuResource(getElementOperation(), getAddActionListener());
            // The root module node gets only the add rows, with no insert, move or remove entries.
            if (getObject() instanceof ModuleModel) {
                // if root object
                return popupResourceArray;
            }

            // A null entry goes between menu groups here and after each later group.
            popupResourceArray = appendCustomMenuAfter(popupResourceArray, new Object[] { null });
        }

        // 親ノードへの要素の追加
        Object[][] insertMenuResource = getElParent().makeInsertMenuResource(this);
        if (insertMenuResource != null) {
            // The insert rows are nested under a single "InsertBefore" submenu.
            popupResourceArray = appendCustomMenuAfter(popupResourceArray, new Object[] { GuiUtil.getSubmenu("InsertBefore", insertMenuResource) });
            popupResourceArray = appendCustomMenuAfter(popupResourceArray, new Object[] { null });
        }

        // 兄弟の移動を可能にする
        if ((getElParent().getElementOperation() instanceof AbstractMultiElementModel) && (getElParent().isEditableObject())) {
            // The move rows are enabled or disabled by what the parent allows for this child's
            // position.
            popupResourceArray = appendCustomMenusAfter(popupResourceArray, makeOrderChangeMenuResource(getElementOperation(),
                    getElParent().getElementOperation(), getMoveActionListener()));
            popupResourceArray = appendCustomMenuAfter(popupResourceArray, new Object[] { null });
        }

        // ノード破棄を親ノード/破棄を自分のみ に選択可能にする
        popupResourceArray = appendCustomMenusAfter(popupResourceArray, makeRemoveMenuResource(getElementOperation(), getElParent()
                .getElementOperation(), getRemoveActionListener()));

        // The remove rows come last. makeRemoveMenuResource returns null when the parent is not
        // editable, or when this node is neither editable nor an ObjectModel.
        return popupResourceArray;
    }

    /**
     * @return Object[][]
     */
    protected Object[][] makeInsertMenuResource(TNElement target) {
        // Only an editable parent offers insertion; null tells getPopupMenuResource to leave the
        // submenu out.
        if (!isEditableObject()) {
            return null;
        }

        // This node is the parent being edited; target's model is the existing child that the new
        // node will wrap.
        return makeInsertElementMenuResource(this.getElementOperation(), target.getElementOperation(), getInsertActionListener(target
                .getElementOperation()));
    }

    // ///////////////////////////////////////////////////////////////
    protected void menuMove(ActionEvent e) {
        // Move reorders this node among its siblings inside the parent's model.
        ElementOperation thisParent = this.getElParent().getElementOperation();

        if (!(thisParent instanceof AbstractMultiElementModel)) {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation.");
        }

        AbstractMultiElementModel m = (AbstractMultiElementModel) thisParent;

        // The commands match the "move_up" and "move_down" rows built by
        // makeOrderChangeMenuResource.
        if (e.getActionCommand() == "move_up") {
            m.moveElementUpward(this.getElementOperation());
        } else if (e.getActionCommand() == "move_down") {
            m.moveElementDownward(this.getElementOperation());
        } else {
            throw new InternalError("no such action command.");
        }

        // Sent from this node after the move.
        sendTreeChangedMessage();
    }

    protected void menuAdd(ActionEvent e) {
        // The commands match the second entry of the rows built by makeAddElementMenuResource; the
        // event source becomes the owner of any dialog.
        if (e.getActionCommand() == "add_ref") {
            addObject((Component) e.getSource());
        } else if (e.getActionCommand() == "add_ref_reuse") {
            addRef((Component) e.getSource());
        } else if (e.getActionCommand() == "add_mixed") {
            addMixed((Component) e.getSource());
        } else if (e.getActionCommand() == "add_seq") {
            addSequence((Component) e.getSource());
        } else if (e.getActionCommand() == "add_choice") {
            addChoice((Component) e.getSource());
        } else if (e.getActionCommand() == "add_hedge_ref") {
            addHedgeRef((Component) e.getSource());
        } else if (e.getActionCommand() == "add_none") {
            addNone((Component) e.getSource());
        } else if (e.getActionCommand() == "add_empty") {
            addEmpty((Component) e.getSource());
        } else {
            throw new InternalError("no such action command.");
        }
    }

    protected void menuInsertBefore(ActionEvent e, ElementOperation target) {
        // Handles only the four commands that makeInsertElementMenuResource can produce.
        if (e.getActionCommand() == "add_ref") {
            insertObject((Component) e.getSource(), target);
        } else if (e.getActionCommand() == "add_mixed") {
            insertMixed((Component) e.getSource(), target);
        } else if (e.getActionCommand() == "add_seq") {
            insertSequence((Component) e.getSource(), target);
        } else if (e.getActionCommand() == "add_choice") {
            insertChoice((Component) e.getSource(), target);
        } else {
            throw new InternalError("no such action command.");
        }
    }

    protected void menuRemove(ActionEvent e) {
        // Both paths pass forceMode false, so a menu action always asks for confirmation.
        if (e.getActionCommand() == "remove_branch") {
            removeBranch((Component) e.getSource(), false);
        } else if (e.getActionCommand() == "remove_connect") {
            removeConnect((Component) e.getSource(), false);
        } else {
            throw new InternalError("no such action command.");
        }
    }

    /**
     * @param dialogBase
     * @return boolean
     */
    protected boolean removeConfirm(Component dialogBase) {
        // The node's display text fills the {0} placeholder of the message.
        String[] msg = { toString() };
        // Any answer other than Yes, including closing the dialog, counts as a refusal.
        if (JOptionPane.showConfirmDialog(dialogBase, MessageFormat.format(MainApp.getResString("DoYouRemoveElement{0}?"), msg), MainApp
                .getResString("RemoveConfirm"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param dialogBase
     * @param forceMode
     */
    public void removeBranch(Component dialogBase, boolean forceMode) {
        // forceMode skips the dialog; the whole subtree goes, because only this model is detached
        // from its parent.
        if (!forceMode && !removeConfirm(dialogBase)) {
            return;
        }

        getElParent().getElementOperation().removeOpElement(this.getElementOperation());
        // The change message is sent from the parent node, whose child list changed.
        getTNParent().sendTreeChangedMessage();
    }

    /**
     * @param dialogBase
     * @param forceMode
     */
    public void removeConnect(Component dialogBase, boolean forceMode) {
        // forceMode skips only the hoisting check; the confirmation dialog below is still shown.
        if (!forceMode && !removeConnectCheck(getElParent().getElementOperation(), getElementOperation())) {
            return;
        }

        if (!removeConfirm(dialogBase)) {
            return;
        }

        // The static overload does the hoisting at the same position.
        removeConnect(getElParent().getElementOperation(), getElementOperation());
        getTNParent().sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void addObject(Component target) {
        String tagName = GuiUtil.inputDialog(target, "inputTagName", "addElement");
        // An empty or cancelled input adds nothing.
        if (StringUtil.isNull(tagName)) {
            return;
        }

        // The module supplies the ObjectModel for this tag name.
        ObjectModel newObj = ElementUtil.getObject(getModule(), tagName);
        // The object is attached directly if it is accepted. Otherwise, where hedge content fits,
        // a ref pointing to it is added instead.
        if (getElementOperation().acceptOpElement(newObj)) {
            getElementOperation().addOpElements(ElementUtil.toArray(newObj));
        } else if (getElementOperation().acceptOpElement(HEDGEMODEL)) {
            // Refの自動生成
            getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getRef(getModule(), newObj)));
        } else {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation. ");
        }

        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void insertObject(final Component target, final ElementOperation orgChild) {
        // Insertion wraps an existing child, so a model with no children is rejected here.
        if (getElementOperation().getOpElements() == null || getElementOperation().getOpElements().length == 0) {
            throw new InternalError("Forbidden operation.");
        }

        String tagName = GuiUtil.inputDialog(target, "inputTagName", "insertElement");
        if (StringUtil.isNull(tagName)) {
            return;
        }

        ObjectModel child = ElementUtil.getObject(getModule(), tagName);
        // Uses the same fallback as addObject, direct object first and then a ref, but checked and
        // spliced through reconnect.
        if (reconnectCheck(getElementOperation(), child, orgChild)) {
            reconnect(getElementOperation(), child, orgChild);
        } else if (reconnectCheck(getElementOperation(), HEDGEMODEL, orgChild)) {
            // Refの自動生成
            reconnect(getElementOperation(), ElementUtil.getRef(getModule(), child), orgChild);
        } else {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation. ");
        }

        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void addRef(Component target) {
        // Reusing an element is offered only where hedge content fits.
        if (getElementOperation().acceptOpElement(HEDGEMODEL)) {
            ObjectModel[] objects = getModule().getAllObjects();
            String[] displayNames = new String[objects.length];
            for (int i = 0; i < objects.length; i++) {
                // The label is appended only when it differs from the tag, for example "item :
                // (label=entry)".
                displayNames[i] = objects[i].getTagName()
                        + (objects[i].isLabelEqTag() ? "" : " : (label=" + objects[i].getLabel() + ")" );
            }

            SelectionDialog d = new SelectionDialog(JOptionPane.getFrameForComponent(target),
                    MainApp.getResString("selectElement"), Arrays.asList(displayNames));
            d.show();
            // An index of -1 means the selection dialog was cancelled.
            if (d.getIndex() == -1) {
                return;
            }

            ObjectModel selected = objects[d.getIndex()];
            getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getRef(getModule(), selected)));
        } else {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation.");
        }

        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void addMixed(Component target) {
        // There is no accept check here; the menu lists this row only when ELEMENTMODEL is
        // accepted.
        getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getMixed(getModule())));

        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void insertMixed(final Component target, final ElementOperation orgChild) {
        if (getElementOperation().getOpElements() == null || getElementOperation().getOpElements().length == 0) {
            throw new InternalError("Forbidden operation.");
        }

        // The ELEMENTMODEL probe stands for the mixed node that is about to be created.
        if (reconnectCheck(getElementOperation(), ELEMENTMODEL, orgChild)) {
            ElementOperation child = ElementUtil.getMixed(getModule());
            reconnect(getElementOperation(), child, orgChild);
        } else {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation. ");
        }

        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void insertSequence(final Component target, final ElementOperation orgChild) {
        if (getElementOperation().getOpElements() == null || getElementOperation().getOpElements().length == 0) {
            throw new InternalError("Forbidden operation.");
        }

        // The HEDGEMODEL probe stands for the sequence node that is about to be created.
        if (reconnectCheck(getElementOperation(), HEDGEMODEL, orgChild)) {
            ElementOperation child = ElementUtil.getSequence(getModule());
            reconnect(getElementOperation(), child, orgChild);
        } else {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation. ");
        }

        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void insertChoice(final Component target, final ElementOperation orgChild) {
        if (getElementOperation().getOpElements() == null || getElementOperation().getOpElements().length == 0) {
            throw new InternalError("Forbidden operation.");
        }

        // Uses the same HEDGEMODEL probe as insertSequence, since a choice fills the same slot.
        if (reconnectCheck(getElementOperation(), HEDGEMODEL, orgChild)) {
            ElementOperation child = ElementUtil.getChoice(getModule());
            reconnect(getElementOperation(), child, orgChild);
        } else {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation. ");
        }

        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void addChoice(Component target) {
        getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getChoice(getModule())));
        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void addSequence(Component target) {
        getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getSequence(getModule())));
        sendTreeChangedMessage();
    }

    /**
     * @return HedgeRuleElementModel
     */
    protected HedgeRuleElementModel chooseHedgeRule(Component target) {
        HedgeRuleElementModel thisHedge = null;
        // Walks up through the ancestor nodes. If a hedge-rule node comes first, its rule is
        // passed to getAllHedgeRules to be left out of the list. If an object node comes first,
        // the search stops and null is passed.
        for (TNCommon c = this; c != null; c = c.getTNParent()) {
            if (c instanceof TNHedgeRule) {
                // 自分のHedgeRule以下の階層ではNG
                thisHedge = (HedgeRuleElementModel) c.getObject();
                break;
            } else if (c instanceof TNObject) {
                // このObject以下の階層ではOK
                break;
            }
        }

        HedgeRuleElementModel[] hedgeRules = getModule().getAllHedgeRules(thisHedge);
        String[] displayNames = new String[hedgeRules.length];
        for (int i = 0; i < hedgeRules.length; i++) {
            displayNames[i] = hedgeRules[i].getLabel();
        }

        SelectionDialog d = new SelectionDialog(JOptionPane.getFrameForComponent(target), MainApp.getResString("selectHedgeRule"), Arrays
                .asList(displayNames));
        d.show();
        // Returns null when the dialog is cancelled, and callers then change nothing.
        if (d.getIndex() == -1) {
            return null;
        }

        return hedgeRules[d.getIndex()];
    }

    /**
     * @param target
     */
    protected void addHedgeRef(Component target) {
        // Only a guard; the menu offers this row only where HEDGEMODEL is accepted.
        if (getElementOperation().acceptOpElement(HEDGEMODEL)) {
            // for OK
        } else {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation.");
        }

        HedgeRuleElementModel selected = chooseHedgeRule(target);
        if (selected == null) {
            return;
        }

        getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getHedgeRef(getModule(), selected)));
        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void addNone(Component target) {
        getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getNone(getModule())));
        sendTreeChangedMessage();
    }

    /**
     * @param target
     */
    protected void addEmpty(Component target) {
        getElementOperation().addOpElements(ElementUtil.toArray(ElementUtil.getEmpty(getModule())));
        sendTreeChangedMessage();
    }

    // ///////////////////////////////////////////////////////////////
    /**
     * @param thisElement
     * @param parentElement
     * @param operation
     * @return Object[][]
     */
    public static Object[][] makeOrderChangeMenuResource(ElementOperation thisElement, ElementOperation parentElement,
            ActionListener operation) {
        // 親要素側
        if (!(parentElement instanceof AbstractMultiElementModel)) {
            // ありえない（ポップアップメニューのメソッドで抑制しているはず）
            throw new InternalError("Forbidden operation.");
        }
        // Each row is: label key, action command, listener, icon, enabled flag.
        AbstractMultiElementModel m = (AbstractMultiElementModel) parentElement;
        List menuList = new ArrayList();

        // 移動の可不可はここに記述
        menuList.add(new Object[] { "moveUpward", "move_up", operation, MainApp.getResString("IconMoveUp"),
                m.canMoveElementUpward(thisElement) ? Boolean.TRUE : Boolean.FALSE });
        menuList.add(new Object[] { "moveDownward", "move_down", operation, MainApp.getResString("IconMoveDown"),
                m.canMoveElementDownward(thisElement) ? Boolean.TRUE : Boolean.FALSE });

        return (Object[][]) menuList.toArray(new Object[menuList.size()][]);
    }

    // ///////////////////////////////////////////////////////////////
    /**
     * @param target
     * @param operation
     * @return Object[][]
     */
    public static Object[][] makeAddElementMenuResource(ElementOperation target, ActionListener operation) {
        // A single enabled flag from canAddElement covers every add row. A row is listed by
        // accepted kind but may still be disabled.
        Boolean enabled = target.canAddElement() ? Boolean.TRUE : Boolean.FALSE;

        List menuList = new ArrayList();
        // 追加の可不可はここに記述
        if (target.acceptOpElement(OBJECTMODEL)) {
            menuList.add(new Object[] { "addElement", "add_ref", operation, MainApp.getResString("IconElement"), enabled });
        }
        if (target.acceptOpElement(HEDGEMODEL)) {
            // HEDGEMODEL is tested twice: first for ref reuse, then below for the group of hedge
            // constructs.
            menuList.add(new Object[] { "addRefElement", "add_ref_reuse", operation, MainApp.getResString("IconRef"), enabled });
        }
        if (target.acceptOpElement(ELEMENTMODEL)) {
            menuList.add(new Object[] { "addMixed", "add_mixed", operation, MainApp.getResString("IconMixed"), enabled });
        }
        if (target.acceptOpElement(HEDGEMODEL)) {
            menuList.add(new Object[] { "addSequence", "add_seq", operation, MainApp.getResString("IconSequence"), enabled });
            menuList.add(new Object[] { "addChoice", "add_choice", operation, MainApp.getResString("IconChoice"), enabled });
            menuList.add(new Object[] { "addHedgeRef", "add_hedge_ref", operation, MainApp.getResString("IconHedgeRef"), enabled });
            menuList.add(new Object[] { "addNone", "add_none", operation, MainApp.getResString("IconNone"), enabled });
            menuList.add(new Object[] { "addEmpty", "add_empty", operation, MainApp.getResString("IconEmpty"), enabled });
        }

        return (Object[][]) menuList.toArray(new Object[menuList.size()][]);
    }

    /**
     * @param thisParent
     * @param orgChild
     * @param operation
     * @return Object[][]
     */
    public static Object[][] makeInsertElementMenuResource(ElementOperation thisParent, ElementOperation orgChild,
            ActionListener operation) {
        if (orgChild == null) {
            // Insertion needs an existing child to wrap, so a null child is rejected.
            throw new InternalError("Object is null. (should be forbedden this operation)");
        }

        List menuList = new ArrayList();
        // 挿入の可不可はここに記述
        if (reconnectCheck(thisParent, OBJECTMODEL, orgChild)) {
            // These rows are always enabled because each is listed only after its reconnectCheck
            // passes.
            menuList.add(new Object[] { "insertElement", "add_ref", operation, MainApp.getResString("IconElement"), Boolean.TRUE });
        }
        if (reconnectCheck(thisParent, ELEMENTMODEL, orgChild)) {
            menuList.add(new Object[] { "insertMixed", "add_mixed", operation, MainApp.getResString("IconMixed"), Boolean.TRUE });
        }
        if (reconnectCheck(thisParent, HEDGEMODEL, orgChild)) {
            menuList.add(new Object[] { "insertSequence", "add_seq", operation, MainApp.getResString("IconSequence"), Boolean.TRUE });
            menuList.add(new Object[] { "insertChoice", "add_choice", operation, MainApp.getResString("IconChoice"), Boolean.TRUE });
        }

        return (Object[][]) menuList.toArray(new Object[menuList.size()][]);
    }

    /**
     * @param thisElement
     * @param selfParent
     * @param operation
     * @return Object[][]
     */
    Object[][] makeRemoveMenuResource(ElementOperation thisElement, ElementOperation selfParent, ActionListener operation) {
        // Nothing can be removed from a parent that is not editable.
        if (!getElParent().isEditableObject()) {
            return null;
        }

        Object[][] removeMenuResource = null;
        // 削除の可不可はここに記述
        if (isEditableObject()) {
            // An editable node gets both rows. Connect-removal is enabled only if
            // removeConnectCheck lets its children move up into the parent.
            removeMenuResource = new Object[][] {
                    { "RemoveConnect", "remove_connect", operation, MainApp.getResString("IconEditRemoveThis"),
                            removeConnectCheck(selfParent, thisElement) ? Boolean.TRUE : Boolean.FALSE },
                    { "RemoveBranch", "remove_branch", operation, MainApp.getResString("IconEditRemoveBranch"), Boolean.TRUE }, };
        } else if (getElementOperation() instanceof ObjectModel) {
            // A non-editable ObjectModel can only be removed as a whole branch.
            removeMenuResource = new Object[][] {
            { "RemoveBranch", "remove_branch", operation, MainApp.getResString("IconEditRemoveBranch"), Boolean.TRUE }, };
        }

        return removeMenuResource;
    }
}
