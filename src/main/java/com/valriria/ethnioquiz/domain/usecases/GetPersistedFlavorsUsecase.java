/*
 * Starts a flavor query on the local datastore via EthnioApi; the outcome arrives as a sticky bus
 * event.
 */
package com.valriria.ethnioquiz.domain.usecases;

import com.valriria.ethnioquiz.model.ws.EthnioApi;

public class GetPersistedFlavorsUsecase implements UseCase {

    @Override
    public void execute() {
        EthnioApi api = EthnioApi.getInstance();
        api.getPersistedFlavors();
    }
}
