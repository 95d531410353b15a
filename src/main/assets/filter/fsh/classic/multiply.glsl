// Multiply: the picture blended onto itself, deeper and darker.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = pow(clamp(c, 0.0, 1.0), vec3(2.0, 2.0, 2.0));
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
