/*
 * Rebuilds an ImageMetadataParcel from a SafeParcel encoding: validateObjectHeader returns where
 * the object ends, each field header's id selects width, height, rotation, a long timestamp or
 * format, and ensureAtEnd checks that the loop stopped exactly at that end. A field missing from
 * the parcel keeps 0.
 */
package com.google.firebasesticker.ml.vision.objects.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ImageMetadataParcelCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int size) {
		return new ImageMetadataParcel[size];
	}
	
	@Override
	public final Object createFromParcel(Parcel in) {
		int end = SafeParcelReader.validateObjectHeader(in);
		int width = 0;
		int height = 0;
		int rotation = 0;
		long timestamp = 0;
		int format = 0;
		while (in.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(in);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					width = SafeParcelReader.readInt(in, header);
					break;
				case 2:
					height = SafeParcelReader.readInt(in, header);
					break;
				case 3:
					rotation = SafeParcelReader.readInt(in, header);
					break;
				case 4:
					timestamp = SafeParcelReader.readLong(in, header);
					break;
				case 5:
					format = SafeParcelReader.readInt(in, header);
					break;
				default:
					// Unknown ids are skipped, so a parcel that carries extra fields still reads.
					SafeParcelReader.skipUnknownField(in, header);
			}
		}
		
		SafeParcelReader.ensureAtEnd(in, end);
		return new ImageMetadataParcel(width, height, rotation, timestamp, format);
	}
}
