/*
 * Normalizes one label result into final fields, taken either from an ImageLabel or from raw
 * values. A null label becomes an empty string, and confidence is clamped into the range 0 to 1.
 * Equality and hash cover mid, label and confidence.
 */
package com.google.firebasesticker.ml.vision.label;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.vision.label.ImageLabel;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class LabelInfo {
	private final String label;
	private final String mid;
	private final float confidence;
	
	public LabelInfo(ImageLabel imageLabel) {
		// Delegates to the raw-value constructor so ImageLabel input gets the same null handling
		// and clamping.
		this(imageLabel.getLabel(), imageLabel.getConfidence(), imageLabel.getMid());
	}
	
	public LabelInfo(@Nullable String label, float confidence, @Nullable String mid) {
		// label is never null after construction; mid is stored as given and may stay null.
		this.label = label == null ? "" : label;
		this.mid = mid;
		// Clamps through Float.compare: -0.2 and -0.0 become 0.0, 1.3 becomes 1.0, and 0.7 is
		// kept. NaN sorts above 1.0 under Float.compare, so it becomes 1.0.
		this.confidence = Float.compare(confidence, 0.0F) >= 0 ? (Float.compare(confidence, 1.0F) > 0 ? 1.0F : confidence) : 0.0F;
	}
	
	@Override
	public final boolean equals(Object object) {
		if(object == this) {
			return true;
		} else if(!(object instanceof LabelInfo)) {
			return false;
		} else {
			LabelInfo labelInfo = (LabelInfo)object;
			return Objects.equal(this.mid, labelInfo.mid)
					&& Objects.equal(this.label, labelInfo.label)
					&& Float.compare(this.confidence, labelInfo.confidence) == 0;
		}
	}
	
	@Override
	public final int hashCode() {
		return Objects.hashCode(this.mid, this.label, this.confidence);
	}
}
