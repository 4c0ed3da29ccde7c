package jp.gr.java_conf.ccs2.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TreeSet;

/**
 * The options of an application: the defaults of a bundle, overridden by a properties file, then
 * by -name=value arguments. The first argument that is not an option names the file to open.
 */
public class AppConfig
{
	/**
	 * One table for all layers; each later layer overwrites the earlier, so an argument wins over
	 * the file and the file over the bundle.
	 */
	Properties options = new Properties();

	String argumentFile = null;



	/**
	 * @param defaultsBaseName bundle of the defaults, on the class path
	 * @param fileName properties file read when it exists (a relative name is read from the
	 *		working directory)
	 * @param args command line; "-name" alone sets name to true
	 */
	public AppConfig( String defaultsBaseName , String fileName , String[] args )
	{
		ResourceBundle defaults = ResourceBundle.getBundle( defaultsBaseName );
		for( Enumeration e = defaults.getKeys() ; e.hasMoreElements() ; )
		{
			String key = (String)e.nextElement();
			options.setProperty( key , defaults.getString( key ) );
		}

		// A missing file is skipped without a message; a read error is only printed, and the
		// bundle values stay in force.
		File file = new File( fileName );
		if( file.exists() )
		{
			try
			{
				InputStream in = new FileInputStream( file );
				try
				{
					options.load( in );
				}
				finally
				{
					in.close();
				}
			}
			catch( IOException ex )
			{
				System.err.println( "ERROR: " + fileName + " : " + ex.getMessage() );
			}
		}

		for( int i = 0 ; i < args.length ; i++ )
		{
			if( args[i].startsWith( "-" ) )
			{
				// Only the first '=' splits, so -a=b=c sets a to "b=c".
				int eq = args[i].indexOf( '=' );
				if( eq == -1 )
				{
					options.setProperty( args[i].substring( 1 ) , "true" );
				}
				else
				{
					options.setProperty( args[i].substring( 1 , eq ) , args[i].substring( eq + 1 ) );
				}
			}
			else if( argumentFile == null )
			{
				argumentFile = args[i];
			}
		}
	}

	/**
	 * Returns the file named on the command line, or null when there is none.
	 */
	public String getArgumentFile()
	{
		return( argumentFile );
	}

	public String getOptionString( String name )
	{
		return( options.getProperty( name ) );
	}

	/**
	 * True when the option is "true" in any case.
	 */
	public boolean getOption( String name )
	{
		// A missing option gives false, since Boolean.valueOf(null) is false.
		return( Boolean.valueOf( getOptionString( name ) ).booleanValue() );
	}

	public double getOptionDouble( String name )
	{
		// A missing option throws NullPointerException, a malformed one NumberFormatException.
		return( Double.parseDouble( getOptionString( name ) ) );
	}

	public int getOptionInteger( String name )
	{
		// A missing or malformed option throws NumberFormatException.
		return( Integer.parseInt( getOptionString( name ) ) );
	}

	/**
	 * Lists the options in force, one "name=value" a line in name order, then the file argument.
	 */
	public String getDumpProperties()
	{
		StringBuffer buf = new StringBuffer( "Options :\n" );
		// TreeSet sorts the names, so the dump comes out in the same order every time.
		for( Iterator it = new TreeSet( options.stringPropertyNames() ).iterator() ; it.hasNext() ; )
		{
			String name = (String)it.next();
			buf.append( name ).append( '=' ).append( options.getProperty( name ) ).append( '\n' );
		}
		// Shows null when no file was named.
		buf.append( "File argument : " ).append( argumentFile );
		return( buf.toString() );
	}
}
