/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorrono.operations;

public class QuranTextManager {
}
