/*
 * Immutable API options carrying only an optional API name, built through the nested Builder and
 * exported as a Bundle; equality and hashing look at the name alone, so two options with the same
 * name, or both without one, are equal.
 */
package app.client;

import android.os.Bundle;

/**
 * Options holding an optional API name.
 */
public class ApiOptions implements com.google.android.gms.common.api.Api.ApiOptions {
	/**
	 * Shared instance whose apiName is null, so its toBundle returns an empty Bundle.
	 */
	public static final ApiOptions NO_OPTIONS = builder().build();
	public final String apiName;

	public ApiOptions(String str, ApiExtras apiExtras) {
		apiName = str;
	}

	public static Builder builder() {
		return new Builder(null);
	}

	public final Bundle toBundle() {
		Bundle bundle = new Bundle();
		String str = this.apiName;
		if (str != null) {
			bundle.putString("api", str);
		}
		return bundle;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ApiOptions)) {
			return false;
		}
		return ObjectHelper.equal(this.apiName, ((ApiOptions) obj).apiName);
	}

	@Override
	public final int hashCode() {
		return ObjectHelper.hashAll(this.apiName);
	}

	public static class Builder {
		public String apiName;

		public Builder(ResultBase resultBase) {
		}

		public ApiOptions build() {
			return new ApiOptions(this.apiName, null);
		}

		public Builder setApiName(String str) {
			apiName = str;
			return this;
		}
	}
}
