package jp.gr.java_conf.ccs2.tool.mkrelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The datatype lookup over the list shipped in datatypes.xml.
 */
public class DataTypeTest {

	@Test
	public void knownNamesGiveOneSharedInstance() {
		for (String name : new String[] { "integer", "none", "emptyString" }) {
			assertSame(DataType.getTypeByName(name), DataType.getTypeByName(new String(name)));
			assertEquals(name, DataType.getTypeByName(name).getTypeName());
			assertNotSame(DataType.DEFAULT_TYPE, DataType.getTypeByName(name));
		}
	}

	@Test
	public void unknownNameFallsBackToString() {
		assertSame(DataType.DEFAULT_TYPE, DataType.getTypeByName("noSuchType"));
		assertSame(DataType.DEFAULT_TYPE, DataType.getTypeByName(null));
		assertEquals("string", DataType.DEFAULT_TYPE.getTypeName());
		assertSame(DataType.DEFAULT_TYPE, new ConcreteAttributeModel("a", "Integer", true).getType());
	}
}
