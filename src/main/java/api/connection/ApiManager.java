package api.connection;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.collection.ArraySet;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import availability.AvailabilityChecker;
import app.client.AvailabilityCache;
import client.HandlerThreads;
import app.client.TelemetryClient;
import app.client.TelemetryClients;
import app.client.TelemetryConfigHolder;
import insertFile.CallbackHandler;
import platform.InstantAppCheck;
import com.google.android.gms.tasks.TaskCompletionSource;

// Hub for API calls, lifecycle, and connection bookkeeping.
public class ApiManager implements Handler.Callback {
   public static final Status SIGN_IN_REQUIRED_STATUS;
   public static final Status SIGN_OUT_STATUS;
   public static final Object LOCK;
   public static ApiManager instance;
   public final Context context;
   public final Handler handler;
   public final AvailabilityChecker availability;
   public final AvailabilityCache connectionHelper;
   /**
    * Interval for the periodic per-key checks (message 12); messages 1 and 6 switch it between
    * 10000 and 300000 ms.
    */
   public long reportIntervalMs = 10000L;
   public TelemetryClient telemetryClient;
   public TelemetryData currentTelemetry;
   public boolean telemetryPaused = false;
   /**
    * Starts at 1; getAndIncrement wraps to negative after Integer.MAX_VALUE.
    */
   public final AtomicInteger nextRequestId = new AtomicInteger(1);
   /**
    * Read when a call is enqueued; message 4 compares the recorded value with the current one.
    */
   public final AtomicInteger generation = new AtomicInteger(0);
   public final Map clientsByKey = new ConcurrentHashMap(5, 0.75F, 1);
   public ClientSettings clientSettings = null;
   public final Set scopes = new ArraySet();
   /**
    * Keys whose manager reported a connected client; message 10 removes and disconnects all of
    * them together.
    */
   public final Set keysNeedingSignIn = new ArraySet();
   public volatile boolean enabled = true;

   static {
      SIGN_OUT_STATUS = new Status(4, "Sign-out occurred while this API call was in progress.");
      SIGN_IN_REQUIRED_STATUS = new Status(4, "The user must be signed in to make this API call.");
      LOCK = new Object();
   }

   /**
    * Message 6 is posted here so tracker setup runs on the handler's looper, not the constructing
    * thread. Instant apps start disabled.
    */
   public ApiManager(Context context, Looper looper, AvailabilityChecker availability) {
      this.context = context;
      this.handler = new CallbackHandler(looper, this);
      this.availability = availability;
      this.connectionHelper = new AvailabilityCache(availability);
      if (InstantAppCheck.isInstantApp(context)) {
         this.enabled = false;
      }

      this.handler.sendMessage(this.handler.obtainMessage(6));
   }

   public static boolean isEnabled(ApiManager manager) {
      return manager.enabled;
   }

   public static long getReportInterval(ApiManager manager) {
      return manager.reportIntervalMs;
   }

   public static Handler getHandler(ApiManager manager) {
      return manager.handler;
   }

   public static Context getContext(ApiManager manager) {
      return manager.context;
   }

   public static AvailabilityChecker getAvailability(ApiManager manager) {
      return manager.availability;
   }

   public static Status getSignInRequiredStatus() {
      return SIGN_IN_REQUIRED_STATUS;
   }

   public static ClientSettings getClientSettings(ApiManager manager) {
      return manager.clientSettings;
   }

   public static Status createUnavailableStatus(ApiKey key, ConnectionResult result) {
      return buildUnavailableStatus(key, result);
   }

   public static Set getScopes(ApiManager manager) {
      return manager.scopes;
   }

   public static AvailabilityCache getAvailabilityCache(ApiManager manager) {
      return manager.connectionHelper;
   }

   public static Object getLock() {
      return LOCK;
   }

   public static Map getClients(ApiManager manager) {
      return manager.clientsByKey;
   }

   public static void pauseTelemetry(ApiManager manager, boolean paused) {
      manager.telemetryPaused = true;
   }

   // Stores the latest ClientSettings/scope state shared by the next API connections.
   public final void setClientSettings(ClientSettings settings) {
      // A repeat call with the same instance adds to the existing scopes; a new instance replaces
      // them.
      synchronized(LOCK) {
         if (this.clientSettings != settings) {
            this.clientSettings = settings;
            this.scopes.clear();
         }

         this.scopes.addAll(settings.getScopes());
      }
   }

