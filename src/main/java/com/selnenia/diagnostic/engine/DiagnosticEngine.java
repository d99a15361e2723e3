/*
 * Runs a single diagnostics engine that sends tests on devices to pluggable vendors and records
 * configuration changes and completed results. getInstance builds the object lazily. Its
 * constructor reads settings from the "DiagnosticEngine" resource bundle, opens the result and
 * difference logs, creates a marker file and starts a thread on run(). run() loads the system
 * context and schedule, registers vendors and help systems, fills the test collection from each
 * vendor and compares it with the saved configuration. It then sets m_isready and polls for
 * inactivity until shutdown. Most synchronized instance methods first wait on the object's monitor
 * until m_isready is set, and shutdown drops references so getInstance builds a fresh engine.
 */
package com.selnenia.diagnostic.engine;

import com.selnenia.diagnostic.engine.configloader.xml.XMLConfigLoader;
import com.selnenia.diagnostic.engine.contextloader.IContextLoader;
import com.selnenia.diagnostic.engine.contextloader.xml.XMLContextLoader;
import com.selnenia.diagnostic.engine.help.IHelpSystem;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.engine.log.IUserLog;
import com.selnenia.diagnostic.engine.log.text.TextFileLog;
import com.selnenia.diagnostic.engine.log.xml.XMLFileLog;
import com.selnenia.diagnostic.engine.scheduler.IScheduleLoader;
import com.selnenia.diagnostic.engine.scheduler.xml.XMLScheduledTestLoader;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.ResultEvent;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.TimeoutException;
import com.selnenia.diagnostic.obj.scheduler.BaseScheduler;
import com.selnenia.diagnostic.obj.scheduler.IScheduler;
import com.selnenia.diagnostic.obj.systemcontext.ISystemContext;
import com.selnenia.diagnostic.obj.systemcontext.SystemContextCollection;
import com.selnenia.diagnostic.session.IDiagnosticMutex;
import com.selnenia.diagnostic.vendor.GenericVendorException;
import com.selnenia.diagnostic.vendor.IDiagnosticVendor;
import com.selnenia.diagnostic.vendor.UnsupportedMethodException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

// APPLICATION's Diagnostic Engine API

public class DiagnosticEngine implements IDiagnosticEngine, IDiagnosticMutex {

    /**
     * Loaded once in the static initializer and shared by the static accessors, so a missing
     * bundle, or a missing LOGFILE or LOGLEVEL key, makes class loading fail before any engine
     * exists.
     */
    private static ResourceBundle m_resources         = null;
    /**
     * Starts as English from the static initializer and is overwritten by each constructed engine;
     * run passes it to vendors when they list their component groups.
     */
    private static Locale         m_locale            = null;

    // for logging info
    private static ILog           m_log               = null;
    /**
     * History log of completed results, replaced by every construction; its size limit is written
     * back to the properties file on shutdown.
     */
    private static IUserLog       m_result_log        = null;

    // for logging system differences
    private static IUserLog       m_sysdiff_log       = null;

    // for keeping track of system up time
    private static Date           m_starttime         = null;

    /**
     * Set once by shutdown; it ends the run loop at its next check, makes repeated shutdown calls
     * return at once and makes ping throw.
     */
    private boolean               m_shutdown          = false;
    /**
     * Saved test-collection configuration: read at startup to detect differences, or written as
     * the baseline when it does not exist.
     */
    private File                  m_config_log        = null;
    /**
     * Schedule file; its scheduled objects are loaded only when the file exists.
     */
    private File                  m_schedule          = null;

    /**
     * Singleton guarded by the class lock in getInstance; shutdown clears it so the next
     * getInstance builds a new engine.
     */
    private static DiagnosticEngine m_this            = null;
    /**
     * Properties file that saveDiagnosticEngineProperties reads, updates and rewrites on shutdown.
     */
    private File                  m_engineprops       = null;
    /**
     * Marker file created by the constructor and deleted when run finishes startup, and deleted
     * again on shutdown.
     */
    private File                  m_engineExistFile   = null;

    // keep timeout routine happy
    private long                  m_lastactivitytime  = -1;
    /**
     * Listeners told of shutdown, kept in the order they were added; only touched while holding
     * this object's lock.
     */
    private Vector                m_eventlisteners    = null;
    /**
     * Filled by the vendors during startup and then trimmed by each current context's exclusions
     * before it is compared with the saved configuration.
     */
    protected TestCollection      m_testcollection    = null;
    /**
     * Maps tests to vendors; null until run creates it, which is why the public methods that use
     * it wait for m_isready first.
     */
    protected TestRouter          m_testrouter        = null;
    /**
     * Help systems keyed by their ID; a second system with the same ID replaces the first.
     */
    private Hashtable             m_helpsystems       = null;
    /**
     * Inactivity limit in milliseconds; the value -1 turns the timeout off.
     */
    private long                  m_timeout           = -1;

    // make this object thread-safe
    private boolean               m_isready           = false;

    // system difference object
    private TestCollectionDifferences m_sysdiff       = null;

    // make system objects available to UI
    private IScheduler            m_testScheduler     = null;
    /**
     * Context collections built from the context loader in run and handed to callers after
     * readiness.
     */
    private SystemContextCollection m_supportedContext = null;
    private SystemContextCollection m_currentContext   = null;

    /**
     * Alert flags shared by all engines; each constructor reloads them from the bundle, the static
     * synchronized accessors guard them with the class lock, and shutdown saves them.
     */
    private static boolean        m_systemAlert       = true;
    private static boolean        m_testAlerts        = true;

    // setup resource bundle and log
    static {
        // The static block runs before any engine is built, so the text log already exists for the
        // first log call in getInstance.
        m_resources = ResourceBundle.getBundle("DiagnosticEngine");

        File log_file = new File(m_resources.getString("LOGFILE")); //$NON-NLS-1$
        // LOGLEVEL must parse as an int; otherwise NumberFormatException aborts class
        // initialization.
        m_log = new TextFileLog(log_file, new Integer(m_resources.getString("LOGLEVEL")).intValue()); //$NON-NLS-1$

        // set default client to English
        m_locale = Locale.ENGLISH;
    }

    /**
     * Private so instances come from getInstance; main also calls the no-argument form directly.
     */
    private DiagnosticEngine(Locale clientlocale) {

        m_log.println("public DiagnosticEngine(Locale locale<=" +   //$NON-NLS-1$
                        clientlocale+">)", 97); //$NON-NLS-1$

        // A failure to create the marker is only logged and construction continues; createNewFile
        // leaves an existing file in place and returns false.
        try {
            // m_resources shall be accessed by this point
            m_log.println(
                "public DiagnosticEngine Engine Exit File = " + m_resources.getString("ENGINE_EXIST_FILE") , //$NON-NLS-1$ //$NON-NLS-2$
                97);
            m_engineExistFile = new File(m_resources.getString("ENGINE_EXIST_FILE")); //$NON-NLS-1$
            m_engineExistFile.createNewFile();

        } catch (IOException a_ioexception) {
            m_log.println(
            "public DiagnosticEngine Engine Exist File has Exception = "  //$NON-NLS-1$
                +a_ioexception  , 97);
        }

        // Recorded per construction, so getStartTime reports the start of the most recently built
        // engine.
        m_starttime = new Date();
        m_locale=clientlocale;

        m_engineprops = new File(m_resources.getString("DIAGENGINEPROPERTIES")); //$NON-NLS-1$

        // Boolean parsing yields true only for the text "true" in any case; any other value,
        // including a misspelling, gives false.
        m_systemAlert = (new Boolean(m_resources.getString("SYSTEMALERT"))).booleanValue(); //$NON-NLS-1$
        m_testAlerts = (new Boolean(m_resources.getString("TESTALERTS"))).booleanValue(); //$NON-NLS-1$

        // Both limits must parse as long integers; a bad value throws from the constructor, and
        // getInstance then leaves m_this null and passes the exception on.
        long fileMaxSize    = (new Long (m_resources.getString("MAX_HISTORY_LOGFILE_SIZE_MB"))).longValue(); //$NON-NLS-1$
        long diagDiffMaxSize= (new Long (m_resources.getString("MAX_DIAGDIFF_LOGFILE_SIZE_MB"))).longValue(); //$NON-NLS-1$

        File resultsLogFile = new File(m_resources.getString("RESULT_LOGFILE")); //$NON-NLS-1$
        File diagDiffFile = new File(m_resources.getString("SYSDIFF_LOGFILE")); //$NON-NLS-1$

        // Replaces the static logs, so every construction, including one after a shutdown, starts
        // with new log objects.
        m_result_log = new XMLFileLog(resultsLogFile, fileMaxSize);
        m_sysdiff_log = new XMLFileLog(diagDiffFile, diagDiffMaxSize);

        m_config_log = new File(m_resources.getString("CONFIG_LOGFILE")); //$NON-NLS-1$
        m_schedule = new File(m_resources.getString("SCHEDULE_FILE")); //$NON-NLS-1$
        m_eventlisteners = new Vector();

        // The thread starts last, after every field that run reads has been set; starting it
        // earlier could let run see a null m_schedule or m_config_log.
        m_thread = new Thread(this, "DiagnosticEngine"); //$NON-NLS-1$
        m_thread.start();
    }

