/*
 * Fluent builder that fills one Bundle, choosing the typed put method from each value's runtime
 * class. build returns that same Bundle, so later put calls still change it.
 */
package com.free.apps.videoplayer.helper;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

public class BundleBuilder {
	private Bundle mBundle = new Bundle();

	public BundleBuilder put(String key, Object value) {
		// throws NullPointerException for a null value
		value.getClass();

		// Integer, Long, String and Float are all Serializable, so these checks must stay ahead of
		// the Serializable branch to get their typed put methods.
		if (value instanceof Integer) {
			mBundle.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			mBundle.putLong(key, (Long) value);
		} else if (value instanceof Bundle) {
			// A Bundle value is merged entry by entry and its key is ignored.
			mBundle.putAll((Bundle) value);
		} else if (value instanceof String) {
			mBundle.putString(key, (String) value);
		} else if (value instanceof Float) {
			mBundle.putFloat(key, (Float) value);
		} else if (Serializable.class.isInstance(value)) {
			mBundle.putSerializable(key, (Serializable) value);
		} else if (Parcelable.class.isInstance(value)) {
			mBundle.putParcelable(key, (Parcelable) value);
		}

		return this;
	}

	public Bundle build() {
		return mBundle;
	}
}
