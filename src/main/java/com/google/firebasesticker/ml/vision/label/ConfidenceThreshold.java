/*
 * Wraps one float threshold as a value object whose equality and hash depend only on that float.
 * The nested Builder holds a mutable threshold that starts at 0.5.
 */
package com.google.firebasesticker.ml.vision.label;

import com.google.android.gms.common.internal.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public final class ConfidenceThreshold {
	public final float threshold;
	
	private ConfidenceThreshold(float threshold) {
		this.threshold = threshold;
	}
	
	@Override
	public final boolean equals(Object object) {
		if(object == this) {
			return true;
		} else if(!(object instanceof ConfidenceThreshold)) {
			return false;
		} else {
			ConfidenceThreshold confidenceThreshold = (ConfidenceThreshold)object;
			// Plain == on floats: two separate instances that both hold NaN compare unequal here,
			// unlike the Float.compare used by the sibling label classes.
			return this.threshold == confidenceThreshold.threshold;
		}
	}
	
	@Override
	public final int hashCode() {
		return Objects.hashCode(this.threshold);
	}
	
	public static final class Builder {
		public float threshold = 0.5F;
	}
}
