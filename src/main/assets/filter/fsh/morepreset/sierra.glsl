// Sierra: faded, soft, slightly warm, vignette.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(vec3(0.1), vec3(1.0), c);
    c = (c - 0.5) * 0.9 + 0.5;
    c *= vec3(1.04, 1.0, 0.96);
    vec2 d = vTextureCoord - 0.5;
    c *= 1.0 - 0.3 * dot(d, d) * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
