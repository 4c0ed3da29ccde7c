package jp.gr.java_conf.ccs2.core;

/**
 * What an application offers to its parts: the configuration, the monitor and the texts.
 */
public interface AppContext
{
	public AppConfig getConfig();

	/**
	 * The monitor through which parts print debug lines, warnings and errors.
	 */
	public AppMonitor getMonitor();

	/**
	 * Returns the text of the key, or null when there is none.
	 */
	public String getResourceString( String key );
}
