/*
 * Starts the DiagnosticEngine singleton, prints progress, then shuts the engine down and exits the
 * JVM.
 */
package com.selnenia.diagnostic.engine;

public class TestServer
{
	public static void main(String[] args)
	{
		System.out.println("Initializing DiagnosticEngine...");

		IDiagnosticEngine engine = com.selnenia.diagnostic.engine.DiagnosticEngine.getInstance();

		System.out.println("Done!");

		engine.shutdown();

		System.exit(0);
	}
}