    private DiagnosticEngine() {
        // Used by getInstance and main, so every engine they create uses English for vendor
        // component groups.
        this(Locale.ENGLISH);
    }

    /**
     * Indexes each help system by getHelpSystemID; it must run after run has created
     * m_helpsystems, and a repeated ID keeps only the last system given.
     */
    private void registerHelpSystems(List helpsystems) {
        IHelpSystem helpsys = null;

        for (int i = 0; i < helpsystems.size(); i++) {
            helpsys = (IHelpSystem) helpsystems.get(i);
            m_helpsystems.put(helpsys.getHelpSystemID(), helpsys);
        }
    }

    /**
     * Lets one vendor add its component groups to m_testcollection in m_locale; vendor errors are
     * logged and swallowed so refreshDevices goes on to the next vendor, and a null vendor is
     * skipped.
     */
    private void getSupportedComponentGroups(IDiagnosticVendor vendor) {

        m_log.println("public void DiagnosticEngine.getSupportedComponentGroups(IDiagnosticVendor vendor<=" + //$NON-NLS-1$
                        vendor+">)", 97); //$NON-NLS-1$

        if (vendor == null) {
            return;
        }

        try {

           vendor.getSupportedComponentGroups(m_testcollection, m_locale);

        } catch (UnsupportedMethodException a_Upexception) {
            m_log.println(a_Upexception+a_Upexception.getMessage(), 95);

        } catch (GenericVendorException a_Upexception) {
            m_log.println(a_Upexception+a_Upexception.getMessage(), 95);
        }

        return;
    }

    /**
     * Walks the router's vendors in turn, blocking on each until it reports ready and then pulling
     * its component groups, so run cannot signal readiness until every vendor has become ready.
     */
    private void refreshDevices() {
        m_log.println("private void DiagnosticEngine.refreshDevices()", 97); //$NON-NLS-1$
        IDiagnosticVendor[] vendorlist = m_testrouter.getAllVendors();

        for (int i = 0; i < vendorlist.length; i++) {

            m_log.print( //$NON-NLS-1$
                    "Waiting for vendor...\n", 97); //$NON-NLS-1$

            // Polls once a second with no upper limit; an interrupt is logged and the poll
            // continues.
            while (!vendorlist[i].isReady()) {
                try {

                    Thread.sleep(1000);

                } catch (java.lang.InterruptedException ie) {
                    m_log.println(ie.getMessage(), 95); //$NON-NLS-1$
                }
            }
            m_log.println("vendor done!", 97);

            // Called only after isReady returned true, so the vendor is asked for groups once it
            // reports that it can answer.
            getSupportedComponentGroups(vendorlist[i]);
        }

    } //end refreshDevices()

    private void refreshResources() {
        m_log.println("private void DiagnosticEngine.refreshResources()", 97); //$NON-NLS-1$
        m_log.println(m_locale + "", 97); //$NON-NLS-1$
        // reload system resources for new locale
        m_resources = ResourceBundle.getBundle("DiagnosticEngine"); //$NON-NLS-1$

    }

    private Hashtable splitDevicesByVendor(Device[] deviceList) {
        m_log.print("private Hashtable DiagnosticEngine.splitDevicesByVendor(Device[] devices<=" + //$NON-NLS-1$
                        deviceList+">)", 97); //$NON-NLS-1$

        Hashtable vendor_list = new Hashtable();
        Vector device_list = null;
        Device device = null;

        IDiagnosticVendor vendor = null;

        for (int i = 0; i < deviceList.length; i++) {
            device = deviceList[i];
            vendor = null;

            try {

                vendor = m_testrouter.getVendor(device);

            } catch (InvalidDeviceException a_Idexception) {
                m_log.println(a_Idexception+a_Idexception.getMessage(), 95);
            }

            device_list = (Vector) vendor_list.get(vendor);

            if (device_list == null) {
                device_list = new Vector();
                vendor_list.put(vendor, device_list);
            }

            device_list.addElement(device);
            device_list = null;
        }

        return vendor_list;

    } // end splitDevicesByVendor()

    /**
     * Groups tests by the vendor the router assigns, keeping each vendor's tests in input order.
     * Example: A to v1, B to v2, C to v1 gives {v1:[A, C], v2:[B]}. The order in which vendors are
     * later enumerated comes from the Hashtable and does not follow the input.
     */
    private Hashtable splitTestsByVendor(Test[] testlist) {

        m_log.print("private Hashtable DiagnosticEngine.splitTestsByVendor(Test[] tests<=" +   //$NON-NLS-1$
                        testlist+">)", 97); //$NON-NLS-1$

        Hashtable vendor_list = new Hashtable();

        Vector test_list = null;

        Test test = null;
        IDiagnosticVendor vendor = null;

        for (int i = 0; i < testlist.length; i++) {
            test = testlist[i];
            vendor = null;
            vendor = m_testrouter.getVendor( test);
            test_list = (Vector) vendor_list.get(vendor);

            if (test_list == null) {
                test_list = new Vector();
                vendor_list.put(vendor, test_list);
            }

            test_list.addElement(test);
            test_list = null;
        }

        return vendor_list;

    } // end splitTestsByVendor()

    // returns the inactivity time in milliseconds
    private long getInactiveTime() {
        // Only meaningful once run has set m_lastactivitytime. Example: last activity 10,000 ms
        // ago returns 10000.
        return System.currentTimeMillis() - m_lastactivitytime;
    }

    /**
     * Synchronized so the flag write and notify happen under the monitor that the waiting methods
     * use; their wait releases that monitor, which is what lets the engine thread enter here while
     * callers are blocked.
     */
    private synchronized void signalIsReady() {
        m_isready = true;
        notify();
    }

    /**
     * public static synchronized DiagnosticEngine getInstance() this will
     * return the singleton DiagnosticEngine object
     * 
     * @return DiagnosticEngine Object
     * @see DiagnosticEngine
     * 
     */
    // default to English
    public static synchronized DiagnosticEngine getInstance() {
        // Static synchronized, so it locks the class, not the engine; it returns as soon as the
        // constructor has started the engine thread, before startup ends, and callers then block
        // inside the instance methods until m_isready is set.
        getLog().println("DiagnosticEngine.getInstance()", 97); //$NON-NLS-1$
        if (m_this == null) {

            m_this = new DiagnosticEngine();

        }

        return m_this;
    }

