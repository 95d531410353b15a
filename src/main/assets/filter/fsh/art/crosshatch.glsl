// Crosshatch: pen strokes in up to four directions, more of them where the picture is darker.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    float l = dot(texture2D(sTexture, vTextureCoord).rgb, vec3(0.299, 0.587, 0.114));
    vec2 p = vTextureCoord * iResolution.xy;
    float sp = max(iResolution.x / 60.0, 6.0);
    float lw = max(sp / 8.0, 1.0);
    float ink = 0.0;
    if (l < 0.9 && mod(p.x + p.y, sp) < lw) ink = 1.0;
    if (l < 0.7 && mod(p.x - p.y, sp) < lw) ink = 1.0;
    if (l < 0.5 && mod(p.x + p.y - sp * 0.5, sp) < lw) ink = 1.0;
    if (l < 0.3 && mod(p.x - p.y - sp * 0.5, sp) < lw) ink = 1.0;
    gl_FragColor = vec4(vec3(1.0 - ink), 1.0);
}
