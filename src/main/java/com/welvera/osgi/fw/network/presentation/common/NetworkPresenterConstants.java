/*
 * Holds the framework property keys that AbstractNetworkPresenter reads on activation: the
 * gateway's serial number and the port of its HTTP server, with the port used when none is set.
 */
package com.welvera.osgi.fw.network.presentation.common;

/**
 * Constants shared by the network presenters.
 */
public class NetworkPresenterConstants
{

    private NetworkPresenterConstants()
    {
        // prevent instantiation
    }

    /** Framework property holding the gateway's serial number. */
    public static final String SERIAL_NUMBER_PROPERTY = "serial.number";

    /** Standard framework property holding the port of the HTTP server. */
    public static final String HTTP_PORT_PROPERTY = "org.osgi.service.http.port";

    /** HTTP port used when the framework does not set one. */
    public static final int HTTP_PORT_DEFAULT_VALUE = 80;
}
