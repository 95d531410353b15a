// Pink: a pink screen.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(c, 1.0 - (1.0 - c) * (1.0 - vec3(1.0, 0.6, 0.8)), 0.35);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
