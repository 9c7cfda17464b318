/*
 * Builds OSS SDK client pieces: an STS token credential provider from three strings, and a client
 * configuration with fixed timeouts and limits.
 */
package app.net.connection;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

public class ConnectionFactory {

    public static OSSCredentialProvider newConnection(String host, String username, String password) {
        return new OSSStsTokenCredentialProvider(host, username, password);
    }

    public static ClientConfiguration createDefaultConfig() {
        // Each call returns a new configuration object, so a caller can change it without
        // affecting other callers.
        ClientConfiguration config = new ClientConfiguration();
        // 60 * 1000 ms is 60 seconds, used for both the connect and socket timeouts.
        config.setConnectionTimeout(60 * 1000);
        config.setSocketTimeout(60 * 1000);
        config.setMaxConcurrentRequest(20);
        // A failed request is retried at most twice more.
        config.setMaxErrorRetry(2);
        return config;
    }
}
