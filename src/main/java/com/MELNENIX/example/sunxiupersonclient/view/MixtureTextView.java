/*
 * Declares an empty class with no fields or methods.
 */
package com.MELNENIX.example.sunxiupersonclient.view;

public class MixtureTextView {
}
