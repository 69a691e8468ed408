/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The employer's side of a project's workers: the order (the workers who applied, matched to the
 * project's requirements), replacing a matched worker with a similar one, choosing a replacement
 * for a worker who cannot come, the pickup list by naka and the roster; and the order state of
 * each project in the employer's project list. Reads {@link Projects}, {@link Jobs} and
 * {@link WorkerProfiles}; its own state is the employer's swaps in each order ({@link State}).
 * <p>
 * The order of a project covers its requirements no worker was ever confirmed for (confirming is
 * all at once, see confirm-matched-worker); a requirement that had confirmed workers gets
 * replacements one by one (single-worker-selection). A worker model in the order carries the
 * application's id as worker_applied_job_id; in the pickup list and the project list, the
 * committed job's id. worker_skill_id is the requirement's id (project_skill_type_id).
 */
final class PickupCalls {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String EMPLOYER = "employee";

    /** The employer's swaps in each project's order, by project id: old application id -> new. */
    static final class State {
        final Map<String, Map<Integer, Integer>> swaps = new LinkedHashMap<>();
    }

    private final BandhuServer server;
    /** The job calls whose rules a single selection shares (committing an application, naka names). */
    private final JobCalls jobCalls;

    PickupCalls(BandhuServer server) {
        this.server = server;
        this.jobCalls = new JobCalls(server);
    }

    void register() {
        server.on("get-matched-worker-for-project", this::matchedWorkers);
        server.on("get-similar-worker-list", this::similarWorkers);
        server.on("replace-single-worker", this::replaceWorker);
        server.on("single-worker-selection", this::selectWorker);
        server.on("get-naka-worker-by-project-id", this::nakaWorkers);
        server.on("get-project-roster", this::roster);
    }

    private Jobs jobs() {
        return server.store().jobs;
    }

    private WorkerProfiles profiles() {
        return server.store().workerProfiles;
    }

    // ---- the order

    /**
     * get-matched-worker-for-project (employer's token) {language_code, project_id, is_reset
     * "0"/"1"} -> data {order_budget (the matched workers' daily wages), is_all_worker_applied
     * (each requirement has as many matched workers as it asks for), required_worker_list
     * [{worker_requirement_count, sub_skill, worker_role, worker_List[worker]}]}: per requirement
     * of the order, the pending applicants best first by the project's priorities, as many as it
     * asks for, with the employer's swaps; is_reset "1" forgets the swaps first.
     */
    private Reply matchedWorkers(Request r) {
        Projects.Project p = ownProject(r);
        String lang = r.language();
        if ("1".equals(r.text("is_reset"))) {
            server.store().pickup.swaps.remove(p.projectId());
        }
        List<Projects.Requirement> open = openRequirements(p);
        if (open.isEmpty()) {
            throw new Reply.Failure("All the workers of this project are confirmed");
        }
        JsonArray groups = new JsonArray();
        int budget = 0;
        boolean allApplied = true;
        for (Projects.Requirement q : open) {
            JsonArray workers = new JsonArray();
            List<Jobs.Application> matched = matched(p, q);
            for (Jobs.Application a : matched) {
                workers.add(applicant(a, lang));
                budget += a.wages;
            }
            allApplied &= matched.size() >= q.count;
            JsonObject g = new JsonObject();
            g.addProperty("worker_requirement_count", String.valueOf(q.count));
            g.add("sub_skill", server.reference().subSkill(q.subSkillId, lang).get("name"));
            g.add("worker_role", server.reference().byId("roles", q.roleId, lang).get("name"));
            g.add("worker_List", workers);
            groups.add(g);
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_budget", String.valueOf(budget));
        data.addProperty("is_all_worker_applied", allApplied);
        data.add("required_worker_list", groups);
        return Reply.ok("Matched workers", data);
    }

    /**
     * get-similar-worker-list (employer's token) {language_code, project_id, skill_id (the
     * requirement's id)} -> data {worker_list[worker]}: the pending applicants to that requirement
     * not in the order's matched workers, best first.
     */
    private Reply similarWorkers(Request r) {
        Projects.Project p = ownProject(r);
        Projects.Requirement q = JobCalls.requirement(p, r.text("skill_id"));
        List<Jobs.Application> matched = openRequirements(p).contains(q) ? matched(p, q) : new ArrayList<>();
        JsonArray list = new JsonArray();
        for (Jobs.Application a : ranked(p, q)) {
            if (!matched.contains(a)) {
                list.add(applicant(a, r.language()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("worker_list", list);
        return Reply.ok(list.size() == 0 ? "No similar workers" : "Similar workers", data);
    }

    /**
     * replace-single-worker (employer's token) {project_id, replace_with_worker_id (the matched
     * application), replace_by_worker_id (a similar one)} -> data {project_id}: the order shows
     * the second instead of the first until reset.
     */
    private Reply replaceWorker(Request r) {
        Projects.Project p = ownProject(r);
        Jobs.Application old = jobs().get(r.str("replace_with_worker_id"));
        Jobs.Application by = jobs().get(r.str("replace_by_worker_id"));
        if (old == null || by == null || !old.projectId.equals(p.projectId()) || !by.projectId.equals(p.projectId())) {
            throw new Reply.Failure("No such applications to this project");
        }
        Projects.Requirement q = JobCalls.requirement(p, old.projectSkillTypeId);
        List<Jobs.Application> matched = openRequirements(p).contains(q) ? matched(p, q) : new ArrayList<>();
        if (!matched.contains(old)) {
            throw new Reply.Failure("This worker is not in your order");
        }
        if (!by.projectSkillTypeId.equals(old.projectSkillTypeId) || !by.pending() || matched.contains(by)) {
            throw new Reply.Failure("Please choose another worker who applied for this work");
        }
        server.store().pickup.swaps.computeIfAbsent(p.projectId(), k -> new LinkedHashMap<>()).put(old.id, by.id);
        JsonObject data = new JsonObject();
        data.addProperty("project_id", p.projectId());
        return Reply.ok("The worker is replaced", data);
    }

    /**
     * single-worker-selection (employer's token) {job_applied_by_worker_id (a pending
     * application)} -> data {committed_job_id}: the application becomes a committed job, as
     * confirm-matched-worker makes them, while its requirement has a place free (a confirmed
     * worker cancelled).
     */
    private Reply selectWorker(Request r) {
        User employer = employer(r);
        Jobs.Application a = jobs().get(r.str("job_applied_by_worker_id"));
        Projects.Project p = a == null ? null : server.store().projects.get(a.projectId);
        if (p == null || !p.employerId.equals(employer.userId())) {
            throw new Reply.Failure("No such application to your projects");
        }
        if (!a.pending()) {
            throw new Reply.Failure("This worker is no longer available");
        }
        Projects.Requirement q = JobCalls.requirement(p, a.projectSkillTypeId);
        if (confirmed(p, q).size() >= q.count) {
            throw new Reply.Failure("All the workers this project needs for that skill are confirmed");
        }
        WorkerProfiles.CommittedJob job = jobCalls.commit(a);
        JsonObject data = new JsonObject();
        data.addProperty("committed_job_id", String.valueOf(job.id));
        return Reply.ok("The worker is confirmed", data);
    }

    // ---- pickup and roster

    /**
     * get-naka-worker-by-project-id (employer's token) {project_id, language_code} -> data
     * [{project_id, project_schedule ("today" while the project runs, else its first day),
     * is_last_date "1"/"0", naka_worker_list[{naka, worker_list[worker]}]}]: the project's
     * committed jobs not over, by naka; a job the worker cancelled stays until the employer
     * cancels it too. None: success false.
     */
    private Reply nakaWorkers(Request r) {
        Projects.Project p = ownProject(r);
        String lang = r.language();
        LocalDate today = LocalDate.now();
        Map<String, JsonArray> byNaka = new LinkedHashMap<>();
        p.nakaIds().forEach(n -> byNaka.put(n, new JsonArray()));
        int count = 0;
        for (WorkerProfiles.CommittedJob j : jobsOf(p)) {
            boolean handled = j.cancelled() && !"worker".equals(jobs().ofCommittedJob(j).cancelledBy);
            if (!handled && !j.endDate.isBefore(today)) {
                byNaka.computeIfAbsent(j.nakaId, n -> new JsonArray()).add(committed(j, lang));
                count++;
            }
        }
        if (count == 0) {
            throw new Reply.Failure("No workers are confirmed for this project yet");
        }
        JsonArray nakas = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byNaka.entrySet()) {
            if (e.getValue().size() > 0) {
                JsonObject n = new JsonObject();
                n.addProperty("naka", jobCalls.nakaName(e.getKey(), lang));
                n.add("worker_list", e.getValue());
                nakas.add(n);
            }
        }
        boolean running = !today.isBefore(p.startDate()) && !today.isAfter(p.endDate());
        JsonObject o = new JsonObject();
        o.addProperty("project_id", p.projectId());
        o.addProperty("project_schedule", running ? "today" : p.startDate().format(DAY));
        o.addProperty("is_last_date", p.endDate().equals(today) ? "1" : "0");
        o.add("naka_worker_list", nakas);
        JsonArray data = new JsonArray();
        data.add(o);
        return Reply.ok("Workers by naka", data);
    }

    /**
     * get-project-roster {language_code, project_id} -> data {name, maximum_budget (int), naka
     * and availability (their names, comma separated), worker_details[{category (sub-skill),
     * image, role_details[{role ("karigar"/"helper"), role_name, pay_scale ("min-max"),
     * number_of_employee_req (int)}]}]}.
     */
    private Reply roster(Request r) {
        Projects.Project p = server.store().projects.get(r.str("project_id"));
        if (p == null) {
            throw new Reply.Failure("No project with id " + r.text("project_id"));
        }
        String lang = r.language();
        List<String> nakas = new ArrayList<>(), days = new ArrayList<>();
        p.nakaIds().forEach(n -> nakas.add(jobCalls.nakaName(n, lang)));
        p.schedule.forEach(s -> days.add(server.reference().byId("availabilities", s.id, lang).get("name").getAsString()));
        Map<String, JsonObject> bySubSkill = new LinkedHashMap<>();
        for (Projects.Requirement q : p.requirements) {
            JsonObject sub = server.reference().subSkill(q.subSkillId, lang);
            JsonObject item = bySubSkill.computeIfAbsent(q.subSkillId, k -> {
                JsonObject o = new JsonObject();
                o.add("category", sub.get("name"));
                o.add("image", sub.get("image"));
                o.add("role_details", new JsonArray());
                return o;
            });
            JsonObject role = new JsonObject();
            role.addProperty("role", q.role);
            role.add("role_name", server.reference().byId("roles", q.roleId, lang).get("name"));
            role.addProperty("pay_scale", q.minPay + "-" + q.maxPay);
            role.addProperty("number_of_employee_req", q.count);
            item.getAsJsonArray("role_details").add(role);
        }
        JsonArray details = new JsonArray();
        bySubSkill.values().forEach(details::add);
        JsonObject data = new JsonObject();
        data.addProperty("name", p.name);
        data.addProperty("maximum_budget", p.maximumBudget);
        data.addProperty("naka", String.join(", ", nakas));
        data.addProperty("availability", String.join(", ", days));
        data.add("worker_details", details);
        return Reply.ok("Roster", data);
    }

    // ---- the project list's order state

    /**
     * Sets what a row of get-employer-project-list says of the project's workers: is_order_edit
     * "1" while the order has applicants to confirm; is_pickup_worker_enable "1" once workers are
     * confirmed; pending_worker_list (confirmed, not paid) and accepted_worker_list (paid); the
     * total_budget_amount (the confirmed workers' daily wages, while there are any) and the
     * pending_amount (of those not paid).
     */
    void addOrderState(Projects.Project p, JsonObject item, String lang) {
        boolean toConfirm = false;
        for (Projects.Requirement q : openRequirements(p)) {
            toConfirm |= !ranked(p, q).isEmpty();
        }
        JsonArray pending = new JsonArray(), accepted = new JsonArray();
        int total = 0, pendingAmount = 0;
        for (WorkerProfiles.CommittedJob j : jobsOf(p)) {
            if (j.cancelled()) {
                continue;
            }
            int wage = Integer.parseInt(j.dailyWages);
            total += wage;
            if ("0".equals(j.paymentStatus)) {
                pending.add(committed(j, lang));
                pendingAmount += wage;
            } else {
                accepted.add(committed(j, lang));
            }
        }
        item.addProperty("is_order_edit", toConfirm ? "1" : "0");
        item.addProperty("is_pickup_worker_enable", pending.size() + accepted.size() > 0 ? "1" : "0");
        if (pending.size() + accepted.size() > 0) {
            item.addProperty("total_budget_amount", String.valueOf(total));
        }
        item.addProperty("pending_amount", String.valueOf(pendingAmount));
        item.add("pending_worker_list", pending);
        item.add("accepted_worker_list", accepted);
    }

    // ---- matching

    /** The requirements no worker was ever confirmed for. */
    private List<Projects.Requirement> openRequirements(Projects.Project p) {
        List<Projects.Requirement> out = new ArrayList<>();
        for (Projects.Requirement q : p.requirements) {
            boolean ever = false;
            for (WorkerProfiles.CommittedJob j : jobsOf(p)) {
                ever |= j.projectSkillTypeId.equals(JobCalls.pstId(p, q));
            }
            if (!ever) {
                out.add(q);
            }
        }
        return out;
    }

    /**
     * The pending applications to a requirement, best first by the project's priorities (rating
     * for the sub-skill, experience in completed jobs, distance of the worker's last location from
     * the site, daily wage), then in the order made; workers rated under the employer's minimum
     * rating are left out.
     */
    private List<Jobs.Application> ranked(Projects.Project p, Projects.Requirement q) {
        String pst = JobCalls.pstId(p, q);
        Projects.Preferences prefs = server.store().projects.preferences(p.employerId);
        List<Jobs.Application> out = new ArrayList<>();
        for (Jobs.Application a : jobs().applications.values()) {
            if (a.projectId.equals(p.projectId()) && a.projectSkillTypeId.equals(pst) && a.pending()) {
                double rating = rating(a.workerId, a.subSkillId);
                if (prefs == null || rating == 0 || rating >= prefs.minimumRating) {
                    out.add(a);
                }
            }
        }
        Comparator<Jobs.Application> order = (x, y) -> 0;
        List<Projects.Priority> priorities = new ArrayList<>(p.priorities);
        priorities.sort(Comparator.comparingInt(x -> x.ordering));
        for (Projects.Priority priority : priorities) {
            switch (priority.id) {
                case "1":
                    order = order.thenComparingDouble(a -> -rating(a.workerId, a.subSkillId));
                    break;
                case "2":
                    order = order.thenComparingInt(a -> -experience(a.workerId));
                    break;
                case "3":
                    order = order.thenComparingDouble(a -> distanceKm(a.workerId, p));
                    break;
                case "4":
                    order = order.thenComparingInt(a -> a.wages);
                    break;
                default:
                    break;
            }
        }
        out.sort(order.thenComparingInt(a -> a.id));
        return out;
    }

    /** The order's workers for an open requirement: the first ranked as many as it asks for, with the employer's swaps. */
    private List<Jobs.Application> matched(Projects.Project p, Projects.Requirement q) {
        List<Jobs.Application> ranked = ranked(p, q);
        List<Jobs.Application> out = new ArrayList<>(ranked.subList(0, Math.min(q.count, ranked.size())));
        Map<Integer, Integer> swaps = server.store().pickup.swaps.getOrDefault(p.projectId(), new LinkedHashMap<>());
        for (Map.Entry<Integer, Integer> s : swaps.entrySet()) {
            Jobs.Application by = jobs().get(String.valueOf(s.getValue()));
            int at = out.indexOf(jobs().get(String.valueOf(s.getKey())));
            if (at >= 0 && ranked.contains(by) && !out.contains(by)) {
                out.set(at, by);
            }
        }
        return out;
    }

    private List<WorkerProfiles.CommittedJob> confirmed(Projects.Project p, Projects.Requirement q) {
        List<WorkerProfiles.CommittedJob> out = new ArrayList<>();
        for (WorkerProfiles.CommittedJob j : jobsOf(p)) {
            if (j.projectSkillTypeId.equals(JobCalls.pstId(p, q)) && !j.cancelled()) {
                out.add(j);
            }
        }
        return out;
    }

    /** The mean of the stars employers gave the worker for the sub-skill (0 when none). */
    private double rating(int workerId, String subSkillId) {
        double sum = 0;
        int n = 0;
        for (WorkerProfiles.Rating rating : profiles().ratingsOf(String.valueOf(workerId), subSkillId)) {
            for (float s : rating.starsByTitleId.values()) {
                sum += s;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** The worker's completed jobs. */
    private int experience(int workerId) {
        int n = 0;
        for (WorkerProfiles.CommittedJob j : profiles().committedJobs) {
            n += j.workerId == workerId && !j.cancelled() && j.completed(LocalDate.now()) ? 1 : 0;
        }
        return n;
    }

    /** Kilometres from the worker's last location to the site; unknown is farthest. */
    private double distanceKm(int workerId, Projects.Project p) {
        User w = server.store().user(String.valueOf(workerId));
        try {
            double lat1 = Double.parseDouble(w.latitude), lon1 = Double.parseDouble(w.longitude);
            double lat2 = Double.parseDouble(p.latitude), lon2 = Double.parseDouble(p.longitude);
            double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                    + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            return 6371 * 2 * Math.asin(Math.sqrt(h));
        } catch (NumberFormatException | NullPointerException ex) {
            return Double.MAX_VALUE;
        }
    }

    // ---- the worker as the app's ProjectWorkerModel reads it

    /** A worker who applied: worker_applied_job_id is the application's id. */
    private JsonObject applicant(Jobs.Application a, String lang) {
        Projects.Project p = server.store().projects.get(a.projectId);
        JsonObject o = worker(a.workerId, p, a.projectSkillTypeId, a.subSkillId, a.roleId, lang);
        o.addProperty("worker_wages", String.valueOf(a.wages));
        o.addProperty("pick_point_name", jobCalls.nakaName(a.nakaId, lang));
        o.addProperty("arrival_status", "0");
        o.addProperty("is_checked_in", "0");
        o.addProperty("payment_status", "0");
        o.addProperty("worker_applied_job_id", String.valueOf(a.id));
        return o;
    }

    /** A worker confirmed: worker_applied_job_id is the committed job's id; its statuses. */
    private JsonObject committed(WorkerProfiles.CommittedJob j, String lang) {
        Projects.Project p = server.store().projects.get(j.projectId);
        JsonObject o = worker(j.workerId, p, j.projectSkillTypeId, j.subSkillId, j.roleId, lang);
        o.addProperty("worker_wages", j.dailyWages);
        o.addProperty("pick_point_name", jobCalls.nakaName(j.nakaId, lang));
        o.addProperty("arrival_status", j.notifyStatus.isEmpty() ? "0" : j.notifyStatus);
        o.addProperty("is_checked_in", j.checkedInStatus);
        o.addProperty("payment_status", j.paymentStatus);
        o.addProperty("worker_applied_job_id", String.valueOf(j.id));
        return o;
    }

    private JsonObject worker(int workerId, Projects.Project p, String pst, String subSkillId, String roleId, String lang) {
        User w = server.store().user(String.valueOf(workerId));
        JsonObject subSkill = server.reference().subSkill(subSkillId, lang);
        JsonObject o = new JsonObject();
        o.addProperty("project_id", p.projectId());
        o.addProperty("worker_id", w.userId());
        o.addProperty("worker_role_id", roleId);
        o.add("worker_role_name", server.reference().byId("roles", roleId, lang).get("name"));
        o.addProperty("worker_name", w.name());
        o.addProperty("worker_skill_id", pst);
        o.add("worker_subskill_name", subSkill.get("name"));
        o.add("worker_subskill_image", subSkill.get("image"));
        o.addProperty("worker_profile_image", w.image);
        o.addProperty("worker_contact_number", w.mobileNo);
        JsonArray other = new JsonArray();
        for (JsonElement e : server.reference().list("employer_rating_detail", lang)) {
            JsonObject category = e.getAsJsonObject();
            double sum = 0;
            int n = 0;
            for (WorkerProfiles.Rating rating : profiles().ratingsOf(w.userId(), subSkillId)) {
                Float s = rating.starsByTitleId.get(category.get("title_id").getAsString());
                if (s != null) {
                    sum += s;
                    n++;
                }
            }
            if (n > 0) {
                JsonObject c = new JsonObject();
                c.add("title", category.get("title"));
                c.addProperty("rating", String.format(Locale.ROOT, "%.1f", sum / n));
                c.addProperty("number_of_star", String.format(Locale.ROOT, "%.1f", sum / n));
                other.add(c);
            }
        }
        o.addProperty("worker_avg_rating", String.format(Locale.ROOT, "%.1f", rating(workerId, subSkillId)));
        o.add("other_rating", other);
        JsonArray languages = new JsonArray();
        for (String id : w.spokenLanguageIds) {
            JsonObject language = server.reference().byId("languages", id, lang);
            if (language != null) {
                JsonObject l = new JsonObject();
                l.add("title", language.get("title"));
                languages.add(l);
            }
        }
        o.add("language_known", languages);
        return o;
    }

    // ---- helpers

    private List<WorkerProfiles.CommittedJob> jobsOf(Projects.Project p) {
        List<WorkerProfiles.CommittedJob> out = new ArrayList<>();
        for (WorkerProfiles.CommittedJob j : profiles().committedJobs) {
            if (j.projectId.equals(p.projectId())) {
                out.add(j);
            }
        }
        return out;
    }

    /** The caller (by access token), who must be an employer. */
    private User employer(Request r) {
        User u = server.store().userByToken(r.accessToken());
        if (u == null || !u.userType.equals(EMPLOYER)) {
            throw new Reply.Failure("Please log in as the employer");
        }
        return u;
    }

    /** The project of the call, which must be the calling employer's. */
    private Projects.Project ownProject(Request r) {
        User employer = employer(r);
        Projects.Project p = server.store().projects.get(r.str("project_id"));
        if (p == null || !p.employerId.equals(employer.userId())) {
            throw new Reply.Failure("No project with id " + r.text("project_id") + " of yours");
        }
        return p;
    }
}
