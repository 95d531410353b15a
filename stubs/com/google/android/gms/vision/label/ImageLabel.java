/* Stand-in for gms vision's ImageLabel (play-services-vision is not served): a data holder. */
package com.google.android.gms.vision.label;

public class ImageLabel {
    private final String mid;
    private final String label;
    private final float confidence;

    public ImageLabel(String mid, String label, float confidence) {
        this.mid = mid;
        this.label = label;
        this.confidence = confidence;
    }

    public String getMid() {
        return mid;
    }

    public String getLabel() {
        return label;
    }

    public float getConfidence() {
        return confidence;
    }
}
