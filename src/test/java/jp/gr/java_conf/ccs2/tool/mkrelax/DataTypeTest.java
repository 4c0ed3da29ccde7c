/*
 * Checks DataType.getTypeByName: a known name returns one shared instance, and an unknown or null
 * name returns DEFAULT_TYPE, whose name is string.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The datatype lookup over the list shipped in datatypes.xml.
 */
public class DataTypeTest {

	@Test
	public void knownNameGivesOneSharedInstance() {
		// new String makes a distinct object with the same characters, so assertSame shows that
		// the lookup matches by content and not by reference.
		assertSame(DataType.getTypeByName("integer"), DataType.getTypeByName(new String("integer")));
		assertEquals("integer", DataType.getTypeByName("integer").getTypeName());
	}

	@Test
	public void unknownNameFallsBackToString() {
		assertSame(DataType.DEFAULT_TYPE, DataType.getTypeByName("noSuchType"));
		assertSame(DataType.DEFAULT_TYPE, DataType.getTypeByName(null));
		assertEquals("string", DataType.DEFAULT_TYPE.getTypeName());
	}
}
