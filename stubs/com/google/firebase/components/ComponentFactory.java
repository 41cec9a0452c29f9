package com.google.firebase.components;

/**
 * Stand-in for Firebase's component factory: makes a component's instance from a container.
 */
public interface ComponentFactory {
    /**
     * Returns Object, whereas Firebase's factory is generic in its result.
     */
    Object create(ComponentContainer container);
}
