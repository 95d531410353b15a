// Edge detection: white edges (Sobel) on black.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
float lum(vec2 uv) {
    return dot(texture2D(sTexture, uv).rgb, vec3(0.299, 0.587, 0.114));
}
// Sobel gradient of the luminance, d apart
float sobel(vec2 uv, vec2 d) {
    float tl = lum(uv + vec2(-d.x, d.y)), t = lum(uv + vec2(0.0, d.y)), tr = lum(uv + d);
    float l = lum(uv - vec2(d.x, 0.0)), r = lum(uv + vec2(d.x, 0.0));
    float bl = lum(uv - d), b = lum(uv - vec2(0.0, d.y)), br = lum(uv + vec2(d.x, -d.y));
    return length(vec2(tr + 2.0 * r + br - tl - 2.0 * l - bl, tl + 2.0 * t + tr - bl - 2.0 * b - br));
}
void main() {
    gl_FragColor = vec4(vec3(sobel(vTextureCoord, 1.0 / iResolution.xy)), 1.0);
}
