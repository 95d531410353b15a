// Reminiscence: pale, yellowed colours with soft contrast.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(vec3(dot(c, W)), c, 0.6);
    c *= vec3(1.08, 1.0, 0.85);
    c = mix(vec3(0.1), vec3(1.0), c);
    c = (c - 0.5) * 0.9 + 0.5;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
