package com.selnenia.diagnostic.obj.scheduler;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * Remote interface for schedulers that hold scheduled diagnostic test runs.
 */
public interface IScheduler extends Remote {
	/**
	 * Returns a handle to the file where scheduled test actions are stored.
	 *
	 * @return File handle to the file where schedules are kept.
	 * @throws RemoteException
	 *             When a remote error occurs fetching the schedule file handle.
	 */
	public File getScheduleFile() throws RemoteException;

	/**
	 * Returns the scheduled objects.
	 *
	 * @return Array of scheduled objects.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public ScheduledObject[] getScheduledObjects() throws RemoteException;

	/**
	 * Returns a single scheduled object given the date object.
	 *
	 * @param date
	 *            Date object used to get a single scheduled object.
	 * @return The scheduled object based on the date parameter.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public ScheduledObject getScheduledObject(Date date) throws RemoteException;

	/**
	 * Adds a single scheduled object.
	 *
	 * @param object
	 *            ScheduledObject object.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public void addScheduledObject(final ScheduledObject object)
			throws RemoteException;

	/**
	 * Adds an array of scheduled objects.
	 *
	 * @param scheduledObjectsArray
	 *            An array of ScheduledObject objects.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public void addScheduledObjects(
				final ScheduledObject[] scheduledObjectsArray)
			throws RemoteException;

	/**
	 * Adds an array of scheduled objects that have already run.
	 *
	 * @param scheduledObjectsArray
	 *            An array of ScheduledObject objects.
	 * @throws RemoteException
	 *             When a remote exception occurs
	 */
	public void addAlreadyRunScheduledObjects(
			final ScheduledObject[] scheduledObjectsArray)
			throws RemoteException;

	/**
	 * Returns whether or not scheduled objects were run.
	 *
	 * @return True if scheduled objects were run, otherwise false.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public boolean scheduledObjectsRun() throws RemoteException;

	/**
	 * Returns whether or not scheduled objects were run, relative to the given
	 * date.
	 *
	 * @param date
	 *            Date object to use as the determination parameter.
	 * @return True if scheduled objects were run, otherwise false.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public boolean scheduledObjectsRun(final Date date) throws RemoteException;

	/**
	 * Sets whether scheduled objects were run.
	 *
	 * @param scheduledObjectsRun
	 *            Flag indicating whether the scheduled objects were run.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public void setScheduledObjectsRun(final boolean scheduledObjectsRun)
			throws RemoteException;

	/**
	 * Sets up the schedules.
	 *
	 * @return Boolean indicating whether setting the schedules worked.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public boolean setSchedule() throws RemoteException;

	/**
	 * Writes the schedules to the schedule file.
	 *
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public void writeSchedule() throws RemoteException;

	/**
	 * Purge schedules that have completed.
	 *
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public void purgeCompletedSchedules() throws RemoteException;

	/**
	 * Removes all schedules.
	 *
	 * @throws RemoteException
	 *             When remote exception occurs.
	 */
	public void removeAllSchedules() throws RemoteException;

	/**
	 * Gets the flag setting for whether or not the scheduler is supported.
	 *
	 * @return Boolean flag indicating whether scheduling is supported.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public boolean isSchedulerSupported() throws RemoteException;

	/**
	 * A flag used to determine whether or not to display the results of a
	 * scheduled test run to the screen.
	 *
	 * @param schedulerResultsDisplayed
	 *            Flag indicating whether or not to display results.
	 * @throws RemoteException
	 *             When a remote exception occurs.
	 */
	public void setSchedulerResultsDisplayed(
			final boolean schedulerResultsDisplayed) throws RemoteException;
}
