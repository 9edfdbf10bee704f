/*
 * Loads shader text from the app's assets, then compiles and links it into a program handle, with
 * 0 as the failure value throughout.
 */
package com.cyrador.tv.clean.opengl2;

import android.content.res.Resources;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Reads GLSL sources from the assets and builds a GLES 2.0 program from them; call it only while
 * the GL context is current.
 */
final class ShaderUtil {

    static String loadFromAssets(String fileName, Resources resources) {
        try (InputStream in = resources.getAssets().open(fileName);
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            // A missing or unreadable asset gives null, which differs from the "" of an empty
            // asset.
            return null;
        }
    }

    /**
     * Returns 0 when a shader does not compile or the program does not link.
     */
    static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // When linking fails, the program object is deleted before 0 is returned.
        if (status[0] != GLES20.GL_TRUE) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A zero status means the compile failed, so the shader is deleted and 0 is returned,
        // which createProgram treats as failure.
        if (status[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
