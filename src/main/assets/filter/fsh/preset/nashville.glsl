// Nashville: a peach screen, faded, blue shadows.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c *= vec3(1.05, 1.0, 0.92);
    c = mix(c, 1.0 - (1.0 - c) * (1.0 - vec3(1.0, 0.85, 0.7)), 0.2);
    c = mix(vec3(0.08), vec3(1.0), c);
    c += mix(vec3(0.0, 0.0, 0.06), vec3(0.0, 0.0, 0.0), dot(c, W));
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
