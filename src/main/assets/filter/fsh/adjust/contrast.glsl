// Contrast around mid grey.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = (c - 0.5) * 1.5 + 0.5;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
