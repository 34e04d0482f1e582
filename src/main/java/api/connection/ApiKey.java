package api.connection;

import com.google.android.gms.common.api.OooO00o_2;

import app.client.ObjectHelper;

/**
 * Map key for per-API connection managers; equality covers api, clientKey and tag together.
 */
public final class ApiKey {
    public final OooO00o_2 api;
    public final OooO00o_2.OooO0Oo_2 clientKey;
    public final String tag;
    public final int hashValue;

    public ApiKey(OooO00o_2 api, OooO00o_2.OooO0Oo_2 clientKey, String tag) {
        this.api = api;
        this.clientKey = clientKey;
        this.tag = tag;
        // The hash is computed once; all three inputs are final, so it stays consistent with
        // equals.
        this.hashValue = ObjectHelper.hashAll(api, clientKey, tag);
    }

    public static ApiKey create(OooO00o_2 api, OooO00o_2.OooO0Oo_2 clientKey, String tag) {
        return new ApiKey(api, clientKey, tag);
    }

    public final String getApiName() {
        return this.api.OooO0O0();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApiKey)) {
            return false;
        }
        ApiKey that = (ApiKey) other;
        // All three parts must match, the same values hashAll combines.
        return ObjectHelper.equal(this.api, that.api)
                && ObjectHelper.equal(this.clientKey, that.clientKey)
                && ObjectHelper.equal(this.tag, that.tag);
    }

    @Override
    public final int hashCode() {
        return this.hashValue;
    }
}
