// Glass: the picture seen through rippled glass; a noise texture bends the rays.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
void main() {
    vec2 n = texture2D(sTexture2, vTextureCoord).rg - 0.5;
    vec3 c = texture2D(sTexture, vTextureCoord + n * 0.08).rgb;
    c = c * vec3(0.92, 0.97, 1.05) + 0.08 * smoothstep(0.1, 0.3, n.x + n.y);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), 1.0);
}
