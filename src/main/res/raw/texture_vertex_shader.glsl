uniform mat4 u_Matrix[14];

attribute vec4 a_Position;
attribute vec3 a_Color;
attribute vec2 a_TextureCoordinates;
attribute float a_MatrixIndex;

varying vec3 v_Color;
varying vec2 v_TextureCoordinates;

void main()
{
    v_Color = a_Color;
    v_TextureCoordinates = a_TextureCoordinates;
    gl_Position = u_Matrix[int(a_MatrixIndex)] * a_Position;
}
