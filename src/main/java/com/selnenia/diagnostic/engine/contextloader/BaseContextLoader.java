/*
 * Base IContextLoader that holds four lists: vendors, help systems, supported context and current
 * context. Each list is created empty in the constructor, and each getter returns the stored list
 * itself rather than a copy, so any change made through a returned list shows up in later calls.
 */
package com.selnenia.diagnostic.engine.contextloader;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.util.List;
import java.util.Vector;

/**
 * <p>SuperClass for all ContextLoaders</p>
 */
public class BaseContextLoader implements IContextLoader
{
	protected List m_vendors = null;
	protected List m_helpsystems = null;
	protected List m_supportedcontext = null;
	protected List m_currentcontext = null;

    /**
     * <p>Constructor.</p>
     */
	public BaseContextLoader()
	{
		DiagnosticEngine.getLog().println("public BaseContextLoader.BaseContextLoader()", 97);
		// Vector gives synchronized lists, and each one starts empty rather than null, so
		// subclasses can add to it at once.
		m_vendors = new Vector();
		m_helpsystems = new Vector();
		m_supportedcontext = new Vector();
		m_currentcontext = new Vector();
	}


	/**
	 *
	 * @return IDiagnosticVendors
	 */
	public List getDiagnosticVendors()
	{
		return m_vendors;
	}



	/**
	 *
	 * @return HelpSystems
	 */
	public List getHelpSystems()
	{
		return m_helpsystems;
	}



	/**
	 *
	 * @return SupportedContext
	 */
	public List getSupportedContext()
	{
		return m_supportedcontext;
	}



	/**
	 *
	 * @return CurrentContext
	 */
	public List getCurrentContext()
	{
		return m_currentcontext;
	}
}
