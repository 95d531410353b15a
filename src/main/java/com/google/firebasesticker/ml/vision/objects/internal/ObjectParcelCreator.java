/*
 * Rebuilds an ObjectParcel from a Parcel. It reads the object header to find where the object
 * ends, then reads tagged fields one by one, sending each to the local that matches its field id.
 * Fields that never appear keep their defaults, which are null for the object fields and 0 for
 * category.
 */
package com.google.firebasesticker.ml.vision.objects.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ObjectParcelCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int size) {
		// The array's element type must be ObjectParcel so that Android can fill typed arrays of
		// parcelables.
		return new ObjectParcel[size];
	}
	
	@Override
	public final Object createFromParcel(Parcel in) {
		// validateObjectHeader checks the header and returns the end position of this object's
		// data, which bounds the loop below.
		int callingIdentity = SafeParcelReader.validateObjectHeader(in);
		int[] pixels = null;
		Integer trackingId = null;
		Float confidence = null;
		String label = null;
		int category = 0;
		// Fields may arrive in any order, and the loop stops when the read position reaches the
		// object's end position.
		while (in.dataPosition() < callingIdentity) {
			int header = SafeParcelReader.readHeader(in);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					pixels = SafeParcelReader.createIntArray(in, header);
					break;
				case 2:
					trackingId = SafeParcelReader.readIntegerObject(in, header);
					break;
				case 3:
					confidence = SafeParcelReader.readFloatObject(in, header);
					break;
				case 4:
					label = SafeParcelReader.createString(in, header);
					break;
				case 5:
					category = SafeParcelReader.readInt(in, header);
					break;
				default:
					// Unknown ids are skipped by the length in their header, so a parcel that
					// carries extra fields still parses.
					SafeParcelReader.skipUnknownField(in, header);
			}
		}
		
		// Throws if reading went past the recorded end, which catches a corrupt or mismatched
		// length header.
		SafeParcelReader.ensureAtEnd(in, callingIdentity);
		return new ObjectParcel(pixels, trackingId, confidence, label, category);
	}
}
