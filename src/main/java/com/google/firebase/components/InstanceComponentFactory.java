package com.google.firebase.components;

/**
 * create hands back the same instance on every call, whatever container is passed.
 */
public final class InstanceComponentFactory implements ComponentFactory {
    private final Object value;

    /**
     * Constructs the factory with the given instance.
     *
     * @param value the instance that will be used by the container.
     */
    public InstanceComponentFactory(Object value) {
        this.value = value;
    }

    @Override
    public Object create(ComponentContainer container) {
        return value;
    }
}
