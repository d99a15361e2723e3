/*
 * Acts as the client-side proxy for IRemoteDiagnosticMutexController, forwarding each call to a
 * remote object through the RemoteRef inherited from RemoteStub. The static initializer checks
 * whether RemoteRef offers invoke(Remote, Method, Object[], long). If it does, each method passes
 * its reflective Method handle, its boxed arguments and a per-method hash. Otherwise each method
 * falls back to newCall with an index into operations plus interfaceHash, then writes the
 * arguments, invokes the call, reads the result and calls done. Runtime, remote and declared
 * exceptions pass through unchanged, and any other checked exception is wrapped in
 * UnexpectedException.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.obj.Result;

import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class RemoteDiagnosticMutexController_Stub
    extends RemoteStub
    implements IRemoteDiagnosticMutexController, Remote
{
    /**
     * The array position of each entry is the operation number passed to newCall on the fallback
     * path (0 through 5), so reordering entries would send a call to the wrong remote method.
     */
    private static final Operation[] operations = {
        new Operation("com.selnenia.diagnostic.obj.Result getActiveTestingSessionResults(com.selnenia.diagnostic.session.IDiagnosticSession)[]"),
        new Operation("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex getMutex(com.selnenia.diagnostic.session.IDiagnosticSession, int)"),
        new Operation("boolean hasOverridePriveleges(com.selnenia.diagnostic.session.IDiagnosticSession)"),
        new Operation("boolean isEngineInstantiator(com.selnenia.diagnostic.session.IDiagnosticSession)"),
        new Operation("boolean isTestingMutexPossessed()"),
        new Operation("void releaseMutex(com.selnenia.diagnostic.session.IDiagnosticSession, int)")
    };
    
    /**
     * Sent with every fallback newCall so the server side can check that this stub matches its
     * interface; it must stay the same as the server's value.
     */
    private static final long interfaceHash = -7144339334131259856L;
    
    /**
     * RemoteStub is serializable, so this value must stay fixed for stub instances written earlier
     * to deserialize.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Starts false and becomes true only if the static probe and every method lookup succeed;
     * every public method branches on it.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles used only when useNewInvoke is true; on the fallback path they may stay
     * null.
     */
    private static java.lang.reflect.Method $method_getActiveTestingSessionResults_0;
    private static java.lang.reflect.Method $method_getMutex_1;
    private static java.lang.reflect.Method $method_hasOverridePriveleges_2;
    private static java.lang.reflect.Method $method_isEngineInstantiator_3;
    private static java.lang.reflect.Method $method_isTestingMutexPossessed_4;
    private static java.lang.reflect.Method $method_releaseMutex_5;

	/**
	 * Class objects cached by the static initializer: each conditional expression loads a class
	 * only while its field is still null, so classForName runs at most once per class.
	 */
	static java.lang.Class<?> remoteRefClass;
	static java.lang.Class<?> remoteClass;
	static java.lang.Class<?> methodClass;
	static java.lang.Class<?> objectArrayClass;
	static java.lang.Class<?> mutexControllerClass;
	static java.lang.Class<?> diagnosticSessionClass;

    static {
    	// Any NoSuchMethodException from the probe or from the six method lookups below lands in
    	// the single catch, so a missing method also selects the fallback path.
    	try {
    		// Probe for the newer RemoteRef.invoke(Remote, Method, Object[], long) signature
    		(remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).
    				getMethod("invoke", new java.lang.Class<?>[] {
    				remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")),
    				methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")),
    				objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")),
    				long.class });
    		// Set before the lookups so that a later lookup failure can reset it to false in the
    		// catch.
    		useNewInvoke = true;
    		$method_getActiveTestingSessionResults_0 = 
    				(mutexControllerClass != null
    				? mutexControllerClass : (mutexControllerClass = classForName("com.selnenia.diagnostic.session.IRemoteDiagnosticMutexController"))).
    				getMethod("getActiveTestingSessionResults", new java.lang.Class<?>[] { 
    						diagnosticSessionClass != null ? diagnosticSessionClass : (diagnosticSessionClass = classForName("com.selnenia.diagnostic.session.IDiagnosticSession")) });
    		$method_getMutex_1 = 
    				(mutexControllerClass != null
    				? mutexControllerClass : (mutexControllerClass = classForName("com.selnenia.diagnostic.session.IRemoteDiagnosticMutexController"))).
    				getMethod("getMutex", new java.lang.Class<?>[] { 
    						diagnosticSessionClass != null ? diagnosticSessionClass : (diagnosticSessionClass = classForName("com.selnenia.diagnostic.session.IDiagnosticSession")),
							int.class });
    		$method_hasOverridePriveleges_2 = 
    				(mutexControllerClass != null
    				? mutexControllerClass : (mutexControllerClass = classForName("com.selnenia.diagnostic.session.IRemoteDiagnosticMutexController"))).
    				getMethod("hasOverridePriveleges", new java.lang.Class<?>[] { 
    						diagnosticSessionClass != null ? diagnosticSessionClass : (diagnosticSessionClass = classForName("com.selnenia.diagnostic.session.IDiagnosticSession")) });
    		$method_isEngineInstantiator_3 = 
    				(mutexControllerClass != null
    				? mutexControllerClass : (mutexControllerClass = classForName("com.selnenia.diagnostic.session.IRemoteDiagnosticMutexController"))).
    				getMethod("isEngineInstantiator", new java.lang.Class<?>[] { 
    						diagnosticSessionClass != null ? diagnosticSessionClass : (diagnosticSessionClass = classForName("com.selnenia.diagnostic.session.IDiagnosticSession")) });
    		$method_isTestingMutexPossessed_4 = 
    				(mutexControllerClass != null
    				? mutexControllerClass : (mutexControllerClass = classForName("com.selnenia.diagnostic.session.IRemoteDiagnosticMutexController"))).
    				getMethod("isTestingMutexPossessed", new java.lang.Class<?>[] {  });
    		$method_releaseMutex_5 = 
    				(mutexControllerClass != null
    				? mutexControllerClass : (mutexControllerClass = classForName("com.selnenia.diagnostic.session.IRemoteDiagnosticMutexController"))).
    				getMethod("releaseMutex", new java.lang.Class<?>[] { 
    						diagnosticSessionClass != null ? diagnosticSessionClass : (diagnosticSessionClass = classForName("com.selnenia.diagnostic.session.IDiagnosticSession")) ,
							int.class });
    	} catch (java.lang.NoSuchMethodException e) {
    		// Fallback to the operations array and interfaceHash protocol.
    		useNewInvoke = false;
    	}
    }

    /**
     * Leaves the inherited ref unset; deserialization of a RemoteObject restores it.
     */
    public RemoteDiagnosticMutexController_Stub() {
		super();
	}

	/**
	 * The ref supplied here carries every call made by the methods below.
	 */
	public RemoteDiagnosticMutexController_Stub(RemoteRef ref) {
		super(ref);
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error that the static
	 * initializer may throw without declaring it, so a missing class fails class initialization.
	 */
	static java.lang.Class<?> classForName(java.lang.String cls) {
		try {
			return java.lang.Class.forName(cls);
		} catch (java.lang.ClassNotFoundException e) {
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	/**
     * @see IRemoteDiagnosticMutexController#getActiveTestingSessionResults(IDiagnosticSession)
     */
    public Result[] getActiveTestingSessionResults(IDiagnosticSession session) throws DiagnosticMutexException, RemoteException {
	try {
	    if (useNewInvoke) {
		    // The long value identifies this method to the server; a null result casts to null and
		    // is returned as null.
		    Object $result = ref.invoke(this, $method_getActiveTestingSessionResults_0, new Object[] {session}, 3963892596851745842L);
		    return ((Result[]) $result);
	    } else {
	        // Operation number 0 refers to operations[0], the getActiveTestingSessionResults
	        // entry.
	        RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
	        try {
	        	java.io.ObjectOutput out = call.getOutputStream();
	        	out.writeObject(session);
	        } catch (java.io.IOException e) {
	        	throw new MarshalException("error marshalling arguments", e);
	        }
	        // Sends the call and waits for the reply; exceptions thrown by the remote method are
	        // raised here and reach the outer catches.
	        ref.invoke(call);
	        try {
	        	java.io.ObjectInput in = call.getInputStream();
	        	Object result = in.readObject();
	        	return ((Result[]) result);
	        } catch (java.io.IOException e) {
	        	throw new UnmarshalException("error unmarshalling return", e);
	        } catch (java.lang.ClassNotFoundException e) {
	        	throw new UnmarshalException("error unmarshalling return", e);
	        } finally {
	        	// Runs after both a successful read and an unmarshalling failure, so the call's
	        	// resources are always released once invoke has returned.
	        	ref.done(call);
	        }
	    }
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (DiagnosticMutexException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * @see IRemoteDiagnosticMutexController#getMutex(IDiagnosticSession, int)
     */
    public IRemoteDiagnosticMutex getMutex(IDiagnosticSession session, int options) throws DiagnosticMutexException, RemoteException {
	try {
	    if (useNewInvoke) {
		    // The int is boxed because the reflective path takes Object[], while the fallback path
		    // writes it as a raw int with writeInt; in both paths the argument order must match
		    // the remote signature.
		    Object $result = ref.invoke(this, $method_getMutex_1, new Object[] {session, new Integer(options)}, -9046446212741326400L);
		    return ((IRemoteDiagnosticMutex) $result);
	    } else {
	        // Operation number 1 matches the getMutex entry in operations.
	        RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
	        try {
	            java.io.ObjectOutput out = call.getOutputStream();
	            out.writeObject(session);
	            // Written after the session, matching the parameter order the server reads.
	            out.writeInt(options);
	        } catch (java.io.IOException e) {
	        	throw new MarshalException("error marshalling arguments", e);
	        }
	        ref.invoke(call);
	        try {
	        	java.io.ObjectInput in = call.getInputStream();
	        	Object result = in.readObject();
	        	return (IRemoteDiagnosticMutex) result;
	        } catch (java.io.IOException e) {
	        	throw new UnmarshalException("error unmarshalling return", e);
	        } catch (java.lang.ClassNotFoundException e) {
	        	throw new UnmarshalException("error unmarshalling return", e);
	        } finally {
	        	ref.done(call);
	        }
	    }
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (DiagnosticMutexException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * @see IRemoteDiagnosticMutexController#hasOverridePriveleges(IDiagnosticSession)
     */
    public boolean hasOverridePriveleges(IDiagnosticSession session) throws DiagnosticMutexException, RemoteException {
	try {
	    if (useNewInvoke) {
		    Object $result = ref.invoke(this, $method_hasOverridePriveleges_2, new Object[] {session}, -2015372557791307279L);
		    // The reflective path returns a boxed Boolean, which is unwrapped here.
		    return ((Boolean) $result).booleanValue();
	    } else {
	        // Operation number 2 matches hasOverridePriveleges.
	        RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
	        try {
	        	java.io.ObjectOutput out = call.getOutputStream();
	        	out.writeObject(session);
	        } catch (java.io.IOException e) {
	        	throw new MarshalException("error marshalling arguments", e);
	        }
	        ref.invoke(call);
	        try {
	        	java.io.ObjectInput in = call.getInputStream();
	        	// The result is a primitive read with readBoolean, so there is no
	        	// ClassNotFoundException case, unlike the object-returning methods.
	        	boolean $result = in.readBoolean();
	        	return $result;
	        } catch (java.io.IOException e) {
	        	throw new UnmarshalException("error unmarshalling return", e);
	        } finally {
	        	ref.done(call);
	        }
	    }
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (DiagnosticMutexException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * @see IRemoteDiagnosticMutexController#isEngineInstantiator(IDiagnosticSession)
     */
    public boolean isEngineInstantiator(IDiagnosticSession session) throws RemoteException {
	// This method declares only RemoteException, so there is no DiagnosticMutexException branch,
	// and any other checked exception becomes UnexpectedException.
	try {
	    if (useNewInvoke) {
	        Object $result = ref.invoke(this, $method_isEngineInstantiator_3, new Object[] {session}, 2059442932207540597L);
	        return ((Boolean) $result).booleanValue();
	    } else {
	        // Operation number 3 matches isEngineInstantiator.
	        RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
	        try {
	        	java.io.ObjectOutput out = call.getOutputStream();
	        	out.writeObject(session);
	        } catch (java.io.IOException e) {
	        	throw new MarshalException("error marshalling arguments", e);
	        }
	        ref.invoke(call);
	        try {
	        	java.io.ObjectInput in = call.getInputStream();
	        	boolean $result = in.readBoolean();
	        	return $result;
	        } catch (java.io.IOException e) {
	        	throw new UnmarshalException("error unmarshalling return", e);
	        } finally {
	        	ref.done(call);
	        }
	    }
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * @see IRemoteDiagnosticMutexController#isTestingMutexPossessed()
     */
    public boolean isTestingMutexPossessed() throws RemoteException {
	try {
	    if (useNewInvoke) {
	        // Null is passed as the argument array because the method takes no parameters.
	        Object $result = ref.invoke(this, $method_isTestingMutexPossessed_4, null, -5524071347806352448L);
	        return ((Boolean) $result).booleanValue();
	    } else {
	        // Operation number 4 has no arguments, so nothing is written before invoke.
	        RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
	        ref.invoke(call);
	        try {
	        	java.io.ObjectInput in = call.getInputStream();
	        	boolean $result = in.readBoolean();
	        	return $result;
	        } catch (java.io.IOException e) {
	        	throw new UnmarshalException("error unmarshalling return", e);
	        } finally {
	        	ref.done(call);
	        }
	    }
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }

    /**
     * @see IRemoteDiagnosticMutexController#releaseMutex(IDiagnosticSession, int)
     */
    public void releaseMutex(IDiagnosticSession session, int mutexId) throws DiagnosticMutexException, RemoteException {
	try {
	    if (useNewInvoke) {
    		// The method is void, so the value returned by invoke is ignored.
    		ref.invoke(this, $method_releaseMutex_5, new Object[] {session, new Integer(mutexId)}, -4348053589613158307L);
    	} else {
	        // Operation number 5 matches releaseMutex; the session and then mutexId are written in
	        // parameter order.
	        RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
	        
	        try {
	        	java.io.ObjectOutput out = call.getOutputStream();
	        	out.writeObject(session);
			    out.writeInt(mutexId);
	        } catch (java.io.IOException e) {
	        	throw new MarshalException("error marshalling arguments", e);
	        }
	        ref.invoke(call);
	        // No return value is read; done finishes the call once invoke returns normally.
	        ref.done(call);
	    }
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (DiagnosticMutexException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
    }
}