   // Clears the cached ClientSettings only if the caller still owns the current instance.
   public final void clearClientSettings(ClientSettings settings) {
      synchronized(LOCK) {
         // Identity check, so a caller holding older settings cannot clear ones installed by a
         // later setClientSettings.
         if (this.clientSettings == settings) {
            this.clientSettings = null;
            this.scopes.clear();
         }

      }
   }

   // Resolves the singleton manager and boots its background worker on first use.
   public static ApiManager getInstance(Context context) {
      synchronized(LOCK) {
         if (instance == null) {
            Looper looper = HandlerThreads.getOrStartHandlerThread().getLooper();
            // The application context is stored so the singleton never holds the caller's
            // Activity.
            instance = new ApiManager(context.getApplicationContext(), looper, AvailabilityChecker.getInstance());
         }

         return instance;
      }
   }

   // Attaches a completion listener to the task when the call carries a non-zero method key.
   public final void registerCallListener(TaskCompletionSource taskSource, int methodKey, com.google.android.gms.common.api.OooO0o0_2 client) {
      if (methodKey != 0) {
         CallCompletionListener listener = CallCompletionListener.create(this, methodKey, client.getApiKey());
         if (listener != null) {
            // Completion is delivered through handler.post, so the listener runs on the manager's
            // thread; a null listener means nothing is attached.
            taskSource.getTask().addCompletionListener(this.handler::post, listener);
         }
      }
   }

   // Sends a typed API request into the manager handler.
   public final void enqueueApiCall(com.google.android.gms.common.api.OooO0o0_2 client, int requestCode, ApiCall call, TaskCompletionSource taskSource, StatusConverter converter) {
      registerCallListener(taskSource, call.getMinVersion(), client);
      PendingApiCall pending = new PendingApiCall(requestCode, call, taskSource, converter);
      Handler handler = this.handler;
      // The generation is read now, not when handled, so message 4 can see a change in between.
      handler.sendMessage(handler.obtainMessage(4, new ApiTaskRequest(pending, this.generation.get(), client)));
   }

   // Allocates the next monotonically increasing request id.
   public final int getNextRequestId() {
      return this.nextRequestId.getAndIncrement();
   }

   public final ConnectionManager getClient(ApiKey key) {
      // Returns null for an unknown key; nothing is created here.
      return (ConnectionManager)this.clientsByKey.get(key);
   }

   public final void sendTelemetryInvocation(MethodInvocation invocation, int sessionId, long requestIntervalMs, int executionVersion) {
      Handler handler = this.handler;
      // Handled as message 18, which either sends at once or batches.
      handler.sendMessage(handler.obtainMessage(18, new InvocationRecord(invocation, sessionId, requestIntervalMs, executionVersion)));
   }

   // Asks every client to reconnect.
   public final void checkAllClients() {
      this.handler.sendMessage(this.handler.obtainMessage(3));
   }

   // Resolves a fatal connection failure into queued-call failures.
   public final void reportError(ConnectionResult result, int generation) {
      if (!this.hasResolution(result, generation)) {
         this.handler.sendMessage(this.handler.obtainMessage(5, generation, 0, result));
      }
   }

   // Queues registration of the client on the handler.
   public final void postRegistration(com.google.android.gms.common.api.OooO0o0_2 client) {
      this.handler.sendMessage(this.handler.obtainMessage(7, client));
   }

   // Returns whether the availability checker handled the failed result.
   public final boolean hasResolution(ConnectionResult result, int errorCode) {
      return this.availability.handleResolution(this.context, result, errorCode);
   }

   // Returns the connection manager for the client's key, creating it if needed.
   public final ConnectionManager getOrCreateClient(com.google.android.gms.common.api.OooO0o0_2 client) {
      ApiKey key = client.getApiKey();
      // The get-then-put is not atomic; both shown callers reach it from handleMessage on the
      // handler thread. connectClient runs for new and existing managers alike.
      ConnectionManager manager = (ConnectionManager)this.clientsByKey.get(key);
      if (manager == null) {
         manager = new ConnectionManager(this, client);
         this.clientsByKey.put(key, manager);
      }

      if (manager.isClientConnected()) {
         this.keysNeedingSignIn.add(key);
      }

      manager.connectClient();
      return manager;
   }

