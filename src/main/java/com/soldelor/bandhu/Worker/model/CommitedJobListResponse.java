package com.soldelor.bandhu.Worker.model;

/**
 * Committed-job list reply type named by JobCommitmentsWorkerFragment; the reply itself is parsed
 * as a list of GetAllCommitedJobList, so this type carries no members.
 */
public class CommitedJobListResponse {
}
