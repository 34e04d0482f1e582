package api.connection;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import app.client.ObjectHelper;
import app.client.Preconditions;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import telemetry.TelemetryClientImpl;
import com.google.android.gms.tasks.TaskCompletionSource;
import util.FeatureUtils;

/**
 * Connection state for one apiKey's client. Nearly every method that changes state checks or
 * assumes the ApiManager handler thread. Callbacks arriving on other threads are posted to that
 * handler first.
 */
public final class ConnectionManager implements com.google.android.gms.common.api.OooO0o_2.OooO00o_2,
        com.google.android.gms.common.api.OooO0o_2.OooO0O0_2 {

    // Fields
    public final com.google.android.gms.common.api.OooO00o_2.OooO0o_2 client;
    public final ApiKey apiKey;
    public final ApiManager manager;
    public final SignInCoordinator signInClient;
    public final PendingRequestTracker lifecycle;
    /**
     * Calls that have not run yet, in FIFO order. They are drained in order on connect and failed
     * in bulk on errors.
     */
    public final Queue pendingCalls;
    public final Set pendingSignIns;
    public final Map listeners;
    /**
     * FeatureKeys waiting for a missing feature. Each has handler message 15 at 5 s and message 16
     * at 120 s, keyed by the FeatureKey itself.
     */
    public final List featureNotifications;
    /**
     * Set only when a failure arrives with no pending calls, so a later enqueueCall can replay it.
     * Cleared on connect, on suspend and at the start of each error.
     */
    public ConnectionResult lastConnectionResult;
    public int failedAttempts;
    public final int clientVersion;
    /**
     * Set by onSuspended and by result code 18. While true, messages 9 and 11 may be queued for
     * this apiKey, and feature retries are skipped.
     */
    public boolean suspended;

    public ConnectionManager(ApiManager apiManager, com.google.android.gms.common.api.OooO0o0_2 api) {
        manager = apiManager;
        pendingCalls = new LinkedList<>();
        pendingSignIns = new HashSet<>();
        listeners = new HashMap<>();
        featureNotifications = new ArrayList<>();
        lastConnectionResult = null;
        failedAttempts = 0;

        // The client gets the handler's looper, so its callbacks can arrive already on the handler
        // thread.
        client = api.OooOO0(
                ApiManager.handler(apiManager).getLooper(),
                this
        );

        apiKey = api.getApiKey();
        lifecycle = new PendingRequestTracker();
        clientVersion = api.OooO();

        // signInClient is non-null only when this check holds at construction; connectClient
        // relies on that through checkNotNull.
        if (client.OooOO0()) {
            signInClient = api.OooOO0O(
                    ApiManager.context(apiManager),
                    ApiManager.handler(apiManager)
            );
        } else {
            signInClient = null;
        }
    }

    // --- Static Helpers for Inner/Static Classes ---

    public static com.google.android.gms.common.api.OooO00o_2.OooO0o_2 clientOf(ConnectionManager m) {
        return m.client;
    }

    public static ApiKey apiKeyOf(ConnectionManager m) {
        return m.apiKey;
    }

    public static void runConnected(ConnectionManager m) {
        m.onClientConnected();
    }

    public static void failAllWithStatus(ConnectionManager m, Status status) {
        m.failAllWithStatusPending(status);
    }

    public static void suspendConnection(ConnectionManager m, int cause) {
        m.onSuspended(cause);
    }

    /**
     * Removing the key first makes the cleanup run once per key. A repeated call finds nothing and
     * does nothing.
     */
    public static void removeFeatureNotification(ConnectionManager m, FeatureKey key) {
        if (m.featureNotifications.remove(key)) {
            ApiManager.handler(m.manager).removeMessages(15, key);
            ApiManager.handler(m.manager).removeMessages(16, key);
            Feature feature = FeatureKey.featureOf(key);
            Collection collection = m.pendingCalls;
            // Matches are collected before removal so pendingCalls is not changed while it is
            // being iterated.
            ArrayList list = new ArrayList(collection.size());
            for (ApiCallTask2 call : (Queue<ApiCallTask2>) m.pendingCalls) {
                if (call instanceof FeatureGatedTask) {
                    Feature[] features = ((FeatureGatedTask) call).getRequiredFeatures(m);
                    if (features != null && FeatureUtils.contains(features, feature)) {
                        list.add(call);
                    }
                }
            }
            // Calls that need the feature fail with an unsupported-call exception
            int size = list.size();
            for (int i = 0; i < size; i++) {
                ApiCallTask2 call = (ApiCallTask2) list.get(i);
                m.pendingCalls.remove(call);
                call.finishWithException(new com.google.android.gms.common.api.OooOO0O_2(feature));
            }
        }
    }

    /**
     * Acts only while the key is still registered. When disconnected it only connects, because
     * onClientConnected drains the queue itself.
     */
    public static void retryFeatureNotification(ConnectionManager m, FeatureKey key) {
        if (m.featureNotifications.contains(key) && !m.suspended) {
            if (!m.client.isConnected()) {
                m.connectClient();
                return;
            }
            m.drainPendingCalls();
        }
    }

    public static boolean isSuspended(ConnectionManager m) {
        return m.suspended;
    }

    // --- Connection Callbacks ---

    @Override
    public final void OooO0oO(Bundle connectionHint) {
        // Listener state is touched only on the handler thread, so calls from other threads are
        // posted instead of run here.
        if (Looper.myLooper() == ApiManager.handler(manager).getLooper()) {
            onClientConnected();
        } else {
            ApiManager.handler(manager).post(new ConnectedRunnable(this));
        }
    }

    @Override
    public final void OooO0o0(int cause) {
        if (Looper.myLooper() == ApiManager.handler(manager).getLooper()) {
            onSuspended(cause);
        } else {
            ApiManager.handler(manager).post(new SuspendRunnable(this, cause));
        }
    }

    /**
     * Not re-posted like the other callbacks; onConnectionError checks the handler thread, so this
     * must already run on it.
     */
    @Override
    public final void OooO0o(ConnectionResult result) {
        onConnectionError(result, null);
    }

    /**
     * Order matters: clearing the stale result and the resume timers (which resets suspended) must
     * happen before listeners register and queued calls drain.
     */
    public final void onClientConnected() {
        clearLastResult();
        clearPendingSignIns(ConnectionResult.OooO);
        cancelResumeTimers();

        Iterator it = listeners.values().iterator();
        while (it.hasNext()) {
            PendingClientState state = (PendingClientState) it.next();
            // A listener needing a feature the service lacks is dropped, not registered.
            if (findMissingFeature(state.listener.getRequiredFeatures()) != null) {
                it.remove();
                continue;
            }
            try {
                state.listener.registerListener(client, new TaskCompletionSource());
            } catch (DeadObjectException e) {
                OooO0o0(3);
                client.OooO0OO("DeadObjectException thrown while calling register listener method.");
                break;
            } catch (RemoteException e) {
                it.remove();
            }
        }
        drainPendingCalls();
        scheduleIdleCheck();
    }

    public final void onSuspended(int cause) {
        clearLastResult();
        suspended = true;
        String message = client.getLastDisconnectMessage();
        lifecycle.onConnectionLost(cause, message);

        // Message 9 after 5 s and message 11 after 120 s; cancelResumeTimers removes both once the
        // client connects again.
        ApiKey key = apiKey;
        ApiManager.handler(manager).sendMessageDelayed(
                Message.obtain(ApiManager.handler(manager), 9, key), 5000L);

        ApiKey key2 = apiKey;
        ApiManager.handler(manager).sendMessageDelayed(
                Message.obtain(ApiManager.handler(manager), 11, key2), 120000L);

        ApiManager.availabilityHelper(manager).reset();

        // Cleanup runs for every listener, but the entries stay in the map so onClientConnected
        // registers them again.
        for (PendingClientState state : (Collection<PendingClientState>) listeners.values()) {
            state.cleanup.run();
        }
    }

    // --- Call Execution ---

    public final void enqueueCall(ApiCallTask2 call) {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));
        if (client.isConnected()) {
            // A call that cannot run yet stays queued. A call that ran restarts the idle timer.
            if (!tryExecuteCall(call)) {
                pendingCalls.add(call);
                return;
            }
            scheduleIdleCheck();
            return;
        }

        pendingCalls.add(call);
        // A remembered failure for which OooOo0o() holds is replayed rather than starting another
        // connect.
        if (lastConnectionResult != null && lastConnectionResult.OooOo0o()) {
            onConnectionError(lastConnectionResult, null);
        } else {
            connectClient();
        }
    }

    public final void executeCall(ApiCallTask2 call) {
        call.notifyListener(lifecycle, isClientConnected());
        try {
            call.execute(this);
        } catch (DeadObjectException e) {
            // A dead binder during a call becomes suspension cause 1; the call is not queued again
            // here.
            OooO0o0(1);
            client.OooO0OO("DeadObjectException thrown while running ApiCallRunner.");
        }
    }

    /**
     * Returns true when the call is finished here, either run or failed. Returns false only when
     * it must stay queued while a missing feature is awaited.
     */
    public final boolean tryExecuteCall(ApiCallTask2 call) {
        if (!(call instanceof FeatureGatedTask)) {
            executeCall(call);
            return true;
        }

        FeatureGatedTask gated = (FeatureGatedTask) call;
        Feature missingFeature = findMissingFeature(gated.getRequiredFeatures(this));

        if (missingFeature == null) {
            executeCall(call);
            return true;
        }

        Log.w("GoogleApiManager", client.getClass().getName()
                + " could not execute call because it requires feature ("
                + missingFeature.getName() + ", " + missingFeature.OooOo0() + ").");

        // Without the telemetryPaused flag, or when the call cannot wait, the call fails at once
        // naming the missing feature.
        if (!ApiManager.telemetryPaused(manager) || !gated.canRun(this)) {
            gated.finishWithException(new com.google.android.gms.common.api.OooOO0O_2(missingFeature));
            return true;
        }

        ApiKey key = apiKey;
        FeatureKey featureKey = new FeatureKey(key, missingFeature, null);
        int idx = featureNotifications.indexOf(featureKey);

        // The key is already waiting: only its 5 s message 15 is restarted, and message 16 keeps
        // its original 120 s deadline.
        if (idx >= 0) {
            FeatureKey existing = (FeatureKey) featureNotifications.get(idx);
            ApiManager.handler(manager).removeMessages(15, existing);
            ApiManager.handler(manager).sendMessageDelayed(
                    Message.obtain(ApiManager.handler(manager), 15, existing), 5000L);
        } else {
            featureNotifications.add(featureKey);
            ApiManager.handler(manager).sendMessageDelayed(
                    Message.obtain(ApiManager.handler(manager), 15, featureKey), 5000L);
            ApiManager.handler(manager).sendMessageDelayed(
                    Message.obtain(ApiManager.handler(manager), 16, featureKey), 120000L);

            // A new wait reports a code-2 result, to the sign-in coordinator if it takes this key,
            // else to the manager.
            ConnectionResult result = new ConnectionResult(2, null);
            if (!tryResolveSignIn(result)) {
                manager.resolveConnectionFailure(result, clientVersion);
            }
        }
        return false;
    }

    public final void failAllWithStatusPending(Status status) {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));
        failPending(status, null, false);
    }

    public final void drainPendingCalls() {
        // Works on a snapshot because tryExecuteCall may change pendingCalls. It stops as soon as
        // the client disconnects, leaving the remaining calls queued in order.
        ArrayList list = new ArrayList(pendingCalls);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ApiCallTask2 call = (ApiCallTask2) list.get(i);
            if (!client.isConnected()) return;
            if (tryExecuteCall(call)) {
                pendingCalls.remove(call);
            }
        }
    }

    public final void failPending(Status status, Exception exception, boolean filterStatus) {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));

        // Exactly one of status and exception must be non-null; both or neither throws.
        if ((status == null) == (exception == null)) {
            throw new IllegalArgumentException("Status XOR exception should be null");
        }

        Iterator it = pendingCalls.iterator();
        while (it.hasNext()) {
            ApiCallTask2 call = (ApiCallTask2) it.next();
            // With filterStatus, only calls whose code is 2 are finished; others stay queued.
            if (!filterStatus || call.code == 2) {
                if (status != null) {
                    call.finishWithStatus(status);
                } else {
                    call.finishWithException(exception);
                }
                it.remove();
            }
        }
    }

    // --- Error Handling ---

    public final void onConnectionError(ConnectionResult result, Exception exception) {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));

        if (signInClient != null) {
            signInClient.clearSignIn();
        }

        clearLastResult();
        ApiManager.availabilityHelper(manager).reset();
        clearPendingSignIns(result);

        // A telemetry client failing with any code other than 24 sets telemetryPaused and posts
        // message 19 after 300000 ms (5 minutes).
        if (client instanceof TelemetryClientImpl && result.OooOo0() != 24) {
            ApiManager.telemetryPausedSet(manager, true);
            ApiManager.handler(manager).sendMessageDelayed(
                    ApiManager.handler(manager).obtainMessage(19), 300000L);
        }

        // Code 4 always fails every queued call. With nothing queued, the result is only
        // remembered for the next enqueueCall.
        if (result.OooOo0() == 4) {
            failAllWithStatusPending(ApiManager.getSignInRequiredStatus());
        } else if (pendingCalls.isEmpty()) {
            lastConnectionResult = result;
        } else if (exception != null) {
            Preconditions.checkHandlerThread(ApiManager.handler(manager));
            failPending(null, exception, false);
        } else if (!ApiManager.telemetryPaused(manager)) {
            failAllWithStatusPending(ApiManager.buildStatus(apiKey, result));
        } else {
            // With telemetryPaused set, only code-2 calls fail now. The rest wait for sign-in or
            // manager resolution. Failing that, they fail, or message 9 is retried after 5 s if
            // suspended.
            failPending(ApiManager.buildStatus(apiKey, result), null, true);

            if (!pendingCalls.isEmpty()
                    && !tryResolveSignIn(result)
                    && !manager.resolveConnectionFailure(result, clientVersion)) {

                if (result.OooOo0() == 18) {
                    suspended = true;
                }

                if (!suspended) {
                    failAllWithStatusPending(ApiManager.buildStatus(apiKey, result));
                } else {
                    ApiKey key = apiKey;
                    ApiManager.handler(manager).sendMessageDelayed(
                            Message.obtain(ApiManager.handler(manager), 9, key), 5000L);
                }
            }
        }
    }

    // --- State Helpers ---

    public final boolean isClientConnected() {
        return client.OooOO0();
    }

    public final boolean checkIdleTimeout() {
        return checkTimeout(true);
    }

    /**
     * Null or empty input means nothing is missing. A feature counts as missing if the service
     * lacks its name or offers a lower OooOo0() value. Required 3 against available 2 returns the
     * required feature.
     */
    public final Feature findMissingFeature(Feature[] features) {
        if (features == null || features.length == 0) return null;

        Feature[] availableFeatures = client.OooO();
        if (availableFeatures == null) availableFeatures = new Feature[0];

        Map map = new androidx.collection.ArrayMap(availableFeatures.length);
        for (Feature f : availableFeatures) {
            map.put(f.getName(), f.OooOo0());
        }

        for (Feature required : features) {
            Long available = (Long) map.get(required.getName());
            if (available == null || available < required.OooOo0()) {
                return required;
            }
        }
        return null;
    }

    public final boolean tryResolveSignIn(ConnectionResult result) {
        // Coordinator and key set are read under the manager lock so they are seen together.
        synchronized (ApiManager.getLock()) { // Using getLock helper
            if (ApiManager.signInCoordinator(manager) != null) {
                if (ApiManager.keysNeedingSignIn(manager).contains(apiKey)) {
                    ApiManager.signInCoordinator(manager).resolveFailure(result, clientVersion);
                    return true;
                }
            }
        }
        return false;
    }

    public final void cancelResumeTimers() {
        if (suspended) {
            ApiKey key = apiKey;
            ApiManager.handler(manager).removeMessages(11, key);
            ApiKey key2 = apiKey;
            ApiManager.handler(manager).removeMessages(9, key2);
            suspended = false;
        }
    }

    public final void scheduleIdleCheck() {
        Handler h = ApiManager.handler(manager);
        ApiKey key = apiKey;
        h.removeMessages(12, key);

        Handler h2 = ApiManager.handler(manager);
        ApiKey key2 = apiKey;
        h2.sendMessageDelayed(
                h2.obtainMessage(12, key2),
                ApiManager.clientSettingsDelay(manager)
        );
    }

    /**
     * Times out only when connected with no listeners and no pending lifecycle requests. With
     * pending requests it reschedules if allowed. Returns true only when OooO0OO was called.
     */
    public final boolean checkTimeout(boolean allowReschedule) {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));

        if (client.isConnected() && listeners.isEmpty()) {
            if (lifecycle.hasPending()) {
                if (allowReschedule) {
                    scheduleIdleCheck();
                }
                return false;
            }
            client.OooO0OO("Timing out service connection.");
            return true;
        }
        return false;
    }

    public final void clearPendingSignIns(ConnectionResult result) {
        Iterator it = pendingSignIns.iterator();
        if (it.hasNext()) {
            androidx.appcompat.app.OooOo0O_2.OooO00o(it.next());
            if (ObjectHelper.equal(result, ConnectionResult.OooO)) {
                client.getEndpointPackageName();
            }
            // Any entry in the set ends in a NullPointerException here
            throw null;
        }
        pendingSignIns.clear();
    }

    // --- Callbacks ---

    public final void onSignInFailed(ConnectionResult result) {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));
        client.OooO0OO("onSignInFailed for " + client.getClass().getName() + " with " + result);
        onConnectionError(result, null);
    }

    public final void incrementFailedAttempts() {
        failedAttempts++;
    }

    public final void clearAndDisconnect() {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));
        // Queued calls fail with the sign-out status before listener removals are enqueued, so
        // those removals are not failed with them.
        failAllWithStatusPending(ApiManager.SIGN_OUT_STATUS);
        lifecycle.cancelAll();

        Set keys = listeners.keySet();
        // Keys are copied to an array first because enqueueCall can run the removal immediately.
        for (ClientHelper key : (ClientHelper[]) keys.toArray(new ClientHelper[0])) {
            enqueueCall(new RemoveListenerTask(key, new TaskCompletionSource()));
        }

        clearPendingSignIns(new ConnectionResult(4));
        if (client.isConnected()) {
            client.OooO0o0(new ConnectionRelay(this));
        }
    }

    public final void resumeIfSuspended() {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));
        if (suspended) {
            connectClient();
        }
    }

    public final void onResumeTimeout() {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));
        if (suspended) {
            cancelResumeTimers();

            int status = 21;
            String msg = "Connection timed out waiting for Google Play services update to complete.";
            // Status 21 only when the availability check returns 18; any other value gives 22.
            if (ApiManager.apiAvailability(manager).checkServicesAvailable(ApiManager.context(manager)) != 18) {
                status = 22;
                msg = "API failed to connect while resuming due to an unknown error.";
            }

            failAllWithStatusPending(new Status(status, msg));
            client.OooO0OO("Timing out connection while resuming.");
        }
    }

    public final void connectClient() {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));

        if (client.isConnected() || client.OooO0Oo()) return;

        try {
            int resultCode = ApiManager.availabilityHelper(manager)
                    .checkAvailability(ApiManager.context(manager), client);
            if (resultCode != 0) {
                ConnectionResult result = new ConnectionResult(resultCode, null);
                Log.w("GoogleApiManager", "The service for " + client.getClass().getName()
                        + " is not available: " + result.toString());
                onConnectionError(result, null);
                return;
            }
        } catch (IllegalStateException e) {
            onConnectionError(new ConnectionResult(10), e);
            return;
        }

        ClientCallbackHandler callback = new ClientCallbackHandler(
                manager, client, apiKey);

        // The sign-in client connects before the main client, using the same callback.
        if (client.OooOO0()) {
            ((SignInCoordinator) Preconditions.checkNotNull(signInClient)).connect(callback);
        }

        try {
            client.OooO0O0(callback);
        } catch (SecurityException e) {
            onConnectionError(new ConnectionResult(10), e);
        }
    }

    // Getters
    public final int getClientVersion() {
        return clientVersion;
    }

    public final Map getListeners() {
        return listeners;
    }

    public final int getFailedAttempts() {
        return failedAttempts;
    }

    public final com.google.android.gms.common.api.OooO00o_2.OooO0o_2 getClient() {
        return client;
    }

    public final void clearLastResult() {
        Preconditions.checkHandlerThread(ApiManager.handler(manager));
        lastConnectionResult = null;
    }
}
