// Tender: soft, light and muted.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(vec3(0.06), vec3(1.0), c);
    c = mix(vec3(dot(c, W)), c, 0.8);
    c *= vec3(1.03, 1.0, 1.02);
    c += 0.04;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
