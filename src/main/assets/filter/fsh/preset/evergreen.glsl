// Evergreen: green with extra contrast.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c *= vec3(0.88, 1.06, 0.95);
    c = (c - 0.5) * 1.1 + 0.5;
    c = pow(clamp(c, 0.0, 1.0), vec3(1.0, 0.95, 1.0));
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
