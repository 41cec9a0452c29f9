package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's review info, the token a review flow is launched with.
 */
public class ReviewInfo {
}
