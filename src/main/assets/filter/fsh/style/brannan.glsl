// Brannan: high contrast, low colour, warm metallic tints.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = (c - 0.5) * 1.3 + 0.5;
    c = mix(vec3(dot(c, W)), c, 0.8);
    c *= vec3(1.05, 1.02, 0.9);
    c += mix(vec3(0.0, 0.0, 0.05), vec3(0.05, 0.03, 0.0), dot(c, W));
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
