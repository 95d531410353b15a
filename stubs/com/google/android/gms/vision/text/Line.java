/* Stand-in for gms vision's Line (play-services-vision is not served): a data holder of Elements. */
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class Line extends TextPiece {
    public Line(String value, Rect boundingBox, Point[] cornerPoints, List<Element> components) {
        super(value, boundingBox, cornerPoints, components);
    }
}
