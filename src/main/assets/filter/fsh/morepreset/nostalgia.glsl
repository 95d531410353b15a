// Nostalgia: light sepia, muted and faded.
precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
const vec3 W = vec3(0.299, 0.587, 0.114);
void main() {
    vec4 t = texture2D(sTexture, vTextureCoord);
    vec3 c = t.rgb;
    c = mix(c, vec3(dot(c, vec3(0.393, 0.769, 0.189)), dot(c, vec3(0.349, 0.686, 0.168)),
            dot(c, vec3(0.272, 0.534, 0.131))), 0.45);
    c = mix(vec3(dot(c, W)), c, 0.8);
    c = mix(vec3(0.12), vec3(1.0), c);
    gl_FragColor = vec4(clamp(c, 0.0, 1.0), t.a);
}
