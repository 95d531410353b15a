// Beauty: smooths areas of like colour while keeping edges, then lightens.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    vec2 d = vec2(max(iResolution.x / 360.0, 1.0)) / iResolution.xy;
    vec3 c = texture2D(sTexture, vTextureCoord).rgb;
    vec3 sum = vec3(0.0);
    float ws = 0.0;
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            vec3 s = texture2D(sTexture, vTextureCoord + vec2(float(i), float(j)) * d).rgb;
            float w = 1.0 - min(distance(s, c) * 4.0, 1.0);
            sum += s * w;
            ws += w;
        }
    }
    gl_FragColor = vec4(pow(sum / ws, vec3(0.85)), 1.0);
}
