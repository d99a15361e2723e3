package com.selnenia.diagnostic.session;

/**
 * <p><b><i>Job:</i></b><BR>
 * The event listener interface for DiagnosticSession event objects.
 * </p>
 */

public interface DiagnosticSessionEventListener {


	/**
	 * Indicates that ALL tests for a particular test session are complete.
	 */
	public void progressComplete();
}
