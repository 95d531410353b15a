// Skin smoothing: skin areas take the mean of their like-coloured neighbours; edges stay.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
// 1 on skin colours, 0 elsewhere (by their Cb and Cr)
float skin(vec3 c) {
    float cb = 0.5 - 0.169 * c.r - 0.331 * c.g + 0.5 * c.b;
    float cr = 0.5 + 0.5 * c.r - 0.419 * c.g - 0.081 * c.b;
    return smoothstep(0.28, 0.32, cb) * (1.0 - smoothstep(0.48, 0.52, cb))
            * smoothstep(0.5, 0.54, cr) * (1.0 - smoothstep(0.66, 0.7, cr));
}
// mean of the 5x5 neighbours d apart, each weighted by its likeness to c
vec3 smoothed(vec3 c, vec2 d) {
    vec3 sum = vec3(0.0);
    float ws = 0.0;
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            vec3 s = texture2D(sTexture, vTextureCoord + vec2(float(i), float(j)) * d).rgb;
            float w = 1.0 - min(distance(s, c) * 4.0, 1.0);
            sum += s * w;
            ws += w;
        }
    }
    return sum / ws;
}
void main() {
    vec3 c = texture2D(sTexture, vTextureCoord).rgb;
    vec3 s = smoothed(c, vec2(max(iResolution.x / 240.0, 1.5)) / iResolution.xy);
    gl_FragColor = vec4(mix(c, s, 0.9 * skin(c)), 1.0);
}
