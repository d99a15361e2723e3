/*
 * A synchronized Vector of system contexts. Contexts are added one at a time or copied from a
 * list, returned as an array snapshot, and searched for a default hardware platform.
 */
package com.selnenia.diagnostic.obj.systemcontext;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SystemContextCollection extends Vector{
	//constructor
	public SystemContextCollection()
	{ 
		super();
	}
	
	public SystemContextCollection( List contexts )
	{
		super();
		this.addAll( contexts );
	}
	
	protected void finalize() throws java.lang.Throwable {
		super.finalize();
		DiagnosticEngine.getLog().println("protected void SystemContextCollection.finalize()", 97);
	}

	public synchronized void addSystemContext( ISystemContext system_context )
	{
		addElement( system_context );
	}
	
	public synchronized ISystemContext[] getSystemContext()
	{
		ISystemContext[] system_context = new ISystemContext[ size() ];
		// copyInto throws ArrayStoreException if any element is not an ISystemContext, which the
		// list constructor and the inherited Vector methods allow.
		copyInto( system_context );
		return ( system_context );
	}
	
	public synchronized boolean containsDefault(){
		Iterator i = iterator();
		// An empty collection gives false; otherwise the loop returns true at the first default
		// HardwarePlatform and skips every other context type.
		do{
			if(!i.hasNext())
				return false;
			Object element = i.next();
			
			if((element instanceof HardwarePlatform) && ((HardwarePlatform)element).isDefault())
			{
				return true;
			}
					
		} while (true);
		
	}
}
