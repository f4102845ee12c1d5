/*
 * Starts the server flavor query via EthnioApi; the outcome arrives later as a sticky bus event.
 */
package com.valriria.ethnioquiz.domain.usecases;

import com.valriria.ethnioquiz.model.ws.EthnioApi;

public class GetFlavorsUsecase implements UseCase{


    @Override
    public void execute() {
        EthnioApi api = EthnioApi.getInstance();
        api.getFlavors();
    }
}
