// Bricks: cells of a few flat colours, each with a lit round stud and a dark seam.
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
    vec3 c = texture2D(sTexture, (floor(p) + 0.5) * s / iResolution.xy).rgb;
    c = floor(c * 5.0 + 0.5) / 5.0;
    vec2 f = fract(p) - 0.5;
    float r = length(f);
    c *= 1.0 + (f.y - f.x) * step(0.26, r) * step(r, 0.36);
    c *= 1.0 - 0.3 * step(0.45, max(abs(f.x), abs(f.y)));
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);
}
