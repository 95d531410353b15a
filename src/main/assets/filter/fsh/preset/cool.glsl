// Cool: a blue cast.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c *= vec3(0.9, 1.0, 1.12);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
