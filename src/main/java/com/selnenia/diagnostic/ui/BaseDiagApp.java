package com.selnenia.diagnostic.ui;

import com.selnenia.diagnostic.session.DiagnosticSession;
import com.selnenia.diagnostic.session.IDiagnosticSession;

// Session Management
public class BaseDiagApp {

    protected IDiagnosticSession m_idiagnosticsession = null ;

    /**
     * Every instance opens its own DiagnosticSession here, so getDiagnosticSession returns it
     * unless a subclass replaces the field.
     */
    public BaseDiagApp() {
        // Establish a new session. A Diagnostic Session is a Data Wrapper for
        // all of the related information that makes up a user session

        m_idiagnosticsession = new DiagnosticSession(true);

    }

    public IDiagnosticSession getDiagnosticSession() {
        return m_idiagnosticsession;
    }

}
