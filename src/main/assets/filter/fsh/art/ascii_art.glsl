// ASCII art: each cell shows a 5x5 character in the cell's colour, denser for brighter cells.
#ifdef GL_FRAGMENT_PRECISION_HIGH
precision highp float;
#else
precision mediump float;
#endif
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec3 iResolution;
void main() {
    float s = max(floor(iResolution.x / 90.0), 6.0);
    vec2 p = vTextureCoord * iResolution.xy / s;
    vec3 c = texture2D(sTexture, (floor(p) + 0.5) * s / iResolution.xy).rgb;
    vec2 q = floor(fract(p) * 6.0);
    float l = dot(c, vec3(0.299, 0.587, 0.114));
    float on = 0.0;
    if (q.x < 5.0 && q.y < 5.0) {
        if (l > 0.8) on = float(q.x == 1.0 || q.x == 3.0 || q.y == 1.0 || q.y == 3.0);
        else if (l > 0.6) on = float(q.x == q.y || q.x == 4.0 - q.y);
        else if (l > 0.4) on = float(q.x == 2.0 || q.y == 2.0);
        else if (l > 0.2) on = float(q.x == 2.0 && (q.y == 1.0 || q.y == 3.0));
        else if (l > 0.1) on = float(q.x == 2.0 && q.y == 2.0);
    }
    gl_FragColor = vec4(c * on, 1.0);
}
