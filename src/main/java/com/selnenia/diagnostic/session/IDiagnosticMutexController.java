package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.obj.Result;

/**
 * <p>
 * <b><i>Job:</b></i><BR>
 * To control access to the engine through a mutex that limits access to a single user.  Overriding of the mutex may be allowed<br>
 * if the proper priveleges exist.
 * </p>
 */

public interface IDiagnosticMutexController extends DiagnosticEngineEventListener
{
    /**
     * Mode for getMutex and releaseMutex. QUERY grants shared access and never takes the testing
     * mutex, so any number of sessions may hold it.
     */
    public static final int QUERY    = 1;
    /**
     * DIAGNOSE claims the single testing mutex. A second DIAGNOSE request while it is held, even
     * from the owner, is refused with DiagnosticMutexException and drops the caller from the
     * active list.
     */
    public static final int DIAGNOSE = 2;

    /**
     * <p>
     * Returns the mutex.
     * </p>
     *
     * @return   <code>IDiagnosticMutex</code> diagnostic mutex
     * @exception DiagnosticMutexException Some error occurred
     *
     */
    public IDiagnosticMutex getMutex(IDiagnosticSession session, int mode) throws DiagnosticMutexException;

    /**
     * <p>
     * Releases the mutex.
     * </p>
     *
     * @exception DiagnosticMutexException Some error occurred
     *
     */
    public void releaseMutex(IDiagnosticSession session, int mode) throws DiagnosticMutexException;

    /**
     * Returns the current results for the session that is currently testing (as indicated by the mutex).
     * @param session The requesting session
     * @return The current results for the session that is currently testing (as indicated by the mutex).
     * @throws DiagnosticMutexException
     */
    public Result[] getActiveTestingSessionResults(IDiagnosticSession session) throws DiagnosticMutexException;

    /**
     * <p>
     * Returns and indication of whether the testing mutex is possessed or not.
     * </p>
     *
     * @return  boolean
     *
     */
    public boolean isTestingMutexPossessed();

    /**
     * <p>
     * Returns and indication of whether the session has override priveleges, if the testing mutex is possessed by another.
     * </p>
     *
     * @return  boolean
     *
     */
    public boolean hasOverridePriveleges(IDiagnosticSession session) throws DiagnosticMutexException;
}
