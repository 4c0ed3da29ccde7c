/*
 * Read-only node for the attribute pools of a module shown beneath a root node. It has no popup
 * menu and labels itself with the module name. It finds its main module by following the parent
 * chain instead of using its own module.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.gui;

import jp.gr.java_conf.ccs2.comp.MessageListener;
import jp.gr.java_conf.ccs2.tool.mkrelax.MainApp;
import jp.gr.java_conf.ccs2.tool.mkrelax.ModuleModel;

public class TNAttributePoolIncluded extends TNAttributePoolRoot {

	public TNAttributePoolIncluded(ModuleModel module, TNAttributePoolRoot root, MessageListener listener) {
		super(root, module, listener);
	}

	protected ModuleModel getMainModule() {
		// With no parent the chain stops here, so the error is logged through the monitor and
		// InternalError is thrown.
		if (getTNParent()!=null) {
			return getTNParent().getMainModule();
		}
		else {
			MainApp.getAppContext().getMonitor().error("Stopped MainModule chain. : "+this.getClass().getName());
			throw new InternalError("Stopped MainModule chain.");
		}
	}

	protected Object[][] getPopupMenuResource() {
		return null;
	}

	public String toString() {
		return "[Module (" + module.getModuleName() + ")]";
	}

}
