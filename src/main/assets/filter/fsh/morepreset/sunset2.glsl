// Sunset: a red-orange overlay and dark corners.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    vec3 k = vec3(0.95, 0.45, 0.35);
    c = mix(c, mix(2.0 * c * k, 1.0 - 2.0 * (1.0 - c) * (1.0 - k), step(0.5, c)), 0.4);
    c = (c - 0.5) * 1.05 + 0.5;
    vec2 d = vTextureCoord - 0.5;
    c *= 1.0 - 0.3 * dot(d, d) * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
