// Blue and orange: shadows map to deep blue, highlights to orange.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(vec3(0.1, 0.2, 0.5), vec3(1.0, 0.62, 0.25), dot(c, W));
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
