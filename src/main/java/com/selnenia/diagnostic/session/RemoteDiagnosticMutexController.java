package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngine;
import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.obj.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;
import java.util.Vector;

/**
 * Provides access to a remote mutex that ensures that only one client application 
 * can run the offline diagnostic tests at a time.
 */
public class RemoteDiagnosticMutexController extends UnicastRemoteObject implements IRemoteDiagnosticMutexController,
		DiagnosticEngineEventListener {

	// *****************
	// * Class Constants
	// *****************
	
	static { System.setProperty("java.rmi.server.hostname", "127.0.0.1"); }

	/**
	 * Both binding names are matched by substring against the registry listing, and
	 * MUTEX_BINDING_NAME is a prefix of CONTROLLER_BINDING_NAME.
	 */
	protected static final String CONTROLLER_BINDING_NAME = "RemoteDiagnosticMutexController";
	/**
	 * Each mutex is bound as this name plus its id, so id 3 binds "RemoteDiagnosticMutex3"; every
	 * id is bound to the same m_mutex object.
	 */
	protected static final String MUTEX_BINDING_NAME = "RemoteDiagnosticMutex";

	// *******************
	// * Instance Members
	// *******************	

	protected static IRemoteDiagnosticMutexController m_this = null;

	protected IRemoteDiagnosticMutex m_mutex = null;
	/**
	 * True only between a successful bind of the DIAGNOSE mutex and its release by
	 * m_testingMutexOwner.
	 */
	protected boolean m_testingMutexPossessed = false;
	/**
	 * Not cleared on release, so read it only while m_testingMutexPossessed is true.
	 */
	protected IDiagnosticSession m_testingMutexOwner = null;
	/**
	 * Static and set only when getInstance creates the controller; a later caller that finds it
	 * bound never replaces it.
	 */
	protected static IDiagnosticSession m_engineInstantiator = null;

	/**
	 * Sessions that asked for a mutex, oldest request first, each at most once;
	 * isEngineInstantiator relies on its size.
	 */
	protected Vector m_activeSessions = null;

	// *****************
	// * Private Members
	// *****************

	private static Registry m_registry = null;
	private static File m_omahaloaderprops = null;

	// *****************
	// * Constructor
	// *****************

	/**
	 * Constructor.
	 */
	private RemoteDiagnosticMutexController() throws RemoteException {
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.RemoteDiagnosticMutexController()", 97);
		m_activeSessions = new Vector();
		m_mutex = new RemoteDiagnosticMutex();
		// Lets the mutex deliver engine events, including engineShutdown, back to the controller.
		m_mutex.addDiagnosticEngineEventListener(this);
	} // constructor

	/**
	 * Gets the single open instance of the mutex controller, creating and 
	 * binding it if necessary, or looking it up in the registry if it is 
	 * already bound there.
	 *
	 * @return IRemoteDiagnosticMutexController
	 * @exception java.rmi.RemoteException
	 *		Thrown by several facilities of the remote interfaces to indicate 
	 *		problems associated with remote invocation.
	 */
	public static synchronized IRemoteDiagnosticMutexController getInstance(IDiagnosticSession instantiator) throws RemoteException {
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getInstance()", 97);
		// Must be set before getRegistry, which reads and writes the registry port in this file.
		m_omahaloaderprops = new File(DiagnosticEngine.getResourceBundle().getString("REGPORTFILENAME"));
		m_registry = getRegistry();
				
		try {
			boolean alreadyBound = false;
			// Another process sharing the registry may already have bound the controller; then its
			// remote stub is returned instead of a local instance.
			String[] boundNames = m_registry.list();
			for (int i = 0; i < boundNames.length; i++) {
				DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getInstance(): Registered object: " + boundNames[i], 97);
				if (boundNames[i].indexOf(CONTROLLER_BINDING_NAME) != -1) {
					alreadyBound = true;
					break;
				} // if
			} // for
			
			if (!alreadyBound) {
				// The binding may be gone while m_this survives; the existing instance is then
				// rebound and the first instantiator kept.
				if (m_this == null) {
					// First instantiation: create the controller and remember who created it.
					m_this = new RemoteDiagnosticMutexController();
					m_engineInstantiator = instantiator;
				} // if	
				m_registry.rebind(CONTROLLER_BINDING_NAME, m_this);
				DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getInstance(): RemoteDiagnosticMutex object bound", 97);
			} else {
				DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getInstance(): RemoteDiagnosticMutex object already registered", 97);
				m_this = (IRemoteDiagnosticMutexController)m_registry.lookup(CONTROLLER_BINDING_NAME);
				DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getInstance(): RemoteDiagnosticMutexController object retrieved from Registry", 97);
			} // else
	
			return m_this;
			
		} catch (Exception e) {
			// Any failure here, including a failed lookup or cast, reaches the caller as a
			// RemoteException.
			DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getInstance(): " + e.getMessage(), 95);
			throw new RemoteException("RemoteDiagnosticMutexController.getInstance()", e);
		} // catch
	} // getInstance()

	// *****************
	// * IRemoteDiagnosticMutexController Methods
	// *****************

	/**
	 * Retrieves the remote mutex via the specified ID mutexId
	 * 
	 * @param mutexId int mutexID 
	 * @return a remote mutex
	 * @exception com.selnenia.diagnostic.session.DiagnosticMutexException
	 * 		Thrown when the mutex is unavailable or cannot be bound.
	 */
	public synchronized IRemoteDiagnosticMutex getMutex(IDiagnosticSession session, int mutexId) 
		throws DiagnosticMutexException, RemoteException
	{
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex()", 97);
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex(): binding Omaha to " + MUTEX_BINDING_NAME + mutexId, 97);
		// Add this session to the list of sessions interested in the Engine.
		if (!m_activeSessions.contains(session)) {
			m_activeSessions.addElement(session);
			m_mutex.addDiagnosticEngineEventListener(session);
		} else {
			// Put it in at the end. 	
			m_activeSessions.remove(m_activeSessions.indexOf(session));
			// A repeated request moves the session to the end without adding it as a listener a
			// second time.
			m_activeSessions.addElement(session);
		}
	
		try {
			boolean alreadyBound = false;
			String[] boundNames = m_registry.list();
			for (int i = 0; i < boundNames.length; i++) {
				DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex(): Registered object: " + boundNames[i], 97);
				if (boundNames[i].indexOf(MUTEX_BINDING_NAME + mutexId) != -1) {
					alreadyBound = true;
					break;
				} // if
			} // for
			
			// Only the first binder of an id gets past this test; for DIAGNOSE this is what makes
			// the testing mutex exclusive.
			if (!alreadyBound) {
				try {
					// Bind the new instance.
					m_registry.rebind(MUTEX_BINDING_NAME + mutexId, m_mutex);				
					// Check to see if we bound the testing mutex.
					if (mutexId == IDiagnosticMutexController.DIAGNOSE) {
						m_testingMutexPossessed = true;
						m_testingMutexOwner = session;
					}
					DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex(): RemoteDiagnosticMutex object bound", 97);
					 return m_mutex;
				} catch(RemoteException e) {
					// A failed rebind falls through to the "unavailable" exception below.
					DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex(): RemoteException in rebind " + e.getMessage(), 95);
				}
			} else if (mutexId != IDiagnosticMutexController.DIAGNOSE) {
				// Non-testing ids are shared: once bound, every caller gets the same mutex.
				return m_mutex;
			}

			// Reached when DIAGNOSE is already held by another session or the rebind failed.
			DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex(): RemoteDiagnosticMutex object already registered", 97);
				
		} catch (Exception e) {
			DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex(): " + e.getMessage(), 95);
			m_activeSessions.remove(session);
			throw new DiagnosticMutexException(e);
		} // catch

		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getMutex(): throw new DiagnosticMutexException", 97);
		m_activeSessions.remove(session);
		throw new DiagnosticMutexException(CONTROLLER_BINDING_NAME + ".getMutex(): RemoteDiagnosticMutex unavailable");
	} // getMutex

	/**
	 * Releases the mutex with the specified ID.
	 * 
	 * @param session the session releasing the mutex
	 * @param mutexId ID of the mutex to release
	 */
	public synchronized void releaseMutex(IDiagnosticSession session, int mutexId) 
		throws DiagnosticMutexException, RemoteException 
	{
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.releaseMutex()", 97);
		try {
			// Only the owner may release DIAGNOSE; any other id is unbound for everyone, whichever
			// session calls.
			if (mutexId == IDiagnosticMutexController.DIAGNOSE && !(m_testingMutexPossessed && m_testingMutexOwner.equals(session))) return;
			m_registry.unbind(MUTEX_BINDING_NAME + mutexId);
			DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.releaseMutex(): Unbound " + MUTEX_BINDING_NAME + mutexId, 97);
		} catch (NotBoundException e) {
			// Releasing an id that is not bound is only logged.
			DiagnosticEngine.getLog().println(e + e.getMessage(), 95);
		} finally {
			// Also runs after the early return above, where it changes nothing because the caller
			// is not the owner.
			if (mutexId == IDiagnosticMutexController.DIAGNOSE) {
				if (m_testingMutexPossessed) {
					if (m_testingMutexOwner.equals(session))	{
						m_testingMutexPossessed = false;
					}
				}
			}
		}
	} // releaseMutex

	/**
	 * Retrieves any previous results returned so far by the session that 
	 * holds the testing mutex.
	 *
	 * @return com.selnenia.diagnostic.obj.Result[]
	 * @exception java.rmi.RemoteException
	 * @exception  com.selnenia.diagnostic.session.DiagnosticMutexException
	 */
	public synchronized Result[] getActiveTestingSessionResults(IDiagnosticSession session) 
		throws DiagnosticMutexException, RemoteException 
	{
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getActiveTestingSessionResults()", 97);

		Result[] results = null;

		// Callers must check isTestingMutexPossessed first or handle this exception.
		if (!m_testingMutexPossessed) {
			throw new DiagnosticMutexException("No session is testing");
		}

		// Results are fetched before the caller is registered for events, and the registration
		// happens only if the fetch succeeds.
		try {
			// Return the results of the session owning the testing mutex.
			results = ((IDiagnosticSession)m_activeSessions.elementAt(m_activeSessions.indexOf(m_testingMutexOwner))).getCurrentResults();
		} catch (InvalidSessionException e) {
			throw new DiagnosticMutexException(e);
		} // catch
		
		// Register the caller for events from the testing session.
		m_testingMutexOwner.addDiagnosticSessionEventListener(session);		
				
		return results;
	} // getActiveTestingSessionResults
	
	/**
	 * Reports whether the testing mutex is possessed by any session.
	 *
	 * @return boolean
	 */
	public synchronized boolean isTestingMutexPossessed() throws RemoteException {
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.isTestingMutexPossessed()", 97);
		return m_testingMutexPossessed;
	} // isTestingMutexPossessed

	/**
	 * Reports whether the specified session may override the session holding 
	 * the testing mutex, which is the case when it is a different session of 
	 * the same user.
	 * 
	 * @param session IDiagnosticSession  
	 * @return boolean
	 * @exception com.selnenia.diagnostic.session.DiagnosticMutexException
	 * @exception java.rmi.RemoteException
	 */
	public synchronized boolean hasOverridePriveleges(IDiagnosticSession session) 
		throws DiagnosticMutexException, RemoteException 
	{
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.hasOverridePriveleges()", 97);
		try {
			// The owner itself gets no override; user names compare ignoring case, so "Admin"
			// matches "admin".
			return (
				(m_testingMutexPossessed) &&
				!(m_testingMutexOwner.equals(session)) &&
				session.getUserName().equalsIgnoreCase(m_testingMutexOwner.getUserName())
			);
		} catch (InvalidSessionException e) {
			throw new DiagnosticMutexException(e);
		} // catch
	} // hasOverridePriveleges

	/**
	 * Reports whether the specified session instantiated the engine and is the 
	 * only active session.
	 * 
	 * @param session DiagnosticSession
	 * @return boolean
	 * @exception java.rmi.RemoteException
	 */
	public synchronized boolean isEngineInstantiator(IDiagnosticSession session) 
		throws RemoteException 
	{
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.isEngineInstantiator()", 97);
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.isEngineInstantiator(): m_activeSessions.size()<=" + m_activeSessions.size() + ">", 97);
		// The count covers only sessions that have asked for a mutex through getMutex.
		if (m_engineInstantiator.equals(session) && m_activeSessions.size() == 1 ) {
			return true;
		} // if 
		
		return false;
	} // isEngineInstantiator

	/**
	 * Called on engine shutdown through the listener added in the constructor; it removes the
	 * bindings and drops all state, static fields included, so a later getInstance starts afresh.
	 */
	public void engineShutdown() {
		DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.engineShutdown()", 97);
		
		try {
			String[] items = m_registry.list();
			for (int i = 0; i < items.length; i++) {
				// Any name containing CONTROLLER_BINDING_NAME already contains MUTEX_BINDING_NAME,
				// so the first test alone catches both.
				if ( (items[i].indexOf(MUTEX_BINDING_NAME) != -1) 
		  			|| items[i].indexOf(CONTROLLER_BINDING_NAME) != -1 ) {
					m_registry.unbind(items[i]);
					DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.engineShutdown(): Unbound " + items[i], 97);
				} // if
			} // for
		} catch (RemoteException e)  {
			// An exception ends the loop, and bindings listed after it stay in the registry.
			DiagnosticEngine.getLog().println(e + e.getMessage(), 95);
			
		} catch (NotBoundException e)  {
			DiagnosticEngine.getLog().println(e + e.getMessage(), 95);
		} finally {
			// The registry is only dereferenced, not stopped; a later createRegistry on its port
			// fails, and getRegistry falls back to connecting to it.
			m_registry = null; 
			m_omahaloaderprops = null;
			m_activeSessions.clear(); 
			m_activeSessions = null;
			m_testingMutexOwner = null;
			m_engineInstantiator = null;
			m_mutex = null;
			m_this = null; 
		}
	} // engineShutdown

	// *****************
	// * Utility Methods 
	// *****************
	
	private static int getRegistryPort() {
		// -1 means no usable port: the file is missing or unreadable, or it has no registryPort
		// key.
		int portNum = -1;
		if (m_omahaloaderprops.exists()) {
			try 
			{
				Properties tempProp = new Properties();
				try (FileInputStream in = new FileInputStream(m_omahaloaderprops)) { tempProp.load(in); }
				// A non-numeric value throws NumberFormatException, which is not caught here.
				portNum = new Integer(tempProp.getProperty("registryPort", "-1"));
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} // catch
		} // if
		
		return portNum;
	} // getRegistryPort

	
	private static Registry getRegistry() throws RemoteException {
		Registry reg = null;
		int portNum = getRegistryPort();
		
		if (portNum != -1) {
			// Creating the registry first makes this process its host; if the port is taken, the
			// code connects to whoever holds it.
			try {
				
				// First try to create a registry on the persisted port. 
				reg = LocateRegistry.createRegistry(portNum);
				
			} catch (RemoteException e) { 
				// A registry may already be running on that port; 
				// try to use it. 
				try {	
					// LocateRegistry.getRegistry only builds a stub without contacting the port,
					// so this succeeds even when nothing listens there.
					reg = LocateRegistry.getRegistry("127.0.0.1", portNum);
					DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getRegistry(): Using an existing registry on port" + portNum, 97);
				} catch (RemoteException e1) {
					DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getRegistry(): Error locating the registry on port" + portNum, 95);
				}
			} // catch
		} // if 	
		
		// Reached when no port was persisted or both attempts failed; the first free port from
		// 8000 to 29999 is used.
		if (reg == null) {
			// Scan ports from 8000 upwards until a registry can be created.
			
			for (portNum = 8000; portNum < 30000; portNum++ ) {
				// Increment the port number and keep trying. 
				try {
					reg = LocateRegistry.createRegistry(portNum); 
					break;
				} catch (RemoteException e) {
				} // catch
			} // for 
			
			if (reg == null) {
				// Every one of the 22000 scanned ports refused a new registry.
				throw new RemoteException(CONTROLLER_BINDING_NAME + ".getRegistry(): Cannot locate/create RMI registry", 
						new DiagnosticMutexException(CONTROLLER_BINDING_NAME + ".getRegistry(): Cannot locate/create RMI registry"));
			}
			
			DiagnosticEngine.getLog().println("RemoteDiagnosticMutexController.getRegistry(): Created the registry on port " + portNum, 97);
	
			// Got a registry w/ valid port number, so write it to a file.
			try	{
				// Only a freshly scanned port is written, replacing any earlier file so other
				// processes find this registry; a reused persisted port leaves the file as it is.
				m_omahaloaderprops.delete();
		        Properties tempProp = new Properties();
		        tempProp.setProperty("registryPort", portNum + "");
		        try (FileOutputStream out = new FileOutputStream(m_omahaloaderprops)) { tempProp.store(out, ""); }
			} catch (FileNotFoundException e) {
				throw new RemoteException("RemoteDiagnosticMutexController.getRegistry(): Cannot persist RMI registry port", e);
			} catch (IOException e) {
				throw new RemoteException("RemoteDiagnosticMutexController.getRegistry(): Cannot persist RMI registry port", e);
			} // catch
		} // if reg == null
		 
		return reg;
	} // getRegistry

} // class
