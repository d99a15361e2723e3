/*
 * Looks up localized event text in the "errorstrings" resource bundle, which is loaded once per
 * handler for the given locale, or for the JVM default when none is given. Each lookup returns
 * null instead of throwing when the key is missing. The parameter variants work on the first
 * "${PARAM}" marker in the found text: overrideStringContainsEventParameter tests for it,
 * getEventStringWithParameter replaces it, and getEventStringWithoutParameter cuts the text just
 * before it. unitTest is an interactive console check that reads event codes from standard input.
 */
package com.selnenia.diagnostic.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class EventStringHandler extends Hashtable
	{
	/**
	 * The parameter methods replace this marker or cut the text at it; only its first occurrence
	 * is handled.
	 */
	private static final String				PARAM_REPLACE_STRING	= "${PARAM}";
	private Locale							m_locale			= null;
	private static final String				FILENAME			= "errorstrings";
	private ResourceBundle					m_resources			= null;

	public EventStringHandler(Locale locale)
		{
		if (locale == null)
			{
			m_locale = Locale.getDefault();
			}
		else
			{
			m_locale = locale;
			}
		
		// ResourceBundle.getBundle throws MissingResourceException when no errorstrings bundle is
		// found for the locale or its fallbacks, so construction fails in that case.
		m_resources = ResourceBundle.getBundle(FILENAME, m_locale);
		}

	public String getEventString(String key)
		{
		String result = null;

		try
			{
			result = m_resources.getString(key);
			}
		catch (MissingResourceException MRe)
			{
			result = null;
			}

		return result;
		}

	/**
	 * Returns false both when the key is missing and when the text has no marker.
	 */
	public boolean overrideStringContainsEventParameter(String key)
		{
		String result = null;

		try
			{
			result = m_resources.getString(key);
			
			if (result.indexOf(PARAM_REPLACE_STRING)!=-1)
				{
				return true;
				}
			}
		catch (MissingResourceException MRe)
			{
			}
		return false;
		}
		
	/**
	 * Returns null both for a missing key and for text without the marker. Example: the text "Disk
	 * ${PARAM} failed" with parameter "TestParam" gives "Disk TestParam failed".
	 */
	public String getEventStringWithParameter(String key, String parameter)
		{
		String result = null;

		try
			{
			result = m_resources.getString(key);
			
			if (result.indexOf(PARAM_REPLACE_STRING)!=-1)
				{
				return result.substring(0,result.indexOf(PARAM_REPLACE_STRING))+parameter+result.substring(result.indexOf(PARAM_REPLACE_STRING)+PARAM_REPLACE_STRING.length());
				}
			return null;
			}
		catch (MissingResourceException MRe)
			{
			result = null;
			}

		return result;
		}

	/**
	 * The same text "Disk ${PARAM} failed" gives "Disk "; everything from the marker on is
	 * dropped, and text without a marker yields null.
	 */
	public String getEventStringWithoutParameter(String key)
		{
		String result = null;

		try
			{
			result = m_resources.getString(key);
			
			if (result.indexOf(PARAM_REPLACE_STRING)!=-1)
				{
				return result.substring(0,result.indexOf(PARAM_REPLACE_STRING));
				}
			return null;
			}
		catch (MissingResourceException MRe)
			{
			result = null;
			}

		return result;
		}


	/**
	 * args[0] picks the method under test, compared case-insensitively; each loop uses
	 * Locale.ENGLISH, prints "Not found!" for a null lookup and ends on an empty line or at end of
	 * input.
	 */
	public static void unitTest(String []args){
		
		if (args.length > 0){
			System.out.println("EventStringHandler.unitTest(): Entering method.");
			
			if (args[0].equalsIgnoreCase("getEventString")){
				System.out.println("EventStringHandler.unitTest(): Beginning testing of EventStringHandler.getEventString()");
				EventStringHandler newHandler = new EventStringHandler(Locale.ENGLISH);
				PrintWriter out = new PrintWriter(new OutputStreamWriter(System.out), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				String inputLine = null;

				out.print("\nEvent Code?  ");
				out.flush();

				try {
					while ( (inputLine = in.readLine()) != null){
						if(inputLine.equals(""))break;
						
						String event = newHandler.getEventString(inputLine);
						if(event==null)event="Not found!";
						out.print(event);
						
						out.print("\nEvent Code?  ");
						out.flush();
					}
				} catch(IOException e){
					e.printStackTrace();
				}
			}
			else if (args[0].equalsIgnoreCase("getEventStringWithParameter")){
				System.out.println("EventStringHandler.unitTest(): Beginning testing of EventStringHandler.getEventStringWithParameter()");
				EventStringHandler newHandler = new EventStringHandler(Locale.ENGLISH);
				PrintWriter out = new PrintWriter(new OutputStreamWriter(System.out), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				String inputLine = null;

				out.print("\nEvent Code?  ");
				out.flush();

				try {
					while ( (inputLine = in.readLine()) != null){
						if(inputLine.equals(""))break;
						System.out.println(inputLine);
						
						String event = newHandler.getEventStringWithParameter(inputLine, "TestParam");
						if(event==null)event="Not found!";
						out.print(event);
						
						out.print("\nEvent Code?  ");
						out.flush();
					}
				} catch(IOException e){
					e.printStackTrace();
				}
			}
			

			System.out.println("EventStringHandler.unitTest(): Done!");
		}
		else {
			System.out.println("Usage: EventStringHandler.unitTest( [methodName] )");	
		}
		
	}

	}
