package jp.gr.java_conf.ccs2.core;

/**
 * The monitor of an application: prints debug lines when the debug option is on, and always
 * prints warnings, errors and recorded stack traces, all on System.err.
 */
public class AppMonitor
{
	/**
	 * Fixed at construction; only debug and debugStackTrace depend on it.
	 */
	boolean debug;



	public AppMonitor( boolean debug )
	{
		this.debug = debug;
	}

	public void debug( String message )
	{
		if( debug )
		{
			System.err.println( "DEBUG: " + message );
		}
	}

	/**
	 * Prints the message with the stack of the caller, to show where it was reached from.
	 */
	public void debugStackTrace( String message )
	{
		if( debug )
		{
			// The Throwable is never thrown; printing it puts the caller's stack on System.err.
			new Throwable( "DEBUG: " + message ).printStackTrace();
		}
	}

	public void warning( String message )
	{
		System.err.println( "WARNING: " + message );
	}

	public void error( String message )
	{
		System.err.println( "ERROR: " + message );
	}

	public void recordStackTrace( Throwable ex )
	{
		ex.printStackTrace();
	}

	public String getState()
	{
		return( "Monitor : debug " + ( debug ? "on" : "off" ) );
	}
}
