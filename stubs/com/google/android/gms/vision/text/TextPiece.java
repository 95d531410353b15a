/* Part of the gms vision stand-in (play-services-vision is not served): what TextBlock, Line and Element hold. */
package com.google.android.gms.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

abstract class TextPiece implements Text {
    private final String value;
    private final Rect boundingBox;
    private final Point[] cornerPoints;
    private final List<? extends Text> components;

    TextPiece(String value, Rect boundingBox, Point[] cornerPoints, List<? extends Text> components) {
        this.value = value;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.components = components == null ? Collections.<Text>emptyList() : components;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public Rect getBoundingBox() {
        return boundingBox;
    }

    @Override
    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    @Override
    public List<? extends Text> getComponents() {
        return components;
    }
}
