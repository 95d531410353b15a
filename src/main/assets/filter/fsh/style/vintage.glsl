// Vintage: half sepia, faded, with a vignette.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(c, vec3(dot(c, vec3(0.393, 0.769, 0.189)), dot(c, vec3(0.349, 0.686, 0.168)),
            dot(c, vec3(0.272, 0.534, 0.131))), 0.5);
    c = mix(vec3(0.1), vec3(1.0), c);
    vec2 d = vTextureCoord - 0.5;
    c *= 1.0 - 0.6 * dot(d, d) * 2.0;
    c = (c - 0.5) * 0.95 + 0.5;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
