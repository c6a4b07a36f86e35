// Replacement for the event-list back end: the events come from seed-event.json; the list holds
// the events that have not ended, latest end first, with their links and images made full URLs on
// this server; an event's page is an HTML page of the event with a Join button for the app's
// script bridge.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

public class EventApi {

    static class Seed {
        List<Map<String, String>> events = new ArrayList<>();
    }

    private final List<Map<String, String>> mEvents;

    private EventApi(List<Map<String, String>> events) {
        mEvents = events;
    }

    public static void register(final AppServer server) {
        final EventApi api = new EventApi(Store.readSeed("seed-event.json", Seed.class).events);
        server.route("/api/event/list", new AppServer.Endpoint() {
            @Override
            public Object answer(AppServer.Request request) {
                return AppServer.ok(api.openEvents(server.url(), new Date()));
            }
        });
        server.page("/event/page", new AppServer.Page() {
            @Override
            public String answer(AppServer.Request request) {
                Map<String, String> event = api.find(request.param("id"));
                return event == null ? null : page(event);
            }
        });
    }

    /**
     * The event's page: its title and text, and a Join button that calls the app's script bridge.
     */
    static String page(Map<String, String> event) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + html(event.get("title"))
                + "</title></head>\n<body><h1>" + html(event.get("title")) + "</h1>\n<p>"
                + html(event.get("description")) + "</p>\n"
                + "<button onclick=\"android.joinEvent()\">Join</button>\n</body></html>\n";
    }

    private static String html(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    synchronized List<Map<String, String>> openEvents(String baseUrl, Date now) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        List<Map<String, String>> open = new ArrayList<>();
        for (Map<String, String> event : mEvents) {
            String end = event.get("end");
            if (end == null || end.compareTo(today) >= 0) {
                Map<String, String> copy = new LinkedHashMap<>(event);
                copy.put("thumb", baseUrl + event.get("thumb"));
                copy.put("link", baseUrl + event.get("link"));
                open.add(copy);
            }
        }
        Collections.sort(open, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> a, Map<String, String> b) {
                return String.valueOf(b.get("end")).compareTo(String.valueOf(a.get("end")));
            }
        });
        return open;
    }

    synchronized Map<String, String> find(String id) {
        for (Map<String, String> event : mEvents) {
            if (event.get("id").equals(id)) {
                return event;
            }
        }
        return null;
    }

}