    /**
     * Instance field initializers run before any constructor body, so this null is assigned first
     * and the constructor's assignment is kept even though the declaration sits below the
     * constructor.
     */
    private Thread m_thread = null;

    /**
     * public void run() {implementation of the interface Runnable},called when
     * the Diagnostic Engine application is started
     * {@see java.lang.Runnable}
     * @exception none
     * @return void
     */
    public void run() {

        // Startup order matters: context and schedule first, then vendors and help systems, then
        // the test collection, which needs the router's vendors, then exclusions and the
        // configuration comparison, and only then readiness.
        m_log.println("public void DiagnosticEngine.run()", 97); //$NON-NLS-1$

        IContextLoader contextloader = new XMLContextLoader(
                m_resources.getString("TESTXMLFILE")); //$NON-NLS-1$

        // The loader is asked for the current context again in the exclusion loop below, so it is
        // kept until that loop finishes.
        m_supportedContext =new SystemContextCollection(contextloader.getSupportedContext());
        m_currentContext = new SystemContextCollection(contextloader.getCurrentContext());

        try {
            // A RemoteException here is only logged; m_testScheduler may then be null or hold only
            // part of the schedule, and getScheduler returns it as it is.
            m_testScheduler = new BaseScheduler(m_schedule);

            if(m_schedule.exists())
            {
                IScheduleLoader scheduleLoader = null;

                scheduleLoader = new XMLScheduledTestLoader(m_schedule.getAbsolutePath());

                // Both lists read from the file are handed to the scheduler, the scheduled objects
                // first and then the already-run ones.
                m_testScheduler.addScheduledObjects(scheduleLoader.getScheduledObjects());
                m_testScheduler.addAlreadyRunScheduledObjects(scheduleLoader.getAlreadyRunScheduledObjects());
                scheduleLoader = null;
            }

        } catch (RemoteException exception) {
            m_log.println("DiagnosticEngine.run(): " //$NON-NLS-1$
                            + exception.getMessage(), 95);
        }

        m_testrouter = new TestRouter();
        m_testrouter.registerVendors(contextloader.getDiagnosticVendors());

        m_helpsystems = new Hashtable();

        registerHelpSystems(contextloader.getHelpSystems());

        // Created after the router because refreshDevices asks each router vendor to fill it.
        m_testcollection = new TestCollection();

        refreshDevices();

        // Each current context removes its excluded tests before the comparison, so both the
        // difference and any baseline written below use the trimmed collection.
        for (int i = 0; i < contextloader.getCurrentContext().size(); i++) {
            m_testcollection.exclude(((ISystemContext) contextloader
                    .getCurrentContext().get(i)).getExcludedTestCollection());
        }
        contextloader = null;

        TestCollection testcollection = null;

        // With a saved configuration only the difference is kept, and the file is rewritten later
        // by writeSystemConfiguration; without one, the current collection becomes the baseline
        // and no difference is recorded.
        if (m_config_log.exists()) {
            testcollection = (new XMLConfigLoader(m_config_log.getPath()))
                    .getTestCollection();

            // if this isn't the first time running the Diagnostics
            // process
            // check to see if anything has changed in the
            // configuration.
            m_sysdiff = m_testcollection.diff(testcollection);

            // A non-null difference is kept even if it lists no device changes;
            // hasSystemDifference later drops such an empty one.
            if (m_sysdiff != null) {
                getLog().println("System difference detected!", //$NON-NLS-1$
                                97);
            }

            testcollection = null;

        } else {
            m_testcollection.writeConfiguration(m_config_log);
        }

        // The marker is removed just before readiness is signalled, so its presence marks an
        // engine that began startup but has not finished it.
        m_engineExistFile.delete();
        signalIsReady();
        // start the timer
        m_lastactivitytime = System.currentTimeMillis();

        // used as the timeout check interval
        long timeout_interval = 5 * 1000;

        // Checks about every 5 seconds, so shutdown can come up to one interval after the limit.
        // Example: timeout 60000 and last activity at t=0 gives checks near 5000, 10000 and so on,
        // and shutdown at the first check that sees at least 60000 ms idle, between about 60000
        // and 65000.
        while (!m_shutdown) {
            try {
                // wait 5 seconds if not timed out
                Thread.sleep(timeout_interval);
            } catch (java.lang.InterruptedException ie) {
                m_log.println(ie.getMessage(), 95);
            }

            // get the inactive time in milliseconds
            long inactive_time = getInactiveTime();

            // if the inactive time exceeds the timeout time, shutdown the
            // app
            if ((m_timeout != -1) && (inactive_time >= m_timeout)) {
                m_log.println("Application timed out!" + System.currentTimeMillis(), 98); //$NON-NLS-1$
                // m_isready is already true here, so shutdown does not wait, and break ends the
                // thread without checking m_shutdown again.
                shutdown();
                break;
            }
        }

        return;
    }

    /**
     * public boolean writeSystemConfiguration() {}, writes the current
     * configuration and the system differences when a difference was detected
     * 
     * @exception none
     * @return boolean True if the system config has been modify
     */
    public synchronized boolean writeSystemConfiguration() {
        // Returns false when no difference is pending, including after hasSystemDifference has
        // dropped an empty one. Otherwise the current configuration replaces the saved baseline
        // and the difference is appended to its log, and clearing m_sysdiff makes a second call
        // return false.
        if (m_sysdiff != null) {
            // write out the new config

            m_testcollection.writeConfiguration(m_config_log);

            // write out the sysdiff
            m_sysdiff_log.appendResults(m_sysdiff.toXML(m_sysdiff_log.getDocument(),true));
            // writeLog follows the append at once, so the file holds the difference even if the
            // engine stops later.
            m_sysdiff_log.writeLog();
            m_sysdiff = null;

            return true;
        }

        return false;
    }

    /**
     * public void writeResultToHistory(Result result) {}, writes a complete
     * result to the history log
     * @param result - Class result that holds the entire result returned for a
     *                 test
     * @exception none
     * @return void
     */
    public synchronized void writeResultToHistory(Result result) {
        // Null and incomplete results are ignored without error, so a caller may pass a result
        // that is still in progress.
        if ((result != null) && (result.isComplete())) {
            m_result_log.appendResults(result.toXML(m_result_log.getDocument(), false));
            m_result_log.writeLog();
        }
    }
    /**
     * public void writeResultsToHistory(Result[] results) {}, writes the results
     *        to the history log if all of them are complete
     * @param results - Class Result that contains the complete set of Result
     * @exception none
     * @return void
     */
    public synchronized void writeResultsToHistory(Result[] results) {
        getLog().println("DiagnosticEngine.writeResultsToHistory()", 97); //$NON-NLS-1$


        // All or nothing: a null entry counts as incomplete, so one null or unfinished result
        // blocks the whole batch. Example: three results with one incomplete give a count of 2
        // against a length of 3, and nothing is written. An empty array gives 0 == 0 and writes
        // nothing.
        int complete_result_count = 0;

        // If any in the list are not complete, do not save the results
        for (int i = 0 ; i < results.length ; i++)
        {
            if ((results[i] != null) && (results[i].isComplete()))
            {
                complete_result_count ++;
            }
        }

        if (complete_result_count == results.length)
        {
            getLog().println("DiagnosticEngine.writeResultsToHistory().results.length= " + results.length, 97); //$NON-NLS-1$

            for (int i = 0 ; i < results.length ; i++)
            {
                // Each result is written to the file right after it is appended, so there is one
                // write per result.
                m_result_log.appendResults(results[i].toXML(m_result_log.getDocument(),false));
                m_result_log.writeLog();
            }
        }
        getLog().println("DiagnosticEngine.writeResultsToHistory() Method Complete", 97); //$NON-NLS-1$
    }
    /**
     * public synchronized void setTimeout(long timeout_time){} this method
     * is set the timeout timer for the Diagnostic engine
     * 
     * @param timeout_time
     *            Timeout time in milliseconds
     * @exception None
     * @return void
     */

