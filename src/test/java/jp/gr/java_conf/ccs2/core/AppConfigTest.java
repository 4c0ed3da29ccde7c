package jp.gr.java_conf.ccs2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The order of the editor's configuration, and the debug switch of the monitor.
 */
public class AppConfigTest
{
	/**
	 * The defaults bundle in the jar; relaxerPath comes only from here, as neither the file nor
	 * the arguments set it.
	 */
	static final String DEFAULTS = "jp.gr.java_conf.ccs2.tool.mkrelax.MkRelax";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The file name is the one MainApp passes ("MkRelax.properties", read from the working
	 * directory); here it is given as a path into a temporary folder.
	 */
	@Test
	public void jarDefaultsThenFileThenArguments() throws IOException
	{
		File file = tmp.newFile( "MkRelax.properties" );
		FileWriter w = new FileWriter( file );
		w.write( "undoNum=3\nencoding=EUC-JP\n" );
		w.close();

		// Arguments win over the file: encoding is EUC-JP in the file but Shift_JIS here. Options
		// after the file names are still read, and only the first file name is kept.
		AppConfig c = new AppConfig( DEFAULTS , file.getPath() ,
				new String[] { "-encoding=Shift_JIS" , "a.rlx" , "b.rlx" , "-mag=1.5" } );
		assertEquals( "relaxer" , c.getOptionString( "relaxerPath" ) );
		assertFalse( c.getOption( "noundo" ) );
		// undoNum is set only in the file, so 3 shows the file is read between defaults and
		// arguments.
		assertEquals( 3 , c.getOptionInteger( "undoNum" ) );
		assertEquals( "Shift_JIS" , c.getOptionString( "encoding" ) );
		// 1.5 is exact in binary, so a delta of 0 is enough.
		assertEquals( 1.5 , c.getOptionDouble( "mag" ) , 0 );
		assertEquals( "a.rlx" , c.getArgumentFile() );
	}

	@Test
	public void debugLinesOnlyWithTheDebugSwitch()
	{
		// This file is never created, so only the jar defaults and the arguments apply.
		String none = new File( tmp.getRoot() , "none" ).getPath();
		// Without the switch debug lines are dropped while warnings still go to System.err.
		assertEquals( "WARNING: w\n" , monitorOutput( new AppConfig( DEFAULTS , none , new String[0] ) ) );
		assertEquals( "DEBUG: d\nWARNING: w\n" ,
				monitorOutput( new AppConfig( DEFAULTS , none , new String[] { "-debug=true" } ) ) );
	}

	String monitorOutput( AppConfig config )
	{
		// The monitor exists before System.err is swapped, so the test holds only if the monitor
		// looks up System.err at each write.
		AppMonitor monitor = new AppContextClass( config , "jp.gr.java_conf.ccs2.tool.mkrelax.message" ).getMonitor();
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr( new PrintStream( out , true ) );
		try
		{
			monitor.debug( "d" );
			monitor.warning( "w" );
		}
		finally
		{
			// Restored in finally, so a failing call does not leave later tests writing into the
			// buffer.
			System.setErr( err );
		}
		// Line separators are turned into "\n" so the expected strings hold on every platform.
		return( out.toString().replace( System.lineSeparator() , "\n" ) );
	}
}
