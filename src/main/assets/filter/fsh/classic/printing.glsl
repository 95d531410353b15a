// Printing: a newspaper halftone, a black dot per cell, larger where the picture is darker.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    float s = max(iResolution.x / 80.0, 4.0);
    vec2 p = vTextureCoord * iResolution.xy;
    vec2 o = (floor(p / s) + 0.5) * s;
    float l = dot(texture2D(sTexture, o / iResolution.xy).rgb, vec3(0.299, 0.587, 0.114));
    float r = 0.7 * s * sqrt(1.0 - l);
    float ink = 1.0 - smoothstep(r - 1.0, r, distance(p, o));
    gl_FragColor = vec4(mix(vec3(0.95, 0.93, 0.88), vec3(0.1), ink), 1.0);
}
