// Interference: torn rows that jump with time, split colour channels and scan lines.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform float iGlobalTime;
float rnd(float x) {
    return fract(sin(x * 12.9898) * 43758.5453);
}
void main() {
    vec2 uv = vTextureCoord;
    float n = rnd(floor(uv.y * 40.0) + mod(floor(iGlobalTime * 8.0), 64.0) * 40.0);
    uv.x += (n - 0.5) * 0.08 * step(0.75, n);
    vec3 c = vec3(texture2D(sTexture, uv + vec2(0.006, 0.0)).r, texture2D(sTexture, uv).g,
            texture2D(sTexture, uv - vec2(0.006, 0.0)).b);
    c *= 0.9 + 0.1 * sin(uv.y * iResolution.y * 1.5);
    gl_FragColor = vec4(c, 1.0);
}
