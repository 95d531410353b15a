// Vignette: the corners darken by intensity (0 none, 1 black).
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float intensity;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec2 d = vTextureCoord - 0.5;
    gl_FragColor = vec4(t.rgb * (1.0 - intensity * dot(d, d) * 2.0), t.a);
}
