/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's memory of workers' job applications. Held by {@link Store} (so reset() clears it);
 * written by {@link JobCalls}. The life of a job:
 * <ol>
 * <li>search-jobs offers the worker each open requirement of a project (a project skill type,
 *     "pst": one sub-skill and role) at a naka both share, on a schedule that meets the worker's
 *     availability;</li>
 * <li>apply-job keeps an {@link Application} (its id is the app's job_applied_by_worker_id);
 *     undo-applied-job marks it undone within {@link #UNDO_WINDOW} of applying;</li>
 * <li>confirm-matched-worker (the employer) turns it into a {@link WorkerProfiles.CommittedJob}
 *     (in WorkerProfiles.committedJobs, linked from {@link Application#committedJob}); the app
 *     then knows the job by the committed job's id (CommitedJobModel.id, sent back as
 *     worker_job_applied_id / job_applied_by_worker_id);</li>
 * <li>update-commited-job-status moves the committed job's statuses, set-worker-employer-rating
 *     keeps the ratings (WorkerProfiles.ratings) and marks the application rated.</li>
 * </ol>
 * Every part is a plain field so that the employer's calls (matching, roster, pickup) can read it.
 */
final class Jobs {

    /** How long after applying the worker may undo. */
    static final Duration UNDO_WINDOW = Duration.ofSeconds(30);

    /** A worker's application to one requirement of a project, at one naka, for one scheduled period. */
    static final class Application {
        /** job_applied_by_worker_id. */
        final int id;
        final int workerId;
        final String projectId;
        /** Id of the requirement (project_skill_type_id): see {@link JobCalls#pstId}. */
        final String projectSkillTypeId;
        final String subSkillId;
        final String roleId;
        final String nakaId;
        /** The project's scheduled availability option applied for. */
        final String availabilityId;
        final int wages;
        /** The working days: the project's schedule within the worker's availability, from the day of applying. */
        final LocalDate start;
        final LocalDate end;
        LocalDateTime appliedAt;
        /** Undone by the worker within the undo window. */
        boolean undone;
        /** The job the employer confirmed this application as, or null while not confirmed. */
        WorkerProfiles.CommittedJob committedJob;
        /** Who cancelled the committed job ("worker" or "employee"), "" while not cancelled. */
        String cancelledBy = "";
        /** The worker's is_prefer for this employer after the job ("1" would work again), "" until rated. */
        String workerPrefers = "";
        boolean ratedByWorker;
        boolean ratedByEmployer;

        Application(int id, int workerId, String projectId, String projectSkillTypeId, String subSkillId, String roleId,
                    String nakaId, String availabilityId, int wages, LocalDate start, LocalDate end, LocalDateTime appliedAt) {
            this.id = id;
            this.workerId = workerId;
            this.projectId = projectId;
            this.projectSkillTypeId = projectSkillTypeId;
            this.subSkillId = subSkillId;
            this.roleId = roleId;
            this.nakaId = nakaId;
            this.availabilityId = availabilityId;
            this.wages = wages;
            this.start = start;
            this.end = end;
            this.appliedAt = appliedAt;
        }

        /** Applied, not undone and not yet confirmed. */
        boolean pending() {
            return !undone && committedJob == null;
        }
    }

    /** Every application by id, in the order made. */
    final Map<Integer, Application> applications = new LinkedHashMap<>();
    private int nextId = 1;

    Application add(int workerId, String projectId, String pstId, String subSkillId, String roleId, String nakaId,
                    String availabilityId, int wages, LocalDate start, LocalDate end) {
        Application a = new Application(nextId++, workerId, projectId, pstId, subSkillId, roleId, nakaId, availabilityId,
                wages, start, end, LocalDateTime.now());
        applications.put(a.id, a);
        return a;
    }

    Application get(String id) {
        try {
            return id == null ? null : applications.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The application a committed job was confirmed from, or null. */
    Application ofCommittedJob(WorkerProfiles.CommittedJob job) {
        for (Application a : applications.values()) {
            if (a.committedJob == job) {
                return a;
            }
        }
        return null;
    }

    /** The worker's applications (all states) to one requirement. */
    List<Application> of(int workerId, String pstId) {
        List<Application> out = new ArrayList<>();
        for (Application a : applications.values()) {
            if (a.workerId == workerId && a.projectSkillTypeId.equals(pstId)) {
                out.add(a);
            }
        }
        return out;
    }

    /** Moves every application's time back, as if it had been made that much earlier (for tests of the undo window). */
    void age(Duration d) {
        for (Application a : applications.values()) {
            a.appliedAt = a.appliedAt.minus(d);
        }
    }
}
