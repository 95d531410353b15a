// Skin tone: a rosy overlay on skin colours only.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
// 1 on skin colours, 0 elsewhere (by their Cb and Cr)
float skin(vec3 c) {
    float cb = 0.5 - 0.169 * c.r - 0.331 * c.g + 0.5 * c.b;
    float cr = 0.5 + 0.5 * c.r - 0.419 * c.g - 0.081 * c.b;
    return smoothstep(0.28, 0.32, cb) * (1.0 - smoothstep(0.48, 0.52, cb))
            * smoothstep(0.5, 0.54, cr) * (1.0 - smoothstep(0.66, 0.7, cr));
}
void main() {
    vec3 c = texture2D(sTexture, vTextureCoord).rgb;
    vec3 k = vec3(1.0, 0.78, 0.72);
    vec3 o = mix(2.0 * c * k, 1.0 - 2.0 * (1.0 - c) * (1.0 - k), step(0.5, c));
    gl_FragColor = vec4(mix(c, o, 0.5 * skin(c)), 1.0);
}
