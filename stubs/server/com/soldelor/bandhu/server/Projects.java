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
 * The server's memory of the projects employers add (with their extras) and of each employer's
 * matching preferences. Held by {@link Store} (so reset() clears it); written by
 * {@link ProjectCalls}. Every part of a project is a plain field so that other calls can read it:
 * job search (a worker's skills, role, availability and nakas against the open requirements) and
 * the matching and confirmation of applied workers for the employer.
 */
final class Projects {

    /** One requirement of a project: how many workers of one role for one sub-skill, at what daily pay. */
    static final class Requirement {
        final String subSkillId;
        /** The role's id in the reference data ("karigar" or "helper" role). */
        final String roleId;
        /** The role's code name: "karigar" or "helper". */
        final String role;
        final int count;
        final int minPay;
        final int maxPay;

        Requirement(String subSkillId, String roleId, String role, int count, int minPay, int maxPay) {
            this.subSkillId = subSkillId;
            this.roleId = roleId;
            this.role = role;
            this.count = count;
            this.minPay = minPay;
            this.maxPay = maxPay;
        }
    }

    /** One matching priority at its place (1 = first) in the employer's order. */
    static final class Priority {
        final String id;
        final int ordering;

        Priority(String id, int ordering) {
            this.id = id;
            this.ordering = ordering;
        }
    }

    /** A project as the employer submitted it. */
    static final class Project {
        final int id;
        final String employerId;
        final LocalDateTime addedAt;
        String name;
        /** The skill (category) id; every requirement is one of its sub-skills. */
        String categoryId;
        String managerName;
        String managerMobileNo;
        int maximumBudget;
        String latitude;
        String longitude;
        final List<Priority> priorities = new ArrayList<>();
        final List<Requirement> requirements = new ArrayList<>();
        final List<WorkerProfiles.Availability> schedule = new ArrayList<>();
        final List<WorkerProfiles.PickupPoint> pickupPoints = new ArrayList<>();
        /** Ids of the project extras (facilities) offered to the workers. */
        final List<String> extraIds = new ArrayList<>();

        Project(int id, String employerId, LocalDateTime addedAt) {
            this.id = id;
            this.employerId = employerId;
            this.addedAt = addedAt;
        }

        String projectId() {
            return String.valueOf(id);
        }

        /** The first scheduled day. */
        LocalDate startDate() {
            LocalDate first = null;
            for (WorkerProfiles.Availability s : schedule) {
                if (first == null || s.start.toLocalDate().isBefore(first)) {
                    first = s.start.toLocalDate();
                }
            }
            return first;
        }

        /** The last scheduled day. */
        LocalDate endDate() {
            LocalDate last = null;
            for (WorkerProfiles.Availability s : schedule) {
                if (last == null || s.end.toLocalDate().isAfter(last)) {
                    last = s.end.toLocalDate();
                }
            }
            return last;
        }

        /** Every naka id of the project's pickup points. */
        List<String> nakaIds() {
            List<String> out = new ArrayList<>();
            for (WorkerProfiles.PickupPoint p : pickupPoints) {
                out.addAll(p.nakaIds);
            }
            return out;
        }

        int workerCount() {
            int n = 0;
            for (Requirement q : requirements) {
                n += q.count;
            }
            return n;
        }
    }

    /** An employer's matching preferences (set-emp-pref). */
    static final class Preferences {
        final List<Priority> priorities = new ArrayList<>();
        float minimumRating;
    }

    private final Map<Integer, Project> projects = new LinkedHashMap<>();
    private final Map<String, Preferences> preferences = new LinkedHashMap<>();
    private int nextId = 1;

    Project add(String employerId, LocalDateTime addedAt) {
        Project p = new Project(nextId++, employerId, addedAt);
        projects.put(p.id, p);
        return p;
    }

    /** The project with this id, or null. */
    Project get(String projectId) {
        if (projectId == null) {
            return null;
        }
        try {
            return projects.get(Integer.parseInt(projectId.trim()));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    List<Project> all() {
        return new ArrayList<>(projects.values());
    }

    List<Project> ofEmployer(String employerId) {
        List<Project> out = new ArrayList<>();
        for (Project p : projects.values()) {
            if (p.employerId.equals(employerId)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The employer's preferences, or null when none were saved. */
    Preferences preferences(String employerId) {
        return preferences.get(employerId);
    }

    void setPreferences(String employerId, Preferences p) {
        preferences.put(employerId, p);
    }
}
