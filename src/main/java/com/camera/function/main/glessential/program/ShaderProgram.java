/*
 * Holds a linked program id and the locations of its position attribute, texture-coordinate
 * attribute and sampler, all filled in by init. The two constructors differ only in whether the
 * stored strings are asset paths, read through the Context when init runs, or shader source used
 * as given. linkProgram is static, so other classes can link raw sources without an instance.
 * Compile and link failures are logged and reported as 0.
 */
package com.camera.function.main.glessential.program;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A GL program made from a vertex and a fragment shader, given as asset paths or as source text.
 * The sources are read and compiled in init, which must run on the GL thread. The shaders name
 * their inputs aPosition, aTextureCoord and sTexture.
 */
public class ShaderProgram {
    private static final String TAG = "ShaderProgram";

    /**
     * 0 until init runs, and also 0 when compiling or linking failed.
     */
    public int programId;
    public int vertexAttrib;
    public int texCoordAttrib;
    public int textureLocation;

    private final Context context;
    private String vertexShader;
    private String fragmentShader;
    /**
     * Decides whether init treats vertexShader and fragmentShader as asset paths or as source
     * text.
     */
    private final boolean fromAssets;

    public ShaderProgram(Context context, String vertexAsset, String fragmentAsset) {
        this.context = context;
        this.vertexShader = vertexAsset;
        this.fragmentShader = fragmentAsset;
        this.fromAssets = true;
    }

    public ShaderProgram(String vertexSource, String fragmentSource) {
        // No Context is kept here; it is only read when fromAssets is true.
        this.context = null;
        this.vertexShader = vertexSource;
        this.fragmentShader = fragmentSource;
        this.fromAssets = false;
    }

    public void init() {
        // Assets are read here rather than in the constructor, so a missing asset surfaces as an
        // IllegalStateException from init.
        String vertexSource = fromAssets ? readAsset(context, vertexShader) : vertexShader;
        String fragmentSource = fromAssets ? readAsset(context, fragmentShader) : fragmentShader;
        programId = linkProgram(vertexSource, fragmentSource);
        // glGetAttribLocation gives -1 for a name that is not an active attribute of the linked
        // program.
        vertexAttrib = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordAttrib = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }

    /**
     * Reads the whole asset in 4 KB chunks and decodes it as UTF-8; any IOException, a missing
     * file included, becomes an IllegalStateException naming the path.
     */
    public static String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                // Closes the stream whether reading succeeded or threw.
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("shader asset " + path + " not found", e);
        }
    }

    /**
     * Returns 0 when a shader does not compile or the program does not link.
     */
    public static int linkProgram(String vertexSource, String fragmentSource) {
        int vertex = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // The shaders can be deleted once linked; GL frees them only when the program that holds
        // them is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // 0 is GL_FALSE; the log is read before the shader is deleted.
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
