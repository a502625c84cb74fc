/*
 * Holds the constants shared by the UPnP presenter: configuration property names with their
 * labels, descriptions and defaults, and the framework property keys read from the bundle context.
 * UPnPPresenter declares four of these properties as component properties and, when a value is
 * missing from its configuration map, falls back to the same defaults. It also defines the tokens
 * HOSTNAME, PRODUCT and SERIAL_NUMBER, which registerDevice replaces in the friendly name and in
 * the UDN pattern. The basic service id and version defined here are what GatewayUPnPService
 * returns.
 */
package com.welvera.osgi.fw.upnp.presentation;

/**
 * The tokens are passed to replaceAll and replaceFirst as regular expressions, so they must stay
 * free of regex metacharacters. For example, replacing SERIAL_NUMBER with the serial 'X42' turns
 * UUID_PATTERN into 'uuid:X42'. In FRIENDLY_NAME_DEFAULT_VALUE, HOSTNAME is replaced first and
 * PRODUCT second, each by its first match only. With hostname 'gw1' and model 'M',
 * 'PRODUCT(HOSTNAME)' therefore becomes 'M (gw1)', because PRODUCT is replaced by the model plus a
 * trailing space.
 */
public class UPnPPresenterConstants
{

    /**
     * The private constructor means the class serves only as a holder of static values and is
     * never instantiated.
     */
    private UPnPPresenterConstants()
    {
        // prevent instantiation
    }

    /** Component name */
    public static final String COMPONENT_NAME = "UPnP Presenter";

    /** Hostname placed in the UPnP Friendly name */
    public static final String HOSTNAME_FIELD = "HOSTNAME";

    /** Product code placed in the UPnP Friendly name */
    public static final String PRODUCT_FIELD = "PRODUCT";

    /** Serial Number placed in the uuid */
    public static final String SERIAL_NUMBER = "SERIAL_NUMBER";

    /** Default uuid */
    public static final String UUID_PATTERN = "uuid:" + SERIAL_NUMBER;

    /** Default service id */
    public static final String BASIC_SERVICE = "urn:schemas-welvera-com:service:BasicService";

    /** Default version for the basic services */
    public static final String SERVICE_VERSION = "1";

    /**
     * The name of the property storing the upnp exposed friendly name.
     * <p>
     * The friendly name consists of two macro definitions: PRODUCT(model.name) and HOSTNAME
     */
    public static final String FRIENDLY_NAME_PROPERTY = "friendlyName";

    /** The property label */
    public static final String FRIENDLY_NAME_LABEL = "UPnP friendly name";

    /** The property description */
    public static final String FRIENDLY_NAME_DESCRIPTION = "The gateway name exposed on network by UPnP";

    /** The friendly name default value */
    public static final String FRIENDLY_NAME_DEFAULT_VALUE = "PRODUCT(HOSTNAME)";

    /**
     * The name of the property storing the upnp exposed icon path.
     */
    public static final String ICON_PATH_PROPERTY = "iconPath";

    /** The property label */
    public static final String ICON_PATH_LABEL = "UPnP icon";

    /** The property description */
    public static final String ICON_PATH_DESCRIPTION = "The gateway icon exposed on network by UPnP";

    /** The icon path default value */
    public static final String ICON_PATH_DEFAULT_VALUE = "";

    /**
     * The name of the property storing the upnp unique identifier.
     * <p>
     * It will be used as the UPnP.device.type settings value.
     */
    public static final String URN_PROPERTY = "urn";

    /** The property label */
    public static final String URN_LABEL = "UPnP unique identifier";

    /** The property description */
    public static final String URN_DESCRIPTION = "The unique identifier used to expose the gateway";

    /** The urn default value */
    public static final String URN_DEFAULT_VALUE = "urn:schemas-welvera-com:device:txa100:1";

    /**
     * The name of the property storing the presentation state.
     */
    public static final String ENABLED_PROPERTY = "enabled";

    /** The property label */
    public static final String ENABLED_LABEL = "UPnP presentation state";

    /** The property description */
    public static final String ENABLED_DESCRIPTION = "true the presentation is enabled, false otherwise";

    /** The presentation state default value */
    public static final boolean ENABLED_DEFAULT_VALUE = true;

    /**
     * The name of the property storing the presentation url.
     * <p>
     * Relative url of the software main page. If not provided, the server root page will be used
     */
    public static final String PRESENTATION_URL_PROPERTY = "presentationUrl";

    /** The property label */
    public static final String PRESENTATION_URL_LABEL = "UPnP presentation url";

    /** The property description */
    public static final String PRESENTATION_URL_DESCRIPTION = "The software main page url";

    /** The presentation url default value */
    public static final String PRESENTATION_URL_DEFAULT_VALUE = "";

    // Framework properties

    /** The manufacturer name */
    public static final String MANUFACTURER_PROPERTY = "manufacturer.name";
    /** The manufacturer url */
    public static final String MANUFACTURER_URL_PROPERTY = "manufacturer.url";
    /** The model name */
    public static final String MODEL_PROPERTY = "model.name";
    /** The model version */
    public static final String MODEL_VERSION_PROPERTY = "com.welvera.application.version";
    /** The model url */
    public static final String MODEL_URL_PROPERTY = "model.url";
    /** The model description */
    public static final String MODEL_DESCRIPTION_PROPERTY = "model.description";
    /** The product code */
    public static final String PRODUCT_CODE_PROPERTY = "servicemodule.productcode";

}
