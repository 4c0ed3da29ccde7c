package jp.gr.java_conf.ccs2.tool.mkrelax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Moving a child of a sequence or choice up and down, as the tree's move menu does.
 */
public class AbstractMultiElementModelTest {

	ModuleModel module = ModuleModel.createNewModule();
	ObjectModel a = ElementUtil.getObject(module, "a"), b = ElementUtil.getObject(module, "b"),
		c = ElementUtil.getObject(module, "c");

	static Object[] targets(AbstractMultiElementModel m) {
		AbstractHedgeModel[] children = m.getElements();
		Object[] ret = new Object[children.length];
		for (int i = 0; i < children.length; i++) ret[i] = ((RefElementModel)children[i]).getAt();
		return ret;
	}

	@Test
	public void movesStopAtTheEnds() {
		AbstractMultiElementModel m = (AbstractMultiElementModel)ElementUtil.choice(module, new ObjectModel[] { a, b, c });
		assertFalse(m.canMoveElementUpward(a));
		assertFalse(m.canMoveElementDownward(c));
		assertFalse(m.canMoveElementUpward(ElementUtil.getObject(module, "a")));
		m.moveElementUpward(a);
		m.moveElementDownward(c);
		assertArrayEquals(new Object[] { a, b, c }, targets(m));

		// A child is named by the object its ref points at or by the ref itself.
		m.moveElementDownward(a);
		m.moveElementUpward(m.getElements()[2]);
		assertArrayEquals(new Object[] { b, c, a }, targets(m));
		assertTrue(m.canMoveElementUpward(a));
		assertFalse(m.canMoveElementDownward(a));
	}
}
