// Line tilt-shift: sharp in the band tiltHeight high (in heights) around center, blurred more
// and more above and below it.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 center;
uniform float tiltHeight;
uniform float ratio;
void main() {
    float dist = abs(vTextureCoord.y - center.y);
    float amount = smoothstep(tiltHeight * 0.5, tiltHeight * 0.5 + 0.15, dist);
    vec2 r = amount * vec2(0.012, 0.012 / ratio);
    vec3 sum = texture2D(sTexture, vTextureCoord).rgb;
    for (int i = 1; i < 16; i++) {
        float a = float(i) * 2.39996;
        sum += texture2D(sTexture, vTextureCoord + vec2(cos(a), sin(a)) * sqrt(float(i) / 15.0) * r).rgb;
    }
    gl_FragColor = vec4(sum / 16.0, 1.0);
}
