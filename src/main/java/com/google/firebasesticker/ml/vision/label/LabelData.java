/*
 * Holds a label, a confidence and an identifier string called mid, all as public assignable
 * fields, and compares instances by all three values.
 */
package com.google.firebasesticker.ml.vision.label;

import com.google.android.gms.common.internal.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class LabelData {
	@Nullable
	public String label;
	public float confidence;
	@Nullable
	public String mid;
	
	@Override
	public final boolean equals(Object object) {
		if(object == this) {
			return true;
		} else if(!(object instanceof LabelData)) {
			return false;
		} else {
			LabelData labelData = (LabelData)object;
			// Float.compare counts two NaN confidences as equal and 0.0 and -0.0 as different, so
			// equality agrees with how Float hashes those values.
			return Objects.equal(this.label, labelData.label)
					&& Float.compare(this.confidence, labelData.confidence) == 0
					&& Objects.equal(this.mid, labelData.mid);
		}
	}
	
	@Override
	public final int hashCode() {
		return Objects.hashCode(this.confidence, this.label, this.mid);
	}
}
