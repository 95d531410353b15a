/* Stand-in for gms vision's Text (play-services-vision is not served): a piece of recognized text. */
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public interface Text {
    String getValue();

    Rect getBoundingBox();

    Point[] getCornerPoints();

    List<? extends Text> getComponents();
}
