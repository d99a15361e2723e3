package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.obj.Result;

import java.util.Vector;

/**
 * <p>
 * <b><i>Job:</b></i><BR>
 * Controls access to the engine state of the <code>DiagnosticEngine</code>.  You can have as many sesions connect as required.<br>
 * However, only one session is allowed to test the system at a given time.
 * </p>
 *
 */
public class DiagnosticMutexController implements IDiagnosticMutexController {
    /**
     * All four fields are static, so the singleton and the testing state are shared by every
     * caller in the process. engineShutdown resets them so the next getInstance builds a fresh
     * controller.
     */
    protected static IDiagnosticMutexController m_this = null;
    protected static IDiagnosticMutex m_mutex = null;
    protected static boolean m_testingMutexPossessed = false;
    protected static IDiagnosticSession m_testingMutexOwner = null;
    /**
     * Ordered from least to most recently active, because each getMutex call moves the caller to
     * the end.
     */
    protected Vector m_activeSessions = null;

    /**
     * Constructs a new mutex controller.<br>
     */
    private DiagnosticMutexController() {
        DiagnosticEngine.getLog().println("DiagnosticMutexController.DiagnosticMutexController()", 97);
        m_activeSessions = new Vector();
        // The engine itself serves as the mutex, so every caller of getMutex gets this one shared
        // object.
        m_mutex = DiagnosticEngine.getInstance();
        // Registers the controller with the engine as a listener, which is how engine events reach
        // it.
        m_mutex.addDiagnosticEngineEventListener(this);
    }

    /**
     * <p>
     * Returns the mutex.
     * </p>
     *
     * @param     session   [IDiagnosticSession]        The session
     * @param     mode  [int]      Query or Diagnose mode
     * @return   <code>IDiagnosticMutex</code> diagnostic mutex
     * @exception DiagnosticMutexException Some error occurred
     *
     */
    public synchronized IDiagnosticMutex getMutex(IDiagnosticSession session, int mode) throws DiagnosticMutexException {

        DiagnosticEngine.getLog().println("DiagnosticMutexController.getMutex(IDiagnosticSession session<="+session+">)", 97);

        if (!m_activeSessions.contains(session)) {
            m_activeSessions.addElement(session);
            m_mutex.addDiagnosticEngineEventListener(session);
        }
        else {  // if we are here wew set the active session at the end
                // of the vector to maintain most active to least active list
            m_activeSessions.remove(m_activeSessions.indexOf(session));
            m_activeSessions.addElement(session);
        }

        // Only DIAGNOSE is exclusive, and QUERY never reads or sets the flag. The check is not
        // reentrant: the owner asking for DIAGNOSE again is refused as well.
        if (mode == IDiagnosticMutexController.DIAGNOSE) {
            if (m_testingMutexPossessed == true) {
                // a refused session is dropped from the active list
                m_activeSessions.remove(session);
                throw new DiagnosticMutexException("DiagnosticMutex unavailable");
            }
            else {
                m_testingMutexPossessed = true;
                m_testingMutexOwner = session;
            }
        }

        // The same engine object is returned in both modes. The mode only decides whether the
        // testing flag is taken.
        return m_mutex;
    }

    /**
     * <p>
     * Releases the mutex.
     * </p>
     * @param     session   [IDiagnosticSession]        The session
     * @param     mode  [int]      Query or Diagnose mode
     * @exception DiagnosticMutexException Some error occurred
     *
     */
    public synchronized void releaseMutex(IDiagnosticSession session, int mode) throws DiagnosticMutexException {

        DiagnosticEngine.getLog().println("DiagnosticMutexController.releaseMutex(IDiagnosticSession session<="+session+">)", 97);

        // The mode and the flag are tested before equals, so a null owner is never dereferenced.
        // Releases from other sessions, or in QUERY mode, do nothing and do not throw. The owner
        // field keeps its value, and every reader checks the flag first.
        if (mode == IDiagnosticMutexController.DIAGNOSE && m_testingMutexPossessed && m_testingMutexOwner.equals(session)) {
            m_testingMutexPossessed = false;
        }
    }

    /**
     * This returns the singleton instance of the diagnostic mutex.<br>
     * @param session [IDiagnosticSession] Session attempting to gain access to the diagnostic engine
     * @param bCreated [Boolean] Not used by this method
     * @return Instance of this class.
     */
    public static synchronized IDiagnosticMutexController getInstance(IDiagnosticSession session, Boolean bCreated) {

        DiagnosticEngine.getLog().println("DiagnosticMutexController.getInstance(IDiagnosticSession session<="+session+">)", 97);

        if (m_this == null) {
            m_this = new DiagnosticMutexController();
        }
        else {
            bCreated = new Boolean(false);
        }

        // m_mutex is set only by the constructor, so this call must follow creation. It runs on
        // every call, not only the first.
        m_mutex.addDiagnosticEngineEventListener(session);

        return m_this;
    }

    public synchronized Result[] getActiveTestingSessionResults(IDiagnosticSession session) throws DiagnosticMutexException {

        DiagnosticEngine.getLog().println("DiagnosticMutexController.getActiveTestingSessionResults()", 97);

        Result[] result = null;

        // The flag is checked first because the owner field is null before any DIAGNOSE grant.
        if (!m_testingMutexPossessed) {
            throw new DiagnosticMutexException("No session is testing");
        }

        try {
            result = m_testingMutexOwner.getCurrentResults();
        }
        catch (InvalidSessionException e) {
            throw new DiagnosticMutexException(e);
        }

        // The caller is subscribed to the owner's session events only after its results were read,
        // so a failure above leaves it unsubscribed.
        m_testingMutexOwner.addDiagnosticSessionEventListener(session);

        return result;
    }

    /**
     * <p>
     * Returns and indication of whether the testing mutex is possessed or not.
     * </p>
     *
     * @return  boolean
     *
     */
    public synchronized boolean isTestingMutexPossessed() {

        DiagnosticEngine.getLog().println("DiagnosticMutexController.isTestingMutexPossessed()", 97);

        return m_testingMutexPossessed;
    }

    public synchronized boolean hasOverridePriveleges(IDiagnosticSession session) throws DiagnosticMutexException {

        DiagnosticEngine.getLog().println("DiagnosticMutexController.hasOverridePriveleges()", 97);

        try {
            // True only for a different session with the same user name, ignoring case. For
            // example, owner "Admin" and caller "admin" in another session gives true, and the
            // owner itself gives false.
            if (m_testingMutexPossessed &&
                !m_testingMutexOwner.equals(session) &&
                session.getUserName().equalsIgnoreCase(m_testingMutexOwner.getUserName())) {

                return true;
            }
        }
        catch (InvalidSessionException e) {
            throw new DiagnosticMutexException(e);
        }

        return false;
    }

    public void engineShutdown() {

        DiagnosticEngine.getLog().println("DiagnosticMutexController.engineShutdown()", 97);

        // Clearing m_this makes the next getInstance create a new controller and fetch the engine
        // instance again.
        m_testingMutexOwner  = null;
        m_mutex              = null;
        m_testingMutexPossessed = false;
        m_activeSessions.clear();
        m_activeSessions     = null;
        m_this               = null;
    }
}
