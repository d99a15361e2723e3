/*
 * Callback contract with one method, engineShutdown, for objects registered through
 * IDiagnosticEngine.addDiagnosticEngineEventListener.
 */
package com.selnenia.diagnostic.engine;

public interface DiagnosticEngineEventListener
	{
	public void engineShutdown();
	
	}
