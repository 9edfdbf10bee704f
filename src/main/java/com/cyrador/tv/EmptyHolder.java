/*
 * Declares a final class with no fields or methods.
 */
package com.cyrador.tv;

public final class EmptyHolder {
}
