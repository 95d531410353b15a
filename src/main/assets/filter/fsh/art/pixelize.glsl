// Pixelize: square cells filled with the colour at their centre.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    float s = max(iResolution.x / 50.0, 4.0);
    vec2 p = (floor(vTextureCoord * iResolution.xy / s) + 0.5) * s;
    gl_FragColor = texture2D(sTexture, p / iResolution.xy);
}
