/*
 * Groups an integer detector mode with two flags, one for multiple objects and one for
 * classification, as a value object compared and hashed on all three. The nested Builder holds
 * mutable defaults of mode 1 with both flags off.
 */
package com.google.firebasesticker.ml.vision.objects;

import com.google.android.gms.common.internal.Objects;

public final class DetectorOptions {
	private final int detectorMode;
	private final boolean multipleObjects;
	private final boolean classificationEnabled;
	
	/**
	 * The parameters put classificationEnabled before multipleObjects, which is not the field
	 * order, so callers must pass the flags in parameter order.
	 */
	private DetectorOptions(int detectorMode, boolean classificationEnabled, boolean multipleObjects) {
		this.detectorMode = detectorMode;
		this.classificationEnabled = classificationEnabled;
		this.multipleObjects = multipleObjects;
	}
	
	@Override
	public final boolean equals(Object object) {
		if(object == this) {
			return true;
		} else if(!(object instanceof DetectorOptions)) {
			return false;
		} else {
			DetectorOptions options = (DetectorOptions) object;
			return options.detectorMode == this.detectorMode
					&& options.multipleObjects == this.multipleObjects
					&& options.classificationEnabled == this.classificationEnabled;
		}
	}
	
	@Override
	public final int hashCode() {
		// Hash order differs from the constructor order, but equal objects still hash alike
		// because the same three fields are used.
		return Objects.hashCode(this.detectorMode, this.multipleObjects, this.classificationEnabled);
	}
	
	public static final class Builder {
		public int detectorMode = 1;
		public boolean classificationEnabled = false;
		public boolean multipleObjects = false;
	}
}
