/*
 * The three logo parts a picked color can be applied to.
 */
package ru.zalritia.geoscamera.logo;

enum LogoElement {
    TOP_TEXT, DEVIDER, BOTTOM_TEXT
}
