// X-Pro II: cross-processed, hard contrast, blue shadows, yellow highlights.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = (c - 0.5) * 1.3 + 0.5;
    c = mix(vec3(dot(c, W)), c, 1.25);
    c += mix(vec3(0.0, 0.0, 0.08), vec3(0.04, 0.04, -.06), dot(c, W));
    vec2 d = vTextureCoord - 0.5;
    c *= 1.0 - 0.6 * dot(d, d) * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
