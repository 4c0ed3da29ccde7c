/*
 * Builds modules in memory with ElementUtil and checks the object lists that ModuleModel returns.
 * The lists cover exportable objects, all objects of one module, and objects reached across an
 * included module, and none of them holds a duplicate.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * The object lists of a module, which ElementCollectVisitor gathers.
 */
public class ElementCollectVisitorTest {

	@Test
	public void exportableOnlyListsEachExportedObjectOnce() {
		ModuleModel module = ModuleModel.createNewModule();
		ObjectModel a = ElementUtil.addRootObject(module, "a");
		ObjectModel b = ElementUtil.getObject(module, "b");
		ObjectModel c = ElementUtil.getObject(module, "c");
		a.setElement(ElementUtil.sequence(module, new ObjectModel[] { c, b, b }));
		a.setExportable(true);
		b.setExportable(true);
		// b occurs twice in a's sequence yet appears once in each list. c comes before b in
		// getObjects because the sequence reaches c first, and it is left out of the exportable
		// list.
		assertArrayEquals(new ObjectModel[] { a, b }, module.getExportableObjects());
		assertArrayEquals(new ObjectModel[] { a, c, b }, module.getObjects());
	}

	@Test
	public void allObjectsListsAnIncludedObjectOnce() {
		ModuleModel module = ModuleModel.createNewModule(), included = ModuleModel.createNewModule();
		ObjectModel r = ElementUtil.addRootObject(included, "r");
		ObjectModel a = ElementUtil.addRootObject(module, "a");
		a.setElement(ElementUtil.getRef(module, r));
		module.addIncludeModule(included);
		// r belongs to the included module and is reached through a's ref, and it is listed once,
		// after a.
		assertArrayEquals(new ObjectModel[] { a, r }, module.getAllObjects());
	}
}
