/*
 * Serves incoming remote calls for a RemoteDiagnosticMutex object on the server side. Each call is
 * first resolved to an operation index. A negative operation number means the index is looked up
 * from a per-method hash; otherwise the interface hash is checked and the number is used as the
 * index. The matching case then reads the arguments from the call's input stream, releases that
 * stream, invokes the method on the target object, opens the result stream and writes any return
 * value. The operations array lists the method signatures in the same index order that dispatch
 * uses, so the hash chain, the switch cases and the array must stay aligned.
 */
package com.selnenia.diagnostic.session;

import com.selnenia.diagnostic.engine.DiagnosticEngineEventListener;
import com.selnenia.diagnostic.engine.TestCollection;
import com.selnenia.diagnostic.engine.log.ILog;
import com.selnenia.diagnostic.obj.ComponentGroup;
import com.selnenia.diagnostic.obj.Device;
import com.selnenia.diagnostic.obj.Result;
import com.selnenia.diagnostic.obj.Test;
import com.selnenia.diagnostic.obj.TestCollectionDifferences;
import com.selnenia.diagnostic.obj.scheduler.IScheduler;
import com.selnenia.diagnostic.obj.systemcontext.SystemContextCollection;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;
import java.util.Locale;

/**
 * Skeleton for the RemoteDiagnosticMutex interface: it turns one RemoteCall into one method
 * invocation on the target and sends back the outcome.
 */
public final class RemoteDiagnosticMutex_Skel implements Skeleton {
   /**
    * Signature descriptors indexed by operation number; entry i describes the method that case i
    * of dispatch invokes, for example index 15 is "long getTimeout()" and case 15 calls
    * getTimeout.
    */
   private static final Operation[] operations;
   /**
    * The interface hash a caller must send when it names a method by index; dispatch compares
    * against an identical literal rather than this field, so the two values must be kept equal.
    */
   private static final long interfaceHash = 168739091531282560L;