    public synchronized void setTimeout(long timeout_time) {

        // After readiness, the next 5-second check in run uses the new value, measured from the
        // last activity and not from this call. Example: setting 10000 when the engine has already
        // been idle 30000 ms shuts it down at that next check.
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        m_timeout = timeout_time;
    }

    /**
     * public synchronized long getTimeout(){} this method returns the
     * timeout timer of the Diagnostic engine
     * 
     * @exception None
     * @return long - The timeout time in milliseconds
     */
    public synchronized long getTimeout() {

        // Returns -1 until setTimeout has been called.
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        return m_timeout;
    }

    /**
     * public static Date getStartTime() This returns the start time of the Diagnostic
     * Engine thread.
     * @return returns the start time of the Diagnostic Engine thread
     */

    public static Date getStartTime() {

        // Static and unsynchronized; null until the first engine has been constructed.
        return m_starttime;
    }
    /***************************************************************************
     * public static ResourceBundle getResourceBundle(){} - This returns
     * ResourceBundle to the diagnostic Engine
     * @return returns the m_resources bundle
     **************************************************************************/

    public static ResourceBundle getResourceBundle() {

        // The static bundle from the static initializer, available without an engine.
        return m_resources;
    }

    /**
     * public synchronized void shutdown(){} This method shut downs the
     * Diagnostic Engine, and clears all the flag and values
     * @exception none
     * @return void
     */

    public synchronized void shutdown() {

        // The log line is written even on repeated calls; the m_shutdown check then makes them
        // return at once.
        m_log.println("public void DiagnosticEngine.shutdown()", 97); //$NON-NLS-1$

        if (m_shutdown) {
            return;
        }

        // Properties are saved before waiting for readiness because saving uses only the static
        // logs and m_engineprops, both set in the constructor.
        saveDiagnosticEngineProperties();

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        // Set while holding the lock, so a later ping sees it and throws, and the run loop ends at
        // its next check.
        m_shutdown = true;

        // m_testrouter is set in run before readiness, and the wait above guarantees that point
        // has passed.
        IDiagnosticVendor vendor[] = m_testrouter.getAllVendors();

        // Vendors are stopped before the listeners are told, so every listener runs after each
        // vendor's shutdown call has returned.
        for (int counter = 0; counter < vendor.length; counter++) {
            vendor[counter].shutdown();
        }

        // notify Diagnostic Engine listeners that engine is shutting down

        for (int i = 0; i < m_eventlisteners.size(); i++) {
            ((DiagnosticEngineEventListener) m_eventlisteners.elementAt(i))
                    .engineShutdown();
        }

        // clean up resources
        m_testrouter = null;
        // References are dropped so the next getInstance builds a fresh engine instead of
        // returning this one.
        m_testcollection = null;
        m_eventlisteners = null;
        m_config_log = null;
        m_schedule = null;
        m_engineprops = null;
        m_helpsystems = null;
        m_sysdiff = null;
        m_testScheduler = null;
        m_supportedContext = null;
        m_currentContext = null;
        m_thread = null;
        m_this = null;

        // Deletes the marker again; File.delete returns false without error when the file is
        // already gone.
        m_engineExistFile.delete();

        return;
    }
    /********************************************
     *
     * private void saveDiagnosticEngineProperties(){},saves the properties
     * of the diagnostic Engine(log sizes,alerts).
     *
     *******************************************/
    private void saveDiagnosticEngineProperties() {

        m_log.println("public void DiagnosticEngine.saveDiagnosticEngineProperties()", 97); //$NON-NLS-1$

        // The file's contents are loaded first so keys this method does not set survive the
        // rewrite; if loading fails, the file is rewritten with only the four keys set below.
        Properties diagProperties = new Properties();

        // retrieves the max file size of the history log in Kilobytes
        // converting Kilobytes to Megabytes and then to Integer for saving into
        // property file
        Integer maxHistoryLogFileSize = new Integer((new Long((
                (getResultLog().getMaxFileSizeKB()) / (1024)))).intValue());

        // retrieves the max file size of the system Diagnoostic Difference log
        // in Kilobytes
        // converting Kilobytes to Megabytes and then to Integer for saving into
        // property file
        Integer maxDiagDiffLogFileSize = new Integer((new Long(
                ((getDiagDiffLog().getMaxFileSizeKB()) / (1024)))).intValue());

        // loads the current diagnostic engine properties from the file
        try (FileInputStream propertyInput = new FileInputStream(m_engineprops)) {
            diagProperties.load(propertyInput);
        } catch (Exception ioex) {
            // Any failure to read, including a missing file, is logged and saving goes on.
            m_log.println("public void DiagnosticEngine.finalize() - " //$NON-NLS-1$
                            + "DiagnosticEngine.properties file couldn't be read" //$NON-NLS-1$
                            + ioex.toString(), 97);
        }

        // updates the properties with new values which have changed during the
        // run time

        diagProperties.setProperty("MAX_HISTORY_LOGFILE_SIZE_MB", //$NON-NLS-1$
                maxHistoryLogFileSize.toString());

        // The limits are stored in whole megabytes. Example: a limit of 5120 KB is saved as 5, and
        // because integer division truncates, 1536 KB is saved as 1.
        diagProperties.setProperty("MAX_DIAGDIFF_LOGFILE_SIZE_MB", //$NON-NLS-1$
                maxDiagDiffLogFileSize.toString());

        // Alert flags are saved as the text true or false, which the constructor's Boolean parsing
        // reads back.
        diagProperties.setProperty("SYSTEMALERT", //$NON-NLS-1$
                (new Boolean(m_systemAlert)).toString());
        diagProperties.setProperty("TESTALERTS", //$NON-NLS-1$
                (new Boolean(m_testAlerts)).toString());

        m_log.println("public void DiagnosticEngine.saveDiagnosticEngineProperties()" //$NON-NLS-1$
                        + "- Read and set modified properties", 97); //$NON-NLS-1$

        FileOutputStream propertyFile = null;

        try {
            // writes the modified properties into the DiagnosticEngine.properties
            // file
            propertyFile = new FileOutputStream(m_engineprops);
            // store writes the header text as a comment line and then every property, replacing
            // the file's previous contents.
            diagProperties
                    .store(
                            propertyFile,
                            "--------------------  OLD : Diagnostic Engine ------------------------#");
            propertyFile.close();

            m_log.println("public void DiagnosticEngine.saveDiagnosticEngineProperties()" //$NON-NLS-1$
                            + "- Wrote Properties to the DiagnosticEngine_en.properties file.", 97); //$NON-NLS-1$

        } catch (Exception e) {
            // Any failure to create or write the file is logged and the method returns normally,
            // so shutdown continues.
            m_log.println("public void DiagnosticEngine.saveDiagnosticEngineProperties() - " //$NON-NLS-1$
                            + "DiagnosticEngine.properties file couldn't be created" //$NON-NLS-1$
                            + e.toString(), 97);
        }

    }

    /**
     * Runs when the collector reclaims the object; it clears the same references as shutdown but
     * does not stop vendors, tell listeners or save properties.
     */
    protected void finalize() throws Throwable {

        super.finalize();

        if (m_log != null) {
            m_log.println("protected void DiagnosticEngine.finalize()-" + System.currentTimeMillis(), 97); //$NON-NLS-1$
        }

        m_testrouter = null;
        m_testcollection = null;
        m_eventlisteners = null;
        m_config_log = null;
        m_schedule = null;
        m_engineprops = null;
        m_helpsystems = null;
        m_sysdiff = null;
        m_testScheduler = null;
        m_supportedContext = null;
        m_currentContext = null;
        m_thread = null;
        m_this = null;
    }

