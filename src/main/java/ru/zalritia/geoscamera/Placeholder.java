/*
 * Empty final class: it declares no fields, methods or constructors.
 */
package ru.zalritia.geoscamera;

public final class Placeholder {
}
