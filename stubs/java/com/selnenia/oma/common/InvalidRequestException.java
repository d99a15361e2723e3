/*
 * Stand-in for the OpenManage framework's InvalidRequestException: what the
 * data bridge throws for a command it does not answer (see DataBridgeBroker).
 */
package com.selnenia.oma.common;

public class InvalidRequestException extends Exception
{
	public InvalidRequestException(String message)
	{
		super(message);
	}
}
