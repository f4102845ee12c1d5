/*
 * Carries a list of flavors on the EventBus and returns the same list reference it was built with.
 */
package com.valriria.ethnioquiz.domain.events;

import com.valriria.ethnioquiz.model.entities.Flavor;

import java.util.List;

public class GetPersistedFlavorsEvent implements BusEvent {

    private List<Flavor> flavors;

    public GetPersistedFlavorsEvent(List<Flavor> flavors) {
        this.flavors = flavors;
    }

    public List<Flavor> getFlavors() {
        return flavors;
    }
}
