package com.google.firebase.components;

/**
 * Stand-in for Firebase's component, with only the static method InstanceComponentFactory calls.
 */
public class Component {

    public static Object access$4000(Object value, ComponentContainer container) {
        return value;
    }
}
