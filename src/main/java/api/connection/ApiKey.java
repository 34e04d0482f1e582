/*
 * Immutable identity for a client, built from an Api, its options and a tag. equals compares all
 * three with ObjectHelper.equal, and the hash is computed once in the constructor, so instances
 * can serve as map keys such as the keys of ApiManager's clientsByKey.
 */
package api.connection;

import com.google.android.gms.common.api.Api;

import app.client.ObjectHelper;

public final class ApiKey {
    public final Api api;
    public final Api.ApiOptions clientKey;
    public final String tag;
    public final int hashValue;

    public ApiKey(Api api, Api.ApiOptions clientKey, String tag) {
        this.api = api;
        this.clientKey = clientKey;
        this.tag = tag;
        // Computed only once; all three inputs are final, so the hash stays consistent with
        // equals.
        this.hashValue = ObjectHelper.hashAll(api, clientKey, tag);
    }

    public static ApiKey create(Api api, Api.ApiOptions clientKey, String tag) {
        return new ApiKey(api, clientKey, tag);
    }

    public final String getApiName() {
        return this.api.zad();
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
        return ObjectHelper.equal(this.api, that.api)
                && ObjectHelper.equal(this.clientKey, that.clientKey)
                && ObjectHelper.equal(this.tag, that.tag);
    }

    @Override
    public final int hashCode() {
        return this.hashValue;
    }
}
