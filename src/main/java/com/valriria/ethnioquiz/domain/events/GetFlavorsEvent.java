/*
 * Carries a list of flavors on the EventBus; getFlavors casts it to ArrayList, so the list passed
 * in must be an ArrayList or null.
 */
package com.valriria.ethnioquiz.domain.events;

import com.valriria.ethnioquiz.model.entities.Flavor;

import java.util.ArrayList;
import java.util.List;

public class GetFlavorsEvent implements BusEvent {

    private List<Flavor> flavors;

    public GetFlavorsEvent(List<Flavor> flavors) {
        this.flavors = flavors;
    }

    public ArrayList<Flavor> getFlavors() {
        return (ArrayList<Flavor>) flavors;
    }
}
