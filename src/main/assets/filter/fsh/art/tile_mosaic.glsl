// Tile mosaic: square tiles of one colour each, set in dark grout.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    float s = max(iResolution.x / 30.0, 6.0);
    vec2 p = vTextureCoord * iResolution.xy / s;
    vec2 f = fract(p);
    vec3 c = texture2D(sTexture, (floor(p) + 0.5) * s / iResolution.xy).rgb;
    float edge = min(min(f.x, f.y), min(1.0 - f.x, 1.0 - f.y)) * s;
    c *= mix(0.3, 1.0, smoothstep(0.5, 1.5, edge));
    gl_FragColor = vec4(c, 1.0);
}
