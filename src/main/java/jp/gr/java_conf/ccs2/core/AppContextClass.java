package jp.gr.java_conf.ccs2.core;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The application frame: holds the configuration, a monitor and the message bundle.
 */
public class AppContextClass implements AppContext
{
	AppConfig config;

	AppMonitor monitor;

	ResourceBundle resources;



	public AppContextClass( AppConfig config , String bundleBaseName )
	{
		this.config = config;
		// The debug option is read once, here; the monitor keeps that value.
		monitor = new AppMonitor( config.getOption( "debug" ) );
		// A missing bundle throws MissingResourceException from the constructor.
		resources = ResourceBundle.getBundle( bundleBaseName );
	}

	public AppConfig getConfig()
	{
		return( config );
	}

	public AppMonitor getMonitor()
	{
		return( monitor );
	}

	/**
	 * Returns null when the bundle has no such key.
	 */
	public String getResourceString( String key )
	{
		try
		{
			return( resources.getString( key ) );
		}
		catch( MissingResourceException ex )
		{
			return( null );
		}
	}

	/**
	 * Formats the text found through getResourceString(key), so a subclass's lookup is used, with
	 * arg as {0}.
	 */
	public String getResourceString( String key , String arg )
	{
		// A missing key hands null to MessageFormat.format, which throws NullPointerException.
		// Single quotes in the text are MessageFormat quoting and vanish unless doubled.
		return( MessageFormat.format( getResourceString( key ) , new Object[] { arg } ) );
	}
}
