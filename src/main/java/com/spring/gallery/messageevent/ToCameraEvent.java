/*
 * Empty marker event; AdBuilder posts it on the default EventBus when the ads row's camera button
 * is tapped.
 */
package com.spring.gallery.messageevent;

public class ToCameraEvent {
}
