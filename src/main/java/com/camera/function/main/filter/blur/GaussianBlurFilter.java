/*
 * Builds a one-axis Gaussian blur pass with sigma 8, generating its GLSL shaders in Java at
 * construction. create() derives the kernel radius. The two builders compute normalized weights
 * and merge neighboring texel pairs into single interpolated fetches. onDraw feeds the per-axis
 * step as uniforms and draws a four-vertex strip. offsetX and offsetY pick the axis, so one
 * instance per axis makes a full 2D blur, and halfResolution shrinks the target set by setSize.
 */
package com.camera.function.main.filter.blur;

import android.opengl.GLES20;

import java.util.Locale;

import com.camera.function.main.filter.render.BaseFilter;
import com.camera.function.main.glessential.program.ShaderProgram;
import com.camera.function.main.util.RateUtil;

public final class GaussianBlurFilter extends BaseFilter {

    /**
     * Built from the generated sources; onInit must run before onDraw uses it.
     */
    protected ShaderProgram program;
    /**
     * Step in pixels along y; onDraw divides it by height to get texture-coordinate units, and a
     * zero leaves that axis unblurred.
     */
    public float offsetY;
    public float offsetX;
    /**
     * When true, setSize renders at a quarter of each dimension.
     */
    public boolean halfResolution;

    private GaussianBlurFilter(int radius) {
        // Both shaders come from the same radius, so their blurCoordinates array sizes (2 *
        // min(pairs, 7) + 1) match.
        this.program = new ShaderProgram(
                buildVertexShader(radius), buildFragmentShader(radius));
        offsetY=0;
        offsetX=0;
        halfResolution = false;
    }

    public void onInit() {
        this.program.init();
    }

    public void clear() {
        super.clear();
        // Binding the program and attributes here is why onDraw calls clear() before setting
        // uniforms.
        this.program.use();
        this.glHelper.bindTextureCoords(this.program.texCoordAttrib);
        this.glHelper.bindVertexCoords(this.program.vertexAttrib);
    }

    public void onDestroy() {
        GLES20.glDeleteProgram(this.program.programId);
    }

    public void onDraw(int texId) {
        this.clear();
        // Example: offsetX 2 at width 540 gives a step of 2/540 ≈ 0.0037 per unit of sample
        // offset.
        this.setFloatUniform(this.program.programId, "texelWidthOffset",
                this.offsetX / (float) this.width);
        this.setFloatUniform(this.program.programId, "texelHeightOffset",
                this.offsetY / (float) this.height);
        // 33984 is GL_TEXTURE0; the input goes to unit 0 and the sampler uniform is set to 0.
        RateUtil.bindTexture(texId, 33984, this.program.textureLocation, 0);
        GLES20.glViewport(0, 0, this.width, this.height);
        // 5 is GL_TRIANGLE_STRIP, drawing the four-vertex quad.
        GLES20.glDrawArrays(5, 0, 4);
    }

    public void setSize(int width, int height) {
        if (!this.halfResolution) {
            super.setSize(width, height);
        } else {
            // Integer division, so 1080x1920 becomes 270x480.
            super.setSize(width / 4, height / 4);
        }

    }

    private static String buildVertexShader(int radius) {
        // A non-positive radius yields an empty source; create() gives 18, so it does not reach
        // this branch.
        if (radius <= 0) {
            return "";
        } else {
            // Sized radius + 2 so index radius + 1, read by the last pair when radius is odd,
            // exists and stays 0.
            double[] weights = new double[radius + 2];
            double sum = 0.0D;
            for (int i = 0; i <= radius; ++i) {
                // Gaussian density with sigma 8 at distance i from the center.
                weights[i] = 1.0D / Math.sqrt(2.0D * Math.pow(8.0D, 2.0D) * 3.141592653589793D)
                        * Math.exp(-Math.pow((double) i, 2.0D) / (2.0D * Math.pow(8.0D, 2.0D)));
                // The center counts once and each side weight twice, since the kernel is
                // symmetric, so after division the weights over both sides sum to 1.
                if (i == 0) {
                    sum += weights[i] * 1.0D;
                } else {
                    sum += weights[i] * 2.0D;
                }
            }

            for (int i = 0; i <= radius; ++i) {
                weights[i] /= sum;
            }

            // Pairs (1,2), (3,4), ... number ceil(radius/2), capped at 7 here; for radius 18 that
            // is 9 pairs, 7 of them precomputed.
            int linearSample = Math.min(radius / 2 + radius % 2, 7);
            double[] sampleOffsets = new double[linearSample];

            for (int i = 0; i < linearSample; ++i) {
                double firstWeight = weights[i * 2 + 1];
                double secondWeight = weights[i * 2 + 2];
                double optimalWeight = firstWeight + secondWeight;
                // Weighted position between texels 2i+1 and 2i+2; a linearly filtered fetch there
                // blends both texels in their weight ratio, so one fetch replaces two.
                double optimalOffset = (firstWeight * (double) (i * 2 + 1) +
                        secondWeight * (double) (i * 2 + 2)) / optimalWeight;
                sampleOffsets[i] = optimalOffset;
            }

            StringBuilder vertexShader = new StringBuilder();
            int count = linearSample * 2 + 1;
            vertexShader.append(String.format("attribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nuniform float texelWidthOffset;\nuniform float texelHeightOffset;\nvarying vec2 blurCoordinates[%d];\nvoid main(){\n\tgl_Position = aPosition;\n\tvec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n", count));
            // Slot 0 is the center texel; slots 2i+1 and 2i+2 are the plus and minus samples of
            // pair i.
            vertexShader.append("\tblurCoordinates[0] = aTextureCoord.xy;\n");

            for (int i = 0; i < linearSample; ++i) {
                // Locale.US keeps the decimal separator a dot, as GLSL requires, whatever the
                // device locale.
                vertexShader.append(String.format(Locale.US, "\tblurCoordinates[%d] = aTextureCoord.xy + singleStepOffset * %f;\n\tblurCoordinates[%d] = aTextureCoord.xy - singleStepOffset * %f;\n", i * 2 + 1, sampleOffsets[i], i * 2 + 2, sampleOffsets[i]));
            }

            vertexShader.append("}\n");
            return vertexShader.toString();
        }
    }

