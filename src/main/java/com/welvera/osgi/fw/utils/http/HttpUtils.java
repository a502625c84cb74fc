/*
 * Builds the URLs that point at the gateway's HTTP server.
 */
package com.welvera.osgi.fw.utils.http;

/**
 * HTTP helpers.
 */
public class HttpUtils
{

    private HttpUtils()
    {
        // prevent instantiation
    }

    /**
     * @param hostname
     *            the host of the HTTP server.
     * @param port
     *            the port of the HTTP server.
     * @return the base URL of the server, <code>http://hostname:port/</code>.
     */
    public static String getHttpUrl(String hostname, int port)
    {
        return "http://" + hostname + ":" + port + "/";
    }
}
