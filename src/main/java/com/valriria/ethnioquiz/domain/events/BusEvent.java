package com.valriria.ethnioquiz.domain.events;

/**
 * Marker interface for events posted on the EventBus.
 */
public interface BusEvent {

}
