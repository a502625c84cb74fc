/*
 * Defines the single service carried by the gateway device. It has one evented string state
 * variable, Status, whose value is fixed at 'Ok'. The service uses the basic service identifier as
 * both its id and its type, and reports version 1, both taken from the constants class.
 */
package com.welvera.osgi.fw.upnp.presentation.impl;

import com.welvera.osgi.fw.upnp.presentation.UPnPPresenterConstants;
import com.prosyst.mbs.services.upnp.abstractdevice.AbstractUPnPService;
import com.prosyst.mbs.services.upnp.abstractdevice.StateVariable;

/**
 * This class represents a UPnP Service to be presented with a device that exposes it.
 *
 */
public class GatewayUPnPService extends AbstractUPnPService {

    /**
     * The only variable exposed by this service: its status.
     */
    private static final String VARIABLE_NAME = "Status";

    public GatewayUPnPService() {
        // The last argument, true, is the sendEvents flag. The allowed values, minimum, maximum
        // and step are all null, and the service's second argument is null as well.
        super(new StateVariable[] { new LocalStateVariable(VARIABLE_NAME, String.class, "string", "Ok", null, null, null, null, true) },
                null);
    }

    /** {@inheritDoc} */
	@Override
    public String getId() {
        return UPnPPresenterConstants.BASIC_SERVICE;
    }

    /** {@inheritDoc} */
	@Override
    public String getType() {
        return UPnPPresenterConstants.BASIC_SERVICE;
    }

    /** {@inheritDoc} */
	@Override
    public String getVersion() {
        return UPnPPresenterConstants.SERVICE_VERSION;
    }

}
