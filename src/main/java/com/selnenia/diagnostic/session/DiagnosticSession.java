package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.engine.log.xml.XMLFileLog;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.InvalidDeviceException;
import com.selnenia.diagnostic.obj.InvalidTestException;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.TimeoutException;
import com.selnenia.diagnostic.obj.scheduler.IScheduler;
import com.selnenia.diagnostic.obj.systemcontext.SystemContextCollection;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Client-side session that routes every operation through the mutex controller. Most calls take a
 * QUERY mutex, use it for one call and release it. Queueing, running and polling results instead
 * share one DIAGNOSE mutex, held in m_mutex from the first queue or run call until doneTesting.
 */
public class DiagnosticSession extends BaseDiagnosticSession
{
    /**
     * Set in init and cleared only by cleanup. A null value means the engine was shut down for
     * this session, and validateMutexController turns that into InvalidSessionException.
     */
    protected IDiagnosticMutexController m_mutexController = null;
    /**
     * Holds the DIAGNOSE mutex between the first queueTestOnDevice or runDevicesOnTest(s) call and
     * doneTesting or reclaimMutex. QUERY mutexes are never stored here.
     */
    protected IDiagnosticMutex m_mutex = null;

    public DiagnosticSession( boolean bNewResultLog )
    {
        this( new Locale( "en", "US" ), bNewResultLog);
    }

    public DiagnosticSession( Locale locale, boolean bNewResultLog )
    {
        DiagnosticEngine.getLog().println( "DiagnosticSession.DiagnosticSession(Locale locale<=" + locale + ">)", 97 );

        // get the correct locale to use here...
        String strLocales = DiagnosticEngine.getResourceBundle().getString( "VALID_LOCALES" );
        // Tokens are split on commas only and not trimmed, so "en, fr" yields " fr", which never
        // matches. Locale lowercases the language, so "EN" still matches "en".
        StringTokenizer stLocaleTokens = new StringTokenizer( strLocales, "," );
        boolean bValidLocale = false;
        Locale tempLocale = null;
        while ( stLocaleTokens.hasMoreTokens() )
        {
            tempLocale = new Locale( stLocaleTokens.nextToken(), "", "" );
            // Only the language is compared, but an accepted locale is kept whole. With
            // VALID_LOCALES "en,fr", en_GB is stored as en_GB and de_DE falls back to English. The
            // loop does not stop at the first match, which changes nothing but the cost.
            if ( tempLocale.getLanguage().equals( locale.getLanguage() ) )
                bValidLocale = true;
        }
        if ( bValidLocale )
            m_locale = locale;
        else
            m_locale = Locale.ENGLISH;

        // -1 marks the shared statics as not yet loaded. The first session reads all six values
        // from the resource bundle and later sessions reuse them. NUMBEROFPASSES_DEFAULT is
        // assigned first, so once it parses the block is skipped from then on.
        if( BaseDiagnosticSession.NUMBEROFPASSES_DEFAULT == -1 )
        {
            // new Integer throws NumberFormatException when the resource text is not a whole
            // number, which aborts the constructor.
            BaseDiagnosticSession.NUMBEROFPASSES_DEFAULT = (new Integer( DiagnosticEngine.getResourceBundle().getString("NUMBEROFPASSES_DEFAULT"))).intValue();
            BaseDiagnosticSession.TIMEDURATIONMAX_DEFAULT = (new Integer( DiagnosticEngine.getResourceBundle().getString("TIMEDURATIONMAX_DEFAULT"))).intValue();
            BaseDiagnosticSession.TIMEDURATIONMIN_DEFAULT = (new Integer( DiagnosticEngine.getResourceBundle().getString("TIMEDURATIONMIN_DEFAULT"))).intValue();
            // new Boolean gives true only for "true" in any letter case; any other text gives
            // false.
            BaseDiagnosticSession.QUICKTEST_DEFAULT = (new Boolean( DiagnosticEngine.getResourceBundle().getString("QUICKTEST_DEFAULT"))).booleanValue();
            BaseDiagnosticSession.HALTONERROR_DEFAULT = (new Boolean( DiagnosticEngine.getResourceBundle().getString("HALTONERROR_DEFAULT"))).booleanValue();
            BaseDiagnosticSession.RUNSIMULTANEOUS_DEFAULT = (new Boolean( DiagnosticEngine.getResourceBundle().getString("RUNSIMULTANEOUS_DEFAULT"))).booleanValue();
        }
        // The session takes its own copies, so changing this session's settings leaves the shared
        // defaults and other sessions alone.
        m_min_duration_in_seconds = BaseDiagnosticSession.TIMEDURATIONMIN_DEFAULT;
        m_duration_in_seconds = BaseDiagnosticSession.TIMEDURATIONMAX_DEFAULT;
        m_number_of_passes = BaseDiagnosticSession.NUMBEROFPASSES_DEFAULT;
        m_quicktest = BaseDiagnosticSession.QUICKTEST_DEFAULT;
        m_halt_on_error = BaseDiagnosticSession.HALTONERROR_DEFAULT;
        m_run_simultaneously = BaseDiagnosticSession.RUNSIMULTANEOUS_DEFAULT;

        m_eventlisteners = new java.util.Vector<>();
        m_uniqueID = this.hashCode(); // the hash code serves as the session id

        // xml file log final to print out overall results
        java.io.File file = new java.io.File( encodeFilename( DiagnosticEngine.getResourceBundle().getString( "USER_LOGFILE" ) ) );
        m_user_log = new XMLFileLog( file, bNewResultLog );
        m_currentResults = null;
        m_newEngineInstance = new Boolean(true);

        // Runs last so the controller receives a session whose locale, log and id are already set.
        init();
    }

