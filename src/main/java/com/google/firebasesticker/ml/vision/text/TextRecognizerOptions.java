/*
 * Holds a list of hinted language strings, an integer model type and an enabled flag as a value
 * object compared and hashed on all three. The constructor rejects a null list, and the nested
 * Builder starts with an empty list, model type 1 and disabled.
 */
package com.google.firebasesticker.ml.vision.text;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public final class TextRecognizerOptions {
	private final List<String> hintedLanguages;
	public final int modelType;
	public final boolean enabled;
	
	private TextRecognizerOptions(List<String> hintedLanguages, int modelType, boolean enabled) {
		// Throws NullPointerException with this message when the list is null, so equals and
		// hashCode can call methods on the list without a null check.
		Preconditions.checkNotNull(hintedLanguages, "Provided hinted languages can not be null");
		// The caller's list is stored as given, so later changes to that list show up in this
		// object's equality and hash.
		this.hintedLanguages = hintedLanguages;
		this.modelType = modelType;
		this.enabled = enabled;
	}
	
	@Override
	public final boolean equals(Object object) {
		if(object == this) {
			return true;
		} else if(!(object instanceof TextRecognizerOptions)) {
			return false;
		} else {
			TextRecognizerOptions options = (TextRecognizerOptions)object;
			// List equality depends on order, so the same languages in a different order make the
			// options unequal.
			return this.hintedLanguages.equals(options.hintedLanguages)
					&& this.modelType == options.modelType
					&& this.enabled == options.enabled;
		}
	}
	
	@Override
	public final int hashCode() {
		return Objects.hashCode(this.hintedLanguages, this.modelType, this.enabled);
	}
	
	public static final class Builder {
		/**
		 * Each Builder gets its own fresh list, so hints added through one builder do not leak
		 * into another.
		 */
		public List<String> hintedLanguages = new ArrayList<>();
		public int modelType = 1;
		public boolean enabled = false;
	}
}
