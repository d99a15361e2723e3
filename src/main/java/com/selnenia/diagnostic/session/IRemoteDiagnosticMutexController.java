package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.obj.Result;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * <p>
 * <b><i>Job:</b></i><BR>
 * To control access to the engine through a mutex that limits access to a single user.  Overriding of the mutex may be allowed<br>
 * if the proper priveleges exist.
 * </p>
 */
public interface IRemoteDiagnosticMutexController extends Remote
{
	/**
	 * Returns the remote wrapper type. The session argument is marshalled, so it must be
	 * Serializable or an exported Remote object.
	 */
	public IRemoteDiagnosticMutex getMutex(IDiagnosticSession session, int mode) throws DiagnosticMutexException, RemoteException;
	public void releaseMutex(IDiagnosticSession session, int mode) throws DiagnosticMutexException, RemoteException;
	public Result[] getActiveTestingSessionResults(IDiagnosticSession session) throws DiagnosticMutexException, RemoteException;
	/**
	 * This has no counterpart in IDiagnosticMutexController.
	 */
	public boolean isEngineInstantiator(IDiagnosticSession session) throws RemoteException;
	public boolean isTestingMutexPossessed() throws RemoteException;
	public boolean hasOverridePriveleges(IDiagnosticSession session) throws DiagnosticMutexException, RemoteException;
}