    protected void init()
    {
        // getInstance receives this session and the m_newEngineInstance flag, which was set to
        // true just before.
        m_mutexController = DiagnosticMutexController.getInstance(this,m_newEngineInstance);
    }

    /**
     * After this, every public mutex method fails in validateMutexController before it can reach
     * the nulled m_user_log or m_mutex. A held DIAGNOSE mutex is only dropped here, not released
     * with the controller.
     */
    protected void cleanup()
    {
        m_mutexController = null;
        m_mutex = null;
        m_user_log = null;
        m_currentResults = null;
    }

    /**
     * Garbage collection runs the same cleanup as engineShutdown.
     */
    protected void finalize() throws Throwable
    {
        cleanup();
    }

    /**
     * description Releases the references held by this session after the
     *             engine has been shut down
     */
    public void engineShutdown()
    {
        cleanup();
    }


    /**
     * description Checks for validity of the mutexManager
     *
     * @exception InvalidSessionException
     *                when session has been engineShutdown but this method has been called.
     */
    public void validateMutexController() throws InvalidSessionException {
        // Every public operation calls this first, so use after shutdown gives
        // InvalidSessionException rather than a NullPointerException.
        if (m_mutexController == null) 
			throw new InvalidSessionException( "DiagnosticEngine has been shutdown" );
    }
    /**
     * description Blindly remove this sessions mutex, in case it was abandoned
     * unexpectedly.
     */
    public void reclaimMutex() 
    {    
        // Drops only the local reference and does not tell the controller. The next
        // queueTestOnDevice or runDevicesOnTest(s) call requests a new DIAGNOSE mutex. Until then
        // runQueue, getResult and getResults throw "Testing mutex has been lost".
        m_mutex = null;
    }

