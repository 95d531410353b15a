/*
 * Moves the detector mode and the classification and multiple-object flags across a Parcel in the
 * SafeParcelable layout. Each value is written under a fixed field id, and the creator named in
 * the annotation reads the values back by id into the constructor.
 */
package com.google.firebasesticker.ml.vision.objects.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "ObjectDetectorOptionsParcelCreator")
public class ObjectDetectorOptionsParcel extends AbstractSafeParcelable {
	/**
	 * Android locates this public static CREATOR by name when unparceling, so it must keep this
	 * name.
	 */
	public static final Parcelable.Creator<ObjectDetectorOptionsParcel> CREATOR = new ObjectDetectorOptionsParcelCreator();
	@SafeParcelable.Field(id = 1)
	public final int detectorMode;
	@SafeParcelable.Field(id = 2)
	public final boolean classificationEnabled;
	@SafeParcelable.Field(id = 3)
	public final boolean multipleObjects;
	
	@SafeParcelable.Constructor
	public ObjectDetectorOptionsParcel(
			@SafeParcelable.Param(id = 1) int detectorMode,
			@SafeParcelable.Param(id = 2) boolean classificationEnabled,
			@SafeParcelable.Param(id = 3) boolean multipleObjects) {
		this.detectorMode = detectorMode;
		this.classificationEnabled = classificationEnabled;
		this.multipleObjects = multipleObjects;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The returned position marks the reserved length header, which finishObjectHeader
		// completes once every field has been written.
		int callingIdentity = SafeParcelWriter.beginObjectHeader(out);
		SafeParcelWriter.writeInt(out, 1, this.detectorMode);
		// The ids 2 and 3 match the constructor parameter order, with classification before
		// multiple objects, and a reader relies on that pairing.
		SafeParcelWriter.writeBoolean(out, 2, this.classificationEnabled);
		SafeParcelWriter.writeBoolean(out, 3, this.multipleObjects);
		SafeParcelWriter.finishObjectHeader(out, callingIdentity);
	}
}