    /**
     * public Locale getLocale() {},This method gets the locale by the DiagnosticEngine
     * @return m_locale - returns the locale of the DiagnosticEngine
     */
    public static Locale getLocale() {

        // Static; gives the locale of the most recently constructed engine.
        return m_locale;
    }

    /*****************************************************************************
     * public synchronized void ping() {} - a method which is called by the UI
     * heart beat timer, periodically, to keep the application from timing out.
     ****************************************************************************/
    public synchronized void ping() throws TimeoutException {
        // Resetting the inactivity clock is this call's only job; once shutdown has run, it throws
        // TimeoutException instead, whatever caused the shutdown.
        m_log.println("public void DiagnosticEngine.ping()", 97); //$NON-NLS-1$

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        if (m_shutdown) {
            throw new TimeoutException("Application Timed Out!");
        }

        // set the last activity time to now
        m_lastactivitytime = System.currentTimeMillis();

    }

    /**
     * public synchronized String getHelpByComponentGroup(ComponentGroup cg) - The
     * function gets the help string for the perticular component group
     * @param cg -Passes the component group as argument
     *
     * @return String - returns string of help
     */
    public synchronized String getHelpByComponentGroup(ComponentGroup cg,
            Locale locale) {
        m_log.println("public String DiagnosticEngine.getHelpByComponentGroup(ComponentGroup cg<=" + //$NON-NLS-1$
                        cg+">)", 97); //$NON-NLS-1$

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        // The activity clock is reset even when cg is null and null is returned.
        m_lastactivitytime = System.currentTimeMillis();

        if (cg == null) {
            return null;
        }

        StringBuffer help = new StringBuffer();

        // Help text from each registered system is joined with no separator, in the Hashtable's
        // enumeration order; with no help systems the result is an empty string, not null.
        for (Enumeration e = m_helpsystems.elements(); e.hasMoreElements();) {
            IHelpSystem helpsys = (IHelpSystem) e.nextElement();
            // Uses the caller's locale, not m_locale.
            help.append(helpsys.getHelpByComponentGroup(cg, m_testcollection,
                    locale));
        }

        return help.toString();
    }

    /**
     * public static getLog() {}, the method is used to access the log information
     * @param none
     * @return m_log,the object of the log
     */
    public static ILog getLog() {

        return m_log;
    }

    /**
     * Static accessors for the two XML logs; saveDiagnosticEngineProperties reads their size
     * limits through these.
     */
    public static IUserLog getResultLog() {
        return m_result_log;
    }

    public static IUserLog getDiagDiffLog() {
        return m_sysdiff_log;
    }

    public synchronized String toString() {
        // Blocks until startup ends because the router, the collection and the help table are null
        // before then.
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        StringBuffer str = new StringBuffer();

        str.append(m_testrouter.toString());
        str.append(m_testcollection.toString());
        str.append("\n"); //$NON-NLS-1$
        str.append("Help Systems:\n"); //$NON-NLS-1$
        str.append(m_helpsystems);

        return str.toString();
    }

    public static void main(String[] args) {

        // Builds an engine directly instead of through getInstance, so m_this stays unset;
        // printing blocks in toString until startup ends, and the engine thread keeps running
        // afterwards.
        DiagnosticEngine instance = new DiagnosticEngine();

        System.out.println(instance.toString());

    }

    /**
     * public synchronized void addDiagnosticEngineEventListener(DiagnosticEngineEventListener
     *        listener){} registers a listener that is notified when the engine shuts down
     * @param a_listener
     * @see DiagnosticEngineEventListener
     */
    public synchronized void addDiagnosticEngineEventListener(
            DiagnosticEngineEventListener a_listener) {

        m_log.println("public void DiagnosticEngine.addDiagnosticEngineEventListener(" +   //$NON-NLS-1$
                        "DiagnosticEngineEventListener listener<=" + a_listener + //$NON-NLS-1$
                        ">)", 97); //$NON-NLS-1$

        // Listeners are kept in call order and told of shutdown in that order; adding the same
        // listener twice means it is told twice.
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        m_eventlisteners.addElement(a_listener);
    }

    public synchronized void removeAllDiagnosticEngineEventListeners() {
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        // Clears every listener, so a later shutdown tells no one.
        m_eventlisteners.removeAllElements();
    }

    public void logMessage(String a_message) {
        // DEBUG USE ONLY

    }

    /**
     * public synchronized boolean abortAllTests()(), funtion called to stop all the tests of all vendors
     * @param none
     * @return false if no vendors are available, true otherwise
     */
    public synchronized boolean abortAllTests() {

        // Returns false only when the router yields null; vendor errors are logged and do not stop
        // the loop, so the result is true even when each vendor failed to abort.
        m_log.println("public boolean DiagnosticEngine.abortAllTests()", 97); //$NON-NLS-1$

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        m_lastactivitytime = System.currentTimeMillis();

        IDiagnosticVendor vendorlist[] = m_testrouter.getAllVendors();

        if (vendorlist == null) {
            return false;
        } else {
            for (int i = 0; i < vendorlist.length; i++) {
                try {

                    vendorlist[i].abortAllTests();

                } catch (GenericVendorException a_GVexception) {
                    m_log.println(a_GVexception+a_GVexception.getMessage(), 95);

                } catch (UnsupportedMethodException a_Umexception) {
                    m_log.println(a_Umexception+a_Umexception.getMessage(), 95);

                }
            } //end for

            return true;
        }

    }

    /**
     * public ILog getLogInterface()
     *
     * @return ILog class object
     *
     */
    public synchronized ILog getLogInterface() {

        // Returns the same static log that getLog returns, but only after startup.
        m_log.println("public ILog DiagnosticEngine.getLogInterface()", 97); //$NON-NLS-1$

        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        return m_log;
    }

    /**
     * public void setLogInterface(ILog log) {},method in Diagnostic Engine class
     *
     * @param log
     *            ILog:- Interface to the log class to be set
     *
     */
    public synchronized void setLogInterface(ILog log) {

        // Replaces the static log, so every later getLog call, and every method of any engine,
        // writes to the new log.
        while (!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        m_log = log;

        return;
    }

     /**
     * public String getVersion() {}, gets the Diagnostic Engine version number.
     *
     * @return @string: The versionNo
     */

    public synchronized String getVersion() {

            m_log.println("public String DiagnosticEngine.getVersion()", 97); //$NON-NLS-1$
            while (!m_isready) {
                try {
                    wait();
                } catch (InterruptedException ie) {}

            }

            // VERSION is read from the static bundle on each call; a missing key throws
            // MissingResourceException.
            return m_resources.getString("VERSION"); //$NON-NLS-1$
    }

    /**
     * getTestCollection()
     * @return TestCollection
     */

    public synchronized TestCollection getTestCollection() {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        // Returns the engine's own collection object, so callers see, and can change, the tests
        // the engine routes.
        return m_testcollection;
    }

    /**
     * getScheduler()
     * @return IScheduler
     */

    public synchronized IScheduler getScheduler() {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        // Null if building the scheduler failed during startup.
        return m_testScheduler;
    }

    /**
     * getCurrentSystemContext()
     * @return SystemContextCollection
     */

    public synchronized SystemContextCollection getCurrentSystemContext() {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        // Both context collections come from the context loader read at startup and do not change
        // afterwards in this class.
        return m_currentContext;
    }

    /**
     * getSupportedSystemContext()
     * @return SystemContextCollection
     */

    public synchronized SystemContextCollection getSupportedSystemContext() {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {
            }
        }

        return m_supportedContext ;
    }

    /**
     * hasSystemAlert()
     * @return boolean, true if alerts should be displayed during diagnostics
     */
    public static synchronized boolean hasSystemAlert() {
        // These static methods lock the class, not the engine's monitor, so they never wait for
        // startup.
        return m_systemAlert ;
    }

