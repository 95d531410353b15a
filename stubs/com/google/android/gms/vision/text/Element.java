/* Stand-in for gms vision's Element (play-services-vision is not served): one recognized word. */
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

public class Element extends TextPiece {
    public Element(String value, Rect boundingBox, Point[] cornerPoints) {
        super(value, boundingBox, cornerPoints, null);
    }
}