   public final TelemetryClient getTelemetryClient() {
      // Created on first use, then reused.
      if (this.telemetryClient == null) {
         this.telemetryClient = TelemetryClients.create(this.context);
      }

      return this.telemetryClient;
   }

   public final boolean shouldReportTelemetry() {
      // pauseTelemetry blocks reporting until message 19 clears the flag.
      if (this.telemetryPaused) {
         return false;
      }
      RootTelemetryConfiguration config = TelemetryConfigHolder.getInstance().getConfig();
      if (config != null && !config.OooOoO()) {
         return false;
      }
      int connectionStatusCode = this.connectionHelper.getCachedCode(this.context, 203400000);
      // Only a cached code of -1 or 0 allows reporting.
      return connectionStatusCode == -1 || connectionStatusCode == 0;
   }

   public final void flushTelemetry() {
      // The pending batch is dropped after this call whether or not it was sent.
      if (this.currentTelemetry != null) {
         if (this.currentTelemetry.OooOo0() > 0 || this.shouldReportTelemetry()) {
            this.getTelemetryClient().sendTelemetry(this.currentTelemetry);
         }

         this.currentTelemetry = null;
      }
   }

   @Override
   public final boolean handleMessage(Message msg) {
      switch(msg.what) {
      case 1:
         // msg.obj must be a non-null Boolean, since unboxing null throws; true selects 10000 ms,
         // false 300000 ms.
         this.reportIntervalMs = (long)(true == (Boolean)msg.obj ? 10000 : 300000);
         // Pending checks are cancelled first so each key ends up with exactly one check at the
         // new interval.
         this.handler.removeMessages(12);

         for (ApiKey key : (Set<ApiKey>)this.clientsByKey.keySet()) {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(12, key), this.reportIntervalMs);
         }
         break;
      case 2:
         androidx.appcompat.app.OooOo0O_2.OooO00o(msg.obj);
         throw null;
      case 3:
         for (ConnectionManager apiThread : (Collection<ConnectionManager>)this.clientsByKey.values()) {
            apiThread.clearLastResult();
            apiThread.connectClient();
         }
         break;
      case 4:
      case 8:
      case 13:
         ApiTaskRequest wrapper = (ApiTaskRequest)msg.obj;
         ConnectionManager existingApiThread = (ConnectionManager)this.clientsByKey.get(wrapper.client.getApiKey());
         if (existingApiThread == null) {
            existingApiThread = this.getOrCreateClient(wrapper.client);
         }

         // When the client is connected and the wrapper's requestCode no longer matches the
         // current generation, the call fails with SIGN_OUT_STATUS and the client is disconnected
         // instead of queued.
         if (existingApiThread.isClientConnected() && this.generation.get() != wrapper.requestCode) {
            wrapper.task.failWith(SIGN_OUT_STATUS);
            existingApiThread.clearAndDisconnect();
         } else {
            existingApiThread.enqueueCall(wrapper.task);
         }
         break;
      case 5:
         int clientId = msg.arg1;
         ConnectionResult result = (ConnectionResult)msg.obj;
         ConnectionManager apiThread = null;

         // arg1 is matched against each manager's getClientVersion; only the first match has its
         // calls failed.
         for (ConnectionManager manager : (Collection<ConnectionManager>)this.clientsByKey.values()) {
            if (manager.getClientVersion() == clientId) {
               apiThread = manager;
               break;
            }
         }

         if (apiThread != null) {
            // Code 13 is reported as a user-cancelled resolution with status code 17; any other
            // code gets the unavailable status.
            if (result.OooOo0() == 13) {
               ConnectionManager.failAllWithStatus(apiThread, new Status(17, "Error resolution was canceled by the user, original error message: " + this.availability.getErrorString(result.OooOo0()) + ": " + result.getErrorMessage()));
            } else {
               ConnectionManager.failAllWithStatus(apiThread, buildUnavailableStatus(ConnectionManager.apiKeyOf(apiThread), result));
            }
         } else {
            // Log.wtf records the missing manager without throwing.
            Log.wtf("GoogleApiManager", "Could not find API instance " + clientId + " while trying to fail enqueued calls.", new Exception());
         }
         break;
      case 6:
         // Lifecycle callbacks need an Application; otherwise the interval stays 10000 ms.
         if (this.context.getApplicationContext() instanceof Application) {
            ForegroundTracker.initialize((Application)this.context.getApplicationContext());
            ForegroundTracker.getInstance().addListener(new BackgroundListener(this));
            // Passing true counts an unknown state as background, keeping 10000 ms; a foreground
            // result switches to 300000 ms.
            if (!ForegroundTracker.getInstance().checkInBackground(true)) {
               this.reportIntervalMs = 300000L;
            }
         }
         break;
      case 7:
         com.google.android.gms.common.api.OooO0o0_2 client = (com.google.android.gms.common.api.OooO0o0_2)msg.obj;
         this.getOrCreateClient(client);
         break;
      case 9:
         // Keys removed meanwhile, for example by message 10, make delayed messages 9, 11 and 12
         // no-ops.
         if (this.clientsByKey.containsKey(msg.obj)) {
            ((ConnectionManager)this.clientsByKey.get(msg.obj)).resumeIfSuspended();
         }
         break;
      case 10:
         // Every recorded key is removed and disconnected, then the set is emptied.
         for (ApiKey key : (Set<ApiKey>)this.keysNeedingSignIn) {
            ConnectionManager manager = (ConnectionManager)this.clientsByKey.remove(key);
            if (manager != null) {
               manager.clearAndDisconnect();
            }
         }

         this.keysNeedingSignIn.clear();
         break;
      case 11:
         if (this.clientsByKey.containsKey(msg.obj)) {
            ((ConnectionManager)this.clientsByKey.get(msg.obj)).onResumeTimeout();
         }
         break;
      case 12:
         if (this.clientsByKey.containsKey(msg.obj)) {
            ((ConnectionManager)this.clientsByKey.get(msg.obj)).checkIdleTimeout();
         }
         break;
      case 14:
         androidx.appcompat.app.OooOo0O_2.OooO00o(msg.obj);
         throw null;
      case 15:
         FeatureKey feature = (FeatureKey)msg.obj;
         if (this.clientsByKey.containsKey(FeatureKey.getKey(feature))) {
            ConnectionManager.resumeFeatureCheck((ConnectionManager)this.clientsByKey.get(FeatureKey.getKey(feature)), feature);
         }
         break;
      case 16:
         feature = (FeatureKey)msg.obj;
         if (this.clientsByKey.containsKey(FeatureKey.getKey(feature))) {
            ConnectionManager.failCallsMissingFeature((ConnectionManager)this.clientsByKey.get(FeatureKey.getKey(feature)), feature);
         }
         break;
      case 17:
         this.flushTelemetry();
         break;
      case 18:
         InvocationRecord event = (InvocationRecord)msg.obj;
         // A zero delay sends the invocation alone, bypassing the batch.
         if (event.timeMillis == 0L) {
            TelemetryData data = new TelemetryData(event.sequence, Arrays.asList(event.invocation));
            this.getTelemetryClient().sendTelemetry(data);
         } else {
            if (this.currentTelemetry != null) {
               List methodInvocations = this.currentTelemetry.OooOo0o();
               // Flushes when the sequence differs or the batch already holds event.flags
               // invocations; with flags 3 and three queued, the fourth starts a new batch.
               if (this.currentTelemetry.OooOo0() != event.sequence || methodInvocations != null && methodInvocations.size() >= event.flags) {
                  // The pending timed flush is cancelled so it cannot fire early on the next
                  // batch.
                  this.handler.removeMessages(17);
                  this.flushTelemetry();
               } else {
                  this.currentTelemetry.OooOoO(event.invocation);
               }
            }

            // Also reached right after a flush, so this invocation opens the new batch and exactly
            // one timed flush (message 17) is scheduled.
            if (this.currentTelemetry == null) {
               ArrayList invocations = new ArrayList();
               invocations.add(event.invocation);
               this.currentTelemetry = new TelemetryData(event.sequence, invocations);
               this.handler.sendMessageDelayed(this.handler.obtainMessage(17), event.timeMillis);
            }
         }
         break;
      case 19:
         this.telemetryPaused = false;
         break;
      default:
         Log.w("GoogleApiManager", "Unknown message id: " + msg.what);
         return false;
      }

      return true;
   }

   public static Status buildUnavailableStatus(ApiKey key, ConnectionResult result) {
      // The message embeds the API name and the full ConnectionResult text.
      return new Status(result, "API: " + key.getApiName() + " is not available on this device. Connection failed with: " + result);
   }
}