    private static String buildFragmentShader(int radius) {
        if (radius <= 0) {
            return "";
        } else {
            double[] weights = new double[radius + 2];
            double sum = 0.0D;
            int linearSample;
            for (linearSample = 0; linearSample <= radius; ++linearSample) {
                weights[linearSample] = 1.0D / Math.sqrt(2.0D * Math.pow(8.0D, 2.0D)
                        * 3.141592653589793D) * Math.exp(-Math.pow((double) linearSample, 2.0D)
                        / (2.0D * Math.pow(8.0D, 2.0D)));
                if (linearSample == 0) {
                    sum += weights[linearSample] * 1.0D;
                } else {
                    sum += weights[linearSample] * 2.0D;
                }
            }

            for (linearSample = 0; linearSample <= radius; ++linearSample) {
                weights[linearSample] /= sum;
            }

            // linearSample now holds the full pair count, while linearSamplingRange is the part
            // passed in as varyings from the vertex shader.
            linearSample = radius / 2 + radius % 2;
            int linearSamplingRange = Math.min(linearSample, 7);
            StringBuilder fragmentShader = new StringBuilder();
            fragmentShader.append("uniform sampler2D sTexture;\nuniform highp float texelWidthOffset;\nuniform highp float texelHeightOffset;\n");
            int count = linearSamplingRange * 2 + 1;
            fragmentShader.append(String.format("varying highp vec2 blurCoordinates[%d];\n", count));
            fragmentShader.append("void main(){\n\tlowp vec4 sum = vec4(0.0);\n");
            // The center weight applies once, matching how it was counted in the sum.
            fragmentShader.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates[0]) * %f;\n", weights[0]));

            int i;
            double firstWeight;
            double secondWeight;
            double optimalWeight;
            for (i = 0; i < linearSamplingRange; ++i) {
                firstWeight = weights[i * 2 + 1];
                secondWeight = weights[i * 2 + 2];
                optimalWeight = firstWeight + secondWeight;
                // Each pair's combined weight goes on both the plus and the minus fetch.
                fragmentShader.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates[%d]) * %f;\n\tsum += texture2D(sTexture, blurCoordinates[%d]) * %f;\n", i * 2 + 1, optimalWeight, i * 2 + 2, optimalWeight));
            }

            // Pairs past 7 (for radius 18, pairs 7 and 8 covering texels 15 to 18) compute their
            // coordinates here from the center coordinate.
            if (linearSample > linearSamplingRange) {
                fragmentShader.append("\thighp vec2 singleStepOffset = vec2(texelWidthOffset, texelHeightOffset);\n");

                for (i = linearSamplingRange; i < linearSample; ++i) {
                    firstWeight = weights[i * 2 + 1];
                    secondWeight = weights[i * 2 + 2];
                    optimalWeight = firstWeight + secondWeight;
                    double optimalOffset = (firstWeight * (double) (i * 2 + 1) +
                            secondWeight * (double) (i * 2 + 2)) / optimalWeight;
                    fragmentShader.append(String.format(Locale.US, "\tsum += texture2D(sTexture, blurCoordinates[0] + singleStepOffset * %f) * %f;\n\tsum += texture2D(sTexture, blurCoordinates[0] - singleStepOffset * %f) * %f;\n", optimalOffset, optimalWeight, optimalOffset, optimalWeight));
                }
            }

            fragmentShader.append("\tgl_FragColor = sum;\n}\n");
            return fragmentShader.toString();
        }
    }

    public static GaussianBlurFilter create() {
        // Radius where the unnormalized density falls to 1/256: sqrt(2π·64) ≈ 20.05, ln(20.05/256)
        // ≈ −2.547, sqrt(128·2.547) ≈ 18.06, floored to 18.
        int radius = (int) Math.floor(Math.sqrt(-2.0D *
                Math.pow(8.0D, 2.0D) * Math.log(Math.sqrt(2.0D *
                        Math.pow(8.0D, 2.0D) * 3.141592653589793D) / 256.0D)));
        // Rounds an odd radius up to even; 18 stays 18.
        radius += radius % 2;
        return new GaussianBlurFilter(radius);
    }
}