    public void doneTesting() 
	    throws DiagnosticMutexException, InvalidSessionException 
    {
        validateMutexController();
        // NOTE: we do not call getMutex when this method is called. This method
        // should release the mutex.
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.DIAGNOSE );
        // Clearing the reference forces the next queue or run call to acquire DIAGNOSE again.
        m_mutex = null;
    }

    /**
     * description return the results for the tests run during the active test session for the current session 
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public Result[] getActiveTestingSessionResults() 
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        // Goes straight to the controller without taking a QUERY mutex.
        return m_mutexController.getActiveTestingSessionResults(this);
    }
	

    public boolean isTestingMutexPossessed() 
        throws InvalidSessionException
    {
        validateMutexController();
        return m_mutexController.isTestingMutexPossessed();
    }

	/**
	* description Do you have override priviledges.
	*
	* @return true if you have override priviledges.
	* @exception DiagnosticMutexException
	*          when the session can not make a connection to the
	*          server, or when DiagnosticServerMutex returns null
	*/
	public boolean hasOverridePriveleges()
		throws DiagnosticMutexException, InvalidSessionException
	{
        validateMutexController();
		return m_mutexController.hasOverridePriveleges(this);
	}

    /**
     * description set the time this mutex has to be held before its testing
     *             privileges expire
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public void setTimeout( final long timeout )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        // The QUERY mutex is kept only for this one call and never stored in m_mutex, so it leaves
        // a held DIAGNOSE mutex untouched.
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.setTimeout( timeout );
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /**
     * description get the time this mutex has to be held before its testing
     *             privileges expire
     *
     * @return the timeout
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public long getTimeout( )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        long timeout = tempMutex.getTimeout();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return timeout;
    }

    /**
     * description ping the DiagnosticServerMutex
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @exception TimeoutException
     *                exception thrown if this session has been mutex
     *                inactive for too long
     */
    public void ping() 
        throws TimeoutException, DiagnosticMutexException,
            InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.ping();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /**
     * description shutDown the DiagnosticServerMutex and server
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public void shutdown() 
        throws DiagnosticMutexException, InvalidSessionException 
    {
        validateMutexController();
        // NOTE: the mutex is not released after the shutdown
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        // The controller reference stays set, so later calls on this or another session still pass
        // validateMutexController. What they then get back is up to the controller; the unit test
        // checks this with session2.getTimeout.
        tempMutex.shutdown();
    }

    /**
     * description get the help text associated with a given component group.
     *
     * @param ComponentGroup
     * @return String, the help text of the component group.
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public String getHelpByComponentGroup( ComponentGroup compGrp )
        throws DiagnosticMutexException, InvalidSessionException 
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        // Help text is requested in this session's locale.
        String help = tempMutex.getHelpByComponentGroup( compGrp, m_locale );
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return help;
    }

    /**
     * description log a message through the DiagnosticServerMutex
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public void logMessage( java.lang.String message ) 
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.logMessage( message );
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /**
     * abort all tests
     * @return true, if a test run was aborted
     */
    public boolean abortAllTests()
         throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        boolean bAbort = tempMutex.abortAllTests();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return bAbort;
    }
    /**
     * description get the log interface
     *
     * @return the log interface
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public ILog getLogInterface() 
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        ILog result = tempMutex.getLogInterface();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return result;
    }

    /**
     * description set the log interface
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public void setLogInterface( ILog log )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.setLogInterface( log );
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /**
     * description get the version information
     * @return String version number
     */
    public java.lang.String getVersion()
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        String version = tempMutex.getVersion();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return version;
    }

    /**
     * description add an event listener to the DiagnosticEngine
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public void addDiagnosticEngineEventListener( DiagnosticEngineEventListener listener )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.addDiagnosticEngineEventListener( listener );
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /**
     * description remove all of the event listeners inside the engine
     * @exception DiagnosticMutexException when the session can not make a connection to the
     *  server, or when the DiagnosticServerMutex returns null
     */
    public void removeAllDiagnosticEngineEventListeners()
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.removeAllDiagnosticEngineEventListeners();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /* description get the current test collection
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public TestCollection getTestCollection()
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        TestCollection testcol = tempMutex.getTestCollection();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return testcol;
    }

    /* description get scheduler
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public IScheduler getScheduler()
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        IScheduler scheduler = tempMutex.getScheduler();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return scheduler;
    }

    /** description get the current systemcontext for this object
     * @return 
     * @throws com.selnenia.diagnostic.session.DiagnosticMutexException
     * @throws com.selnenia.diagnostic.session.InvalidSessionException
     */
    public SystemContextCollection getCurrentSystemContext() 
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        SystemContextCollection result = tempMutex.getCurrentSystemContext();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return result;
    }
    /** description get the supported systemcontext for this object
     * @return 
     * @throws com.selnenia.diagnostic.session.DiagnosticMutexException
     * @throws com.selnenia.diagnostic.session.InvalidSessionException
     */
    public SystemContextCollection getSupportedSystemContext() 
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        SystemContextCollection result = tempMutex.getSupportedSystemContext();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return result;
    }

    /**
     * description queue a Module.Test for a given device
     *
     * @param Device device to run test on
     * @param Test test ot run
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @exception InvalidDeviceException
     *                device is not valid
     * @exception InvalidTestException
     *                testinvalid
     */
    public void queueTestOnDevice( final Test test, final Device device )
        throws InvalidTestException, InvalidDeviceException,
        DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        // perform the locking without doing doneTesting(). a done testing will
        // clear mutex and this is not valid without a runQueue statement
        if ( m_mutex == null )
            m_mutex = m_mutexController.getMutex( this, IDiagnosticMutexController.DIAGNOSE );

        // pass the advanced settings of this session on to the test
        this.broadcastAdvancedSettings( test );
        // Called after broadcastAdvancedSettings, so the queued test already carries this
        // session's settings.
        m_mutex.queueTestOnDevice( test, device );
	}

    /**
     * description run the queued tests
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
	 * return true for success, false otherwise. 
     */
    public boolean runQueue()
        throws 
        DiagnosticMutexException, InvalidSessionException
    {   
        validateMutexController();
        // create a new xml document for this result set at the user log
        ((XMLFileLog) m_user_log).resetDocument();	
        
        // Null here means nothing was queued since the last doneTesting or reclaimMutex.
        if ( m_mutex != null )
            return m_mutex.runQueue( m_locale );
        else
            throw new DiagnosticMutexException( "Testing mutex has been lost" );
    }

    /**
     * description get the current result for a given Module.Test on a given device
     *
     * @param Device device to run test on
     * @param Test to be completed
     * @return the current Result
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @exception InvalidDeviceException
     *                device is not valid
     * @exception InvalidTestException
     *                testinvalid
     */
    public Result getResult( final Test test, final Device device )
        throws InvalidTestException, InvalidDeviceException,
        DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        // Results can only be polled while this session holds the DIAGNOSE mutex, that is, before
        // doneTesting.
        if ( m_mutex == null )
            throw new DiagnosticMutexException( "Testing mutex has been lost" );
        Result result = m_mutex.getResult( test, device, m_locale );
        // Listeners are told on every call that sees a complete result, so a caller polling a
        // finished test notifies them again each time.
        if ( result.isComplete() )
        {
            for ( int i=0; i < m_eventlisteners.size(); i++ )
            {
                // Every stored listener must be a DiagnosticSessionEventListener, or the cast
                // throws ClassCastException.
                DiagnosticSessionEventListener resultlistener = (DiagnosticSessionEventListener) m_eventlisteners.elementAt( i );
                resultlistener.progressComplete();
            }
            return result;
        }
        return result;
    }

    /**
     * description run the test on all devices
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @param the module to test all devices on 
     * @return true if the queueing was successful
     * @throws com.selnenia.diagnostic.session.InvalidSessionException
     * @throws com.selnenia.diagnostic.session.DiagnosticMutexException
     * @throws com.selnenia.diagnostic.obj.InvalidTestException
     */
    public boolean runDevicesOnTest( final Test test )
        throws InvalidTestException,
        DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        // Takes or reuses the DIAGNOSE mutex and runs at once, with no runQueue step. The mutex
        // stays held until doneTesting.
        if ( m_mutex == null )
            m_mutex = m_mutexController.getMutex( this, IDiagnosticMutexController.DIAGNOSE );

        // pass the advanced settings of this session on to the test
        this.broadcastAdvancedSettings( test );

        // create a new xml document for user log
        ((XMLFileLog) m_user_log).resetDocument();

        // The user-log document is reset before the run starts, as in runQueue.
        return m_mutex.runDevicesOnTest( test, m_locale );
    }

    /**
     * description run the tests on all devices
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @param Tests the tests to run on all devices
     * @return true if the queueing was successful
     * @throws com.selnenia.diagnostic.session.InvalidSessionException
     * @throws com.selnenia.diagnostic.session.DiagnosticMutexException
     * @throws com.selnenia.diagnostic.obj.InvalidTestException
     */
    public boolean runDevicesOnTests( final Test[] tests )
        throws InvalidTestException,
        DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        if ( m_mutex == null )
            m_mutex = m_mutexController.getMutex( this, IDiagnosticMutexController.DIAGNOSE );

        // pass the advanced settings of this session on to the tests
        this.broadcastAdvancedSettings( tests );

        // create a new xml document for user log
        ((XMLFileLog) m_user_log).resetDocument();

        // All tests receive the session settings before the run starts.
        return m_mutex.runDevicesOnTests( tests, m_locale );
    }

    /**
     * description get the results for a test
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @return the current Results for a given Module.Test on the
     *         DiagnosticTestCollection
     */
    public Result[] getResults( Test test )
        throws InvalidTestException,
        DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        if ( m_mutex == null )
            throw new DiagnosticMutexException( "Testing mutex has been lost" );

        Result res[] = m_mutex.getResults( test, m_locale );

        // determine if all test results are complete
        int count = 0;
        for ( int x=0; x<res.length; x++ )
            if ( res[x].isComplete() )
                count++;

        // Listeners fire only when every result is complete. Example: 3 results with 2 complete
        // fire nothing. An empty array gives 0 == 0 and fires.
        if ( count == res.length )
        {
            for ( int i=0; i<m_eventlisteners.size();i++ )
            {
                DiagnosticSessionEventListener resultlistener = (DiagnosticSessionEventListener) m_eventlisteners.elementAt( i );
                resultlistener.progressComplete();
            }
            return res;
        }

        return res;
    }

    /**
     * description get the results for the tests
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @return the current Results for the given Module.Tests on the
     *         DiagnosticTestCollection
     */
    public Result[] getResults( Test[] tests )
        throws InvalidTestException,
        DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        if ( m_mutex == null )
            throw new DiagnosticMutexException( "Testing mutex has been lost" );

        Result res[] = m_mutex.getResults( tests, m_locale );

        // determine if all test results are complete
        int count = 0;
        for ( int x=0; x<res.length; x++ )
            if ( res[x].isComplete() )
                count++;

        // Same rule as the single-test overload: all complete, or an empty array, notifies every
        // listener.
        if ( count == res.length )
        {
            for ( int i=0;i< m_eventlisteners.size(); i++ )
            {
                DiagnosticSessionEventListener resultlistener = (DiagnosticSessionEventListener)m_eventlisteners.elementAt( i );
                resultlistener.progressComplete();
            }
            return res;
        }

        return res;
    }

    /**
     * description system difference
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @return true if there are differences
     */
    public boolean hasSystemDifference()
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        boolean result = tempMutex.hasSystemDifference();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return result;
    }

    /**
     * description the differences between the current system configuration and
     *             old-saved-config
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @return the Diagnostic TestCollectionDifferences between the two
     *         TestCollections
     */
    public TestCollectionDifferences getSystemDifferences()
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        TestCollectionDifferences diff = tempMutex.getSystemDifferences();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return diff;
    }

    /**
     * description the current system configuration
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     * @return true if the write was successful
     */
    public boolean writeSystemConfiguration()
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        boolean result = tempMutex.writeSystemConfiguration();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return result;
    }

    /**
     * description write a result to the server history file
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public void writeResultToHistory( Result result )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.writeResultToHistory( result );
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /**
     * description write results to the server history file
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public void writeResultsToHistory( Result[] results )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        tempMutex.writeResultsToHistory( results );
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
    }

    /* description build a mutex failure result for a device
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public Result buildMutexFailureResult( Test test, Device device )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        Result result = tempMutex.buildMutexFailureResult( test, device );
        // write the data to the user log file also
        m_user_log.appendResults( result.toXML( m_user_log.getDocument(), false ) );
        m_user_log.writeLog();
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return result;
    }

    /* description build mutex failure results for a test
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public Result[] buildMutexFailureResult( Test test )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        Result[] results = tempMutex.buildMutexFailureResult( test );
        for ( int i=0; i<results.length; i++ )
        {
            // The log is written once per result: 4 results give 4 writes, each with everything
            // appended so far.
            m_user_log.appendResults( results[i].toXML( m_user_log.getDocument(), false ) );
            m_user_log.writeLog();
        }
        // Released only after every result is logged.
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return results;
    }

    /* description build mutex failure results for tests
     *
     * @exception DiagnosticMutexException
     *                when the session can not make a connection to the
     *                server, or when the DiagnosticServerMutex returns null
     */
    public Result[] buildMutexFailureResult( Test[] tests )
        throws DiagnosticMutexException, InvalidSessionException
    {
        validateMutexController();
        IDiagnosticMutex tempMutex = m_mutexController.getMutex( this, IDiagnosticMutexController.QUERY );
        Result[] results = tempMutex.buildMutexFailureResult( tests );
        for ( int i=0; i < results.length; i++ )
        {
            // As above, each result triggers its own writeLog.
            m_user_log.appendResults( results[i].toXML( m_user_log.getDocument(), false ) );
            m_user_log.writeLog();
        }
        m_mutexController.releaseMutex( this, IDiagnosticMutexController.QUERY );
        return results;
    }

    /*
     * unit test
     */
    public static void unitTest( final String[] args )
    {
        // With no arguments, two sessions compete for the mutex. Otherwise args[0] picks a
        // single-session scenario.
        if ( args.length <= 0 )
        {
            System.out.println( "DiagnosticSession.unitTest: Beginning multiple session test..." );
            DiagnosticSession session1 = new DiagnosticSession( true );  
            DiagnosticSession session2 = null; 

            Device[] devices = null;
            Test[] tests2 = null;
            Result[] results2 = null;
            // get the device
            try
            {
                devices = session1.getTestCollection().getAllDevices();
            }
            catch ( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex + ex.getMessage() );
            }
            catch ( InvalidSessionException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex );
            }
            // get the test list
            Test [] tests = devices[0].getTests();

            // queue all test for device
            for ( int x=0; x<tests.length; x++ )
            {
                try
                {
                    System.out.println( "DiagnosticSession.unitTest: Starting diagnostics on " + tests[x].getMnemonic() + "-" + devices[0].getDeviceIndex() );
                    session1.queueTestOnDevice( tests[x], devices[0] );
                }
                catch ( InvalidTestException ex1 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex1 + ex1.getMessage() );
                }
                catch ( InvalidDeviceException ex2 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex2  + ex2.getMessage() );
                }
                catch ( DiagnosticMutexException ex3 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex3 + ex3.getMessage() );
                }
                catch ( InvalidSessionException ex4 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex4 );
                }

                // session2 is created once, on the first pass, after session1 has queued a test
                // and holds DIAGNOSE. Its getTestCollection therefore runs against a held mutex.
                if ( session2 == null )
                {
                    // create a session2 and trying and getTestCollection();
                    session2 = new DiagnosticSession( true );

                    // get the device
                    try
                    {
                        System.out.println( "DiagnosticSession.unitTest: Session2.getTestCollection() " + session2.getTestCollection().getAllDevices()[0].getHWLocator() );
                    }
                    catch ( DiagnosticMutexException ex1 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: Session2 failed on getTestCollection() " + ex1.getMessage() );
                    }
                    catch ( InvalidSessionException ex3 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex3 );
                    }
                }
            }  // EOF: for loop
            System.out.println( "DiagnosticSession.unitTest: All Tests queued for Session1." );

            // run the queue 
            try
            {
                session1.runQueue();
            }
            catch ( DiagnosticMutexException ex1 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex1 + ex1.getMessage() );
            }
            catch ( InvalidSessionException ex2 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex2 );
            }
            System.out.println( "DiagnosticSession.unitTest: Queued testing begun for Session1." );

            // retrieve results
            Result[] results = new Result[tests.length];
            int done = 0;
            // Polls until every result is complete in the same pass.
            while ( true )
            {
                // count the completed results of this pass only
                done = 0;
                for ( int x=0; x<results.length; x++ )
                {
                    try
                    {
                        results[x] = session1.getResult( tests[x], devices[0] );
                    }
                    catch( InvalidTestException ex )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex + ex.getMessage() );
                    }
                    catch( InvalidDeviceException ex1 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex1 + ex1.getMessage() );
                    }
                    catch( DiagnosticMutexException ex2 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex2 + ex2.getMessage() );
                    }
                    catch( InvalidSessionException ex3 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex3 );
                    }
                    System.out.print( "DiagnosticSession.unitTest: Session1 Progress on " + tests[x].getMnemonic() + "-" + devices[0].getDeviceIndex() + ": " );
                    System.out.println( results[x].getPercentComplete() );
                    // keep track of done
                    if ( results[x].isComplete() )
                        done++;
                }

                // wait
                try
                {
                    // Sleeps 2000 ms before the exit check, so the loop waits at least once even
                    // when all results are already complete.
                    Thread.sleep( 2000 );
                }
                catch ( InterruptedException ex4 ) {}

                if ( done >= results.length )
                    break;
            }

            // clear the mutex
            try
            {
                // session1 must release DIAGNOSE here before session2 can queue tests below.
                session1.doneTesting();
            }
            catch ( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex  + ex.getMessage() );
            }
            catch ( InvalidSessionException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex );
            }

            // run session 2
            Device[] device = null; 
            try
            {
                device = session2.getTestCollection().getAllDevices();
            }
            catch ( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex + ex.getMessage() );
            }
            catch ( InvalidSessionException ex1 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex1 );
            }

            tests2 = device[0].getTests();

            for ( int x=0; x<tests2.length; x++ )
            {
                try
                {
                    System.out.println( "DiagnosticSession.unitTest: Starting diagnostics on " + tests2[x].getMnemonic() + "-" + device[0].getDeviceIndex() );
                    session2.queueTestOnDevice( tests2[x], device[0] );
                }
                catch ( InvalidTestException ex2 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex2 + ex2.getMessage() );
                }
                catch ( InvalidDeviceException ex3 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex3  + ex3.getMessage() );
                }
                catch ( DiagnosticMutexException ex4 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex4 + ex4.getMessage() );
                }
                catch ( InvalidSessionException ex5 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex5 );
                }

                try
                {
                    // The reverse of the check above: session1 queries while session2 holds the
                    // DIAGNOSE mutex.
                    System.out.println( "DiagnosticSession.unitTest: Session1.getTestCollection() " + session1.getTestCollection().getAllDevices()[0].getHWLocator() );
                }
                catch ( DiagnosticMutexException ex6 )
                {
                    System.out.println( "DiagnosticSession.unitTest: Session1 failed on getTestCollection() " + ex6.getMessage() );
                }
                catch ( InvalidSessionException ex7 )
                {
                    System.out.println( "DiagnosticSession.unitTest: " + ex7 );
                }
            }

            System.out.println( "DiagnosticSession.unitTest: All Tests queued for Session2." );

            // run the queue 
            try
            {
                session2.runQueue();
            }
            catch ( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex + ex.getMessage() );
            }
            catch ( InvalidSessionException ex1 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex1 );
            }
            System.out.println( "DiagnosticSession.unitTest: Queued testing begun for Session2." );

            // wait...
            results2 = new Result[tests2.length];
            done = 0;
            while ( true )
            {
                // count the completed results of this pass only
                done = 0;
                for ( int j=0; j<results2.length; j++ )
                {
                    try
                    {
                        results2[j] = session2.getResult( tests2[j], device[0] );
                    }
                    catch( InvalidTestException ex2 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex2 + ex2.getMessage() );
                    }
                    catch( InvalidDeviceException ex3 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex3 + ex3.getMessage() );
                    }
                    catch( DiagnosticMutexException ex4 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex4 + ex4.getMessage() );
                    }
                    catch( InvalidSessionException ex5 )
                    {
                        System.out.println( "DiagnosticSession.unitTest: " + ex5 );
                    }
                    System.out.print( "DiagnosticSession.unitTest: Session2 Progress on " + tests2[j].getMnemonic() + "-" + device[0].getDeviceIndex() + ": " );
                    System.out.println( results2[j].getPercentComplete() );
                    // keep track of done
                    if ( results2[j].isComplete() )
                        done++;
                }

                // wait
                try
                {
                    Thread.sleep( 2000 );
                }
                catch ( InterruptedException ex6 ) {}

                if ( done >= results2.length )
                    break;
            }

            // clear the mutex
            try
            {
                session2.doneTesting();
            }
            catch ( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex  + ex.getMessage() );
            }
            catch ( InvalidSessionException ex1 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex1 );
            }

            // shutdown the server
            try
            {
                // session1 shuts down the server; session2 then queries to show how another
                // session behaves afterwards.
                session1.shutdown();
            }
            catch ( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex + ex.getMessage() );
            }
            catch ( InvalidSessionException ex1 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex1 );
            }

            // call getTimeout
            try
            {
                System.out.println( "DiagnosticSession.unitTest: Session2 trying to query DE status " + session2.getTimeout() );
            }
            catch( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: Session2 trying to query DE status " + ex + ex.getMessage() );
            }
            catch( InvalidSessionException ex1 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex1 );
            }

            System.out.println( "DiagnosticSession.unitTest: Done!" );
        }
        else
        {
            try
            {
                Device[] devices = null;
                Result[] results = null;
                System.out.println( "DiagnosticSession.unitTest: Initializing DiagnosticSession..." );
                DiagnosticSession session = new DiagnosticSession(true);
                int done = 0;
        
                String requestedtest = args[0];
                
                // Scenario names are compared ignoring case; "enum" only lists devices and their
                // tests.
                if ( requestedtest.equalsIgnoreCase( "enum" ) )
                {
                    System.out.println( "DiagnosticSession.unitTest: Beginning testing of DiagnosticSession enumeration" );
                    // loop through the devices
                    devices = session.getTestCollection().getAllDevices();
                    for ( int x=0; x<devices.length; x++ )
                    {
                        System.out.println( devices[x].getName() + "_" + devices[x].getDeviceIndex() );
                        // get the tests for each device
                        Test[] tests = session.getTestCollection().getTestsByDevice( devices[x] );
                        for ( int y=0; y<tests.length; y++ )
                        {
                            System.out.println( "\t" + tests[y].getParentModule().getName() + "_" + tests[y].getName() );
                        }
                        System.out.print( "\n" );
                    }
                    System.out.print( "\n" );
                }
                // run all tests on a component
                else if ( requestedtest.equalsIgnoreCase( "getResult(Test,Device)" ) )
                {
                    System.out.println( "DiagnosticSession.unitTest: Beginning testing of DiagnosticSession.getResult(Test,Device)" );
                    
                    devices = session.getTestCollection().getAllDevices();
                    Test [] tests = devices[0].getTests();
                    
                    // queue all test for device
                    for ( int x=0; x<tests.length; x++ )
                    {
                        // Only invalid test or device errors are caught per test. A
                        // DiagnosticMutexException goes to the outer catch and skips doneTesting
                        // and shutdown.
                        try
                        {
                            System.out.println( "DiagnosticSession.unitTest: Starting diagnostics on " + tests[x].getMnemonic() + "-" + devices[0].getDeviceIndex() );
                            session.queueTestOnDevice( tests[x], devices[0] );
                        }
                        catch ( InvalidTestException ex )
                        {
                            System.out.println( ex + ex.getMessage() );
                        }
                        catch ( InvalidDeviceException ex1 )
                        {
                            System.out.println( ex1 + ex1.getMessage() );
                        }
                    }
                    System.out.println( "DiagnosticSession.unitTest: All Tests queued." );

                    // run the queue 
                    session.runQueue();
                    System.out.println( "DiagnosticSession.unitTest: Queued testing begun." );

                    // wait...
                    results = new Result[tests.length];
                    done = 0;
                    while ( true )
                    {
                        // count the completed results of this pass only
                        done = 0;
                        for ( int x=0; x<results.length; x++ )
                        {
                            try
                            {
                                results[x] = session.getResult( tests[x], devices[0] );
                            }
                            catch( InvalidTestException ex )
                            {
                                System.out.println( ex + ex.getMessage() );
                            }
                            catch( InvalidDeviceException ex1 )
                            {
                                System.out.println( ex1 + ex1.getMessage() );
                            }
                            System.out.print( "DiagnosticSession.unitTest: Progress on " + tests[x].getMnemonic() + "-" + devices[0].getDeviceIndex() + ": " );
                            System.out.println( results[x].getPercentComplete() );
                            // keep track of done
                            if ( results[x].isComplete() )
                                done++;
                        }

                        // wait
                        try
                        {
                            Thread.sleep( 2000 );
                        }
                        catch ( InterruptedException ex2 ) {}

                        // As in the two-session case, the loop ends only after a pass in which
                        // every result is complete.
                        if ( done >= results.length )
                            break;
                    }

                    // clear the mutex
                    session.doneTesting();
                    
                    System.out.println( "DiagnosticSession.unitTest: Testing complete!" );
                }
                else
                {
                    System.out.println( "DiagnosticSession.unitTest: Could not find method: " + requestedtest );
                }

                // The server is shut down after every scenario, including an unknown args[0].
                System.out.println( "DiagnosticSession.unitTest: Done!" );

                // shutdown the server
                session.shutdown();
            }
            catch ( DiagnosticMutexException ex )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex );
            }
            catch ( InvalidSessionException ex1 )
            {
                System.out.println( "DiagnosticSession.unitTest: " + ex1 );
            }
        }
    }
}
