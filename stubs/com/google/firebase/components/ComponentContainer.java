package com.google.firebase.components;

/**
 * Stand-in for Firebase's component container; no member of it is called here.
 */
public interface ComponentContainer {
}
