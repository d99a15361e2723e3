/*
 * Stand-in for the OpenManage framework's secure servlet base. The real one
 * signs the user in before a request is served; sign-in is not rebuilt here,
 * so this is a plain HttpServlet.
 */
package com.selnenia.oma.servlet.common;

import javax.servlet.http.HttpServlet;

public class OMASecureServlet extends HttpServlet
{
}
