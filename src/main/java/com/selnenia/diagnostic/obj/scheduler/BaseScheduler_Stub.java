/*
 * Client-side proxy for the remote scheduler: each IScheduler call is forwarded over RMI through
 * the inherited remote reference ref instead of running locally. Every method chooses one of two
 * call paths from the shared static flag useNewInvoke, which the static initializer sets once at
 * class load. On the reflective path, a cached Method, the boxed arguments and a per-method hash
 * go to ref.invoke. On the fallback path, the method opens a RemoteCall by operation index, writes
 * its arguments, invokes the call, reads any result and releases the call with ref.done. Both
 * paths rethrow RemoteException and runtime exceptions as they are and wrap any other checked
 * exception in UnexpectedException.
 */
package com.selnenia.diagnostic.obj.scheduler;

public final class BaseScheduler_Stub extends java.rmi.server.RemoteStub
		implements com.selnenia.diagnostic.obj.scheduler.IScheduler,
				java.rmi.Remote {
	/**
	 * Fixed value, so a serialized stub is matched against this class by this number rather than
	 * by a computed default.
	 */
	private static final long serialVersionUID = 2L;

	/**
	 * Operation table for the fallback path. A method's position here is the index it passes to
	 * newCall, so getScheduleFile uses 3 and scheduledObjectsRun(Date) uses 10. The index is what
	 * names the method to the remote side, so entries must keep this order.
	 */
	private static final java.rmi.server.Operation operations[] = {
			new java.rmi.server.Operation(
					"void addAlreadyRunScheduledObjects"
							+ "(com.selnenia.diagnostic.obj.scheduler.ScheduledObject[])"),
			new java.rmi.server.Operation(
					"void addScheduledObject"
							+ "(com.selnenia.diagnostic.obj.scheduler.ScheduledObject)"),
			new java.rmi.server.Operation(
					"void addScheduledObjects"
							+ "(com.selnenia.diagnostic.obj.scheduler.ScheduledObject[])"),
			new java.rmi.server.Operation("java.io.File getScheduleFile()"),
			new java.rmi.server.Operation(
					"com.selnenia.diagnostic.obj.scheduler.ScheduledObject getScheduledObject"
							+ "(java.util.Date)"),
			new java.rmi.server.Operation(
					"com.selnenia.diagnostic.obj.scheduler.ScheduledObject getScheduledObjects()[]"),
			new java.rmi.server.Operation("boolean isSchedulerSupported()"),
			new java.rmi.server.Operation("void purgeCompletedSchedules()"),
			new java.rmi.server.Operation("void removeAllSchedules()"),
			new java.rmi.server.Operation("boolean scheduledObjectsRun()"),
			new java.rmi.server.Operation(
					"boolean scheduledObjectsRun(java.util.Date)"),
			new java.rmi.server.Operation("boolean setSchedule()"),
			new java.rmi.server.Operation("void setScheduledObjectsRun(boolean)"),
			new java.rmi.server.Operation(
					"void setSchedulerResultsDisplayed(boolean)"),
			new java.rmi.server.Operation("void writeSchedule()") };

	/**
	 * Sent with every fallback-path call together with the operation index; the reflective path
	 * never uses it.
	 */
	private static final long interfaceHash = 2445498199884341771L;

	/**
	 * Leaves the remote reference unset; RemoteObject restores it when a stub is deserialized.
	 */
	public BaseScheduler_Stub() {
	}

	/**
	 * Binds the stub to the given remote reference, which every method below uses to reach the
	 * server.
	 */
	public BaseScheduler_Stub(java.rmi.server.RemoteRef ref) {
		super(ref);
	}

	/**
	 * The whole array is sent as one serialized object. Nothing is returned, so the fallback path
	 * reads no result and calls done right after invoke.
	 */
	public void addAlreadyRunScheduledObjects(
			com.selnenia.diagnostic.obj.scheduler.ScheduledObject[] objectArray)
			throws java.rmi.RemoteException {
		try {
			// On this path ref.invoke writes the arguments itself from the Object array and picks
			// the method by the cached Method and its hash.
			if (useNewInvoke) {
				ref.invoke(this, $method_addAlreadyRunScheduledObjects_0,
						new java.lang.Object[] { objectArray },
						3023573849515466849L);
			} else {
				// Index 0 selects the first entry of operations, the addAlreadyRunScheduledObjects
				// signature.
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						0, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(objectArray);
				} catch (java.io.IOException e) {
					// MarshalException is a RemoteException, so a write failure still reaches the
					// caller as a declared exception.
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				// All arguments must be written before invoke sends the call; done then releases
				// it.
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			// Runtime exceptions pass through unwrapped.
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			// ref.invoke is declared to throw Exception, so any other checked type that reaches
			// here is wrapped to fit the throws clause.
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as the array variant, but it sends one ScheduledObject under operation index 1.
	 */
	public void addScheduledObject(
			com.selnenia.diagnostic.obj.scheduler.ScheduledObject object)
			throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_addScheduledObject_1,
						new java.lang.Object[] { object }, -6908919981272932734L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						1, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(object);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 2; the array is written as a single object, as in
	 * addAlreadyRunScheduledObjects.
	 */
	public void addScheduledObjects(
			com.selnenia.diagnostic.obj.scheduler.ScheduledObject[] objectArray)
			throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_addScheduledObjects_2,
						new java.lang.Object[] { objectArray },
						-5054466491803210560L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						2, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(objectArray);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * There are no arguments, so the reflective path passes null for them and the fallback path
	 * goes straight from newCall to invoke before reading the File back.
	 */
	public java.io.File getScheduleFile() throws java.rmi.RemoteException {
		try {
			Object $result;
			if (useNewInvoke) {
				$result = ref.invoke(this, $method_getScheduleFile_3, null,
						-557415371618017196L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						3, interfaceHash);
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					// readObject can meet a class that is not available locally, so this case is
					// mapped to UnmarshalException as well.
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					// done sits in finally, so the call is released even when reading the result
					// fails.
					ref.done(call);
				}
			}
			// Both paths meet in this cast; a result of another type raises ClassCastException,
			// which the RuntimeException clause rethrows.
			return ((java.io.File) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The fallback path keeps a strict order: write the date, invoke, read the ScheduledObject
	 * result, then done. The reply can only be read after invoke.
	 */
	public com.selnenia.diagnostic.obj.scheduler.ScheduledObject getScheduledObject(
			java.util.Date date) throws java.rmi.RemoteException {
		try {
			Object $result;
			if (useNewInvoke) {
				$result = ref.invoke(this, $method_getScheduledObject_4,
						new java.lang.Object[] { date }, -2926289034621135183L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						4, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(date);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((com.selnenia.diagnostic.obj.scheduler.ScheduledObject) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 5; the serialized ScheduledObject array is cast back on return.
	 */
	public com.selnenia.diagnostic.obj.scheduler.ScheduledObject[] getScheduledObjects()
			throws java.rmi.RemoteException {
		try {
			Object $result;
			if (useNewInvoke) {
				$result = ref.invoke(this, $method_getScheduledObjects_5, null,
						-5840467830699920564L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						5, interfaceHash);
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = in.readObject();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} catch (ClassNotFoundException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((com.selnenia.diagnostic.obj.scheduler.ScheduledObject[]) $result);
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The reflective invoke hands back a Boolean object. The fallback reads a primitive with
	 * readBoolean and boxes it into $result, so both paths end in the same unboxing.
	 */
	public boolean isSchedulerSupported() throws java.rmi.RemoteException {
		try {
			Object $result;
			if (useNewInvoke) {
				$result = ref.invoke(this, $method_isSchedulerSupported_6, null,
						4723206909585858611L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						6, interfaceHash);
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = (boolean) in.readBoolean();
				} catch (java.io.IOException e) {
					// readBoolean cannot throw ClassNotFoundException, so only IOException is
					// mapped here, unlike in the methods that return objects.
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Takes and returns nothing, so the fallback path is just newCall, invoke and done under index
	 * 7.
	 */
	public void purgeCompletedSchedules() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_purgeCompletedSchedules_7, null,
						7900497574265949379L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						7, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Same shape as purgeCompletedSchedules, under operation index 8.
	 */
	public void removeAllSchedules() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_removeAllSchedules_8, null,
						-4279640167241465938L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						8, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Operation 9 and operation 10, the Date overload, share a name. The index and the per-method
	 * hash are what keep the two overloads apart on the wire.
	 */
	public boolean scheduledObjectsRun() throws java.rmi.RemoteException {
		try {
			Object $result;
			if (useNewInvoke) {
				$result = ref.invoke(this, $method_scheduledObjectsRun_9, null,
						5665157022276573574L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						9, interfaceHash);
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = (boolean) in.readBoolean();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The date argument is written as an object and the result is read as a primitive boolean, all
	 * within one call.
	 */
	public boolean scheduledObjectsRun(java.util.Date date)
			throws java.rmi.RemoteException {
		try {
			Object $result;
			if (useNewInvoke) {
				$result = ref.invoke(this, $method_scheduledObjectsRun_10,
						new java.lang.Object[] { date }, -182156526646688928L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						10, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeObject(date);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = (boolean) in.readBoolean();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 11: there are no arguments, and a boolean result is read back as in
	 * isSchedulerSupported.
	 */
	public boolean setSchedule() throws java.rmi.RemoteException {
		try {
			Object $result;
			if (useNewInvoke) {
				$result = ref.invoke(this, $method_setSchedule_11, null,
						8749128044359932716L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						11, interfaceHash);
				ref.invoke(call);
				try {
					java.io.ObjectInput in = call.getInputStream();
					$result = (boolean) in.readBoolean();
				} catch (java.io.IOException e) {
					throw new java.rmi.UnmarshalException(
							"error unmarshalling return", e);
				} finally {
					ref.done(call);
				}
			}
			return ((Boolean) $result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * The reflective path needs the flag boxed to fit the Object array. The fallback writes the
	 * primitive with writeBoolean, matching the boolean parameter in operation 12.
	 */
	public void setScheduledObjectsRun(boolean flag)
			throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setScheduledObjectsRun_12,
						new java.lang.Object[] { new Boolean(flag) },
						3203063457923048176L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						12, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeBoolean(flag);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Same marshalling as setScheduledObjectsRun, under operation index 13.
	 */
	public void setSchedulerResultsDisplayed(boolean flag)
			throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_setSchedulerResultsDisplayed_13,
						new java.lang.Object[] { new Boolean(flag) },
						-2247516791224391528L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						13, interfaceHash);
				try {
					java.io.ObjectOutput out = call.getOutputStream();
					out.writeBoolean(flag);
				} catch (java.io.IOException e) {
					throw new java.rmi.MarshalException(
							"error marshalling arguments", e);
				}
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Operation index 14, the last entry of operations; no arguments and no result.
	 */
	public void writeSchedule() throws java.rmi.RemoteException {
		try {
			if (useNewInvoke) {
				ref.invoke(this, $method_writeSchedule_14, null,
						-4463047917663334031L);
			} else {
				java.rmi.server.RemoteCall call = ref.newCall(this, operations,
						14, interfaceHash);
				ref.invoke(call);
				ref.done(call);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (java.rmi.RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new java.rmi.UnexpectedException(
					"undeclared checked exception", e);
		}
	}

	/**
	 * Set once by the static initializer and read by every method. It is true only when the
	 * reflective RemoteRef.invoke and all interface Method lookups succeeded.
	 */
	private static boolean useNewInvoke;
	/**
	 * Cached interface methods for the reflective path, one per operation and numbered in the same
	 * order as operations. They go unused when useNewInvoke is false.
	 */
	private static java.lang.reflect.Method $method_addAlreadyRunScheduledObjects_0;
	private static java.lang.reflect.Method $method_addScheduledObject_1;
	private static java.lang.reflect.Method $method_addScheduledObjects_2;
	private static java.lang.reflect.Method $method_getScheduleFile_3;
	private static java.lang.reflect.Method $method_getScheduledObject_4;
	private static java.lang.reflect.Method $method_getScheduledObjects_5;
	private static java.lang.reflect.Method $method_isSchedulerSupported_6;
	private static java.lang.reflect.Method $method_purgeCompletedSchedules_7;
	private static java.lang.reflect.Method $method_removeAllSchedules_8;
	private static java.lang.reflect.Method $method_scheduledObjectsRun_9;
	/**
	 * Separate field for the Date overload of scheduledObjectsRun, told apart from the no-argument
	 * one by its parameter types at lookup.
	 */
	private static java.lang.reflect.Method $method_scheduledObjectsRun_10;
	private static java.lang.reflect.Method $method_setSchedule_11;
	private static java.lang.reflect.Method $method_setScheduledObjectsRun_12;
	private static java.lang.reflect.Method $method_setSchedulerResultsDisplayed_13;
	private static java.lang.reflect.Method $method_writeSchedule_14;

	static {
		try {
			// Uses the reflective invoke when RemoteRef offers it, otherwise
			// falls back to the operation-number protocol.
			Class<?> remoteRefCl = Class.forName("java.rmi.server.RemoteRef");
			
			// Probes for the four-argument invoke; "[Ljava.lang.Object;" is the JVM name of
			// Object[]. Only whether the method exists matters, so the result is not kept, and its
			// absence jumps to the NoSuchMethodException handler.
			remoteRefCl.getMethod(
					"invoke",
					new Class[] {
							Class.forName("java.rmi.Remote"),
							Class.forName("java.lang.reflect.Method"),
							Class.forName("[Ljava.lang.Object;"), long.class });
			
			// Set before the interface lookups, so a NoSuchMethodException from any of them still
			// resets it to false.
			useNewInvoke = true;
			
			// Loaded by name; if the class is missing, the failure becomes a NoClassDefFoundError
			// in the handler below.
			Class<?> schedulerCl = Class.forName("com.selnenia.diagnostic.obj.scheduler.IScheduler");
			
			// "[L...;" names the ScheduledObject array type, matching the array parameter that the
			// interface declares.
			$method_addAlreadyRunScheduledObjects_0 = schedulerCl
					.getMethod(
							"addAlreadyRunScheduledObjects",
							new Class[] { Class
									.forName("[Lcom.selnenia.diagnostic.obj.scheduler.ScheduledObject;") });
			$method_addScheduledObject_1 = schedulerCl.getMethod(
					"addScheduledObject", new Class[] { Class
							.forName("com.selnenia.diagnostic.obj.scheduler.ScheduledObject") });
			$method_addScheduledObjects_2 = schedulerCl.getMethod(
					"addScheduledObjects", new Class[] { Class
							.forName("[Lcom.selnenia.diagnostic.obj.scheduler.ScheduledObject;") });
			$method_getScheduleFile_3 = schedulerCl.getMethod("getScheduleFile",
					new Class[] {});
			$method_getScheduledObject_4 = schedulerCl.getMethod("getScheduledObject",
					new Class[] { Class.forName("java.util.Date") });
			$method_getScheduledObjects_5 = schedulerCl.getMethod("getScheduledObjects",
					new Class[] {});
			$method_isSchedulerSupported_6 = schedulerCl.getMethod("isSchedulerSupported",
					new Class[] {});
			$method_purgeCompletedSchedules_7 = schedulerCl.getMethod(
					"purgeCompletedSchedules", new Class[] {});
			$method_removeAllSchedules_8 = schedulerCl.getMethod("removeAllSchedules",
					new Class[] {});
			$method_scheduledObjectsRun_9 = schedulerCl.getMethod("scheduledObjectsRun",
					new Class[] {});
			// Passing the Date parameter type selects the one-argument overload instead of the one
			// found just above.
			$method_scheduledObjectsRun_10 = schedulerCl.getMethod("scheduledObjectsRun",
					new Class[] { Class.forName("java.util.Date") });
			$method_setSchedule_11 = schedulerCl.getMethod("setSchedule",
					new Class[] {});
			// boolean.class, not Boolean, because the interface declares a primitive parameter and
			// getMethod needs exact types.
			$method_setScheduledObjectsRun_12 = schedulerCl.getMethod(
					"setScheduledObjectsRun", new Class[] { boolean.class });
			$method_setSchedulerResultsDisplayed_13 = schedulerCl.getMethod(
					"setSchedulerResultsDisplayed", new Class[] { boolean.class });
			$method_writeSchedule_14 = schedulerCl.getMethod("writeSchedule",
					new Class[] {});
		} catch (NoSuchMethodException e) {
			// Any failed lookup leaves every method on the operation-number path.
			useNewInvoke = false;
		} catch (ClassNotFoundException ex) {
			// Turns a missing class into an Error, so class initialization fails and the stub
			// cannot be loaded at all.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