   /**
    * The remote argument is the server object, call carries the argument and result streams, and
    * opnum and hash together identify the method. An unknown method hash or number raises
    * UnmarshalException, a wrong interface hash raises SkeletonMismatchException, and a failure
    * while writing the result raises MarshalException. Exceptions thrown by the invoked mutex
    * method are not caught here and leave dispatch unchanged.
    */
   public void dispatch(Remote remote, RemoteCall call, int opnum, long hash) throws Exception {
      int op;
      // The labeled block lets the hash path jump past the interface-hash check once it has chosen
      // an index.
      resolve: {
         // A negative operation number means the hash identifies the method itself.
         if (opnum < 0) {
            // Each branch maps one method hash to the index of that method in the operations
            // array, for example the hash in the op = 15 branch selects getTimeout. A new remote
            // method needs a branch here, an array entry and a switch case, all with the same
            // index.
            if(hash == -727481680230012276L) {
               op = 0;
            } else if(hash == -5006644097494656082L) {
               op = 1;
            } else if(hash == 6743588990272833102L) {
               op = 2;
            } else if(hash == 5535386208004568288L) {
               op = 3;
            } else if(hash == 5059752027979853774L) {
               op = 4;
            } else if(hash == 2024363382794848201L) {
               op = 5;
            } else if(hash == -2561753133014743812L) {
               op = 6;
            } else if(hash == -9180097540541684529L) {
               op = 7;
            } else if(hash == 6252251432187123441L) {
               op = 8;
            } else if(hash == -4418938237010800459L) {
               op = 9;
            } else if(hash == 5393409349857392260L) {
               op = 10;
            } else if(hash == -5866974895281187958L) {
               op = 11;
            } else if(hash == -9023761818363357386L) {
               op = 12;
            } else if(hash == -994379871703298450L) {
               op = 13;
            } else if(hash == -2866659776933853885L) {
               op = 14;
            } else if(hash == 7385521208972423806L) {
               op = 15;
            } else if(hash == -8081107751519807347L) {
               op = 16;
            } else if(hash == 8605599882904524670L) {
               op = 17;
            } else if(hash == -8103278861861690671L) {
               op = 18;
            } else if(hash == 5866401369815527589L) {
               op = 19;
            } else if(hash == 8605435990076014172L) {
               op = 20;
            } else if(hash == -5116664383010402853L) {
               op = 21;
            } else if(hash == 6604186952351106039L) {
               op = 22;
            } else if(hash == -2737614241829960133L) {
               op = 23;
            } else if(hash == -4782860486625117705L) {
               op = 24;
            } else if(hash == -430468011735305622L) {
               op = 25;
            } else if(hash == -8105427163322092150L) {
               op = 26;
            } else if(hash == -7207851917985848402L) {
               op = 27;
            } else if(hash == 4641465810193519279L) {
               op = 28;
            } else if(hash == -4128695037621288684L) {
               op = 29;
            } else {
               // Last entry in the chain. A hash that matches none of the constants fails here,
               // before any argument bytes are read.
               if(hash != 3686537860331064210L) {
                  throw new UnmarshalException("invalid method hash");
               }

               op = 30;
            }
            // The per-method hash already identifies the method, so the interface-hash check below
            // is skipped.
            break resolve;
         }

         // On the index path the caller sends the interface hash. A mismatch means the caller's
         // view of the interface differs from this skeleton's, and using its index could call the
         // wrong method, so the call is refused.
         if(hash != 168739091531282560L) {
            throw new SkeletonMismatchException("interface hash mismatch");
         }

         // The number is taken as given; a value outside 0 to 30 reaches the default case and
         // fails with "invalid method number".
         op = opnum;
      }

      // The cast throws ClassCastException if the exported object does not implement
      // RemoteDiagnosticMutex.
      RemoteDiagnosticMutex mutex = (RemoteDiagnosticMutex)remote;
      switch(op) {
      case 0:
         // abortAllTests takes no arguments, so the input stream is released at once; every case
         // releases input before it asks for the result stream.
         call.releaseInputStream();
         // If abortAllTests throws, the exception propagates out of dispatch before any result
         // stream is opened here.
         boolean aborted = mutex.abortAllTests();

         try {
            // Passing true to getResultStream marks a normal return. The boolean goes out through
            // writeBoolean, not writeObject, so the caller must read it as a primitive.
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(aborted);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 1:
         DiagnosticEngineEventListener listener;
         try {
            ObjectInput in = call.getInputStream();
            // A deserialized object that is not a DiagnosticEngineEventListener throws
            // ClassCastException, which neither catch clause handles, so it propagates as is.
            listener = (DiagnosticEngineEventListener)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            // The finally block releases the input stream on success and on every read failure, so
            // it is released before any exception leaves.
            call.releaseInputStream();
         }

         mutex.addDiagnosticEngineEventListener(listener);

         try {
            // addDiagnosticEngineEventListener returns void. Opening the result stream with
            // nothing written still gives the caller its normal-return marker.
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      // buildMutexFailureResult has three overloads in cases 2, 3 and 4. They are told apart only
      // by index or hash, and this one takes a single Test and returns a Result array.
      case 2:
         Test failedTest;
         try {
            ObjectInput in = call.getInputStream();
            failedTest = (Test)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         Result[] failureResults = mutex.buildMutexFailureResult(failedTest);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(failureResults);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 3:
         Test deviceTest;
         Device failedDevice;
         try {
            ObjectInput in = call.getInputStream();
            deviceTest = (Test)in.readObject();
            // The arguments are read in declaration order, Test then Device. Reading them in
            // another order would apply the wrong cast and throw.
            failedDevice = (Device)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         Result failureResult = mutex.buildMutexFailureResult(deviceTest, failedDevice);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(failureResult);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 4:
         Test[] failedTests;
         try {
            ObjectInput in = call.getInputStream();
            // The argument arrives as one serialized Test array, so the cast is to Test[] rather
            // than to individual elements.
            failedTests = (Test[])in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         Result[] testsFailureResults = mutex.buildMutexFailureResult(failedTests);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(testsFailureResults);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 5:
         call.releaseInputStream();
         // This case and case 12 both return a SystemContextCollection, but they call different
         // methods, current versus supported.
         SystemContextCollection currentContext = mutex.getCurrentSystemContext();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(currentContext);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 6:
         ComponentGroup group;
         Locale helpLocale;
         try {
            ObjectInput in = call.getInputStream();
            group = (ComponentGroup)in.readObject();
            // Locale is serializable, so it is read with readObject like the diagnostic objects.
            helpLocale = (Locale)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         String help = mutex.getHelpByComponentGroup(group, helpLocale);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(help);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 7:
         call.releaseInputStream();
         // The ILog returned is written with writeObject; what the caller receives depends on how
         // ILog's implementation serializes, which this skeleton does not control.
         ILog logInterface = mutex.getLogInterface();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(logInterface);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 8:
         Test resultTest;
         Device resultDevice;
         Locale resultLocale;
         try {
            ObjectInput in = call.getInputStream();
            resultTest = (Test)in.readObject();
            resultDevice = (Device)in.readObject();
            // Three arguments are read in order: Test, Device, then Locale.
            resultLocale = (Locale)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         Result result = mutex.getResult(resultTest, resultDevice, resultLocale);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(result);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 9:
         Test resultsTest;
         Locale resultsLocale;
         try {
            ObjectInput in = call.getInputStream();
            resultsTest = (Test)in.readObject();
            resultsLocale = (Locale)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // getResults with a single Test; case 10 is the overload that takes Test[].
         Result[] testResults = mutex.getResults(resultsTest, resultsLocale);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(testResults);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 10:
         Test[] resultsTests;
         Locale testsLocale;
         try {
            ObjectInput in = call.getInputStream();
            resultsTests = (Test[])in.readObject();
            testsLocale = (Locale)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // Unlike case 9, the first argument here was cast to Test[].
         Result[] testsResults = mutex.getResults(resultsTests, testsLocale);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(testsResults);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 11:
         call.releaseInputStream();
         IScheduler scheduler = mutex.getScheduler();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(scheduler);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 12:
         call.releaseInputStream();
         SystemContextCollection supportedContext = mutex.getSupportedSystemContext();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(supportedContext);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 13:
         call.releaseInputStream();
         TestCollectionDifferences differences = mutex.getSystemDifferences();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(differences);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 14:
         call.releaseInputStream();
         TestCollection testCollection = mutex.getTestCollection();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(testCollection);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 15:
         call.releaseInputStream();
         // The primitive long result goes out through writeLong and pairs with the readLong in
         // case 26 on the setter side.
         long timeout = mutex.getTimeout();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeLong(timeout);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 16:
         call.releaseInputStream();
         String version = mutex.getVersion();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeObject(version);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 17:
         call.releaseInputStream();
         // The result is written with writeBoolean, like every boolean-returning case.
         boolean hasDifference = mutex.hasSystemDifference();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(hasDifference);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 18:
         String message;
         try {
            ObjectInput in = call.getInputStream();
            message = (String)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // The message string is handed to logMessage as read, which may be null if the caller
         // sent null.
         mutex.logMessage(message);

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 19:
         call.releaseInputStream();
         // ping has no arguments and no return value, so the call is a bare round trip: release
         // input, invoke, open the result stream.
         mutex.ping();

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 20:
         Test queuedTest;
         Device queuedDevice;
         try {
            ObjectInput in = call.getInputStream();
            queuedTest = (Test)in.readObject();
            queuedDevice = (Device)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // queueTestOnDevice returns void, so only the normal-return marker is sent once it
         // completes.
         mutex.queueTestOnDevice(queuedTest, queuedDevice);

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 21:
         call.releaseInputStream();
         // No arguments are read, so the input stream has already been released before the
         // listeners are removed.
         mutex.removeAllDiagnosticEngineEventListeners();

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 22:
         Test runTest;
         Locale runLocale;
         try {
            ObjectInput in = call.getInputStream();
            runTest = (Test)in.readObject();
            runLocale = (Locale)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // The Test and Locale are read in that order, and the boolean outcome is written with
         // writeBoolean.
         boolean testRun = mutex.runDevicesOnTest(runTest, runLocale);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(testRun);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 23:
         Test[] runTests;
         Locale runTestsLocale;
         try {
            ObjectInput in = call.getInputStream();
            runTests = (Test[])in.readObject();
            runTestsLocale = (Locale)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // This is the array form of case 22: same Locale handling, with the first argument cast
         // to Test[].
         boolean testsRun = mutex.runDevicesOnTests(runTests, runTestsLocale);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(testsRun);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 24:
         Locale queueLocale;
         try {
            ObjectInput in = call.getInputStream();
            queueLocale = (Locale)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // runQueue receives only the Locale; no Test or Device travels with this call.
         boolean queueRun = mutex.runQueue(queueLocale);

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(queueRun);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 25:
         ILog log;
         try {
            ObjectInput in = call.getInputStream();
            log = (ILog)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // The ILog argument is whatever object or stub the caller serialized, cast after
         // readObject.
         mutex.setLogInterface(log);

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 26:
         long newTimeout;
         try {
            ObjectInput in = call.getInputStream();
            // readLong reads a primitive and loads no classes, so only IOException can arise and
            // no ClassNotFoundException handler is needed.
            newTimeout = in.readLong();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         mutex.setTimeout(newTimeout);

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 27:
         call.releaseInputStream();
         // The caller receives its normal return only after shutdown itself returns, because the
         // result stream is opened afterwards.
         mutex.shutdown();

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 28:
         Result historyResult;
         try {
            ObjectInput in = call.getInputStream();
            historyResult = (Result)in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // A single Result is written to history; case 29 handles a Result array.
         mutex.writeResultToHistory(historyResult);

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 29:
         Result[] historyResults;
         try {
            ObjectInput in = call.getInputStream();
            historyResults = (Result[])in.readObject();
         } catch (IOException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } catch (ClassNotFoundException e) {
            throw new UnmarshalException("error unmarshalling arguments", e);
         } finally {
            call.releaseInputStream();
         }

         // The array is passed as deserialized; its elements are not checked here.
         mutex.writeResultsToHistory(historyResults);

         try {
            call.getResultStream(true);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      case 30:
         call.releaseInputStream();
         // writeSystemConfiguration takes no arguments, and its boolean outcome goes back through
         // writeBoolean.
         boolean configWritten = mutex.writeSystemConfiguration();

         try {
            ObjectOutput out = call.getResultStream(true);
            out.writeBoolean(configWritten);
         } catch (IOException e) {
            throw new MarshalException("error marshalling return", e);
         }
         break;
      default:
         // Reached only on the index path, when a valid interface hash comes with a number outside
         // 0 to 30.
         throw new UnmarshalException("invalid method number");
      }

   }

   /**
    * A clone is returned so callers cannot reorder or replace entries in the shared static array
    * whose positions dispatch depends on; the Operation objects themselves are shared.
    */
   public Operation[] getOperations() {
      return (Operation[])operations.clone();
   }

   static {
      // Entry order is the index contract with dispatch. A trailing "[]" after the parameter list
      // marks an array return, as at index 2, whose case 2 writes a Result[].
      operations = new Operation[]{new Operation("boolean abortAllTests()"), new Operation("void addDiagnosticEngineEventListener(com.selnenia.diagnostic.engine.DiagnosticEngineEventListener)"), new Operation("com.selnenia.diagnostic.obj.Result buildMutexFailureResult(com.selnenia.diagnostic.obj.Test)[]"), new Operation("com.selnenia.diagnostic.obj.Result buildMutexFailureResult(com.selnenia.diagnostic.obj.Test, com.selnenia.diagnostic.obj.Device)"), new Operation("com.selnenia.diagnostic.obj.Result buildMutexFailureResult(com.selnenia.diagnostic.obj.Test[])[]"), new Operation("com.selnenia.diagnostic.obj.systemcontext.SystemContextCollection getCurrentSystemContext()"), new Operation("java.lang.String getHelpByComponentGroup(com.selnenia.diagnostic.obj.ComponentGroup, java.util.Locale)"), new Operation("com.selnenia.diagnostic.engine.log.ILog getLogInterface()"), new Operation("com.selnenia.diagnostic.obj.Result getResult(com.selnenia.diagnostic.obj.Test, com.selnenia.diagnostic.obj.Device, java.util.Locale)"), new Operation("com.selnenia.diagnostic.obj.Result getResults(com.selnenia.diagnostic.obj.Test, java.util.Locale)[]"), new Operation("com.selnenia.diagnostic.obj.Result getResults(com.selnenia.diagnostic.obj.Test[], java.util.Locale)[]"), new Operation("com.selnenia.diagnostic.obj.scheduler.IScheduler getScheduler()"), new Operation("com.selnenia.diagnostic.obj.systemcontext.SystemContextCollection getSupportedSystemContext()"), new Operation("com.selnenia.diagnostic.obj.TestCollectionDifferences getSystemDifferences()"), new Operation("com.selnenia.diagnostic.engine.TestCollection getTestCollection()"), new Operation("long getTimeout()"), new Operation("java.lang.String getVersion()"), new Operation("boolean hasSystemDifference()"), new Operation("void logMessage(java.lang.String)"), new Operation("void ping()"), new Operation("void queueTestOnDevice(com.selnenia.diagnostic.obj.Test, com.selnenia.diagnostic.obj.Device)"), new Operation("void removeAllDiagnosticEngineEventListeners()"), new Operation("boolean runDevicesOnTest(com.selnenia.diagnostic.obj.Test, java.util.Locale)"), new Operation("boolean runDevicesOnTests(com.selnenia.diagnostic.obj.Test[], java.util.Locale)"), new Operation("boolean runQueue(java.util.Locale)"), new Operation("void setLogInterface(com.selnenia.diagnostic.engine.log.ILog)"), new Operation("void setTimeout(long)"), new Operation("void shutdown()"), new Operation("void writeResultToHistory(com.selnenia.diagnostic.obj.Result)"), new Operation("void writeResultsToHistory(com.selnenia.diagnostic.obj.Result[])"), new Operation("boolean writeSystemConfiguration()")};
   }
}
