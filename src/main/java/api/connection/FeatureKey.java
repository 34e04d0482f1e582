/*
 * Value key that pairs an ApiKey with a Feature. Two instances count as equal when both parts
 * match through ObjectHelper.equal, and the string form names both fields.
 */
package api.connection;

import app.client.ObjectHelper;
import com.google.android.gms.common.Feature;

public final class FeatureKey {

    public final ApiKey key;
    public final Feature feature;

    public FeatureKey(ApiKey apiKey, Feature feature, ConstructorMarker marker) {
        this.key = apiKey;
        this.feature = feature;
    }

    public static Feature getFeature(FeatureKey featureKey) {
        return featureKey.feature;
    }

    public static ApiKey getKey(FeatureKey featureKey) {
        return featureKey.key;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != null && (obj instanceof FeatureKey)) {
            FeatureKey featureKey = (FeatureKey) obj;
            if (ObjectHelper.equal(this.key, featureKey.key) && ObjectHelper.equal(this.feature, featureKey.feature)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys land in the same bucket
        // of hash-based maps.
        return ObjectHelper.hashAll(this.key, this.feature);
    }

    @Override
    public final String toString() {
        return ObjectHelper.toStringHelper(this).add("key", this.key).add("feature", this.feature).toString();
    }
}
