package com.selnenia.diagnostic.engine.help;

import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.obj.ComponentGroup;

import java.util.Locale;

/**
 * <p>A help system, created by class name from the context file and asked by
 *    the engine for the help text of a component group.</p>
 */
public interface IHelpSystem
{
	public String getHelpSystemID();

	public void setHelpSystemID(String id);

	public String getHelpByComponentGroup(ComponentGroup componentgroup, TestCollection testcollection, Locale locale);
}
