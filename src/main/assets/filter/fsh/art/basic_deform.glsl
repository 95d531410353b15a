// Wave: the picture sways in slow sine waves.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float iGlobalTime;
void main() {
    vec2 uv = vTextureCoord;
    uv += 0.02 * vec2(sin(uv.y * 20.0 + iGlobalTime * 2.0), cos(uv.x * 20.0 + iGlobalTime * 2.0));
    gl_FragColor = texture2D(sTexture, uv);
}
