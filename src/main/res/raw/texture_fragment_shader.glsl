precision mediump float;

uniform sampler2D u_TextureUnit;

varying vec3 v_Color;
varying vec2 v_TextureCoordinates;

void main()
{
    gl_FragColor = vec4(v_Color, 1.0) * texture2D(u_TextureUnit, v_TextureCoordinates);
}
