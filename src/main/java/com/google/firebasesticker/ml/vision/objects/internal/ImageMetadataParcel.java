/*
 * Carries image width, height, rotation, timestamp and format across an Android Parcel in the
 * SafeParcelable layout. writeToParcel stores each value under a numbered field id, and the
 * creator named in the class annotation rebuilds the object by matching those ids to the
 * constructor parameters. The ids in the Field annotations, the Param annotations and the write
 * calls must stay identical, or values will land in the wrong fields when read back.
 */
package com.google.firebasesticker.ml.vision.objects.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "ImageMetadataParcelCreator")
public class ImageMetadataParcel extends AbstractSafeParcelable {
	/**
	 * Android finds this static CREATOR field by reflection when it unparcels an instance, so it
	 * must stay public and keep this name.
	 */
	public static final Parcelable.Creator<ImageMetadataParcel> CREATOR = new ImageMetadataParcelCreator();
	@SafeParcelable.Field(id = 1)
	public final int width;
	@SafeParcelable.Field(id = 2)
	public final int height;
	@SafeParcelable.Field(id = 3)
	public final int rotation;
	@SafeParcelable.Field(id = 4)
	public final long timestamp;
	@SafeParcelable.Field(id = 5)
	public final int format;
	
	@SafeParcelable.Constructor
	public ImageMetadataParcel(
			@SafeParcelable.Param(id = 1) int width,
			@SafeParcelable.Param(id = 2) int height,
			@SafeParcelable.Param(id = 3) int rotation,
			@SafeParcelable.Param(id = 4) long timestamp,
			@SafeParcelable.Param(id = 5) int format) {
		this.width = width;
		this.height = height;
		this.rotation = rotation;
		this.timestamp = timestamp;
		this.format = format;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// beginObjectHeader writes a placeholder length header and returns its position.
		// finishObjectHeader must receive that same position after every field is written, so it
		// can fill in the real object length.
		int callingIdentity = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeInt(parcel, 1, this.width);
		SafeParcelWriter.writeInt(parcel, 2, this.height);
		SafeParcelWriter.writeInt(parcel, 3, this.rotation);
		// The timestamp under id 4 is written as a long, so the reader has to use the matching
		// long reader for that id.
		SafeParcelWriter.writeLong(parcel, 4, this.timestamp);
		SafeParcelWriter.writeInt(parcel, 5, this.format);
		SafeParcelWriter.finishObjectHeader(parcel, callingIdentity);
	}
}
