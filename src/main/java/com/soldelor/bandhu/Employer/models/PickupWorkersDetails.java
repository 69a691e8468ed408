package com.soldelor.bandhu.Employer.models;

/**
 * A worker row of a pickup group (WorkerPickupDetailsAdapter.PickupGroup). The adapter binds each child
 * as a WorkerPickupDetailsChildModel, so the group's items are of that kind.
 */
public class PickupWorkersDetails extends WorkerPickupDetailsChildModel {

    /**
     * The name is kept by the parent. This class adds no fields.
     */
    public PickupWorkersDetails(String name) {
        super(name);
    }
}
