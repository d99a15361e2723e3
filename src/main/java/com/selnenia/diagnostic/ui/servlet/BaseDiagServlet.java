/*
 * Servlet base that keeps one diagnostic session object per HTTP session and otherwise passes
 * every HTTP method to its secure parent class. getDiagnosticSession creates the HTTP session if
 * it is absent. On first use it stores a new DiagnosticSession under a fixed attribute name, and
 * on later requests it returns the stored one.
 */
package com.selnenia.diagnostic.ui.servlet;

import com.selnenia.diagnostic.session.DiagnosticSession;
import com.selnenia.diagnostic.session.IDiagnosticSession;
import com.selnenia.oma.servlet.common.OMASecureServlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

// Session Management
//
public class BaseDiagServlet extends OMASecureServlet {

    /**
     * Attribute name under which the diagnostic session is kept in the HTTP session.
     */
    protected static final String DIAGNOSTICSESSION_KEY = "DiagnosticSession";

    public BaseDiagServlet() {

    }

    public IDiagnosticSession getDiagnosticSession(HttpServletRequest a_request) {
        // Extract from request object


        HttpSession ahttpsession = a_request.getSession(true);

        IDiagnosticSession aidiagnosticsession = null;

        // Locking the session object makes the read, the null check and the store one step for
        // threads that share that object. Without the lock, two concurrent first requests could
        // each create and store their own DiagnosticSession.
        synchronized (ahttpsession) {
            aidiagnosticsession = (IDiagnosticSession) ahttpsession.getAttribute(DIAGNOSTICSESSION_KEY);

            if (aidiagnosticsession == null) {
                // Session does not exist - establish new DiagnosticSession
                aidiagnosticsession = new DiagnosticSession(true);
                ahttpsession.setAttribute(DIAGNOSTICSESSION_KEY, aidiagnosticsession);
            }
        }

        return aidiagnosticsession;
    }

    /**
     * Each do method only delegates to the parent, so request handling and any checks it makes
     * come from there.
     */
    public void doPost(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws
            ServletException, IOException {
        super.doPost(httpServletRequest, httpServletResponse);
    }

    public void doDelete(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws
            ServletException, IOException {
        super.doDelete(httpServletRequest, httpServletResponse);
    }

    public void doPut(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws
            ServletException, IOException {
        super.doPut(httpServletRequest, httpServletResponse);
    }

    public void doGet(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws
            ServletException, IOException {
        super.doGet(httpServletRequest, httpServletResponse);
    }

    public String getServletInfo() {
        return "Dell Diagnostic Servlet";
    }

}
