/*
 * Wraps the given array without copying it, so getValues returns that same array, and changes made
 * through it show in this object.
 */
package com.brinelin.imageeditlibrary.editimage.utils;

/**
 * The nine values of a 3x3 matrix, row by row, as android.graphics.Matrix gives them.
 */
public final class MatrixValues {
    private final float[] values;

    public MatrixValues(float[] values) {
        this.values = values;
    }

    /** The inverse matrix, from the adjugate; a singular matrix gives all zeros. */
    public MatrixValues inverse() {
        float[] m = values;
        float[] r = new float[9];
        // r is the adjugate, each entry a 2 x 2 cofactor taken transposed: r[1] is the cofactor of
        // m[3].
        r[0] = m[4] * m[8] - m[5] * m[7];
        r[1] = m[2] * m[7] - m[1] * m[8];
        r[2] = m[1] * m[5] - m[2] * m[4];
        r[3] = m[5] * m[6] - m[3] * m[8];
        r[4] = m[0] * m[8] - m[2] * m[6];
        r[5] = m[2] * m[3] - m[0] * m[5];
        r[6] = m[3] * m[7] - m[4] * m[6];
        r[7] = m[1] * m[6] - m[0] * m[7];
        r[8] = m[0] * m[4] - m[1] * m[3];
        // Expands the determinant along the first row with cofactors already in r. The identity
        // gives 1 and leaves r unchanged.
        float det = m[0] * r[0] + m[1] * r[3] + m[2] * r[6];
        for (int i = 0; i < 9; i++) {
            r[i] = det == 0 ? 0 : r[i] / det;
        }
        return new MatrixValues(r);
    }

    public float[] getValues() {
        return values;
    }
}