    /**
     * setSystemAlert(boolean set)
     */
    public static synchronized void setSystemAlert(boolean set) {
        m_systemAlert = set;
    }

    /**
     * hasTestAlerts()
     * @return boolean, true if alerts should be displayed during diagnostics
     */

    public static synchronized boolean hasTestAlerts() {
        return m_testAlerts;
    }

    public static synchronized void setTestAlert(boolean set) {
        // The new value is saved to the properties file on the next shutdown.
        m_testAlerts = set;
    }

    /**
     * queueTestOnDevice(Test test, Device device)
     */

     // Queues test on device
    public synchronized void queueTestOnDevice(Test test, Device device)
                                 throws InvalidTestException,
                                 InvalidDeviceException {

        // Unlike the run and result methods, queuing does not reset the inactivity clock.
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }

        // Null arguments are logged and thrown to the caller; failures inside the vendor are not
        // passed on.
        if(test == null) {
            InvalidTestException except = new InvalidTestException("The Test object is null");
            m_log.println(except + except.getMessage(), 95);
            throw except;
        }

        if(device == null) {
            InvalidDeviceException except = new InvalidDeviceException("The Device object is null");
            m_log.println(except + except.getMessage(), 95);
            throw except;
        }

        // ask router for correct vendor for this test
        IDiagnosticVendor vendor = m_testrouter.getVendor(test);

