/*
 * Empty BusEvent with no fields, posted on the EventBus as a signal.
 */
package com.valriria.ethnioquiz.domain.events;

public class GetFlavorsErrorEvent implements BusEvent {
}
