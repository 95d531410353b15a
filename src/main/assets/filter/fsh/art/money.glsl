// Banknote: engraved green lines, thicker where the picture is darker, bent by a noise texture.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
uniform sampler2D sTexture2;
void main() {
    vec2 p = vTextureCoord * iResolution.xy;
    float s = max(iResolution.x / 160.0, 2.0);
    float l = dot(texture2D(sTexture, vTextureCoord).rgb, vec3(0.299, 0.587, 0.114));
    float n = texture2D(sTexture2, vTextureCoord).r;
    l = clamp((l - 0.5) * 2.0 + 0.5, 0.0, 1.0);
    float stripe = 0.5 + 0.5 * sin((p.x + p.y) / s + n * 3.0);
    float ink = smoothstep(l - 0.1, l + 0.1, stripe);
    gl_FragColor = vec4(mix(vec3(0.82, 0.88, 0.78), vec3(0.12, 0.28, 0.16), ink), 1.0);
}
