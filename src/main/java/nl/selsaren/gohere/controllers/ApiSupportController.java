package nl.selsaren.gohere.controllers;

import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.SupportStatus;

public class ApiSupportController extends BaseController {

    /**
     * Unlike the other controller calls, this one has no retry on auth errors.
     */
    public rx.c_2<SupportStatus> checkApiSupported() {
        return api.checkAPISupported()
                .b(rx.e.a_2.b())
                .a(ApiResponse.extractValue())
                .a(rx.a.b.a_2.a());
    }
}
