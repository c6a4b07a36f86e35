package com.spring.event.eventlist;

/**
 * One event of the event list, as the server sends it.
 */
public class EventItem {
    public String id;
    public String title;
    public String description;
    /** Image URL of the event's card. */
    public String thumb;
    /** The event's page, opened in WebActivity. */
    public String link;
    /** Last day of the event, yyyy-MM-dd. */
    public String end;
}
