/*
 * Applet base class that reports the host name and port of the page it was loaded from. Each
 * lookup reads the document base URL from a separate applet set through setAppletContext or, when
 * none is set, from this applet itself. It falls back to fixed values when no URL or URL part is
 * available.
 */
package com.selnenia.diagnostic.ui.applet;

import java.net.URL;
import java.util.Locale;

import javax.swing.JApplet;

public class BaseDiagApplet extends JApplet {

    // locales required by localizeable objects
    protected static Locale m_locale = null;

    private JApplet m_appletContext = null;

    public Locale getLocale() {
        return m_locale;
    }

    public String getAppletInfo() {
        return "Dell On-Line Diagnostics Applet";
    }

    protected void setAppletContext(JApplet aApplet) {
        m_appletContext = aApplet;
    }

    public String getAppletHostIP() {

        if (m_appletContext != null) {
            URL aurl = m_appletContext.getDocumentBase();
            if (aurl != null && aurl.getHost() != null) {
                return aurl.getHost();
            }
        } else {
            URL aurl = null;

            try {
                aurl = getDocumentBase();
            } catch (NullPointerException anullpointerexception) {
                return "127.0.0.1";
            }

            if (aurl != null) {
                String ahost = aurl.getHost();
                if (ahost != null) {
                    return ahost;
                }
            }
        }

        return "999.999.999.999";
    }

    public int getAppletHostPort() {

        if (m_appletContext != null) {
            URL aurl = m_appletContext.getDocumentBase();
            if (aurl != null && aurl.getPort() != -1) {
                return aurl.getPort();
            }
        } else {
            URL aurl = null;

            try {
                aurl = getDocumentBase();
            } catch (NullPointerException anullpointerexception) {
                return 80;
            }

            if (aurl != null) {
                int port = aurl.getPort();
                if (port != -1) {
                    return port;
                }
            }
        }

        return -1;
    }

}
