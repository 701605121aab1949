uniform mat4 u_Matrix;
uniform vec3 u_VectorToLight;
uniform int u_UseVectorToLight;

attribute vec4 a_Position;
attribute vec3 a_Color;
attribute vec2 a_TextureCoordinates;
attribute vec3 a_Normal;
attribute float a_BackgroundIndex;

varying vec4 v_Color;
varying vec2 v_TextureCoordinates;

void main()
{
    float light = 1.0;
    if (u_UseVectorToLight != 0) {
        light = max(dot(normalize(a_Normal), normalize(u_VectorToLight)), 0.2);
    }
    v_Color = vec4(a_Color * light, a_BackgroundIndex);
    v_TextureCoordinates = a_TextureCoordinates;
    gl_Position = u_Matrix * a_Position;
}
