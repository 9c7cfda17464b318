package app.net.connection;

import e.b.a.a.a.a_2;
import e.b.a.a.a.f.h.c_2;
import e.b.a.a.a.f.h.h_2;

/**
 * Static factories for connections and a default connection config; the returned types are used
 * only through their own methods.
 */
public class ConnectionFactory {

    public static c_2 newConnection(String host, String username, String password) {
        return new h_2(host, username, password);
    }

    public static a_2 createDefaultConfig() {
        a_2 config = new a_2();
        // Both timeouts are set in milliseconds: 60 * 1000 is 60000 ms, one minute each.
        config.a(60 * 1000);
        config.e(60 * 1000);
        config.b(20);
        config.c(2);
        return config;
    }
}
