/* Stand-in for gms vision's TextBlock (play-services-vision is not served): a data holder of Lines. */
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class TextBlock extends TextPiece {
    public TextBlock(String value, Rect boundingBox, Point[] cornerPoints, List<Line> components) {
        super(value, boundingBox, cornerPoints, components);
    }
}
