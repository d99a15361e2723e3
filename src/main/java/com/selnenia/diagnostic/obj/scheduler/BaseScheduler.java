package com.selnenia.diagnostic.obj.scheduler;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.IDiagnosticEngine;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.IXMLStreamable;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.session.DiagnosticMutexException;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.diagnostic.session.InvalidSessionException;
import com.selnenia.diagnostic.session.RemoteDiagnosticSession;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.util.xml.XMLPrettyPrinter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Keeps the diagnostic schedule and registers it with the platform task scheduler
 * @see com.selnenia.diagnostic.obj.scheduler.ScheduledObject
 */
public class BaseScheduler 
     extends          UnicastRemoteObject 
     implements       IScheduler, IXMLStreamable 
{
    
  private List m_scheduledObjects; //Scheduled Objects
    private List m_alreadyRun;       //Previously run Scheduled Objects
    private File m_scheduleFile;     //The schedule File
    
    // XML Constants
   public static final String XMLTAG = "Schedule";
    
    // Batch File Constants
    private static final String SCHEDULE_BATCHFILE =
	 DiagnosticEngine.getResourceBundle().getString("SCHEDULE_BATCHFILE");
    /**
     * Like SCHEDULE_BATCHFILE, these are read from the engine resource bundle at class
     * initialisation. scheduleTask and deleteTask receive the same three values, so both address
     * one task.
     */
    private static final String SCHEDULE_BATCHPATH = 
	 DiagnosticEngine.getResourceBundle().getString("SCHEDULE_BATCHPATH");
    private static final String SCHEDULE_TASKNAME = 
	 DiagnosticEngine.getResourceBundle().getString("SCHEDULE_TASKNAME");
    
    //Load Class for taking advantage of JNI C Libraries
    static{
        // This runs when the class is initialised. If the library cannot be loaded,
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("ddiaglib");
    }
    
    /**
     * BaseScheduler Constructor
     * @param schedFile the saved   schedule file 
     */
    public BaseScheduler(File schedFile) throws RemoteException
    {
        m_scheduleFile = schedFile;
        m_scheduledObjects = new Vector();
        m_alreadyRun = new Vector();
    }
    
    /**
     * Gets the schedule file associated with diags
     * @return File the schedule file
     * @throws RemoteException 
     */
    public synchronized File getScheduleFile() throws  RemoteException 
    {
        return m_scheduleFile;
    }
    
    /**
     * Retrieves the scheduled objects
     * @return ScheduledObject[] current schedule objects to be run
     * @throws RemoteException
     */
    public synchronized ScheduledObject[] getScheduledObjects() throws 
												      RemoteException 
    {
        // The returned array is a snapshot; later adds and removals do not change it. The cast
        // relies on the constructor having created a Vector.
        ScheduledObject[] retVal = new ScheduledObject[m_scheduledObjects.
												  size()];
        ((Vector)m_scheduledObjects).copyInto(retVal);
        return retVal;
    }
    
    /**
     * Get the scheduled with the same date associated with the object param
     * @param scheduleDate the date we wish to look for
     * @returns The scheduled object to  find
     * @throws RemoteException
     */
    public synchronized ScheduledObject getScheduledObject(Date scheduleDate) 
    throws RemoteException 
    {
        // Returns the first entry whose runtime equals scheduleDate, or null when none does.
        Iterator it = m_scheduledObjects.iterator();
        ScheduledObject tmp = null;
        
        while(it.hasNext())
        {
            tmp = (ScheduledObject)it.next();
            if(tmp.getScheduledRuntime().equals(scheduleDate))
                return tmp;
        }
        return null;
    }
    
    /**
     * Adds a single scheduled object to the scheduled objects object cache
     * @param schedObj the new scheduled object to add
     * @throws RemoteException
     */
    public synchronized void addScheduledObject(ScheduledObject schedObj)
		   throws RemoteException
    {
        // contains and remove go by equals, so an equal entry is replaced by the new instance and
        // moved to the end of the list.
        if(!m_scheduledObjects.contains(schedObj))
            m_scheduledObjects.add(schedObj);
        else{
            m_scheduledObjects.remove(schedObj);
            m_scheduledObjects.add(schedObj);
        }
    }
    
    /**
     * Adds scheduled objects to the current scheduled objects cache
     * @param schedObjs the scheduled objects to add to the cache
     * @throws RemoteException
     */
    public synchronized void addScheduledObjects(ScheduledObject[] schedObjs) 
    throws RemoteException 
    {
        // This follows the same replace-or-append rule as addScheduledObject; if the array holds
        // equal elements, the last one stays. A null array throws NullPointerException.
        for(int x = 0; x < schedObjs.length; x++)
        {
            if(!m_scheduledObjects.contains(schedObjs[x]))
                m_scheduledObjects.add(schedObjs[x]);
            else{
                m_scheduledObjects.remove(schedObjs[x]);
                m_scheduledObjects.add(schedObjs[x]);
            }
        }
    }
    
    /**
     * Adds a set of objects to the already-run scheduled object cache
     * @param schedObjs the set of scheduled objects to add
     * @throws RemoteException 
     */
    public synchronized void addAlreadyRunScheduledObjects(
										    ScheduledObject[] schedObjs)
    throws RemoteException
    {
        // There is no duplicate check here, so the same object may be recorded more than once.
        for(int x = 0; x < schedObjs.length; x++)
        {
            m_alreadyRun.add(schedObjs[x]);
        }
    }
    
    /**
     * Determines if any scheduled objects have run
     * @return boolean whether any scheduled objects have run or not
     * @throws RemoteException
     */
    public synchronized boolean scheduledObjectsRun() throws RemoteException
    {
        return !m_alreadyRun.isEmpty();
    }
    
    /**
     * Determines if this object has been run yet
     * @param schedObjDate the object date to search for
     * @return boolean whether this scheduled object has been run.
     * @throws RemoteException 
     */
    public synchronized boolean scheduledObjectsRun(Date schedObjDate) 
    throws RemoteException 
    {
        // Returns false when no entry has this runtime, the same answer as for an entry that has
        // not completed.
        Iterator it = m_scheduledObjects.iterator();
        ScheduledObject tmp = null;
        
        while(it.hasNext())
        {
            tmp = (ScheduledObject)it.next();
            if(tmp.getScheduledRuntime().equals(schedObjDate))
                return tmp.hasExecutionCompleted();
        }
        
        return false;
    }
    
    /**
     * Sets the completion state of all objects
     * @param value whether the scheduled object wishes to mark all its objects 
     *        complete
     * @throws RemoteException
     */
    public synchronized void setScheduledObjectsRun(boolean value) 
    throws RemoteException
    {
        Iterator it = m_scheduledObjects.iterator();
        ScheduledObject tmp = null;
        Vector toRemove = new Vector();
        
        while(it.hasNext())
        {
            tmp = (ScheduledObject)it.next();
            // With true, every object is recorded in m_alreadyRun, but daily, weekly and monthly
            // ones are neither marked complete nor removed, so setSchedule still registers them.
            // With false, every flag is cleared and nothing is removed or recorded.
            if(value)
            {
                //daily, weekly and monthly schedules stay scheduled; others are marked complete and removed
                switch(tmp.getFrequency()){
                    case ScheduledObject.DAILY_RECURRANCE:{
                        break;
                    }
                    case ScheduledObject.WEEKLY_RECURRANCE:{
                        break;
                    }
                    case ScheduledObject.MONTHLY_RECURRANCE:{
                        break;
                    }
                    default:{      
                        tmp.setExecutionComplete(value);
                        toRemove.add(tmp);
                        break;
                    }
                }
                
                //add it regardless of frequency
                m_alreadyRun.add(tmp);
                
            }else
                tmp.setExecutionComplete(value);
        }
        
        // Removal waits until after the loop because removing from m_scheduledObjects while "it"
        // walks it would throw ConcurrentModificationException on the next call to next().
        Iterator it2 = toRemove.iterator();
        while(it2.hasNext())
            m_scheduledObjects.remove(it2.next());
    }
    
    
    /**
     * Sets the state of whether the scheduled item has been displayed by the 
     * GUI
     * @param value the state to set the results to
     * @throws RemoteException
     */
    public synchronized void setSchedulerResultsDisplayed( boolean value) 
    throws RemoteException
    {
        // false leaves m_alreadyRun as it is; only true clears it.
        if(value && m_alreadyRun.size() > 0)
        {
            m_alreadyRun.clear();
        }
    }
    
    /**
     * Creates the scheduler task for the scheduled objects based on the task scheduler
     * @return boolean whether the schedule was able to be created
     * @throws RemoteException
     */
    public synchronized boolean setSchedule() throws RemoteException
    {  
        Iterator it = m_scheduledObjects.iterator();
        ScheduledObject tmp = null;
        Date taskDate = null;
        // One Calendar in the default time zone is reused for each object; setTime resets all of
        // its fields from the new date.
        Calendar temp = Calendar.getInstance();
        
        boolean ret = true;
        while(it.hasNext())
        {
            tmp = (ScheduledObject)it.next();
            //only schedule items that have not been run yet
            if( !tmp.hasExecutionCompleted())
            {
                taskDate = tmp.getScheduledRuntime();
                temp.setTime(taskDate);
                
                // scheduleTask is called before "&& ret", so every pending object is still
                // scheduled after an earlier failure. ret stays false once any call fails, and it
                // is true when nothing is pending.
                ret = scheduleTask(                                              //call the schedule task                   
                        temp.get(Calendar.MONTH) + 1,                                 //pass in the month
                        temp.get(Calendar.DATE),                                      //pass in the date
                        temp.get(Calendar.YEAR),                                      //pass in the year
                        temp.get(Calendar.HOUR_OF_DAY),                               //pass in the hour
                        temp.get(Calendar.MINUTE),                                    //pass in the minute
                        tmp.getFrequency(),                                           //pass in the task frequency 
                        SCHEDULE_BATCHFILE,                                           //pass in the batchfile
                        SCHEDULE_BATCHPATH,                                           //pass in the batchpath
                        SCHEDULE_TASKNAME,                                            //pass in the taskname
                        "\"" + taskDate.toString() + "\"") && ret;                 //pass in the runtime arg
                
            }
        }
        
        return ret;
    }    
    
    
    /**
     * Should be called to remove any existing schedule task and schedule a new task date for the diagnostics
     * @return whether the scheduler was successful
     */
    private native boolean scheduleTask(
        int month, int date, int year, int hour, int minute, 
        int task_frequency, 
        String batchfile, String batchpath, String taskname, String runtimeargs);
    
    
    /**
     * Converts the BaseScheduler to XML Format
     * @param doc the DOM document
     * @param includeBaseType whether the scheduled objects are added as children
     * @return Element the converted scheduler in XML
     */
    public synchronized Element toXML(Document doc, boolean includeBaseType)  
    {
        Element root = null;
        try{
            // If a DOMException is thrown, it is logged and the return value is null or a root
            // holding only the children added so far.
            root = doc.createElement(XMLTAG);
            if(includeBaseType)
            {
                for(int x = 0; x < m_scheduledObjects.size(); x++)
                    root.appendChild(((ScheduledObject)m_scheduledObjects.
                    get(x)).toXML(doc, includeBaseType));
            }
        }catch(DOMException domexe){
            DiagnosticEngine.getLog().println("DOMException in ScheduledObject.toXML() "
            + domexe + domexe.getMessage(), 95);
        }
        
        return root;
    }
    
    /**
     * Writes the XML formatted BaseScheduler to file
     */
    public synchronized void writeSchedule()
    {
        XMLPrettyPrinter printer = null;
        try{
            // Every failure path below logs and returns before printing, so in those cases no
            // document is written to the file.
            printer = new XMLPrettyPrinter(m_scheduleFile);
        }catch(UnsupportedEncodingException ex3){
            DiagnosticEngine.getLog().println( ex3+ ex3.getMessage(), 97);
            return;
        }catch(FileNotFoundException ex4){
            DiagnosticEngine.getLog().println( ex4+ ex4.getMessage(), 97);
            return;
        }
        
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try{
            docBuilder = docBuilderFactory.newDocumentBuilder();
        }catch(ParserConfigurationException pce){
            DiagnosticEngine.getLog().println(pce.toString() + pce.getMessage(), 95);
            return;
        }
        Document doc = docBuilder.newDocument();
        // true makes toXML nest every scheduled object under the root.
        doc.appendChild(toXML(doc, true));
        
        //write DOM DOcument to file
        printer.printNode(doc);
    }
    
    
    /**
     * Removes all already run scheduled objects
     * @throws RemoteException
     */
    public synchronized void purgeCompletedSchedules() throws RemoteException
    {   
        m_alreadyRun.clear();
    }
    
    /**
     * Removes all saved schedules
     * @throws RemoteException
     */
    public synchronized void removeAllSchedules() throws RemoteException
    {
        // deleteTask takes only the batch and task names, not a date, so one call removes the
        // single task that all scheduled objects share.
        m_scheduledObjects.clear();
        
        //remove all tasks from the task scheduler
        deleteTask(SCHEDULE_BATCHFILE, SCHEDULE_BATCHPATH, SCHEDULE_TASKNAME);
    }
    
    /**
     * Deletes the scheduled task
     *
     *@param batchfile batch file of the task
     *@param batchpath path of the batch file
     *@param taskname name of the task
     */
    private native void deleteTask(String batchfile, String batchpath, String taskname);
    
    /**
     * Checks to see if the scheduler is theoretically supported on this platform
     *@return supports scheduler or not
     */
    public native boolean isSchedulerSupported();
    
    /**
     * Returns a formatted string representation of the scheduler elements
     *@return string representation
     */
    public synchronized String toString()
    {
        StringBuffer retVal = new StringBuffer();
        Iterator it = m_scheduledObjects.iterator();
        retVal.append("ScheduledObjects: \n");
        Iterator it2 = m_alreadyRun.iterator();
        
        while(it.hasNext())
            retVal.append(it.next().toString());
        
        retVal.append("\nAlreadyRunObjects: \n");
        
        while(it2.hasNext())
            retVal.append(it2.next().toString());
        
        return retVal.toString();
    }
    
    /**
     * Class main
     *@param args passed in arguments
     */
    public static void main(String args[]){
    
	DateFormat df = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.ENGLISH);
	Date date = null;
	ScheduledObject schedObj = null;
	IDiagnosticSession session = null;
	// write initiated and complete commandlog status entries
	OMACSUtil omacs = null;
	final int cmdID5733 = 5733; // OMACS CmdLogMsg ID for OLDDA Scheduler Started
	final int cmdID5734 = 5734; // OMACS CmdLogMsg ID for OLDDA Scheduler completed
	final int cmdID5737 = 5737; // OMACS CmdLogMsg ID for OLDDA Scheduler failed
	final String agentName = "OLDDA"; // OMACS Command Log agentName for OLDDA Scheduler
	final String cmdSrc = "SYSTEM"; // OMACS Command Log CmdSrc for OLDDA Scheduler
	final String cmdLoggerSuffix = ""; // OMACS Command Logger Name Suffix.
	final int cmdLvl_I = 4; // Informational level
        final int cmdLvl_W = 2; // Warning level
	String timevalue = "<SMStatus>0</SMStatus>";
	final String param = "Parameters";
	String paramValue = "";
	StringBuffer sb = new StringBuffer();
	// Arguments are joined with no separator for the command log entry.
	for (int i = 0; i < args.length; i++) {
		sb.append(args[i].toString());
	}
	paramValue =timevalue + "<Parameter name=\""+param+"\" value=\"" + sb.toString() +"\" />";
        omacs =
                new OMACSUtil();
	// The started entry is written before args[0] is parsed.
	omacs.appendToCmdLog(cmdID5733, cmdSrc, agentName+cmdLoggerSuffix, paramValue, cmdLvl_I);
	
	try{

	    // Date.toString() keeps only whole seconds. The parsed date therefore equals a scheduled
	    // runtime only when that runtime has zero milliseconds; otherwise the lookup below returns
	    // null.
	    date = df.parse(args[0]);

	} catch(ParseException pe) { //If we cannot parse, error out
            DiagnosticEngine.getLog().println(pe + pe.getMessage(), 95);
	    return;
	}
	
	try{
	    session = new RemoteDiagnosticSession(false);
	}catch(RemoteException re){
	    DiagnosticEngine.getLog().println("BaseScheduler.main():" +
		 " RemoteException caught in instantiation of " +
		 "RemoteDiagnosticSession", 95);
	    DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
		 re.getMessage(), 95);
	    omacs.appendToCmdLog(cmdID5737, cmdSrc, agentName+cmdLoggerSuffix, paramValue, cmdLvl_W);
	    // Every exit from main uses status 0, whether the run succeeded or failed.
	    System.exit(0);
	}
	
	try{
	    Test[] tests = null;
	    List test = null;
	    
	    try{ //lets get the schedule objects
		schedObj = session.getScheduler().getScheduledObject(date);
		// These are set before the run, so tests run one after another and an error does not stop
		// the rest.
		session.setRunSimultaneously(false);
		session.setHaltOnError(false);
	    }catch(DiagnosticMutexException dme){
	    	DiagnosticEngine.getLog().println("BaseScheduler.main():" + 
		   " DiagnosticMutexException caught in schedule retrieval", 95);
	    	DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
		    dme.getMessage(), 95);
	    }catch(RemoteException re){
	    	DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
		    re.getMessage(), 95);
	    }
	    
	    if(schedObj == null){ //no schedule entry for this date, or it could not be retrieved
		omacs.appendToCmdLog(cmdID5737, cmdSrc, agentName+cmdLoggerSuffix, paramValue, cmdLvl_W);
		System.exit(0);
	    }
	    test = schedObj.getScheduledObjects();
	    tests = new Test[test.size()];
	    test.toArray(tests);
	    boolean success = false;

	    try{ //now lets run the  scheduled objects 
		// Both catch blocks leave success false, so a run that throws is reported as failed below.
		success = session.runDevicesOnTests(tests);
	    }catch(InvalidTestException ite){
		DiagnosticEngine.getLog().println("InvalidTestException caught while " +
		     "running Scheduled Tests", 95);
	    }catch(DiagnosticMutexException ex){
		DiagnosticEngine.getLog().println("BaseScheduler.main(): " +
		     "DiagnosticMutexException caught in attempt to run schedule", 95);
		DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
		    ex.getMessage(), 95);
		try{  //lets inform user what went wrong
		    session.buildMutexFailureResult(tests);
		}catch(DiagnosticMutexException deme){
		    DiagnosticEngine.getLog().println("BaseScheduler.main(): " + "" +
			 "DiagnosticMutexException caught in building mutex failure results", 95);
		    DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
			deme.getMessage(), 95);
		}		
	    }
	    
	    if(success){
	    
		Result[] results = null;
		int completed_tests = 0;
		
		// This loop has no time limit; it ends only when every result is complete or the results
		// cannot be fetched. An interrupt during the sleep is ignored and polling goes on.
		while(true){
		    try{ //check test results every two seconds
			Thread.sleep(2000);
		    }catch(java.lang.InterruptedException ie){
		
		    }
		    
		    results = null;
		    try{ //grab current results
			results = session.getResults(tests);
		    }catch(InvalidTestException ite){
			DiagnosticEngine.getLog().println("InvalidTestException caught while getting results" +
			     " for Scheduled Tests", 95);
		    }catch(DiagnosticMutexException ex){
			DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
			    ex.getMessage(), 95);
		    }
		    if(results == null){ //the results could not be fetched: the run failed
			success = false;
			omacs.appendToCmdLog(cmdID5737, cmdSrc, agentName+cmdLoggerSuffix, paramValue, cmdLvl_W);
			break;
		    }
		    
		    try{ //set the current results
			session.setCurrentResults(results);
			session.getCurrentSystemContext();
		    }catch(InvalidSessionException ex){
			DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
			    ex.getMessage(), 95); 
		    }catch(DiagnosticMutexException ex){
			DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
			    ex.getMessage(), 95);
		    }
		    
		    // The count restarts on each poll because the results are fetched afresh.
		    completed_tests = 0;
		    for(int i = 0; i < results.length; i++){
			if(results[i].isComplete())
			    completed_tests++;
		    }
		    
		    // An empty results array counts as complete on the first poll, since 0 >= 0.
		    if(completed_tests >= results.length){ //check for complete results
			try{
			    session.writeResultsToHistory(results);
			    session.writeResultsToLog(results);
			}catch(InvalidSessionException ex){
			    DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
				ex.getMessage(), 95);
			}catch(DiagnosticMutexException ex){
			    DiagnosticEngine.getLog().println("BaseScheduler.main(): " + 
				ex.getMessage(), 95);
			}

			DiagnosticEngine.getLog().println("Scheduled Test Execution Complete!", 97);
		        omacs.appendToCmdLog(cmdID5734, cmdSrc, agentName+cmdLoggerSuffix, paramValue,
					     cmdLvl_I);
			break;
		    }
		}
	    }
	    else{
		
		DiagnosticEngine.getLog().println("Scheduled Test Execution Failed!", 96);
                omacs.appendToCmdLog(cmdID5737, cmdSrc, agentName+cmdLoggerSuffix, paramValue, cmdLvl_W);
	    }
	    
	    DiagnosticEngine.getLog().println("Scheduled Testing Complete!", 97);

	    try{
		session.doneTesting();
		// Objects are marked as run only after a successful run, and writeSchedule saves that
		// state before any schedules are removed.
		if(success)
		    session.getScheduler().setScheduledObjectsRun(true);
		session.getScheduler().writeSchedule();
		// daily, weekly and monthly schedules are kept
		switch(schedObj.getFrequency()){
		    case ScheduledObject.DAILY_RECURRANCE:
		    case ScheduledObject.WEEKLY_RECURRANCE:
		    case ScheduledObject.MONTHLY_RECURRANCE:
		        break;
		    // A non-recurring schedule clears the whole list and deletes the task; the file
		    // written above is not rewritten after this clear.
		    default:
		        session.getScheduler().removeAllSchedules();
		}
		// The engine is shut down only when this session started it.
		if (session.isNewDiagnosticEngineInstance()) {
		    session.shutdown();
		}
	    }catch(DiagnosticMutexException dme){
		DiagnosticEngine.getLog().println("BaseScheduler.main(): " +
		    dme.getMessage(), 95);
	    }catch(RemoteException re){
		DiagnosticEngine.getLog().println("BaseScheduler.main(): " +
		    re.getMessage(), 95);
	    }

	}catch(InvalidSessionException ise){
	    DiagnosticEngine.getLog().println("BaseScheduler.main(): " +
		ise.getMessage(), 95);
	}
	schedObj = null;
	DiagnosticEngine.getLog().println("Scheduler Testing and Setup for next schedule Complete!", 97);
	System.exit(0);
    }
    
    /**
     * Class unit test
     *@param args passed in arguments
     */
    public static void unitTest(String args[]){
		
		// One non-empty argument schedules a test run. "deleteTask" plus a date also schedules
		// one, then removes it after a key press.
		if(args.length == 1)
		{
			if(args[0].length() > 0)
			{		
				System.out.println("BaseScheduler.unitTest(): Initializing DiagnosticEngine...");
				IDiagnosticEngine diagEngine = DiagnosticEngine.getInstance();
				// devices[0] requires at least one device in the test collection.
				Device[] devices = 
				diagEngine.getTestCollection().getAllDevices();
				DateFormat df = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.ENGLISH); //parse out our args				
				ScheduledObject schedObj = new ScheduledObject();
				
				schedObj.addScheduledObjects(
				diagEngine.getTestCollection().getTestsByDevice(devices[0]));
				
				try{				
					// On a parse error no runtime is set here, and the object is still added and
					// scheduled.
					schedObj.setScheduledRuntime(df.parse(args[0]));
				}catch(ParseException pe){
					System.out.println(pe + pe.getMessage());
				}
				
				IScheduler scheduler = diagEngine.getScheduler();
		
				try{
					scheduler.addScheduledObject(schedObj);
					
					scheduler.writeSchedule();
					System.out.println("BaseScheduler.unitTest(): " + 
					scheduler.setSchedule());
					
				}catch(RemoteException re){
					System.out.println("BaseScheduler.unitTest(): " + re.getMessage());
				}
				System.out.println("BaseScheduler.unitTest(): Done!");
				diagEngine.shutdown();
			}
			else
			{
				System.out.println("Usage: BaseScheduler.unitTest( [Date/Time] )");
				System.out.println("Date/Time Format Example: Fri Apr 06 12:08:00 CDT 2001");
			}
		}
		else
		{
			if(args.length > 1 && args[0].equalsIgnoreCase("deleteTask"))
			{
				if(args[1].length() > 0)
				{		
					System.out.println("BaseScheduler.unitTest(): Initializing DiagnosticEngine...");
					IDiagnosticEngine diagEngine = DiagnosticEngine.getInstance();
					Device[] devices = 
					diagEngine.getTestCollection().getAllDevices();
					DateFormat df = new SimpleDateFormat("EEE MMM dd kk:mm:ss zzz yyyy", Locale.ENGLISH); //parse out our args				
					ScheduledObject schedObj = new ScheduledObject();
					
					schedObj.addScheduledObjects(
					diagEngine.getTestCollection().getTestsByDevice(devices[0]));
					
					try{				
						schedObj.setScheduledRuntime(df.parse(args[1]));
					}catch(ParseException pe){
						System.out.println(pe + pe.getMessage());
					}
					
					IScheduler scheduler = diagEngine.getScheduler();
			
					try{
						scheduler.addScheduledObject(schedObj);
						
						scheduler.writeSchedule();
						System.out.println("BaseScheduler.unitTest(): " + 
						scheduler.setSchedule());

                        System.out.print("BaseScheduler.unitTest(): Hit a key to delete task...");
                        // This blocks until one byte is read from standard input.
                        System.in.read();

						// removeAllSchedules clears every schedule, not only the one added above,
						// before the file is rewritten.
						scheduler.removeAllSchedules();
						scheduler.writeSchedule();
						
                        System.out.println("BaseScheduler.unitTest(): Newly created task removed");

					}catch(RemoteException re){
						System.out.println("BaseScheduler.unitTest(): " + re.getMessage());
					}catch(IOException ie){
						System.out.println("BaseScheduler.unitTest(): " + ie.getMessage());
					}
					System.out.println("BaseScheduler.unitTest(): Done!");
					diagEngine.shutdown();
				}
				else
				{
					System.out.println("Usage: BaseScheduler.unitTest( [Date/Time] )");
					System.out.println("Date/Time Format Example: Fri Apr 06 12:08:00 CDT 2001");
				}
			}
			else
				System.out.println("Usage: BaseScheduler.unitTest( [Date/Time] | deleteTask [Date/Time] )");
		}
	}
}
