/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import java.time.LocalDate;

/** Calls answered from the reference data: config, roles, spoken languages. */
final class ReferenceCalls {

    private final BandhuServer server;

    ReferenceCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("get-config-details", this::configDetails);
        server.on("get-roles", this::roles);
        server.on("get-language", this::languages);
    }

    /** get-config-details {language_code} -> data: ConfigResponseDetails. */
    private Reply configDetails(Request r) {
        return Reply.ok("Config details", server.reference().config(r.language(), LocalDate.now()));
    }

    /** get-roles ?language_code -> data: the roles a user signs up as [{id, name, code_name, image}]. */
    private Reply roles(Request r) {
        return Reply.ok("Roles", server.reference().roles(r.language(), true));
    }

    /** get-language {language_code} -> language: [{id, title}] (top level, as the app reads it; also data). */
    private Reply languages(Request r) {
        return Reply.okWith("Languages", server.reference().languages(r.language()),
                "language", server.reference().languages(r.language()));
    }
}
