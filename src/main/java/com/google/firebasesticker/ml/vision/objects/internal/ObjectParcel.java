/*
 * Carries one detected object's pixel data, an optional tracking id, an optional confidence, a
 * label and an integer category across a Parcel in the SafeParcelable layout. writeToParcel tags
 * each value with a field id, and ObjectParcelCreator reads the values back by id into this
 * constructor. Fields 1 to 4 may be null, and a null value is left out of the parcel rather than
 * written.
 */
package com.google.firebasesticker.ml.vision.objects.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "ObjectParcelCreator")
public class ObjectParcel extends AbstractSafeParcelable {
	/**
	 * Android looks up this public static CREATOR by name to rebuild instances through
	 * ObjectParcelCreator.createFromParcel.
	 */
	public static final Parcelable.Creator<ObjectParcel> CREATOR = new ObjectParcelCreator();
	@SafeParcelable.Field(id = 1)
	public final int[] pixels;
	@SafeParcelable.Field(id = 2)
	public final Integer trackingId;
	@SafeParcelable.Field(id = 3)
	public final Float confidence;
	@SafeParcelable.Field(id = 4)
	public final String label;
	@SafeParcelable.Field(id = 5)
	public final int category;
	
	@SafeParcelable.Constructor
	public ObjectParcel(
			@SafeParcelable.Param(id = 1) int[] pixels,
			@SafeParcelable.Param(id = 2) Integer trackingId,
			@SafeParcelable.Param(id = 3) Float confidence,
			@SafeParcelable.Param(id = 4) String label,
			@SafeParcelable.Param(id = 5) int category) {
		this.pixels = pixels;
		this.trackingId = trackingId;
		this.confidence = confidence;
		this.label = label;
		this.category = category;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int callingIdentity = SafeParcelWriter.beginObjectHeader(parcel);
		// Passing false means a null value writes nothing for that id. On read, the creator then
		// leaves its null default for pixels, trackingId, confidence or label.
		SafeParcelWriter.writeIntArray(parcel, 1, this.pixels, false);
		SafeParcelWriter.writeIntegerObject(parcel, 2, this.trackingId, false);
		SafeParcelWriter.writeFloatObject(parcel, 3, this.confidence, false);
		SafeParcelWriter.writeString(parcel, 4, this.label, false);
		// category is a primitive, so it is always written and never missing from the parcel.
		SafeParcelWriter.writeInt(parcel, 5, this.category);
		SafeParcelWriter.finishObjectHeader(parcel, callingIdentity);
	}
}
