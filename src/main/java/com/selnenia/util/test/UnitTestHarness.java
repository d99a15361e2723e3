/*
 * Runs each unitTest method declared by the class named in the first argument, passing it the
 * remaining arguments, and exits with status 1 on any failure or 0 otherwise, including when no
 * class name is given.
 */
package com.selnenia.util.test;

import java.lang.reflect.Method;

public class UnitTestHarness 
{

					
	public static void main(String[] args) 
	{
		System.out.println("UnitTestHarness.main: entering");
	
		if (args.length > 0)
		try
		{
			System.out.println("UnitTestHarness.main: looking for "+args[0]);
			Class testClass = Class.forName(args[0]);
			Method[] methods = testClass.getDeclaredMethods();
			
			for (int cnt=0;cnt<methods.length;cnt++)
			{
				if (methods[cnt].getName().equals("unitTest"))
				{
					//need to put the paramaters into a String[] and put this array into an Object[]
					Object[] parms = new Object[1];
					
					//Remove the first arg and pass the rest
					String[] testParms = new String[args.length-1];
					for (int i=0;i<args.length-1;i++)
					{
						testParms[i] = args[i+1];
					}
					// Wrapping the array keeps invoke from spreading its strings as separate
					// arguments, so args "Foo a b" pass one String[] {"a","b"}.
					parms[0] = testParms;
					System.out.println("UnitTestHarness.main: invoking "+args[0]+".unitTest");
					// A null receiver requires unitTest to be static.
					methods[cnt].invoke(null, parms);
				}
			}
		}
		catch(ClassNotFoundException e)
		{
			System.out.println("UnitTestHarness.main: Cannot find class "+args[0]);
			System.exit(1);
		}
		catch (Exception e)
		{
			System.out.println("UnitTestHarness.main: "+e.toString());
			e.printStackTrace();
			System.exit(1);
		}

		System.exit(0);
	}

}
