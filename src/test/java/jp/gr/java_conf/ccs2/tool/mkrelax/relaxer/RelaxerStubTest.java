package jp.gr.java_conf.ccs2.tool.mkrelax.relaxer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * stubs/relaxer, the Relaxer stand-in, run as RelaxerDialog runs it. The dialog builds its
 * argument list in a window (setupArguments), so the list is written out here in the same form:
 * the program, "-name" for each checked switch and "-name:value" for each option, in the order of
 * relaxerOptions.xml (the forced switch java and option java.output.dir always), the schema last.
 */
public class RelaxerStubTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String STUB = new File("stubs/relaxer").getAbsolutePath();

    private String[] run(String[] args) throws Exception {
        Process p = Runtime.getRuntime().exec(args);
        String out = read(p.getInputStream());
        String err = read(p.getErrorStream());
        return new String[] { String.valueOf(p.waitFor()), out, err };
    }

    private String read(InputStream in) throws Exception {
        StringBuffer sb = new StringBuffer();
        for (int c; (c = in.read()) != -1;) {
            sb.append((char) c);
        }
        return sb.toString();
    }

    @Test
    public void printsRequestAndElementRules() throws Exception {
        File schema = tmp.newFile("doc.rlx");
        Writer w = new FileWriter(schema);
        w.write("<module moduleVersion=\"1.0\" relaxCoreVersion=\"1.0\">\n"
                + "<!-- <elementRule role=\"old\"/> -->\n"
                + "<elementRule role=\"doc\" label=\"doc\"><ref label=\"para\"/></elementRule>\n"
                + "<elementRule\n role=\"para\"><empty/></elementRule>\n"
                + "<tag name=\"doc\"/><tag name=\"para\"/></module>\n");
        w.close();

        String[] r = run(new String[] { STUB, "-java", "-sax", "-java.package:com.example",
                                        "-java.output.dir:.", schema.getPath() });
        assertEquals(r[2], "0", r[0]);
        assertTrue(r[1], r[1].contains("switches: java sax"));
        assertTrue(r[1], r[1].contains("option java.package = com.example"));
        assertTrue(r[1], r[1].contains("would generate into ./com/example:"));
        assertTrue(r[1], r[1].contains("Doc.java (element rule doc)"));
        assertTrue(r[1], r[1].contains("Para.java (element rule para)"));
        assertTrue(r[1], !r[1].contains("old"));
    }
}
