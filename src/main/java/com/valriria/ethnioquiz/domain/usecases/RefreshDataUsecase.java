/*
 * Looks up, in the local datastore via EthnioApi, the flavor whose objectId matches the stored
 * purchase setting; a hit becomes the app's flavor.
 */
package com.valriria.ethnioquiz.domain.usecases;

import com.valriria.ethnioquiz.model.ws.EthnioApi;

public class RefreshDataUsecase implements UseCase{

    @Override
    public void execute() {
        EthnioApi api = EthnioApi.getInstance();
        api.loadFlavor();
    }
}
