/*
 * Rebuilds an ObjectDetectorOptionsParcel from a SafeParcel encoding: the loop reads field headers
 * up to the end that validateObjectHeader gives, takes field 1 as the detector mode and fields 2
 * and 3 as booleans, then ensureAtEnd checks that nothing is left over. Absent fields keep 0 or
 * false.
 */
package com.google.firebasesticker.ml.vision.objects.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ObjectDetectorOptionsParcelCreator implements Parcelable.Creator {
	@Override
	public final Object[] newArray(int size) {
		return new ObjectDetectorOptionsParcel[size];
	}
	
	@Override
	public final Object createFromParcel(Parcel in) {
		int end = SafeParcelReader.validateObjectHeader(in);
		int detectorMode = 0;
		boolean classificationEnabled = false;
		boolean multipleObjects = false;
		while (in.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(in);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					detectorMode = SafeParcelReader.readInt(in, header);
					break;
				case 2:
					classificationEnabled = SafeParcelReader.readBoolean(in, header);
					break;
				case 3:
					multipleObjects = SafeParcelReader.readBoolean(in, header);
					break;
				default:
					// Unknown ids are skipped, so a parcel that carries extra fields still reads.
					SafeParcelReader.skipUnknownField(in, header);
			}
		}
		
		SafeParcelReader.ensureAtEnd(in, end);
		return new ObjectDetectorOptionsParcel(detectorMode, classificationEnabled, multipleObjects);
	}
}
