/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The calls contractors made to their workers, as the app logs them before dialling. Held by
 * {@link Store} (so reset() clears it); written and read by {@link ContractorCalls}.
 */
final class CallLogs {

    /** One logged call: who called whom, at the time the phone gave (yyyy-MM-dd HH:mm:ss). */
    static final class Call {
        final int contractorId;
        final int workerId;
        final String dateTime;

        Call(int contractorId, int workerId, String dateTime) {
            this.contractorId = contractorId;
            this.workerId = workerId;
            this.dateTime = dateTime;
        }
    }

    private final List<Call> calls = new ArrayList<>();

    void add(User contractor, User worker, String dateTime) {
        calls.add(new Call(contractor.id, worker.id, dateTime));
    }

    /** The contractor's calls, the latest first (by the time logged, then by order of logging). */
    List<Call> of(User contractor) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) {
            if (c.contractorId == contractor.id) {
                out.add(0, c);
            }
        }
        out.sort((a, b) -> b.dateTime.compareTo(a.dateTime));
        return out;
    }
}
