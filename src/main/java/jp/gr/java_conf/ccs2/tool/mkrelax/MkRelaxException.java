/*
 * Checked exception for errors of this tool, created with or without a message.
 */
package jp.gr.java_conf.ccs2.tool.mkrelax;

public class MkRelaxException extends Exception
{

	public MkRelaxException( String msg )
	{
		super( msg );
	}

	public MkRelaxException(){}

}
