package com.selnenia.diagnostic.engine.help;

import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.ComponentGroup;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>Help from a localized resource bundle whose base name is the help system's
 *    id, keyed by the component group's identifier.</p>
 */
public class ResourceBundleHelpSystem implements IHelpSystem
{
	private String m_helpsystemid = null;

	public String getHelpSystemID()
	{
		return m_helpsystemid;
	}

	public void setHelpSystemID(String id)
	{
		m_helpsystemid = id;
	}

	public String getHelpByComponentGroup(ComponentGroup componentgroup, TestCollection testcollection, Locale locale)
	{
		try
		{
			return ResourceBundle.getBundle(m_helpsystemid, locale).getString(componentgroup.getIdentifier());
		}
		catch (MissingResourceException e)
		{
			return "";
		}
	}

	public String toString()
	{
		return getClass().getName() + ": " + m_helpsystemid;
	}
}