        // try to queue the test on the device; vendor errors are ignored
        try {
            vendor.queueTestOnDevice(test,device);
        } catch (com.selnenia.diagnostic.vendor.UnsupportedMethodException unsupport) {

        } catch (com.selnenia.diagnostic.obj.InvalidTestException invalid_test) {

        } catch (com.selnenia.diagnostic.obj.InvalidDeviceException invalid_device) {

        } catch (com.selnenia.diagnostic.vendor.GenericVendorException generic) {

        }
    } // end queueTestOnDevice(Test test, Device device)

     // run the Queue
    public synchronized boolean runQueue(Locale locale) {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }

        // Starts true, so with no vendors it returns true. The vendor call comes first in the &&
        // so every vendor runs its queue even after one returned false. A GenericVendorException
        // forces false; an unsupported method leaves the result unchanged. Example: vendors
        // answering true, false, true give false.
        boolean result = true;
        IDiagnosticVendor[] vendorList = m_testrouter.getAllVendors();

        for(int i = 0 ; i < vendorList.length; ++i) {

            try {
                result = vendorList[i].runQueue(locale) && result;
            } catch (UnsupportedMethodException unsupport) {
            } catch (GenericVendorException vendor_except) {
                result = false;
            }
        }

        return result;
    } // end runQueue(Locale local)

    public synchronized Result getResult(Test test, Device device, Locale locale)
                                    throws InvalidTestException, InvalidDeviceException
    {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }

        // Resets the activity clock, so polling for results keeps the engine alive.
        m_lastactivitytime = System.currentTimeMillis();

        IDiagnosticVendor vendor = m_testrouter.getVendor(test);
        Result result = null;

        // Returns null when the router gives no vendor or the vendor call fails.
        if(vendor != null)
        {
            try {
                // The caller receives what Result.clone returns rather than the vendor's stored
                // object.
                result = (Result) vendor.getResult(test, device, locale).clone();
            } catch (com.selnenia.diagnostic.vendor.UnsupportedMethodException unsupport) {
                // log the error
                 m_log.println(unsupport + unsupport.getMessage(), 95);

            } catch (com.selnenia.diagnostic.vendor.GenericVendorException generic) {
                // log the error
                m_log.println(generic + generic.getMessage(), 95);
            }

        }
        return result;
    } // end Result getResult(Test test, Device device,Locale locale)

    public synchronized boolean runDevicesOnTest(Test test, Locale locale)
                                       throws InvalidTestException
    {
        m_log.println("public void DiagnosticEngine.runDevicesOnTest(Test test<=" + //$NON-NLS-1$
                         test+">)", 97); //$NON-NLS-1$

        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {}
         }

        // Activity is recorded before the null check, so even a rejected call keeps the engine
        // alive.
        m_lastactivitytime = System.currentTimeMillis();

        // Check for an invalid test
        if(test == null) {
            InvalidTestException except = new InvalidTestException("The Test object is null");
            m_log.println(except + except.getMessage(), 95);
            throw except;
        }

        boolean status = false;

        IDiagnosticVendor vendor = m_testrouter.getVendor(test);

        try {
            // The single test is wrapped in a one-element array so the vendor's batch method
            // serves this path too; status stays false if the vendor throws.
            Test[] test_array = new Test[1];
            test_array[0] = test;
            status = vendor.runDevicesOnTests(test_array,locale);
        } catch (UnsupportedMethodException unsupport) {
            // log the error
            m_log.println(unsupport + unsupport.getMessage(), 95);

        } catch (GenericVendorException generic) {
            // log the result
            m_log.println(generic + generic.getMessage(), 95);
        }

         return status;
    }/*End runDevicesOnTest(Test test,Locale locale )*/


    public synchronized boolean runDevicesOnTests(Test[] test_array, Locale locale)
                                       throws InvalidTestException
    {
        m_log.println("public void DiagnosticEngine.runDevicesOnTests(Test[] tests<=" + //$NON-NLS-1$
                        test_array+">)", 97); //$NON-NLS-1$

        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }

        // Activity is recorded before the null check, as in runDevicesOnTest.
        m_lastactivitytime = System.currentTimeMillis();

        if(test_array == null) {

            InvalidTestException except = new InvalidTestException("The Test[] object is null");
            m_log.println(except + except.getMessage(), 95);
            throw except;
        }

        // Starts true: an empty array calls no vendor and returns true, and a vendor exception is
        // logged and leaves status as it was.
        boolean status = true;

       // split tests by vendor
       Hashtable tests_by_vendor = splitTestsByVendor(test_array);

       // loop through each vendor the tests are using
       for(Enumeration vendors = tests_by_vendor.keys(); vendors.hasMoreElements(); ) {
            // get the current vendor
            IDiagnosticVendor vendor = (IDiagnosticVendor) vendors.nextElement();

            // convert the vector to a list
            Vector test_vector = (Vector) tests_by_vendor.get(vendor);
            // The parameter is reused to hold only this vendor's tests; the full set is already
            // held in tests_by_vendor.
            test_array = new Test[test_vector.size()];
            test_vector.copyInto(test_array);

            try {
                // The vendor call comes before && so each vendor runs even after an earlier one
                // returned false.
                status = vendor.runDevicesOnTests(test_array,locale) && status;
            } catch (UnsupportedMethodException unsupport) {
                // log the error
                m_log.println(unsupport + unsupport.getMessage(), 95);

            } catch (GenericVendorException generic) {
                // log the result
                m_log.println(generic + generic.getMessage(), 95);
            }

        }

         return status;
    }/* End runDevicesOnTests(Test[] tests, Locale locale)  */

    public synchronized Result[] getResults(Test test, Locale locale)
                                 throws InvalidTestException
    {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }

        m_lastactivitytime = System.currentTimeMillis();

        // This single-test form returns null when no vendor is found or the call fails, while the
        // array form returns an empty array.
        IDiagnosticVendor vendor = m_testrouter.getVendor(test);
        Result[] result = null;

        if(vendor != null)
        {
            try
            {
                result = vendor.getResults(test, locale);

            } catch (com.selnenia.diagnostic.vendor.UnsupportedMethodException unsupport) {
               // log the error
               m_log.println(unsupport + unsupport.getMessage(), 95);

            } catch (com.selnenia.diagnostic.vendor.GenericVendorException generic) {
               // log the error
               m_log.println(generic + generic.getMessage(), 95);
            }
        }

       return result;
   } // end Result[] getResults(Test test, Locale local)

    public synchronized Result[] getResults(Test[] test_array, Locale locale)
                                 throws InvalidTestException
    {
        while(!m_isready) {
            try {
                wait();
            } catch (InterruptedException ie) {}
        }

        m_lastactivitytime = System.currentTimeMillis();

        // this is the interface to the vendor being used
        IDiagnosticVendor vendor = null;

        Result[] result = null;

        // this is a temporary place where results are stored
        // until I can find the size of test_array
        Vector result_list = new Vector();

      // Results are joined in test order, each test's results in the order its vendor returns
      // them; a test with no vendor or a failing vendor adds nothing. Example: tests returning 2
      // and 3 results give an array of 5.
      for(int counter = 0; counter < test_array.length; ++counter) {
          // Create interface to the vendor
          vendor = m_testrouter.getVendor(test_array[counter]);

          if(vendor != null) {
              try{
                  result = vendor.getResults(test_array[counter], locale);
                  for(int i=0; i < result.length;++i) {
                      result_list.addElement(result[i]);
                  }
              } catch (com.selnenia.diagnostic.vendor.UnsupportedMethodException unsupport) {
                  // log the error
                  m_log.println(unsupport + unsupport.getMessage(), 95);

              } catch (com.selnenia.diagnostic.vendor.GenericVendorException generic) {
                  // log the error
                  m_log.println(generic + generic.getMessage(), 95);
              }

          }
      }

      // When nothing was collected this gives a zero-length array, not null.
      result = new Result[result_list.size()];
      result_list.copyInto(result);

      return result;
    } // end Result[] getResults(Test[] test_array, Locale local)

    /**
     * hasSystemDifference()
     * @return m_sysdiff != null
     */
    public synchronized boolean hasSystemDifference()
    {
        while(!m_isready)
        {
            try
            {
                wait();
            }
            catch(InterruptedException ie)
            {}
        }

        // A difference with neither added nor subtracted devices is dropped here, so later
        // getSystemDifferences returns null and writeSystemConfiguration returns false, leaving
        // the saved baseline as it is.
        if( m_sysdiff != null )
        {
            if(m_sysdiff.getAddedDevices() == null && m_sysdiff.getSubtractedDevices() == null)
            {
                m_sysdiff = null;
            }
        }

        return m_sysdiff != null;
    }

    /**
     * getSystemDifferences()
     * @return TestCollectionDifferences
     */
    public synchronized TestCollectionDifferences getSystemDifferences()
    {
        while(!m_isready)
        {
            try
            {
                wait();
            }
            catch(InterruptedException ie)
            {}
        }

        // Can return a difference with no device changes until hasSystemDifference has been called
        // and dropped it.
        return m_sysdiff;
    }

    /**
     * buildMutexFailureResult(Test test, Device device)
     * @return Result
     */
    public synchronized Result buildMutexFailureResult(Test test, Device device) {

        m_log.println("public void DiagnosticEngine.buildMutexFailureResult(Test test<=" + //$NON-NLS-1$
                        test +">, Device device<=" + //$NON-NLS-1$
                        device+">)", 97); //$NON-NLS-1$

        while (!m_isready)
        {
            try
            {
                wait();
            }
            catch(InterruptedException ie)
            {}
        }

        m_lastactivitytime = System.currentTimeMillis();

        // Builds a finished, failed result for one test and device, stamped with the current time,
        // without contacting any vendor.
        Result result = new Result(100);

        result.setResultType(Result.FAILED);
        result.setComplete(true);
        result.setDevice(device);
        result.setTest(test);
        result.setTimeStamp( new java.util.Date());

        // The single event uses the key MutexFailure_0 with empty text; the three-argument
        // overloads all end up here.
        result.addResultEvent(new ResultEvent("MutexFailure_0", "")); //$NON-NLS-1$

        return result;
    }

    /**
     * buildMutexFailureResult(Test test)
     * @return Result[]
     */
    public synchronized Result[] buildMutexFailureResult(Test test)
    {
       m_log.println("public void DiagnosticEngine.buildMutexFailureResult(Test test<=" + //$NON-NLS-1$
                        test+">)", 97); //$NON-NLS-1$

        while (!m_isready)
        {
            try
            {
                wait();
            }
            catch(InterruptedException ie)
            {}
        }

        m_lastactivitytime = System.currentTimeMillis();

        Device[] device_array = test.getDevices();
        // One result per device of the test, in the test's device order; a test with no devices
        // gives an empty array.
        Result[] result = new Result[device_array.length];

        for(int i = 0 ; i < device_array.length; ++i)
        {
            // Calling another synchronized method on the same object is allowed because Java
            // monitors are reentrant; each inner call resets the activity clock again.
            result[i] = buildMutexFailureResult(test,device_array[i]);
        }

        return result;
    }

    /**
     * buildMutexFailureResult(Test[] test)
     * @return Result[]
     */
    public synchronized Result[] buildMutexFailureResult(Test[] test_array)
    {
        m_log.println("public void DiagnosticEngine.buildMutexFailureResult(Test[] tests<=" + //$NON-NLS-1$
                        test_array+">)", 97); //$NON-NLS-1$

        while (!m_isready)
        {
            try
            {
                wait();
            }
            catch(InterruptedException ie)
            {}
        }

        m_lastactivitytime = System.currentTimeMillis();

        Result[] result;
        Vector result_vector = new Vector();

        // Flattens per test and then per device. Example: two tests with 3 and 1 devices give 4
        // results, the first test's three first.
        for(int i = 0 ; i < test_array.length ; ++i)
        {
            Device[] device_array = test_array[i].getDevices();

            for(int j = 0 ; j < device_array.length; ++j)
            {
                result_vector.addElement(buildMutexFailureResult(test_array[i],device_array[j]));
            }
        }

        result = new Result[result_vector.size()];
        result_vector.copyInto(result);

        return result;
    }

    /**
     * unitTest(String[])
     * @return void
     */
    public static void unitTest(String[] args)
    {
        // Command-line harness: args[0] picks a scenario, which gets the singleton, drives one API
        // path and polls results every few seconds until all report complete, then shuts the
        // engine down.
        if(args.length > 0)
        {
            System.out.println("DiagnosticEngine.unitTest: Initializing DiagnosticEngine..."); //$NON-NLS-1$

            // initialize the DiagnosticEngine
            IDiagnosticEngine instance = DiagnosticEngine.getInstance();

            if(args[0].equalsIgnoreCase("runDevicesOnTests(Test[])")) //$NON-NLS-1$
            {
                /******************************************************
                *******************************************************
                *    DiagnosticEngine.runDevicesOnTests(Test[] test)  *
                *******************************************************
                *****************************************************/

                System.out.println("DiagnosticEngine.unitTest: Beginning testing of DiagnosticEngine.runDevicesOnTests(Test[])"); //$NON-NLS-1$

                // Takes the second component group and the first device of its first test, so the
                // collection needs at least two groups and the chosen group at least one test with
                // a device.
                ComponentGroup cg = instance.getTestCollection().getAllComponentGroups()[1];

                Test [] test = instance.getTestCollection().getTestsByComponentGroup(cg);
                Device device = test[0].getDevices()[0];

                try
                {
                    System.out.println("DiagnosticEngine.unitTest: Starting diagnostics on " + device.toString()); //$NON-NLS-1$
                    instance.runDevicesOnTests(test,Locale.getDefault());
                }
                catch (InvalidTestException a_Iexception)
                {
                    System.out.println(a_Iexception+a_Iexception.getMessage());
                }

                Result[] result = null;
                int complete = 0;
                int percent_complete = 0;

                // Polls every 2 seconds, fetching fresh results each time, until every returned
                // result reports complete.
                do
                {
                    complete = 0;
                    percent_complete = 0;
                    // get results
                    try
                    {
                        result = instance.getResults(test,Locale.getDefault());
                    }
                    catch (InvalidTestException a_Iexception)
                    {
                        System.out.println(a_Iexception+a_Iexception.getMessage());
                    }

                    // Progress is averaged with integer division. Example: 50, 100 and 75 sum to
                    // 225 and print as 75.
                    for(int i = 0; i < result.length; ++i)
                    {
                        percent_complete += result[i].getPercentComplete();
                        if(result[i].isComplete())
                        {
                            ++complete;
                        }
                    }

                    System.out.println("Percent Complete = " + (percent_complete/result.length)); //$NON-NLS-1$
                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (java.lang.InterruptedException ie)
                    {}
                }
                while ( complete < result.length);
            }
            else if(args[0].equalsIgnoreCase("getResult(Test,Device)")) //$NON-NLS-1$
            {
                 /******************************************************
                 *******************************************************
                 *  DiagnosticEngine.queueTestOnDevice(Test,Device)
                 *  DiagnosticEngine.runQueue(Locale)
                 *  DiagnosticEngine.getResult(Test,Device)            *
                 *******************************************************
                 *****************************************************/

                System.out.println("DiagnosticEngine.unitTest: Beginning testing of DiagnosticEngine.getResult(Test,Device)"); //$NON-NLS-1$

                // Uses the fifth device from getAllDevices, so the collection needs at least five
                // devices.
                Device device = instance.getTestCollection().getAllDevices()[4];
                Test test[] = device.getTests();

                for(int i = 0; i < test.length; ++i)
                {
                    try
                    {
                        System.out.println("DiagnosticEngine.unitTest: Starting diagnostics on " + test[i].getMnemonic() + "-" + device.getDeviceIndex()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                        // Every test of that device is queued first, and only then does runQueue
                        // start them.
                        instance.queueTestOnDevice(test[i],device);
                    }
                    catch (InvalidTestException a_Iexception)
                    {
                        System.out.println(a_Iexception+a_Iexception.getMessage());
                    }
                    catch (InvalidDeviceException a_Idexception)
                    {
                        System.out.println(a_Idexception+a_Idexception.getMessage());
                    }
                }

                System.out.println("DiagnosticEngine.unitTest: All Tests queued."); //$NON-NLS-1$
                instance.runQueue(Locale.getDefault());
                System.out.println("DiagnosticEngine.unitTest: Queued testing begun."); //$NON-NLS-1$

                // One slot per queued test; each pass overwrites every slot and counts completions
                // from zero.
                Result[] result = new Result[test.length];
                int complete = 0;

                do
                {
                    complete = 0;
                    // get results individually
                    for(int i = 0; i < result.length; ++i)
                    {
                        try
                        {
                            result[i] = instance.getResult(test[i],device,Locale.getDefault());
                        }
                        catch (InvalidTestException a_Iexception)
                        {
                            System.out.println(a_Iexception+a_Iexception.getMessage());
                        }
                        catch (InvalidDeviceException a_Idexception)
                        {
                            System.out.println(a_Idexception+a_Idexception.getMessage());
                        }

                        System.out.print("DiagnosticEngine.unitTest: Progress on " + test[i].getMnemonic() + "-" + device.getDeviceIndex() + ": "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
                        System.out.println(result[i].getPercentComplete());
                        if(result[i].isComplete())
                        {
                            ++complete;
                        }
                    }

                    try
                    {
                        Thread.sleep(2000);
                    }
                    catch (java.lang.InterruptedException ie)
                    {}
                }
                while (complete < test.length);

                System.out.println("DiagnosticEngine.unitTest: Testing complete!"); //$NON-NLS-1$

            }
            else if(args[0].equalsIgnoreCase("memTest")) //$NON-NLS-1$
            {
                 /******************************************************
                  *******************************************************
                  *  Memory profile test to ensure there are no memory leaks *
                  *******************************************************
                  *****************************************************/

                System.out.println("DiagnosticEngine.unitTest: Beginning testing of DiagnosticEngine memory profile test"); //$NON-NLS-1$

                // instance is not reassigned inside this loop, so it keeps the engine alive,
                // sleeping 30 seconds at a time, until the process is stopped.
                while ( instance != null)
                {
                    try
                    {
                        Thread.sleep(30000);
                    }
                    catch (java.lang.InterruptedException ie)
                    {}
                }
                System.out.println("DiagnosticEngine.unitTest: Testing complete!"); //$NON-NLS-1$

            }
            else if(args[0].equalsIgnoreCase("runTest")) //$NON-NLS-1$
            {
                 /******************************************************
                  *******************************************************
                  *  DiagnosticEngine.runDevicesOnTest(Test,Locale)         *
                  *  DiagnosticEngine.getResults(Test,Locale)        *
                  *******************************************************
                  *****************************************************/


                if(args.length > 1 && args[1].length() != 0)
                {
                    System.out.println("DiagnosticEngine.unitTest: Beginning testing of "+args[1]); //$NON-NLS-1$

                    // Picks the first test whose mnemonic matches args[1], ignoring case.
                    Test[] tests = instance.getTestCollection().getAllTests();
                    Test test = null;

                    for(int i = 0 ; i < tests.length; ++i)
                    {
                        if(tests[i].getMnemonic().equalsIgnoreCase(args[1]))
                        {
                            test = tests[i];
                            break;
                        }
                    }

                    // Turns off halting on error and asks for 999 passes, so the polling below
                    // reports pass counts over a long run.
                    test.setHaltOnError(false);
                    test.setNumberOfPasses(999);

                    try
                    {
                        System.out.println("DiagnosticEngine.unitTest: Starting diagnostics on " + test.getMnemonic()); //$NON-NLS-1$
                        instance.runDevicesOnTest(test,Locale.getDefault());
                    }
                    catch (InvalidTestException a_Iexception)
                    {
                        System.out.println(a_Iexception+a_Iexception.getMessage());
                    }

                    System.out.println("DiagnosticEngine.unitTest: Testing begun."); //$NON-NLS-1$

                    Result[] result = null;
                    int complete = 0;

                    // Polls every 3 seconds, printing the current pass, total passes and percent
                    // for each result, until all results are complete.
                    do
                    {
                        complete = 0;
                        // get results
                        try
                        {
                            result = instance.getResults(test,Locale.getDefault());
                        }
                        catch (InvalidTestException a_Iexception)
                        {
                            System.out.println(a_Iexception+a_Iexception.getMessage());
                        }

                        for(int j = 0; j < result.length; ++j)
                        {
                            System.out.print("DiagnosticEngine.unitTest: Testing " + result[j].getTest().getMnemonic() + ": Pass "); //$NON-NLS-1$ //$NON-NLS-2$
                            System.out.print(result[j].getCurrentPass() + " of "); //$NON-NLS-1$
                            System.out.println(result[j].getTotalPasses() + ": " + result[j].getPercentComplete() + "%"); //$NON-NLS-1$ //$NON-NLS-2$
                            if(result[j].isComplete())
                            {
                                ++complete;
                            }
                        }

                        try
                        {
                            Thread.sleep(3000);
                        }
                        catch (java.lang.InterruptedException ie)
                        {}
                    }
                    while (complete < result.length);

                    System.out.println("DiagnosticEngine.unitTest: Testing complete!"); //$NON-NLS-1$
                }
            }
            else
            {
                 // An unknown name is only reported; the engine is still shut down below.
                 System.out.println("DiagnosticEngine.unitTest: Could not find method: " + args[0]); //$NON-NLS-1$

            }// end if- else if more unit tests exist

        System.out.println("DiagnosticEngine.unitTest: Done!"); //$NON-NLS-1$
        // Runs for every command, recognised or not, so the engine thread ends at its next check.
        instance.shutdown();

        }// end if name.length > 0

        else
        {
            // Without arguments no engine is created.
            System.out.println("Usage: DiagnosticEngine.unitTest( [methodName] )"); //$NON-NLS-1$
        }
    }

}
