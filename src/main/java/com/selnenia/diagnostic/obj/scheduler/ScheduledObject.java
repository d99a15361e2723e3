/*
 * Pairs a run time, a completion flag and a frequency code with a list of IXMLStreamable items,
 * and renders them as one DOM element. toXML writes the time, the flag and the frequency as
 * attributes. Only when includeResults is true does it also append each item's own toXML output as
 * a child, passing includeResults down. A DOMException is logged, and the method then returns the
 * element built so far, or null if creating the element itself failed.
 */
package com.selnenia.diagnostic.obj.scheduler;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.obj.IXMLStreamable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ScheduledObject implements Serializable{

	//XML parsing constants
		public static final String XMLTAG	 = "ScheduledObject";
		public static final String XMLTIME  = "time";
		public static final String XMLHASRUN  = "hasrun";
		public static final String XMLFREQUENCY  = "frequency";
	
	//frequency constants
		public static final int DAILY_RECURRANCE = 0;
		public static final int WEEKLY_RECURRANCE = 1;
		public static final int MONTHLY_RECURRANCE = 2;
		
	//class data
		private Date m_scheduledRuntime = null;
		private List m_scheduledObjects = null;
		private boolean m_executionComplete = false;
		/**
		 * Starts at -1, which matches none of the recurrence constants until setFrequency is
		 * called; setFrequency accepts any int without checking it.
		 */
		private int m_frequency = -1;
		
	//constructor
		public ScheduledObject(){
			this.m_scheduledObjects = new Vector();
		}
		
		public ScheduledObject getCopyOf(){
			ScheduledObject tmp = new ScheduledObject();
			tmp.m_executionComplete = this.m_executionComplete;
			// The list is shared, not duplicated, so an item added through the copy also appears
			// in this object.
			tmp.m_scheduledObjects = this.m_scheduledObjects;
			tmp.m_scheduledRuntime = this.m_scheduledRuntime;
			tmp.m_frequency = this.m_frequency;
			return tmp;
		}
		
	//class methods		
		public int getFrequency(){
			return this.m_frequency;
		}
		public void setFrequency(int frequency){
			this.m_frequency = frequency;
		}
		public Date getScheduledRuntime() {
			return m_scheduledRuntime;
		}
	
		public void setScheduledRuntime(Date scheduledRuntime) {
			m_scheduledRuntime = scheduledRuntime;
		}
	
		/**
		 * Returns the live list, so items added through it bypass the IXMLStreamable typing that
		 * the add methods enforce.
		 */
		public List getScheduledObjects() {
			return m_scheduledObjects;
		}
	
		public void addScheduledObject(IXMLStreamable obj) {
			this.m_scheduledObjects.add(obj);
		}
		
		public void addScheduledObjects(IXMLStreamable[] objects){
			this.m_scheduledObjects.addAll(Arrays.asList(objects));
		}
	
		public boolean hasExecutionCompleted() {
			return m_executionComplete;
		}
	
		public void setExecutionComplete(boolean executionComplete) {
			m_executionComplete = executionComplete;
		}
	
		/**
		 * toXML
		 * @param doc
		 * @param includeResults
		 * @return
		 */
		public Element toXML(Document doc, boolean includeResults) {
			Element element_result = null;
		
			try {
				// m_scheduledRuntime must be set first: a null there throws NullPointerException
				// on the next statement, and the DOMException handler does not catch it.
				element_result = doc.createElement( XMLTAG );
				
				//copy attributes
				element_result.setAttribute( XMLTIME, m_scheduledRuntime.toString() );
				
				element_result.setAttribute( XMLHASRUN, new Boolean(this.m_executionComplete).toString());
				element_result.setAttribute( XMLFREQUENCY, new Integer(this.m_frequency).toString());
				
				
				//result informations
				if( includeResults )
				{
					for(int i = 0; i < this.m_scheduledObjects.size(); i++){
							// Items are emitted in list order; an element that is not
							// IXMLStreamable fails this cast with ClassCastException.
							element_result.appendChild( ((IXMLStreamable)this.m_scheduledObjects.get(i)).toXML( doc, includeResults ) );
					}
				}				
			} catch (DOMException de) {
				DiagnosticEngine.getLog().println("DOMException in ScheduledObject.toXML() " + de + de.getMessage(), 95);
			}
			
			return element_result;
		}
}
