/*
 * Round-trips RELAX Core modules through RelaxReader and ModuleModel. The command-line main runs
 * with stdout and stderr captured, and source text is parsed, regenerated with getRelax and parsed
 * again. Modules are also saved to and reopened from a temporary folder. library.rlx is a resource
 * beside this class, and the checks compare fragment positions in the output, label arrays of
 * object lists, or whole regenerated texts.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading RELAX Core into the model and writing it back: the command-line reader, Open/Save/Open,
 * and a new module saved and opened again.
 */
public class RelaxReaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The resource URL is turned into a filesystem path because main and loadModuleFromRelax are
	 * given paths.
	 */
	static String library() throws Exception {
		return new File(RelaxReaderTest.class.getResource("library.rlx").toURI()).getPath();
	}

	/** Runs the command-line reader; returns { stdout, stderr }. */
	static String[] runMain(String file) {
		// Both standard streams are swapped for buffers and restored in finally, so a main that
		// throws cannot leave later tests writing into these buffers.
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		PrintStream oldOut = System.out, oldErr = System.err;
		System.setOut(new PrintStream(out));
		System.setErr(new PrintStream(err));
		try {
			RelaxReader.main(new String[] { file });
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		return new String[] { out.toString(), err.toString() };
	}

	/**
	 * Turns object arrays into label arrays so that assertArrayEquals compares plain strings in
	 * order.
	 */
	static String[] labels(ObjectModel[] objects) {
		String[] ret = new String[objects.length];
		for (int i = 0; i < objects.length; i++) ret[i] = objects[i].getLabel();
		return ret;
	}

	@Test
	public void commandLinePrintsTheModuleThenItsDump() throws Exception {
		String out = runMain(library())[0];
		int title = out.indexOf("<element name=\"title\""), book = out.indexOf("<ref label=\"book\" occurs=\"*\""),
			updated = out.indexOf("<element name=\"updated\"");
		// indexOf returns -1 for an absent fragment, so requiring title > 0 and the two increasing
		// comparisons also proves that all three are present. They must appear in the order title,
		// book ref, updated.
		assertTrue(out, title > 0 && title < book && book < updated);
		assertTrue(out, out.indexOf("<include moduleLocation=") > 0);
		assertTrue(out, out.indexOf("<attribute name=\"isbn\" required=\"true\" type=\"NMTOKEN\">") > 0);
		assertTrue(out, out.indexOf("<documentation>Anything after the books</documentation>") > 0);
		// The export and collected-object dump must come after the closing module tag of the
		// printed module.
		assertTrue(out, out.indexOf("</module>") < out.indexOf("export:library"));
		assertTrue(out, out.indexOf("allElement:remark") > 0 && out.indexOf("allAttPool:common") > 0);
	}

	@Test
	public void commandLineEndsInAnErrorForAMissingFile() throws Exception {
		// The file is named inside a freshly created temporary folder, so it cannot exist. stdout
		// must stay empty and stderr must mention the file name.
		String[] missing = runMain(new File(tmp.getRoot(), "none.rlx").getPath());
		assertEquals("", missing[0]);
		assertTrue(missing[1], missing[1].indexOf("none.rlx") > 0);
	}

	@Test
	public void writtenModuleReadsBackInOrderWithOneInterface() throws Exception {
		String src = "<module relaxCoreVersion='1.0' xmlns='http://www.xml.gr.jp/xmlns/relaxCore'>"
			+ "<interface><export label='title'/><export label='chapter'/></interface>"
			+ "<elementRule role='title'><sequence><element name='x' type='integer'/><ref label='b'/></sequence>"
			+ "</elementRule><tag name='title'/><elementRule role='b' type='string'/><tag name='b'/>"
			+ "<elementRule role='chapter' type='boolean'/><tag name='chapter'/></module>";
		// The inline element x inside title's sequence becomes an object of its own in the model.
		ModuleModel first = RelaxReader.getModuleFromString(src, "");
		String written = first.getRelax();
		// When the first and last positions are equal, the written text holds at most one
		// interface element, even though the module has two exports.
		assertEquals(written, written.indexOf("<interface"), written.lastIndexOf("<interface"));
		ModuleModel second = RelaxReader.getModuleFromString(written, "");
		// The same structural checks run on the parsed source and on the reparse of its
		// regenerated text.
		for (ModuleModel m : new ModuleModel[] { first, second }) {
			assertArrayEquals(new String[] { "title", "chapter" }, labels(m.getRootObjects()));
			AbstractHedgeModel[] seq = ((SequenceElementModel)m.getObjectByLabel("title").getElement()).getElements();
			assertEquals("x", ((RefElementModel)seq[0]).getAt().getLabel());
			assertEquals("b", ((RefElementModel)seq[1]).getAt().getLabel());
			// The integer type of the inline element x survives as the type of the object the ref
			// points to, and the ref to b stays second.
			assertEquals(DataType.getTypeByName("integer"), ((RefElementModel)seq[0]).getAt().getType());
		}
		// Regenerating the reparsed module gives exactly the first written text, so output is
		// stable after one round trip.
		assertEquals(written, second.getRelax());
	}

	@Test
	public void openSaveOpenGivesTheSameModule() throws Exception {
		ModuleModel opened = ModuleModel.loadModuleFromRelax(library());
		String saved = new File(tmp.getRoot(), "saved.rlx").getPath();
		ModuleModel.saveModuleWithRelax(opened, saved);
		ModuleModel again = ModuleModel.loadModuleFromRelax(saved);
		// The two modules were loaded from different paths, so text after "ModulePath:" up to the
		// next tag is cut out of both texts before they are compared.
		assertEquals(opened.getRelax().replaceAll("ModulePath:[^<]*", ""),
			again.getRelax().replaceAll("ModulePath:[^<]*", ""));
		// The include of library.rlx survives the save: exactly one included module after
		// reopening.
		assertEquals(1, again.getIncludeModules().length);
	}

	@Test
	public void newModuleWithTwoExportedRootsOpensAgain() throws Exception {
		ModuleModel module = ModuleModel.createNewModule();
		ObjectModel x = ElementUtil.addRootObject(module, "x");
		x.setType("date");
		ObjectModel y = ElementUtil.addRootObject(module, "y");
		x.setExportable(true);
		y.setExportable(true);
		// y refers to the root x, which then must stay a ref when written.
		y.addOpElements(ElementUtil.toArray(ElementUtil.sequence(module,
			new ObjectModel[] { x, ElementUtil.getObject(module, "z") })));
		String file = new File(tmp.getRoot(), "new.rlx").getPath();
		ModuleModel.saveModuleWithRelax(module, file);
		ModuleModel again = ModuleModel.loadModuleFromRelax(file);
		// Export order comes back as y then x, although x was marked exportable first.
		assertArrayEquals(new String[] { "y", "x" }, labels(again.getExportableObjects()));
		// z is reachable only through y's sequence and is listed after both roots, and x, although
		// referenced from y, appears once.
		assertArrayEquals(new String[] { "y", "x", "z" }, labels(again.getObjects()));
	}

	@Test
	public void aSaveThatCannotCopyTheModuleFailsAndLeavesTheFile() throws Exception {
		ModuleModel opened = ModuleModel.loadModuleFromRelax(library());
		String saved = new File(tmp.getRoot(), "saved.rlx").getPath();
		ModuleModel.saveModuleWithRelax(opened, saved);
		byte[] before = Files.readAllBytes(Paths.get(saved));
		// the pool "dated" is still referenced by note, so the regenerated text does not read back
		opened.removeAttributePool(opened.getAttributePools()[0]);
		try {
			// The second save must fail with IOException. Reaching fail means it saved.
			ModuleModel.saveModuleWithRelax(opened, saved);
			fail("saved");
		} catch (IOException expected) {
		}
		// Byte-for-byte equality with the first save shows that the failed save left the existing
		// file untouched.
		assertArrayEquals(before, Files.readAllBytes(Paths.get(saved)));
	}
}
