// Pop art: loud flat colours, halftone dots and black outlines, as in comic prints.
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
    vec3 c = texture2D(sTexture, vTextureCoord).rgb;
    c = mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, 1.6);
    c = floor(clamp(c, 0.0, 1.0) * 3.0 + 0.5) / 3.0;
    float s = max(iResolution.x / 90.0, 4.0);
    float r = length(fract(vTextureCoord * iResolution.xy / s) - 0.5);
    c *= 1.0 - 0.25 * step(r, 0.3);
    c *= 1.0 - step(0.35, sobel(vTextureCoord, 1.0 / iResolution.xy));
    gl_FragColor = vec4(c, 1.0);
}
