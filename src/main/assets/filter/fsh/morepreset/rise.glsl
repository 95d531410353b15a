// Rise: a warm glow and soft corners.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(c, 1.0 - (1.0 - c) * (1.0 - vec3(1.0, 0.9, 0.7)), 0.2);
    c += 0.04;
    vec2 d = vTextureCoord - 0.5;
    c *= 1.0 - 0.2 * dot(d, d) * 2.0;
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
