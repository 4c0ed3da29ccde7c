package jp.gr.java_conf.ccs2.tool.mkrelax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;

import org.junit.Test;

/**
 * The editor's texts as MainApp looks them up: messages with an argument, icons, missing keys.
 */
public class MainAppResourceTest
{
	/**
	 * A module file that does not exist is reported with its name in the message.
	 */
	@Test
	public void messageKeyWithArgument() throws Exception
	{
		// The message must contain this exact absolute path.
		String path = new File( "no-such-module.rlx" ).getAbsolutePath();
		try
		{
			ModuleModel.loadModuleFromRelax( path );
			// Reached only if loading a missing file does not throw.
			fail();
		}
		catch( IOException ex )
		{
			assertEquals( "Module file not found: " + path , ex.getMessage() );
		}
	}

	/**
	 * Icon keys come from the icon bundle and name an image in the jar; a key found nowhere is
	 * returned as it is.
	 */
	@Test
	public void iconsFirstThenMessagesThenTheKey()
	{
		// The key names a resource path looked up next to MainApp; null would mean the image is
		// missing from the jar.
		assertNotNull( MainApp.class.getResource( MainApp.getResString( "IconFileNew" ) ) );
		// Not an icon key, so it is found in the message bundle.
		assertEquals( "MkRelax" , MainApp.getResString( "programName" ) );
		// A key found in neither bundle comes back unchanged instead of throwing.
		assertEquals( "NoSuchKey" , MainApp.getResString( "NoSuchKey" ) );
	}
}
