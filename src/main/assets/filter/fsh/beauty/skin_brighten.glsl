// Brighten: a log curve that lifts dark and mid tones and keeps white.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(log(t.rgb * 2.0 + 1.0) / log(3.0), t.a);
}
