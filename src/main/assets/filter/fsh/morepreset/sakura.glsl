// Sakura: a cherry-blossom pink screen.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(c, 1.0 - (1.0 - c) * (1.0 - vec3(1.0, 0.8, 0.9)), 0.3);
    c = mix(vec3(dot(c, W)), c, 1.05);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
