// White balance: temperature above 0 overlays a warm orange, below 0 pushes the other way;
// tint moves between green (below 0) and magenta.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform float temperature;
uniform float tint;
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb + vec3(tint, -tint, tint) * 0.05;
    vec3 k = vec3(0.93, 0.54, 0.0);
    vec3 warm = mix(2.0 * c * k, 1.0 - 2.0 * (1.0 - c) * (1.0 - k), step(0.5, c));
    gl_FragColor = vec4(clamp(mix(c, warm, temperature), 0.0, 1.0), t.a);
}
