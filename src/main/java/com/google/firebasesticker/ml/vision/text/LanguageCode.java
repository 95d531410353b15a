/*
 * Wraps a language code string as a value object whose equality and hash depend on that string,
 * with null allowed.
 */
package com.google.firebasesticker.ml.vision.text;

import com.google.android.gms.common.internal.Objects;

public final class LanguageCode {
	public final String code;
	
	public LanguageCode(String code) {
		this.code = code;
	}
	
	@Override
	public final boolean equals(Object object) {
		if(object == this) {
			return true;
		} else if(!(object instanceof com.google.firebasesticker.ml.vision.text.LanguageCode)) {
			return false;
		} else {
			LanguageCode code = (LanguageCode)object;
			// A null-safe comparison: two codes are equal when both are null or when their strings
			// are equal.
			return this.code == null ? code.code == null : this.code.equals(code.code);
		}
	}
	
	@Override
	public final int hashCode() {
		return Objects.hashCode(this.code);
	}
}
