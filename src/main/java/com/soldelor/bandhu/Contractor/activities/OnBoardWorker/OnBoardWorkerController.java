/*
 * Holds one app-wide worker id in an eagerly created singleton. Callers set it, read it, and reset
 * it to an empty string, which is also its starting value.
 */
package com.soldelor.bandhu.Contractor.activities.OnBoardWorker;

public class OnBoardWorkerController {

    private static final OnBoardWorkerController instance = new OnBoardWorkerController();

    public static OnBoardWorkerController getInstance() {
        return instance;
    }

    private String onBoardWorkerId = "";

    public String getOnBoardWorkerId() {
        return onBoardWorkerId;
    }

    public void setOnBoardWorkerId(String onBoardWorkerId) {
        this.onBoardWorkerId = onBoardWorkerId;
    }

    public void resetWorkerId(){
        this.onBoardWorkerId = "";
    }


}
