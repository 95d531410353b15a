// Toaster: burnt orange with a vignette.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    vec3 k = vec3(1.0, 0.5, 0.2);
    c = mix(c, mix(2.0 * c * k, 1.0 - 2.0 * (1.0 - c) * (1.0 - k), step(0.5, c)), 0.3);
    vec2 d = vTextureCoord - 0.5;
    c *= 1.0 - 0.7 * dot(d, d) * 2.0;
    c = (c - 0.5) * 1.1 + 0.5;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
