// Glow: a blurred copy screened over the picture, a soft bright haze.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    vec2 d = vec2(max(iResolution.x / 270.0, 2.0)) / iResolution.xy;
    vec3 c = texture2D(sTexture, vTextureCoord).rgb;
    vec3 b = vec3(0.0);
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            b += texture2D(sTexture, vTextureCoord + vec2(float(i), float(j)) * d).rgb;
        }
    }
    gl_FragColor = vec4(1.0 - (1.0 - c) * (1.0 - b / 25.0 * 0.45), 1.0);
}
