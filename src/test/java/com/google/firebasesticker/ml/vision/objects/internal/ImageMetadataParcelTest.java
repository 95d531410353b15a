/*
 * Round-trips ImageMetadataParcel and ObjectDetectorOptionsParcel through an Android Parcel. Each
 * object is written with writeToParcel, the parcel is rewound to position 0, and the object is
 * read back with the class's CREATOR. Every field is then compared with the value given to the
 * constructor.
 */
package com.google.firebasesticker.ml.vision.objects.internal;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageMetadataParcelTest {

    @Test
    public void writtenAndReadBackKeepsEveryField() {
        Parcel parcel = Parcel.obtain();
        new ImageMetadataParcel(640, 480, 90, 1234567890123L, 17).writeToParcel(parcel, 0);
        // An extra int after the object shows that the reader takes exactly the object's own bytes
        // and leaves the rest.
        parcel.writeInt(42);
        // Without rewinding, reading would start at the end of the written data.
        parcel.setDataPosition(0);
        ImageMetadataParcel read = ImageMetadataParcel.CREATOR.createFromParcel(parcel);
        assertEquals(640, read.width);
        assertEquals(480, read.height);
        assertEquals(90, read.rotation);
        // The timestamp is beyond int range, so a field written or read as an int would fail here.
        assertEquals(1234567890123L, read.timestamp);
        assertEquals(17, read.format);
        // the reader stops at the object's end, so what follows it stays readable
        assertEquals(42, parcel.readInt());
        // Returns the parcel to the pool that obtain takes from.
        parcel.recycle();
    }

    @Test
    public void detectorOptionsWrittenAndReadBackKeepEveryField() {
        Parcel parcel = Parcel.obtain();
        new ObjectDetectorOptionsParcel(2, true, false).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ObjectDetectorOptionsParcel read = ObjectDetectorOptionsParcel.CREATOR.createFromParcel(parcel);
        assertEquals(2, read.detectorMode);
        assertEquals(true, read.classificationEnabled);
        assertEquals(false, read.multipleObjects);
        parcel.recycle();
    }
}
