/*
 * Stand-in for the UPnP platform's AbstractUPnPService class, which no registry serves. It is
 * written from its callers only: it answers the OSGi UPnPService queries for state variables and
 * actions from the arrays given to its constructor, and leaves the id, type and version to the
 * subclass.
 */
package com.prosyst.mbs.services.upnp.abstractdevice;

import org.osgi.service.upnp.UPnPAction;
import org.osgi.service.upnp.UPnPService;
import org.osgi.service.upnp.UPnPStateVariable;

/**
 * A UPnP service built from a fixed set of state variables and actions.
 *
 */
public abstract class AbstractUPnPService implements UPnPService {

    private final StateVariable[] variables;
    private final UPnPAction[] actions;

    /**
     * Builds the service.
     *
     * @param variables
     *            the state variables of this service.
     * @param actions
     *            the actions of this service, or null when it has none.
     */
    public AbstractUPnPService(StateVariable[] variables, UPnPAction[] actions) {
        this.variables = variables;
        this.actions = actions;
    }

    /** {@inheritDoc} */
    @Override
    public UPnPAction getAction(String name) {
        if (actions != null) {
            for (UPnPAction action : actions) {
                if (action.getName().equals(name)) {
                    return action;
                }
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public UPnPAction[] getActions() {
        return actions;
    }

    /** {@inheritDoc} */
    @Override
    public UPnPStateVariable[] getStateVariables() {
        return variables;
    }

    /** {@inheritDoc} */
    @Override
    public UPnPStateVariable getStateVariable(String name) {
        if (variables != null) {
            for (StateVariable variable : variables) {
                if (variable.getName().equals(name)) {
                    return variable;
                }
            }
        }
        return null;
    }
}
