/*
 * The Builder fills one private instance field by field and build hands out that same instance;
 * the Parcelable methods carry the four fields across an intent. writeToParcel and
 * createFromParcel must keep one order, the title then the three colours, or the colours arrive
 * swapped.
 */
package com.facebook.adx.store;

import android.os.Parcel;
import android.os.Parcelable;

/** The store page's title and colours, handed to StoreActivity in its intent. */
public class StoreOptions implements Parcelable {
    private String title;
    private int colorPrimaryDark;
    private int colorPrimary;
    private int colorAccent;

    /**
     * Private, so only the Builder and CREATOR create instances.
     */
    private StoreOptions() {
    }

    public String getTitle() {
        return title;
    }

    public int getColorPrimaryDark() {
        return colorPrimaryDark;
    }

    public int getColorPrimary() {
        return colorPrimary;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(colorPrimaryDark);
        dest.writeInt(colorPrimary);
        dest.writeInt(colorAccent);
    }

    /**
     * Must be public, static and named CREATOR for Android to rebuild the object from a parcel.
     */
    public static final Creator<StoreOptions> CREATOR = new Creator<StoreOptions>() {
        @Override
        public StoreOptions createFromParcel(Parcel source) {
            StoreOptions options = new StoreOptions();
            // readString gives back null when a null title was written, so an untitled object
            // survives the round trip.
            options.title = source.readString();
            options.colorPrimaryDark = source.readInt();
            options.colorPrimary = source.readInt();
            options.colorAccent = source.readInt();
            return options;
        }

        @Override
        public StoreOptions[] newArray(int size) {
            return new StoreOptions[size];
        }
    };

    /**
     * A colour never set stays 0, which as an ARGB int is fully transparent.
     */
    public static class Builder {
        private final StoreOptions options = new StoreOptions();

        public Builder setTitle(String title) {
            options.title = title;
            return this;
        }

        public Builder setColorPrimaryDark(int color) {
            options.colorPrimaryDark = color;
            return this;
        }

        public Builder setColorPrimary(int color) {
            options.colorPrimary = color;
            return this;
        }

        public Builder setColorAccent(int color) {
            options.colorAccent = color;
            return this;
        }

        public StoreOptions build() {
            return options;
        }
    }
}
