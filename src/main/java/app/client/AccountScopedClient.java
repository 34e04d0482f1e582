/*
 * Base client tied to one account and a fixed set of scopes, both read from its ClientSettings.
 * The shorter constructors funnel into the full one, which hands wrapped callbacks to
 * ServiceClient and then stores the settings, account and validated scopes. Scopes are fixed once
 * at construction through validateScopes and the addImpliedScopes hook.
 */
package app.client;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import availability.AvailabilityChecker;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClientSupervisor;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Base class for clients that operate on behalf of a specific user.
 */
public abstract class AccountScopedClient extends ServiceClient implements com.google.android.gms.common.api.Api.Client {

  public final ClientSettings settings;
  public final Account account;
  public final Set scopes;

  public AccountScopedClient(Context context, Looper looper, int i, ClientSettings clientSettings,
      com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks connectionCallbacks,
      com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener failureListener) {
    // A callback not implementing ConnectionCallbacks or OnConnectionFailedListener fails this cast with
    // ClassCastException.
    this(context, looper, i, clientSettings, (ConnectionCallbacks) connectionCallbacks, (OnConnectionFailedListener) failureListener);
  }

  public AccountScopedClient(Context context, Looper looper, int i, ClientSettings clientSettings,
      ConnectionCallbacks connected, OnConnectionFailedListener error) {
    // Supplies the shared GmsClientSupervisor and AvailabilityChecker instances, so callers give
    // only context, looper, settings and callbacks.
    this(context, looper, GmsClientSupervisor.getInstance(context), AvailabilityChecker.getInstance(), i, clientSettings,
        (ConnectionCallbacks) Preconditions.checkNotNull(connected),
        (OnConnectionFailedListener) Preconditions.checkNotNull(error));
  }

  public AccountScopedClient(Context context, Looper looper, GmsClientSupervisor util,
      AvailabilityChecker availabilityChecker, int i, ClientSettings clientSettings,
      ConnectionCallbacks connected, OnConnectionFailedListener error) {
     // Each callback is wrapped in its adapter only when present; a null listener reaches
     // ServiceClient as null.
     super(context, looper, util, availabilityChecker, i,
         connected == null ? null : new ConnectionCallbacksAdapter(connected),
         error == null ? null : new FailureCallbackAdapter(error),
         clientSettings.zac());

    this.settings = clientSettings;
    this.account = clientSettings.getAccount();
    // validateScopes calls the overridable addImpliedScopes here, before any subclass constructor
    // body runs, so an override sees subclass fields still at their defaults.
    this.scopes = validateScopes(clientSettings.getAllRequestedScopes());
  }

  @Override
  public Executor getBindServiceExecutor() {
    return null;
  }

  @Override
  public final Set getScopes() {
    return this.scopes;
  }

  /**
   * The default returns the request unchanged. An override may return only members of
   * requestedScopes, because validateScopes throws on anything else.
   */
  public Set addImpliedScopes(Set requestedScopes) {
    return requestedScopes;
  }

  /**
   * Lets subclasses add implied scopes, but rejects any scope that was not requested.
   */
  public final Set validateScopes(Set requestedScopes) {
    Set implied = addImpliedScopes(requestedScopes);
    Iterator iterator = implied.iterator();
    while (iterator.hasNext()) {
      // With requested {A, B}, a returned {A} passes and {A, C} throws at C; an empty returned set
      // never throws.
      if (!requestedScopes.contains(iterator.next())) {
        throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
      }
    }
    return implied;
  }

  /**
   * The account this client acts for, as given by its client settings.
   */
  @Override
  public final Account getAccount() {
    return this.account;
  }

  @Override
  public Set<com.google.android.gms.common.api.Scope> getScopesForConnectionlessNonSignIn() {
    // Only clients whose requiresSignIn is true expose their validated scopes here; others get an
    // immutable empty set.
    return requiresSignIn() ? this.scopes : Collections.<Scope>emptySet();
  }
}
