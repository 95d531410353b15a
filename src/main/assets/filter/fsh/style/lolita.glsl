// Lolita: pale pink and faded.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(c, 1.0 - (1.0 - c) * (1.0 - vec3(1.0, 0.75, 0.9)), 0.3);
    c = mix(vec3(0.06), vec3(1.0), c);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
