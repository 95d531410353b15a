// Walden: exposure up, a strong yellow wash, faded.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c += 0.06;
    c *= vec3(1.05, 1.03, 0.8);
    c = mix(vec3(0.08), vec3(1.0), c);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
