/*
 * Four modes that IStyleController.getStyle reports for the gallery.
 */
package com.spring.gallery;

public enum Style {
    SINGLE,
    EDIT,
    MULTI,
    DEL,
}
