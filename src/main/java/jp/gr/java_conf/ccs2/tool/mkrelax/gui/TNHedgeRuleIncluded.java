/*
 * Tree node for an included module under another hedge-rule root. It passes main-module lookups up
 * to its parent node and offers no popup menu.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;

public class TNHedgeRuleIncluded extends TNHedgeRuleRoot {

    /**
     * コンストラクタ
     */
    public TNHedgeRuleIncluded(ModuleModel module, TNHedgeRuleRoot parent, MessageListener listener) {
        super(module, parent, listener);
    }

    /**
     * @return ModuleModel
     */
    protected ModuleModel getMainModule() {
        if (getTNParent() != null) {
            // The lookup climbs parent by parent until a node that is not an included module
            // answers.
            return getTNParent().getMainModule();
        } else {
            // With no parent the chain cannot end, so the error is logged to the application
            // monitor and then thrown.
            MainApp.getAppContext().getMonitor().error("Stopped MainModule chain. : " + getClass().getName());
            throw new InternalError("Stopped MainModule chain.");
        }
    }

    /**
     * @return PopupMenuResource
     */
    protected Object[][] getPopupMenuResource() {
        // Returning null gives this node no popup menu.
        return null;
    }

    /**
     * @return String
     */
    public String toString() {
        return "[Module (" + module.getModuleName() + ")]";
    }

}
