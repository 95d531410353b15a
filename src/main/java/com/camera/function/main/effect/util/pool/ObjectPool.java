/*
 * A stack-based pool: obtain pops the most recently returned object, or calls create when the
 * stack is empty, while holding the stack's lock.
 */
package com.camera.function.main.effect.util.pool;

import java.util.Stack;

/**
 * Reuses objects: obtain takes one from the pool or creates one; users push it back when done.
 */
public abstract class ObjectPool<T> {
    public final Stack<T> pool = new Stack<>();

    public abstract T create();

    public final T obtain() {
        synchronized (pool) {
            return pool.isEmpty() ? create() : pool.pop();
        }
    }
}
