// Triangle mosaic: each square cell is cut along its diagonal; each half takes the colour at its centroid.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    float s = max(iResolution.x / 40.0, 6.0);
    vec2 p = vTextureCoord * iResolution.xy / s;
    vec2 f = fract(p);
    vec2 o = floor(p) + (f.x > f.y ? vec2(0.667, 0.333) : vec2(0.333, 0.667));
    gl_FragColor = texture2D(sTexture, o * s / iResolution.xy);
}
