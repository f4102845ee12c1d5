/*
 * Empty BusEvent with no fields, posted on the EventBus like any other event.
 */
package com.valriria.ethnioquiz.domain.events;

public class NoEvent implements BusEvent {

}
