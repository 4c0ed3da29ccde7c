package jp.gr.java_conf.ccs2.core;

import java.util.ResourceBundle;

/**
 * The texts of the shared components, from the bundle jp/gr/java_conf/ccs2/core/resource.properties.
 */
public class CCSResource
{
	public static String getResourceString( String key )
	{
		// A missing key throws MissingResourceException, unlike AppContextClass, which returns
		// null.
		return( ResourceBundle.getBundle( "jp.gr.java_conf.ccs2.core.resource" ).getString( key ) );
	}
}
