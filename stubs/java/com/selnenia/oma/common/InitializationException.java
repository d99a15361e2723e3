/*
 * Stand-in for the OpenManage framework's InitializationException: what the
 * data bridge throws when it cannot be set up (see DataBridgeBroker).
 */
package com.selnenia.oma.common;

public class InitializationException extends Exception
{
	public InitializationException(String message)
	{
		super(message);
	}
}
