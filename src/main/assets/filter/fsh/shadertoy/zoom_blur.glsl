// Round tilt-shift: sharp inside the circle of the given radius around center (radius in widths),
// blurred more and more outside it.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 center;
uniform float radius;
uniform float ratio;
void main() {
    vec2 d = vTextureCoord - center;
    d.y *= ratio;
    float amount = smoothstep(radius, radius + 0.2, length(d));
    vec2 r = amount * vec2(0.012, 0.012 / ratio);
    vec3 sum = texture2D(sTexture, vTextureCoord).rgb;
    for (int i = 1; i < 16; i++) {
        float a = float(i) * 2.39996;
        sum += texture2D(sTexture, vTextureCoord + vec2(cos(a), sin(a)) * sqrt(float(i) / 15.0) * r).rgb;
    }
    gl_FragColor = vec4(sum / 16.0, 1.0);
}
