/*
 * Dispatches incoming RMI calls to a RemoteDiagnosticMutexController. For each call it resolves
 * one of six operations, reads the arguments from the call's input stream, invokes the matching
 * controller method and writes any return value back. The order of the operations array fixes the
 * numbering that the switch in dispatch relies on, so the array order and the case numbers must
 * change together. Exceptions thrown by the controller methods are not caught here and propagate
 * out of dispatch.
 */
package com.selnenia.diagnostic.session;

public final class RemoteDiagnosticMutexController_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * The index in this array is the operation number used by dispatch, and each descriptor string
     * is the signature of one controller method.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("com.selnenia.diagnostic.obj.Result getActiveTestingSessionResults(com.selnenia.diagnostic.session.IDiagnosticSession)[]"),
	new java.rmi.server.Operation("com.selnenia.diagnostic.session.IRemoteDiagnosticMutex getMutex(com.selnenia.diagnostic.session.IDiagnosticSession, int)"),
	new java.rmi.server.Operation("boolean hasOverridePriveleges(com.selnenia.diagnostic.session.IDiagnosticSession)"),
	new java.rmi.server.Operation("boolean isEngineInstantiator(com.selnenia.diagnostic.session.IDiagnosticSession)"),
	new java.rmi.server.Operation("boolean isTestingMutexPossessed()"),
	new java.rmi.server.Operation("void releaseMutex(com.selnenia.diagnostic.session.IDiagnosticSession, int)")
    };
    
    /**
     * Checked against the incoming hash when a call names its operation by number, so that client
     * and server agree on the same interface.
     */
    private static final long interfaceHash = -7144339334131259856L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a clone so callers cannot reorder or replace entries of the shared static array.
	return (java.rmi.server.Operation[]) operations.clone();
    }
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller named the method by a per-method hash instead of an index.
	// Each known hash is translated to the index the switch uses, and any other hash is rejected
	// before any argument is read.
	if (opnum < 0) {
	    if (hash == 3963892596851745842L) {
		opnum = 0;
	    } else if (hash == -9046446212741326400L) {
		opnum = 1;
	    } else if (hash == -2015372557791307279L) {
		opnum = 2;
	    } else if (hash == 2059442932207540597L) {
		opnum = 3;
	    } else if (hash == -5524071347806352448L) {
		opnum = 4;
	    } else if (hash == -4348053589613158307L) {
		opnum = 5;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum, the whole-interface hash must match; otherwise the number
	    // could refer to a different set of methods.
	    if (hash != interfaceHash) {
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	    }
	}
	
	// The cast throws ClassCastException if obj is not a RemoteDiagnosticMutexController.
	com.selnenia.diagnostic.session.RemoteDiagnosticMutexController server = (com.selnenia.diagnostic.session.RemoteDiagnosticMutexController) obj;
	switch (opnum) {
	case 0: // getActiveTestingSessionResults(IDiagnosticSession)
	{
	    com.selnenia.diagnostic.session.IDiagnosticSession $param_IDiagnosticSession_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_IDiagnosticSession_1 = (com.selnenia.diagnostic.session.IDiagnosticSession) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The finally block releases the input stream whether or not unmarshalling succeeded, and
		// before the server method runs.
		call.releaseInputStream();
	    }
	    com.selnenia.diagnostic.obj.Result[] $result = server.getActiveTestingSessionResults($param_IDiagnosticSession_1);
	    try {
		// Passing true marks the reply as a normal result. If the server method throws, this step
		// is skipped and the exception propagates out of dispatch.
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 1: // getMutex(IDiagnosticSession, int)
	{
	    com.selnenia.diagnostic.session.IDiagnosticSession $param_IDiagnosticSession_1;
	    int $param_int_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_IDiagnosticSession_1 = (com.selnenia.diagnostic.session.IDiagnosticSession) in.readObject();
		// Arguments are read in declaration order: the session object first, then the int as a
		// primitive.
		$param_int_2 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    com.selnenia.diagnostic.session.IRemoteDiagnosticMutex $result = server.getMutex($param_IDiagnosticSession_1, $param_int_2);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 2: // hasOverridePriveleges(IDiagnosticSession)
	{
	    com.selnenia.diagnostic.session.IDiagnosticSession $param_IDiagnosticSession_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_IDiagnosticSession_1 = (com.selnenia.diagnostic.session.IDiagnosticSession) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.hasOverridePriveleges($param_IDiagnosticSession_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		// The primitive boolean is written with writeBoolean rather than as an object.
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 3: // isEngineInstantiator(IDiagnosticSession)
	{
	    com.selnenia.diagnostic.session.IDiagnosticSession $param_IDiagnosticSession_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_IDiagnosticSession_1 = (com.selnenia.diagnostic.session.IDiagnosticSession) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    boolean $result = server.isEngineInstantiator($param_IDiagnosticSession_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 4: // isTestingMutexPossessed()
	{
	    // This operation takes no arguments, but the input stream must still be released before
	    // the result stream is requested.
	    call.releaseInputStream();
	    boolean $result = server.isTestingMutexPossessed();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeBoolean($result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	case 5: // releaseMutex(IDiagnosticSession, int)
	{
	    com.selnenia.diagnostic.session.IDiagnosticSession $param_IDiagnosticSession_1;
	    int $param_int_2;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_IDiagnosticSession_1 = (com.selnenia.diagnostic.session.IDiagnosticSession) in.readObject();
		$param_int_2 = in.readInt();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.releaseMutex($param_IDiagnosticSession_1, $param_int_2);
	    try {
		// For this void method the result stream is opened only to signal normal completion;
		// nothing is written to it.
		call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}
	
	default:
	    // Reached only when a non-negative opnum matched the interface hash but is outside the
	    // range 0 to 5.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
