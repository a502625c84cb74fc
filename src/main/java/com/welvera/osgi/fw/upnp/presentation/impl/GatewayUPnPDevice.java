/*
 * Wraps one GatewayUPnPService in a UPnP device whose descriptions all come from the single
 * dictionary given at construction. getUDN reads the UDN from that dictionary on every call, and
 * equals, hashCode and isDeviceRegistered are all derived from it, so two devices with the same
 * UDN entry compare equal. isDeviceRegistered asks the bundle context for UPnPDevice services
 * matching an LDAP filter built from that UDN.
 */
package com.welvera.osgi.fw.upnp.presentation.impl;

import com.prosyst.mbs.services.upnp.abstractdevice.AbstractUPnPDevice;
import com.prosyst.mbs.services.upnp.abstractdevice.AbstractUPnPService;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.Objects;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.osgi.service.upnp.UPnPDevice;
import org.osgi.service.upnp.UPnPIcon;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents a UPnP Device to be exported with a service inside.
 *
 */
public class GatewayUPnPDevice extends AbstractUPnPDevice {

    /**
     * LDAP filter used to look up a registered {@link UPnPDevice}.
     * <p>
     * The String <code>?</code> will be replaced by the UDN corresponding to the device.
     */
    private static String ldapFilter = "(" + UPnPDevice.UDN + "=?)";

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * getDescriptions and getProps hand out this same dictionary, so a change made through either
     * also changes the UDN that identifies this device.
     */
    private Dictionary<String, String> props;

    /**
     * Builds the {@link UPnPDevice}.
     *
     * @param service
     *            the individual service to be exposed in this device
     * @param props
     *            the set of properties for this {@link UPnPDevice}.
     */
    public GatewayUPnPDevice(GatewayUPnPService service, Dictionary<String, String> props) {
		// The device carries exactly one service, the one passed in.
		super(new AbstractUPnPService[] { service }, null);
        this.props = props;
    }

    /** {@inheritDoc} */
	@Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // With no UDN entry the result is 31 * 1 + 0 = 31, which matches equals, where two empty
        // UDN lists are equal.
        result = prime * result + ((getUDN().isEmpty()) ? 0 : getUDN().hashCode());
        return result;
    }

    /** {@inheritDoc} */
	@Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof GatewayUPnPDevice))
            return false;
        GatewayUPnPDevice other = (GatewayUPnPDevice) obj;
        // Compares the one-element or empty UDN lists, so two devices that both lack a UDN are
        // equal.
        return Objects.equals(getUDN(), other.getUDN());
    }

    /** {@inheritDoc} */
	@Override
    public UPnPIcon[] getIcons(String locale) {
        // No icons are advertised, whatever the locale.
        return new UPnPIcon[0];
    }

    /** {@inheritDoc} */
	@Override
    public Dictionary<String, String> getDescriptions(String locale) {
        // The locale is ignored, and the same dictionary is returned for every language.
        return props;
    }

    public boolean isDeviceRegistered(BundleContext bc) {
        // For UDN 'uuid:X42' the filter becomes '(UPnP.device.UDN=uuid:X42)'. Without a UDN it
        // becomes '(UPnP.device.UDN=)'.
        String filter = ldapFilter.replace("?", getUDN().isEmpty() ? "" : getUDN().get(0));
        try {
            ServiceReference[] ref = bc.getServiceReferences(UPnPDevice.class.getName(), filter);
            // A null result from the framework means no matching service, which counts as not
            // registered.
            return ref != null && ref.length > 0;
        } catch (InvalidSyntaxException e) {
            // A filter the framework rejects is logged, and the method then reports the device as
            // not registered.
            logger.error("Could not check status of device with udn=" + getUDN(), e);
        }
        return false;
    }

    /** {@inheritDoc} */
	@Override
    public List<String> getUDN() {
        // A new list is built on every call and holds zero or one element, depending on whether
        // the dictionary has a UDN entry.
        List<String> udns = new ArrayList<String>();

        if (props != null) {
            String udn = props.get(UPnPDevice.UDN);
            if (udn != null) {
                udns.add(udn);
            }
        }
        return udns;
    }

    /**
     * @return the properties for this gateway.
     */
    public Dictionary<String, String> getProps() {
        return props;
    }
}
