/*
 * Pairs a confidence threshold with an enabled flag as a value object compared field by field. The
 * nested Builder holds mutable defaults of 0.5 and disabled.
 */
package com.google.firebasesticker.ml.vision.label;

import com.google.android.gms.common.internal.Objects;

import javax.annotation.concurrent.Immutable;

@Immutable
public final class LabelOptions {
	private final float threshold;
	private final boolean enabled;
	
	private LabelOptions(float threshold, boolean enabled) {
		this.threshold = threshold;
		this.enabled = enabled;
	}
	
	@Override
	public final boolean equals(Object object) {
		if(object == this) {
			return true;
		} else if(!(object instanceof LabelOptions)) {
			return false;
		} else {
			LabelOptions options = (LabelOptions)object;
			// Float.compare makes NaN thresholds equal each other and keeps 0.0 distinct from
			// -0.0, which matches the boxed hashing below.
			return Float.compare(this.threshold, options.threshold) == 0
					&& this.enabled == options.enabled;
		}
	}
	
	@Override
	public final int hashCode() {
		return Objects.hashCode(this.threshold, this.enabled);
	}
	
	public static final class Builder {
		public float threshold = 0.5F;
		public boolean enabled = false;
	}
}
