// Coral: a warm coral overlay.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    vec3 k = vec3(1.0, 0.5, 0.45);
    c = mix(c, mix(2.0 * c * k, 1.0 - 2.0 * (1.0 - c) * (1.0 - k), step(0.5, c)), 0.35);
    c = mix(vec3(dot(c, W)), c, 1.1);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
