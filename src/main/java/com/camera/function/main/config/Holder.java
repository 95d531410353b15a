/*
 * An empty final class with no fields, constructors or methods of its own.
 */
package com.camera.function.main.config;

public final class Holder {
}
