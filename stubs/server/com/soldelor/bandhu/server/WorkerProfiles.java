/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's memory of workers' profiles (skills with a role each, availabilities, pickup
 * points), the jobs workers are committed to, and the ratings given after a job. Held by
 * {@link Store} (so reset() clears it); read and written by {@link WorkerProfileCalls} and by the
 * calls of other areas (contractor onboarding, NGO registration, job search and confirmation).
 */
final class WorkerProfiles {

    /** One sub-skill a worker has chosen, with its role ("karigar" or "helper" role id). */
    static final class Skill {
        final String subSkillId;
        final String skillId;
        final String roleId;

        Skill(String subSkillId, String skillId, String roleId) {
            this.subSkillId = subSkillId;
            this.skillId = skillId;
            this.roleId = roleId;
        }
    }

    /** One availability option a worker (or a project's schedule) chose, with the dates it covered when it was chosen. */
    static final class Availability {
        final String id;
        final LocalDateTime start;
        final LocalDateTime end;

        Availability(String id, LocalDateTime start, LocalDateTime end) {
            this.id = id;
            this.start = start;
            this.end = end;
        }
    }

    /** The nakas (pickup points) a worker or a project chose in one city. */
    static final class PickupPoint {
        final String cityId;
        final List<String> nakaIds;

        PickupPoint(String cityId, List<String> nakaIds) {
            this.cityId = cityId;
            this.nakaIds = nakaIds;
        }
    }

    /** A worker's profile; each list is replaced whole by its set-... call. */
    static final class Profile {
        final int workerId;
        List<Skill> skills = new ArrayList<>();
        List<Availability> availabilities = new ArrayList<>();
        List<PickupPoint> pickupPoints = new ArrayList<>();

        Profile(int workerId) {
            this.workerId = workerId;
        }

        /** Skills, availability and pickup points are all set: the profile is complete. */
        boolean complete() {
            return !skills.isEmpty() && !availabilities.isEmpty() && !pickupPoints.isEmpty();
        }

        /** The last day the worker is available, or null. */
        LocalDate lastAvailableDay() {
            LocalDate last = null;
            for (Availability a : availabilities) {
                if (last == null || a.end.toLocalDate().isAfter(last)) {
                    last = a.end.toLocalDate();
                }
            }
            return last;
        }
    }

    /**
     * A job a worker is committed to: the employer confirmed the worker for one skill of a
     * project. Made by the job search / apply / confirm calls (JobCalls) by adding to
     * {@link #committedJobs}; the job history (get-worker-job-history) and the committed-job list
     * are computed from them. Its fields are what the app's CommitedJobModel shows.
     */
    static final class CommittedJob {
        final int id;
        final int workerId;
        String projectId = "";
        /** Id of the project's skill row (pst_id). */
        String projectSkillTypeId = "";
        String subSkillId = "";
        String roleId = "";
        String companyName = "";
        String managerMobileNo = "";
        /** The naka the worker is picked up at: its id and name. */
        String nakaId = "";
        String pickUpPoint = "";
        String dailyWages = "";
        LocalDate startDate;
        LocalDate endDate;
        /** Check-in code shown as a QR (unique_code). */
        String uniqueCode = "";
        /** "1" once the worker is checked in. */
        String checkedInStatus = "0";
        /** worker_Notify_status: "" none, "1" on the way, "2" checked in, "3" cancelled. */
        String notifyStatus = "";
        /** "0" pending, "1" employer paid, "2" worker confirmed. */
        String paymentStatus = "0";
        /** User id of the employer, whose ratings the job shows. */
        String employerId = "";

        CommittedJob(int id, int workerId) {
            this.id = id;
            this.workerId = workerId;
        }

        boolean cancelled() {
            return "3".equals(notifyStatus);
        }

        /** Paid and confirmed, or its last day is over. */
        boolean completed(LocalDate today) {
            return "2".equals(paymentStatus) || (endDate != null && endDate.isBefore(today));
        }
    }

    /**
     * A rating given after a job: stars per rating category (title_id of employer_rating_detail
     * when an employer rates a worker's skill, of worker_rating_detail when a worker rates an
     * employer).
     */
    static final class Rating {
        final String fromUserId;
        final String toUserId;
        /** The sub-skill the worker was rated for; empty when a worker rates an employer. */
        final String subSkillId;
        final Map<String, Float> starsByTitleId = new LinkedHashMap<>();

        Rating(String fromUserId, String toUserId, String subSkillId) {
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            this.subSkillId = subSkillId;
        }
    }

    private final Map<Integer, Profile> profiles = new LinkedHashMap<>();
    /** Every committed job, of all workers (see {@link CommittedJob}); empty until jobs are confirmed. */
    final List<CommittedJob> committedJobs = new ArrayList<>();
    private int nextCommittedJobId = 1;
    /** Every rating given after a job. */
    final List<Rating> ratings = new ArrayList<>();

    /** The worker's profile, made empty on first need. */
    Profile profile(User worker) {
        return profiles.computeIfAbsent(worker.id, Profile::new);
    }

    /** A new committed job of the worker, added to {@link #committedJobs}. */
    CommittedJob addCommittedJob(User worker) {
        CommittedJob job = new CommittedJob(nextCommittedJobId++, worker.id);
        committedJobs.add(job);
        return job;
    }

    List<CommittedJob> committedJobsOf(User worker) {
        List<CommittedJob> out = new ArrayList<>();
        for (CommittedJob j : committedJobs) {
            if (j.workerId == worker.id) {
                out.add(j);
            }
        }
        return out;
    }

    /** Ratings given to this user (for one sub-skill when subSkillId is not null). */
    List<Rating> ratingsOf(String toUserId, String subSkillId) {
        List<Rating> out = new ArrayList<>();
        for (Rating r : ratings) {
            if (r.toUserId.equals(toUserId) && (subSkillId == null || subSkillId.equals(r.subSkillId))) {
                out.add(r);
            }
        }
        return out;
    }
}
