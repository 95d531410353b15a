// Colour lookup: sTexture2 is a 512x512 table of 8x8 tiles, 64x64 red-green each, one per blue level.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
void main() {
    vec4 c = texture2D(sTexture, vTextureCoord);
    float b = c.b * 63.0;
    vec2 q1 = vec2(mod(floor(b), 8.0), floor(floor(b) / 8.0));
    vec2 q2 = vec2(mod(ceil(b), 8.0), floor(ceil(b) / 8.0));
    vec2 rg = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * c.rg;
    vec3 c1 = texture2D(sTexture2, q1 * 0.125 + rg).rgb;
    vec3 c2 = texture2D(sTexture2, q2 * 0.125 + rg).rgb;
    gl_FragColor = vec4(mix(c1, c2, fract(b)), c.a);
}
