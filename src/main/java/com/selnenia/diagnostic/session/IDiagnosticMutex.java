package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.IDiagnosticEngine;

/**
 * <p>
 * <b><i>Job:</b></i><BR>
 * Exposes the IDiagnosticEngine interface under the name IDiagnosticMutex.
 * </p>
 */

public interface IDiagnosticMutex extends IDiagnosticEngine
{
}
