/*
 * Checks that the factory ignores the container it is given and always hands back the very object
 * it was built with.
 */
package com.google.firebase.components;

import org.junit.Test;

import static org.junit.Assert.assertSame;

public class InstanceComponentFactoryTest {

    @Test
    public void createGivesTheSameInstanceForAnyContainer() {
        Object value = new Object();
        InstanceComponentFactory factory = new InstanceComponentFactory(value);
        assertSame(value, factory.create(new ComponentContainer() { }));
        assertSame(value, factory.create(new ComponentContainer() { }));
    }
}
