/*
 * Holds one GL texture's name and whether it has been made; the class has no methods and guards
 * neither field.
 */
package com.camera.function.main.glessential.texture;

/**
 * The camera's external texture; the owning filter creates it once on the GL thread.
 */
public final class ManagedTexture {
    public int textureId;
    public boolean created;
}
