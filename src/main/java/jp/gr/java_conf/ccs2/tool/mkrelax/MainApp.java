/*
 * Entry point and resource lookup for the RELAX module editor. main creates the single static
 * MainApp, logs its state and configuration, and calls setup. setup loads the module named on the
 * command line, or creates a new one, and shows it in a MainFrame. Static helpers such as
 * getResString go through getAppContext, which creates a context on demand, so model classes can
 * fetch messages even when main has not run.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

import java.awt.Window;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.gr.java_conf.ccs2.comp.SwingUtil;
import jp.gr.java_conf.ccs2.core.AppConfig;
import jp.gr.java_conf.ccs2.core.AppContext;
import jp.gr.java_conf.ccs2.core.AppContextClass;
import jp.gr.java_conf.ccs2.tool.mkrelax.gui.MainFrame;
import jp.gr.java_conf.ccs2.tool.mkrelax.gui.ModulePanel;
import jp.gr.java_conf.ccs2.util.ExtensionFileFilter;
import jp.gr.java_conf.ccs2.util.StringUtil;

public class MainApp extends AppContextClass
{
	static MainApp	app;

	ResourceBundle iconResources;

	boolean iconLoadFailed = false;



	public static void main( String[] args )
	{
		app = new MainApp( args );
		app.printVersionString();
		app.getMonitor().debug( app.getMonitor().getState() );
		app.getMonitor().debug( app.getConfig().getDumpProperties() );
		app.setup();
	}

	protected MainApp( String[] args )
	{
		// Configuration comes from MkRelax.properties combined with the command-line arguments.
		// Messages come from the message bundle, whose name is handed to the superclass.
		super( new AppConfig( "jp.gr.java_conf.ccs2.tool.mkrelax.MkRelax" , "MkRelax.properties" , args ) ,
			   "jp.gr.java_conf.ccs2.tool.mkrelax.message" );
	}


	void printVersionString()
	{
			String[] s = { getResourceString( "copyright" ) , getResourceString( "programName" ) , getResourceString( "version" ) };	
			System.out.println( MessageFormat.format( "{0}\n{1} version {2}" , (Object[])s ) );
	}

	void printUsage()
	{
			System.out.println( "Usage: java -jar mkrelax.jar [RELAX file]" );
	}

	/**
	 * With no file argument, a new module is created. If loading fails, the error is logged and
	 * the frame opens with a new module.
	 */
	void setup()
	{

		ModuleModel	module = null;
		if( StringUtil.isNull( getConfig().getArgumentFile() ) )
		{
			module = ModuleModel.createNewModule();
		}
		else
		{
			try
			{
				module = ModuleModel.loadModuleFromRelax( getConfig().getArgumentFile() );
			}
			catch( IOException ex )
			{
				// A file that cannot be read still opens the editor, with an empty new module.
				getMonitor().recordStackTrace( ex );
				module = ModuleModel.createNewModule();
			}
		}
		openFrame( module );

	}

	void openFrame( ModuleModel	module )
	{
		magnify();
		Window frame = new MainFrame( new ModulePanel( module ) );
		frame.pack();
		frame.show();
	}

	void magnify()
	{
		// A positive mag option scales every Swing font, and zero or a negative value leaves fonts
		// unchanged. This runs before the MainFrame is constructed.
		if( getConfig().getOptionDouble( "mag" ) > 0 )
		{
			SwingUtil.magnifyAllFont( (float)getConfig().getOptionDouble( "mag" ) );
		}
	}

	
	protected void iconLoadResources()
	{
		try
		{
			iconResources = ResourceBundle.getBundle( "jp.gr.java_conf.ccs2.tool.mkrelax.iconResource" );
		}
		catch( MissingResourceException ex )
		{
			getMonitor().error( "[iconResource.properties] not found" );
			iconLoadFailed = true;
		}
	}

	/**
	 * A key is looked up first in the icon bundle, which is loaded on first use, and then in the
	 * superclass resources. If both miss, a warning is logged and the key itself is returned, so a
	 * missing entry shows up as its own name.
	 */
	public String getResourceString( String key )
	{

		// iconLoadFailed keeps a missing bundle from being retried on every lookup.
		if( iconResources == null && iconLoadFailed == false )
		{
			iconLoadResources();
		}

		String value = null;

		// This catches both a missing key and the NullPointerException raised when the bundle
		// failed to load, leaving value null in either case.
		try
		{
			value = iconResources.getString( key );
		}
		catch( RuntimeException ex )
		{
		}

		if( value == null )
		{
			value = super.getResourceString( key );
		}

		getMonitor().debug( "RES:" + key + " : " + value );
		if( value != null )
		{
			return( value );
		}
		else
		{
			getMonitor().warning( "No properties : " + key );
			return( key );
		}
	}



	public static AppContext getAppContext()
	{
		// If main has not run, a context with no arguments is created and stored in app, and later
		// calls reuse it.
		if( app == null )
		{
			temporaryContext();
		}
		return( app );
	}

	public static String getResString( String key )
	{
		return( getAppContext().getResourceString( key ) );
	}

	public static String getResString( String key , String arg )
	{
		// The cast cannot fail because app is declared as MainApp. The two-argument
		// getResourceString is inherited from the superclass.
		return( ((MainApp)getAppContext()).getResourceString( key , arg ) );
	}

	protected static void temporaryContext()
	{
		app = new MainApp( new String[0] );
	}

	public static ExtensionFileFilter getRelaxFileFilter()
	{
		// The filter matches both .rlx and .rxm files, with a description taken from the
		// RelaxModuleFile resource.
		ExtensionFileFilter ff = new ExtensionFileFilter( ".rlx" );
		ff.setDescription( getResString( "RelaxModuleFile" ) );
		ff.addExtension( ".rxm" );
		return( ff );
	}

}
