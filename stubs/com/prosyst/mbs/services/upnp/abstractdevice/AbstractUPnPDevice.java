/*
 * Stand-in for the UPnP platform's AbstractUPnPDevice class, which no registry serves. It is
 * written from its callers only: it answers the OSGi UPnPDevice queries for services and icons
 * from the arrays given to its constructor, and registers itself as a UPnPDevice service whose
 * properties are the subclass's descriptions.
 */
package com.prosyst.mbs.services.upnp.abstractdevice;

import java.util.List;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.upnp.UPnPDevice;
import org.osgi.service.upnp.UPnPIcon;
import org.osgi.service.upnp.UPnPService;

/**
 * A UPnP device built from a fixed set of services, registered in the OSGi service registry.
 *
 */
public abstract class AbstractUPnPDevice implements UPnPDevice {

    private final AbstractUPnPService[] services;
    private final UPnPIcon[] icons;
    private ServiceRegistration<?> registration;

    /**
     * Builds the device.
     *
     * @param services
     *            the services of this device.
     * @param icons
     *            the icons of this device, or null when it has none.
     */
    public AbstractUPnPDevice(AbstractUPnPService[] services, UPnPIcon[] icons) {
        this.services = services;
        this.icons = icons;
    }

    /**
     * @return the unique device names of this device.
     */
    public abstract List<String> getUDN();

    /** {@inheritDoc} */
    @Override
    public UPnPService getService(String serviceId) {
        for (AbstractUPnPService service : services) {
            if (service.getId().equals(serviceId)) {
                return service;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public UPnPService[] getServices() {
        return services;
    }

    /** {@inheritDoc} */
    @Override
    public UPnPIcon[] getIcons(String locale) {
        return icons;
    }

    /**
     * Registers this device as a {@link UPnPDevice} service with its descriptions as properties.
     *
     * @param bc
     *            the context to register the service with.
     */
    public void registerDevice(BundleContext bc) {
        registration = bc.registerService(UPnPDevice.class.getName(), this, getDescriptions(null));
    }

    /**
     * Unregisters this device, if it is registered.
     */
    public void unregisterDevice() {
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
    }
}
