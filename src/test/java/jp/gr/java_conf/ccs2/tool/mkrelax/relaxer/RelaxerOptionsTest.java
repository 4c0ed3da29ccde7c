/*
 * Parses the relaxerOptions.xml resource packaged with RelaxerDialog and checks its counts of
 * switches and options. It also checks the default and force values of the first two switches and
 * of the first two options, and the descriptions of the java switch in file order.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The shipped relaxerOptions.xml as RelaxerDialog reads it.
 */
public class RelaxerOptionsTest {

    @Test
    public void readsShippedOptions() throws Exception {
        RelaxerOptions rops = new RelaxerOptions(RelaxerDialog.class.getResource(
            "/jp/gr/java_conf/ccs2/tool/mkrelax/relaxer/relaxerOptions.xml"));
        assertEquals(8, rops.getSwitchCount());
        assertEquals(4, rops.getOptionCount());

        Switch java = rops.getSwitch(0);
        assertEquals("java", java.getName());
        assertTrue(java.getDefault());
        // For java, a force value is present and it is true. For verify, checkForce is false.
        assertTrue(java.checkForce() && java.getForce());
        Switch verify = rops.getSwitch(1);
        assertFalse(verify.getDefault());
        assertFalse(verify.checkForce());

        Option dir = rops.getOption(1);
        assertEquals("java.output.dir", dir.getName());
        assertEquals(".", dir.getDefault());
        // The output-directory option defaults to "." and is forced on.
        assertTrue(dir.checkForce() && dir.getForce());
        assertEquals("", rops.getOption(0).getDefault());

        Description[] descs = java.getDescription();
        assertEquals(2, descs.length);
        // The first description carries no lang attribute and the second is tagged ja, so the
        // descriptions come back in document order with lang null when absent.
        assertNull(descs[0].getLang());
        assertEquals("Generate Java classes", descs[0].getContent());
        assertEquals("ja", descs[1].getLang());
        assertEquals("Javaクラスを生成する", descs[1].getContent());
    }
}
