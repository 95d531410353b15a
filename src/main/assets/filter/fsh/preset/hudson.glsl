// Hudson: cold, a little faded, vignette.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c *= vec3(0.92, 1.0, 1.1);
    c = (c - 0.5) * 1.1 + 0.5;
    c = mix(vec3(0.05), vec3(1.0), c);
    vec2 d = vTextureCoord - 0.5;
    c *= 1.0 - 0.4 * dot(d, d) * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
