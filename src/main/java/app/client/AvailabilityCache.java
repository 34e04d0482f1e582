/*
 * Memoizes availability codes per minimum APK version, so repeated checks for a client skip the
 * BasicAvailabilityChecker. resolveCode reads the SparseIntArray, infers 0 from a higher satisfied
 * version, and only then asks the resolver, storing whatever it returns.
 */
package app.client;

import android.content.Context;
import android.util.SparseIntArray;

import availability.BasicAvailabilityChecker;

/**
 * cache basicAvailabilityChecker
 */
public final class AvailabilityCache {
	public final SparseIntArray cache = new SparseIntArray();
	public BasicAvailabilityChecker resolver;

	public AvailabilityCache(BasicAvailabilityChecker apiAvailability) {
		Preconditions.checkNotNull(apiAvailability);
		this.resolver = apiAvailability;
	}

	public final int getCachedCode(Context context, int errorCode) {
		// -1 marks a version with no stored code.
		return cache.get(errorCode, -1);
	}

	public final int resolveCode(Context context, com.google.android.gms.common.api.Api.Client apiInfo) {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(apiInfo);
		int resultCode = 0;
		if (!apiInfo.requiresGooglePlayServices()) {
			return 0;
		} else {
			int errorCode = apiInfo.getMinApkVersion();
			int cachedCode = this.getCachedCode(context, errorCode);
			if (cachedCode == -1) {
				// A higher requirement already cached as 0 means this one is satisfied too.
				cachedCode = 0;
				// cachedCode is reused here as an index over the ascending keys; for example, with
				// {20:0} and a request for 10, key 20 matches and 10 is stored as 0.
				while (true) {
					if (cachedCode >= this.cache.size()) {
						resultCode = -1;
						break;
					}
					int mappedError = this.cache.keyAt(cachedCode);
					if (mappedError > errorCode && this.cache.get(mappedError) == 0) {
						break;
					}

					++cachedCode;
				}

				if (resultCode == -1) {
					cachedCode = this.resolver.resolveErrorCode(context, errorCode);
				} else {
					cachedCode = resultCode;
				}

				this.cache.put(errorCode, cachedCode);
				return cachedCode;
			}
			return cachedCode;
		}
	}

	public final void clear() {
		this.cache.clear();
	}
}
