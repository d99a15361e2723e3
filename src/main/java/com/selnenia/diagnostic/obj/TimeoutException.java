/*
 * Checked exception that carries only the message passed to its constructor.
 */
package com.selnenia.diagnostic.obj;

public class TimeoutException extends Exception
{
    public TimeoutException (String s)
	{
		super(s);
	}
}
