package com.selnenia.diagnostic.engine.contextloader;

import java.util.List;

/**
 * <p>The ContextLoader is a class that is responsible for loading the
 * for the current hardware/software combination so that the DiagnosticEngine
 * can be configured to only use the vendors supported/needed for the current
 * context.</p>
 *
 */
public interface IContextLoader
{
	/**
	 * <p>A List of IDiagnosticVendors</p>
	 *
	 * @return IDiagnosticVendors
	 */
	public List getDiagnosticVendors();

	/**
	 * Returns a List of IHelpSystems
	 *
	 * @return HelpSystems
	 */
	public List getHelpSystems();

	/**
	 * Returns a list of all supported context.
	 *
	 * @return SupportedContext
	 */
	public List getSupportedContext();

	/**
	 * Returns a list of the current supported context.
	 *
	 * @return CurrentContext
	 */
	public List getCurrentContext();

}
