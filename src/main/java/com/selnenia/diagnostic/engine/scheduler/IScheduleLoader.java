package com.selnenia.diagnostic.engine.scheduler;

import com.selnenia.diagnostic.obj.scheduler.ScheduledObject;

/**
 * <p>Loads the schedule the engine keeps across runs.</p>
 */
public interface IScheduleLoader
{
	public ScheduledObject[] getScheduledObjects();

	public ScheduledObject[] getAlreadyRunScheduledObjects();
}
