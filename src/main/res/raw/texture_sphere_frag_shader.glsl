precision mediump float;

uniform sampler2D u_TextureUnit;

varying vec4 v_Color;
varying vec2 v_TextureCoordinates;

void main()
{
    gl_FragColor = v_Color * texture2D(u_TextureUnit, v_TextureCoordinates);
}
