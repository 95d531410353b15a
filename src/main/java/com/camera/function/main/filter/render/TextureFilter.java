/*
 * Adds textureCount extra textures bound beside the input texture. Extra texture i goes to unit
 * GL_TEXTURE1 + i and to the sampler named "sTexture" + (i + 2), so sTexture2 sits on unit 1 and
 * sTexture3 on unit 2. textureCount is 0 after construction. A subclass must raise it before
 * onInit, because onInit sizes both arrays from it and clear loops up to it.
 */
package com.camera.function.main.filter.render;

import android.content.Context;
import android.opengl.GLES20;

import com.camera.function.main.glessential.texture.TextureSlot;
import com.camera.function.main.util.RateUtil;

import static android.opengl.GLES20.GL_TRIANGLE_STRIP;
import static android.opengl.GLES20.glDeleteProgram;
import static android.opengl.GLES20.glDeleteTextures;
import static android.opengl.GLES20.glDrawArrays;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glViewport;

/**
 * Filter that binds extra textures (sTexture2, sTexture3, ...) next to the input texture.
 */
public abstract class TextureFilter extends SimpleFilter {

    protected int textureCount;

    protected TextureSlot[] textures;
    protected Context context;

    /* uniform locations of the extra textures */
    protected int[] textureLocations;

    public TextureFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
        this.context = context;
        // With the default of 0, onInit makes empty arrays and clear binds nothing extra, so the
        // filter acts like SimpleFilter.
        textureCount = 0;
    }

    @Override
    public void onInit() {
        super.onInit();
        textures = new TextureSlot[textureCount];
        for (int i = 0; i < textureCount; i++) {
            textures[i] = new TextureSlot();
        }
        textureLocations = new int[textureCount];
        for (int i = 0; i < textureCount; i++) {
            // Example: i = 0 looks up "sTexture2" and i = 1 looks up "sTexture3". A name the
            // shader lacks gives -1.
            textureLocations[i] = glGetUniformLocation(program.programId, "sTexture" + (i + 2));
        }
    }

    @Override
    public final void onDestroy() {
        glDeleteProgram(program.programId);

        // Deletes the id held by each slot made in onInit, so it relies on onInit having created
        // the array.
        for (TextureSlot textureSlot : textures) {
            glDeleteTextures(1, new int[]{textureSlot.textureId}, 0);
        }
    }

    @Override
    public void clear() {
        // super.clear makes the program current first, which is required for the sampler uniforms
        // set in the loop to reach this program.
        super.clear();
        for (int i = 0; i < textureCount; i++) {
            RateUtil.bindTexture(textures[i].textureId,
                    GLES20.GL_TEXTURE1 + i, textureLocations[i], i + 1);
        }
    }

    @Override
    public void onDraw(int textureId) {
        clear();
        RateUtil.bindTexture(textureId, GLES20.GL_TEXTURE0,
                program.textureLocation, 0);
        glViewport(0, 0, width, height);
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
    }
}
