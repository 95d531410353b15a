// Sharpen: unsharp mask against the four direct neighbours.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    vec2 d = 1.0 / iResolution.xy;
    vec3 c = texture2D(sTexture, vTextureCoord).rgb;
    vec3 b = (texture2D(sTexture, vTextureCoord + vec2(d.x, 0.0)).rgb + texture2D(sTexture, vTextureCoord - vec2(d.x, 0.0)).rgb
            + texture2D(sTexture, vTextureCoord + vec2(0.0, d.y)).rgb + texture2D(sTexture, vTextureCoord - vec2(0.0, d.y)).rgb) * 0.25;
    gl_FragColor = vec4(clamp(c + (c - b) * 1.2, 0.0, 1.0), 1.0);
}
