/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The worker's jobs: search, apply and undo, the committed jobs with their statuses, and the
 * ratings after a job; with the employer's side of them (confirming applications, checking the
 * worker in, paying, rating the worker). State: {@link Jobs} (applications) and
 * {@link WorkerProfiles} (committed jobs and ratings).
 * <p>
 * Status codes of update-commited-job-status "type": "1" on the way (worker), "2" arrived / "I am
 * here" (worker), "3" cancelled (worker or employer), "4" checked in by the employer with the
 * worker's code, "5" paid (employer: payment "0" to "1") or payment confirmed (worker: "1" to
 * "2"). A committed job keeps them as worker_Notify_status ("" none, "1" on the way, "2" here or
 * checked in, "3" cancelled), checked_in_status ("0"/"1") and payment_status ("0"/"1"/"2").
 */
final class JobCalls {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
    private static final String WORKER = "worker", EMPLOYER = "employee";

    private final BandhuServer server;

    JobCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("search-jobs", this::search);
        server.on("apply-job", this::apply);
        server.on("undo-applied-job", this::undo);
        server.on("confirm-matched-worker", this::confirm);
        server.on("get-commited-job-list", this::committedJobs);
        server.on("update-commited-job-status", this::updateStatus);
        server.on("set-worker-employer-rating", this::rate);
    }

    private Jobs jobs() {
        return server.store().jobs;
    }

    private WorkerProfiles profiles() {
        return server.store().workerProfiles;
    }

    /** The id of a project's requirement (project_skill_type_id): project id * 100 + its place (1, 2, ...). */
    static String pstId(Projects.Project p, Projects.Requirement q) {
        return String.valueOf(p.id * 100 + p.requirements.indexOf(q) + 1);
    }

    // ---- search

    /** One job offered to a worker: a requirement of a project, at a naka, for the days its schedule meets the worker's availability. */
    private static final class Offer {
        Projects.Project project;
        Projects.Requirement requirement;
        String nakaId;
        WorkerProfiles.Availability schedule;
        LocalDate start, end;
        double distanceKm;
    }

    /**
     * The jobs open to the worker today: each requirement of another's project whose sub-skill and
     * role the worker has, not yet filled by confirmed workers nor confirmed for this worker, at each
     * naka of the project that the worker also chose, on each scheduled period not over that meets
     * one of the worker's availabilities.
     */
    private List<Offer> offers(User worker, LocalDate today) {
        WorkerProfiles.Profile profile = profiles().profile(worker);
        List<String> workerNakas = new ArrayList<>();
        profile.pickupPoints.forEach(pp -> workerNakas.addAll(pp.nakaIds));
        List<Offer> out = new ArrayList<>();
        for (Projects.Project p : server.store().projects.all()) {
            for (Projects.Requirement q : p.requirements) {
                if (!hasSkill(profile, q) || filled(p, q) || committed(worker, pstId(p, q))) {
                    continue;
                }
                for (WorkerProfiles.Availability s : p.schedule) {
                    LocalDate[] days = days(s, profile, today);
                    if (days == null) {
                        continue;
                    }
                    for (String naka : p.nakaIds()) {
                        if (workerNakas.contains(naka)) {
                            Offer o = new Offer();
                            o.project = p;
                            o.requirement = q;
                            o.nakaId = naka;
                            o.schedule = s;
                            o.start = days[0];
                            o.end = days[1];
                            out.add(o);
                        }
                    }
                }
            }
        }
        return out;
    }

    private static boolean hasSkill(WorkerProfiles.Profile profile, Projects.Requirement q) {
        for (WorkerProfiles.Skill s : profile.skills) {
            if (s.subSkillId.equals(q.subSkillId) && s.roleId.equals(q.roleId)) {
                return true;
            }
        }
        return false;
    }

    /** As many workers confirmed (and not cancelled) for the requirement as it asks for. */
    private boolean filled(Projects.Project p, Projects.Requirement q) {
        int n = 0;
        for (WorkerProfiles.CommittedJob j : profiles().committedJobs) {
            if (j.projectSkillTypeId.equals(pstId(p, q)) && !j.cancelled()) {
                n++;
            }
        }
        return n >= q.count;
    }

    private boolean committed(User worker, String pstId) {
        for (WorkerProfiles.CommittedJob j : profiles().committedJobsOf(worker)) {
            if (j.projectSkillTypeId.equals(pstId)) {
                return true;
            }
        }
        return false;
    }

    /** The first and last day of the schedule, from today on, within one of the worker's availabilities; null when none. */
    private static LocalDate[] days(WorkerProfiles.Availability s, WorkerProfiles.Profile profile, LocalDate today) {
        for (WorkerProfiles.Availability a : profile.availabilities) {
            LocalDate start = max(today, max(s.start.toLocalDate(), a.start.toLocalDate()));
            LocalDate end = s.end.toLocalDate().isBefore(a.end.toLocalDate()) ? s.end.toLocalDate() : a.end.toLocalDate();
            if (!start.isAfter(end)) {
                return new LocalDate[]{start, end};
            }
        }
        return null;
    }

    private static LocalDate max(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }

    /**
     * search-jobs {user_id, sort_by ("0" nearest site first, "1" highest wage first), wages_low,
     * wages_high, mini_rating, language_code, longitude, latitude} -> data [{title (sub-skill),
     * jobs_list[AvailableJob]}], one group per skill of the worker that has jobs, in the order of
     * the worker's skills. The daily wage offered is the top of the requirement's pay scale; jobs
     * outside wages_low..wages_high (when given) or of employers rated under mini_rating are left
     * out. A job the worker applied to (not undone) shows current_state "1", its applied_time and
     * job_applied_by_worker_id. No job at all: success false.
     */
    private Reply search(Request r) {
        User worker = worker(r);
        String lang = r.language();
        int low = r.integer("wages_low", Integer.MIN_VALUE);
        int high = r.integer("wages_high", Integer.MAX_VALUE);
        float minRating = 0;
        try {
            minRating = Float.parseFloat(r.text("mini_rating"));
        } catch (NumberFormatException ex) {
            // none given
        }
        double lat = decimal(r.text("latitude")), lon = decimal(r.text("longitude"));
        Map<String, List<Offer>> bySubSkill = new LinkedHashMap<>();
        profiles().profile(worker).skills.forEach(s -> bySubSkill.put(s.subSkillId, new ArrayList<>()));
        for (Offer o : offers(worker, LocalDate.now())) {
            int wage = o.requirement.maxPay;
            if (wage < low || wage > high || employerRating(o.project.employerId) < minRating) {
                continue;
            }
            o.distanceKm = distanceKm(lat, lon, decimal(o.project.latitude), decimal(o.project.longitude));
            bySubSkill.get(o.requirement.subSkillId).add(o);
        }
        Comparator<Offer> order = "1".equals(r.text("sort_by"))
                ? Comparator.comparingInt((Offer o) -> -o.requirement.maxPay).thenComparingDouble(o -> o.distanceKm)
                : Comparator.comparingDouble((Offer o) -> o.distanceKm).thenComparingInt(o -> -o.requirement.maxPay);
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<Offer>> e : bySubSkill.entrySet()) {
            if (e.getValue().isEmpty()) {
                continue;
            }
            e.getValue().sort(order);
            JsonArray list = new JsonArray();
            e.getValue().forEach(o -> list.add(availableJob(worker, o, lang)));
            JsonObject group = new JsonObject();
            group.add("title", server.reference().subSkill(e.getKey(), lang).get("name"));
            group.add("jobs_list", list);
            data.add(group);
        }
        if (data.size() == 0) {
            throw new Reply.Failure("No jobs match your skills, availability and nakas yet");
        }
        return Reply.ok("Jobs found", data);
    }

    /** AvailableJob as the app's search rows read it. */
    private JsonObject availableJob(User worker, Offer o, String lang) {
        Projects.Project p = o.project;
        Projects.Requirement q = o.requirement;
        String pst = pstId(p, q);
        JsonObject subSkill = server.reference().subSkill(q.subSkillId, lang);
        JsonObject j = new JsonObject();
        j.addProperty("id", p.projectId());
        j.addProperty("project_skill_type_id", pst);
        j.add("subskill", subSkill.get("name"));
        j.add("subskill_image", subSkill.get("image"));
        j.addProperty("naka_id", o.nakaId);
        j.addProperty("pick_point_name", nakaName(o.nakaId, lang));
        j.addProperty("availability_id", o.schedule.id);
        j.add("availability_title", server.reference().byId("availabilities", o.schedule.id, lang).get("name"));
        j.addProperty("daily_wages", String.valueOf(q.maxPay));
        j.addProperty("company_name", companyName(p));
        j.add("role_name", server.reference().byId("roles", q.roleId, lang).get("name"));
        addEmployerRating(j, "average_rating", p.employerId, lang);
        j.addProperty("current_state", "0");
        j.addProperty("applied_time", "");
        j.addProperty("job_applied_by_worker_id", "");
        for (Jobs.Application a : jobs().of(worker.id, pst)) {
            if (a.pending() && a.nakaId.equals(o.nakaId) && a.availabilityId.equals(o.schedule.id)) {
                j.addProperty("current_state", "1");
                j.addProperty("applied_time", a.appliedAt.format(DATE_TIME));
                j.addProperty("job_applied_by_worker_id", String.valueOf(a.id));
            }
        }
        return j;
    }

    // ---- apply and undo

    /**
     * apply-job {user_id, project_id, project_skill_type_id, wages, naka_id, availability_id} ->
     * data {id (job_applied_by_worker_id), project_skill_types_id, is_applied "1", applied_time}.
     * The job must be one search-jobs offers the worker now; one pending application per job.
     */
    private Reply apply(Request r) {
        User worker = worker(r);
        Offer offer = null;
        for (Offer o : offers(worker, LocalDate.now())) {
            if (o.project.projectId().equals(r.text("project_id")) && pstId(o.project, o.requirement).equals(r.text("project_skill_type_id"))
                    && o.nakaId.equals(r.text("naka_id")) && o.schedule.id.equals(r.text("availability_id"))) {
                offer = o;
            }
        }
        if (offer == null) {
            throw new Reply.Failure("This job is no longer open for you");
        }
        String pst = pstId(offer.project, offer.requirement);
        for (Jobs.Application a : jobs().of(worker.id, pst)) {
            if (a.pending()) {
                throw new Reply.Failure("You have already applied for this job");
            }
        }
        Jobs.Application a = jobs().add(worker.id, offer.project.projectId(), pst, offer.requirement.subSkillId,
                offer.requirement.roleId, offer.nakaId, offer.schedule.id, offer.requirement.maxPay, offer.start, offer.end);
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(a.id));
        data.addProperty("project_skill_types_id", pst);
        data.addProperty("is_applied", "1");
        data.addProperty("applied_time", a.appliedAt.format(DATE_TIME));
        return Reply.ok("You have applied for the job", data);
    }

    /**
     * undo-applied-job {user_id, job_applied_by_worker_id, naka_id, availability_id} -> data {id,
     * is_applied "0"}: the worker's own pending application, within 30 s of applying.
     */
    private Reply undo(Request r) {
        User worker = worker(r);
        Jobs.Application a = jobs().get(r.str("job_applied_by_worker_id"));
        if (a == null || a.workerId != worker.id || a.undone) {
            throw new Reply.Failure("No such application to undo");
        }
        if (a.committedJob != null) {
            throw new Reply.Failure("The employer has already confirmed you for this job");
        }
        if (Duration.between(a.appliedAt, LocalDateTime.now()).compareTo(Jobs.UNDO_WINDOW) > 0) {
            throw new Reply.Failure("The time to undo is over");
        }
        a.undone = true;
        JsonObject data = new JsonObject();
        data.addProperty("id", String.valueOf(a.id));
        data.addProperty("is_applied", "0");
        return Reply.ok("Your application is withdrawn", data);
    }

    // ---- the employer confirms

    /**
     * confirm-matched-worker (employer's token) {worker_applied_job_id[]} -> data
     * {committed_job_id[]}: each pending application to one of the employer's projects, while its
     * requirement is not filled, becomes a committed job of the worker (its dates, naka and wage
     * those applied for; a new check-in code).
     */
    private Reply confirm(Request r) {
        User employer = server.store().userByToken(r.accessToken());
        if (employer == null || !employer.userType.equals(EMPLOYER)) {
            throw new Reply.Failure("Please log in as the employer");
        }
        List<Jobs.Application> chosen = new ArrayList<>();
        for (JsonElement e : list(r, "worker_applied_job_id")) {
            Jobs.Application a = jobs().get(e.getAsString());
            Projects.Project p = a == null ? null : server.store().projects.get(a.projectId);
            if (p == null || !p.employerId.equals(employer.userId())) {
                throw new Reply.Failure("No application " + e.getAsString() + " to your projects");
            }
            if (!a.pending()) {
                throw new Reply.Failure("Application " + a.id + " is no longer open");
            }
            Projects.Requirement q = requirement(p, a.projectSkillTypeId);
            int taken = (int) chosen.stream().filter(c -> c.projectSkillTypeId.equals(a.projectSkillTypeId)).count();
            for (WorkerProfiles.CommittedJob j : profiles().committedJobs) {
                taken += j.projectSkillTypeId.equals(a.projectSkillTypeId) && !j.cancelled() ? 1 : 0;
            }
            if (taken >= q.count) {
                throw new Reply.Failure("All the workers this project needs for that skill are confirmed");
            }
            chosen.add(a);
        }
        if (chosen.isEmpty()) {
            throw new Reply.Failure("Please choose the workers to confirm");
        }
        JsonArray ids = new JsonArray();
        for (Jobs.Application a : chosen) {
            ids.add(String.valueOf(commit(a).id));
        }
        JsonObject data = new JsonObject();
        data.add("committed_job_id", ids);
        return Reply.ok("The workers are confirmed", data);
    }

    /** Turns a pending application into a committed job of the worker (its dates, naka and wage; a new check-in code). */
    WorkerProfiles.CommittedJob commit(Jobs.Application a) {
        Projects.Project p = server.store().projects.get(a.projectId);
        User worker = server.store().user(String.valueOf(a.workerId));
        WorkerProfiles.CommittedJob job = profiles().addCommittedJob(worker);
        job.projectId = p.projectId();
        job.projectSkillTypeId = a.projectSkillTypeId;
        job.subSkillId = a.subSkillId;
        job.roleId = a.roleId;
        job.companyName = companyName(p);
        job.managerMobileNo = p.managerMobileNo;
        job.nakaId = a.nakaId;
        job.pickUpPoint = nakaName(a.nakaId, "en");
        job.dailyWages = String.valueOf(a.wages);
        job.startDate = a.start;
        job.endDate = a.end;
        job.uniqueCode = newCode();
        job.employerId = p.employerId;
        a.committedJob = job;
        return job;
    }

    private String newCode() {
        String code;
        boolean used;
        do {
            code = server.store().randomCode(6);
            used = false;
            for (WorkerProfiles.CommittedJob j : profiles().committedJobs) {
                used |= j.uniqueCode.equals(code);
            }
        } while (used);
        return code;
    }

    // ---- committed jobs

    /**
     * get-commited-job-list {user_id, language_code, longitude, latitude} -> data [{code_name
     * ("today", "tomorrow", "upcoming"), schedule (the day's title), job_list[CommitedJobModel]}]:
     * the worker's committed jobs not over, each under the day it next runs; the today and
     * tomorrow groups are always there, later days only when they have jobs.
     */
    private Reply committedJobs(Request r) {
        User worker = worker(r);
        String lang = r.language();
        LocalDate today = LocalDate.now();
        WorkerProfileCalls view = new WorkerProfileCalls(server);
        Map<LocalDate, JsonArray> byDay = new java.util.TreeMap<>();
        byDay.put(today, new JsonArray());
        byDay.put(today.plusDays(1), new JsonArray());
        for (WorkerProfiles.CommittedJob j : profiles().committedJobsOf(worker)) {
            if (j.endDate != null && !j.endDate.isBefore(today)) {
                byDay.computeIfAbsent(max(today, j.startDate), d -> new JsonArray()).add(view.committedJob(j, worker, lang));
            }
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<LocalDate, JsonArray> e : byDay.entrySet()) {
            LocalDate day = e.getKey();
            String code = day.equals(today) ? "today" : day.equals(today.plusDays(1)) ? "tomorrow" : "upcoming";
            String title = day.format(DAY);
            if (!code.equals("upcoming")) {
                // the names of the "today" and "tomorrow" availability options
                title = server.reference().byId("availabilities", code.equals("today") ? "1" : "2", lang).get("name").getAsString() + ", " + title;
            }
            JsonObject group = new JsonObject();
            group.addProperty("code_name", code);
            group.addProperty("schedule", title);
            group.add("job_list", e.getValue());
            data.add(group);
        }
        return Reply.ok("Committed jobs", data);
    }

    /**
     * update-commited-job-status {project_id, worker_job_applied_id (committed job id), type,
     * performed_by ("worker" / "employee"), qr_code, longitude, latitude} -> data CommitedJobModel
     * (see the class comment for the types). On the way, here and check-in only on a working day of
     * the job; none after a cancel; no cancel after check-in; check-in needs the job's code.
     */
    private Reply updateStatus(Request r) {
        WorkerProfiles.CommittedJob job = committedJob(r.str("worker_job_applied_id"));
        if (job == null || !job.projectId.equals(r.text("project_id"))) {
            throw new Reply.Failure("No such committed job in this project");
        }
        String by = r.text("performed_by").toLowerCase(Locale.ROOT);
        String type = r.text("type");
        LocalDate today = LocalDate.now();
        boolean workingDay = !today.isBefore(job.startDate) && !today.isAfter(job.endDate);
        boolean checkedIn = "1".equals(job.checkedInStatus);
        // the employer's cancel of a job the worker cancelled ("can't come") takes it off the pickup list
        if (job.cancelled() && !(type.equals("3") && by.equals(EMPLOYER) && "worker".equals(jobs().ofCommittedJob(job).cancelledBy))) {
            throw new Reply.Failure("This job is cancelled");
        }
        String message;
        switch (type) {
            case "1":
            case "2":
                need(by.equals(WORKER), "Only the worker can say this");
                need(workingDay, "This job is not today");
                need(!checkedIn, "You are already checked in");
                job.notifyStatus = type;
                message = type.equals("1") ? "Have a safe journey to " + job.pickUpPoint : "The employer knows you are here";
                break;
            case "3":
                need(!checkedIn, "The worker is already checked in");
                job.notifyStatus = "3";
                jobs().ofCommittedJob(job).cancelledBy = by;
                message = "The job is cancelled";
                break;
            case "4":
                need(by.equals(EMPLOYER), "Only the employer checks the worker in");
                need(workingDay, "This job is not today");
                need(!checkedIn, "The worker is already checked in");
                String code = r.text("qr_code");
                need(code.equalsIgnoreCase(job.uniqueCode), "The code does not match this worker");
                job.checkedInStatus = "1";
                job.notifyStatus = "2";
                message = "The worker is checked in";
                break;
            case "5":
                need(checkedIn, "The worker is not checked in");
                if (by.equals(EMPLOYER)) {
                    need("0".equals(job.paymentStatus), "The payment is already made");
                    job.paymentStatus = "1";
                    message = "The payment is made";
                } else {
                    need("1".equals(job.paymentStatus), "The employer has not paid yet");
                    job.paymentStatus = "2";
                    message = "Thank you for confirming the payment";
                }
                break;
            default:
                throw new Reply.Failure("Unknown status type: " + type);
        }
        return Reply.ok(message, new WorkerProfileCalls(server).committedJob(job, server.store().user(String.valueOf(job.workerId)), r.language()));
    }

    // ---- ratings

    /**
     * set-worker-employer-rating {job_applied_by_worker_id (committed job id), type ("worker": the
     * worker rates the employer, after confirming the payment; "employee": the employer rates the
     * worker's skill, after paying), is_prefer "0"/"1", rating[{title_id, title, number_of_star}]}
     * -> data {job_applied_by_worker_id}. Every category (worker_rating_detail or
     * employer_rating_detail) needs 1 to 5 stars; one rating per side and job.
     */
    private Reply rate(Request r) {
        WorkerProfiles.CommittedJob job = committedJob(r.str("job_applied_by_worker_id"));
        if (job == null) {
            throw new Reply.Failure("No such committed job");
        }
        Jobs.Application a = jobs().ofCommittedJob(job);
        boolean byWorker = !r.text("type").equalsIgnoreCase(EMPLOYER);
        if (byWorker) {
            need("2".equals(job.paymentStatus), "Please confirm the payment first");
            need(!a.ratedByWorker, "You have already rated this job");
        } else {
            need(!"0".equals(job.paymentStatus), "Please pay the worker first");
            need(!a.ratedByEmployer, "You have already rated this worker");
        }
        Map<String, Float> stars = new LinkedHashMap<>();
        for (JsonObject o : objects(r, "rating")) {
            float n;
            try {
                n = Float.parseFloat(text(o, "number_of_star"));
            } catch (NumberFormatException ex) {
                n = 0;
            }
            stars.put(text(o, "title_id").isEmpty() ? text(o, "title") : text(o, "title_id"), n);
        }
        String workerId = String.valueOf(job.workerId);
        WorkerProfiles.Rating rating = byWorker ? new WorkerProfiles.Rating(workerId, job.employerId, "")
                : new WorkerProfiles.Rating(job.employerId, workerId, job.subSkillId);
        List<String> missing = new ArrayList<>();
        for (JsonElement e : server.reference().list(byWorker ? "worker_rating_detail" : "employer_rating_detail", r.language())) {
            JsonObject category = e.getAsJsonObject();
            String id = category.get("title_id").getAsString(), title = category.get("title").getAsString();
            Float n = stars.containsKey(id) ? stars.get(id) : stars.get(title);
            if (n == null || n < 1 || n > 5) {
                missing.add(title);
            } else {
                rating.starsByTitleId.put(id, n);
            }
        }
        if (!missing.isEmpty()) {
            throw new Reply.Failure("Please rate " + String.join(", ", missing));
        }
        profiles().ratings.add(rating);
        if (byWorker) {
            a.ratedByWorker = true;
            a.workerPrefers = r.text("is_prefer");
        } else {
            a.ratedByEmployer = true;
        }
        JsonObject data = new JsonObject();
        data.addProperty("job_applied_by_worker_id", String.valueOf(job.id));
        return Reply.ok("Thank you for your rating", data);
    }

    // ---- helpers

    private User worker(Request r) {
        User u = server.store().user(r.str("user_id"));
        if (u == null || !u.userType.equals(WORKER)) {
            throw new Reply.Failure("No worker with id " + r.text("user_id"));
        }
        return u;
    }

    private WorkerProfiles.CommittedJob committedJob(String id) {
        for (WorkerProfiles.CommittedJob j : profiles().committedJobs) {
            if (String.valueOf(j.id).equals(id == null ? null : id.trim())) {
                return j;
            }
        }
        return null;
    }

    static Projects.Requirement requirement(Projects.Project p, String pstId) {
        for (Projects.Requirement q : p.requirements) {
            if (pstId(p, q).equals(pstId)) {
                return q;
            }
        }
        throw new Reply.Failure("No such requirement in project " + p.id);
    }

    private static void need(boolean condition, String message) {
        if (!condition) {
            throw new Reply.Failure(message);
        }
    }

    private String companyName(Projects.Project p) {
        User employer = server.store().user(p.employerId);
        return employer == null || employer.companyName.isEmpty() ? p.name : employer.companyName;
    }

    String nakaName(String nakaId, String lang) {
        for (JsonElement c : server.reference().list("cities", lang)) {
            for (JsonElement n : c.getAsJsonObject().getAsJsonArray("nakas")) {
                if (n.getAsJsonObject().get("id").getAsString().equals(nakaId)) {
                    return n.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "";
    }

    /** The mean of the stars workers gave the employer (0 when none). */
    private float employerRating(String employerId) {
        double sum = 0;
        int n = 0;
        for (WorkerProfiles.Rating rating : profiles().ratingsOf(employerId, null)) {
            for (float s : rating.starsByTitleId.values()) {
                sum += s;
                n++;
            }
        }
        return n == 0 ? 0 : (float) (sum / n);
    }

    /** Adds avgKey (the employer's mean rating) and other_rating[{title, rating, number_of_star}] per category rated. */
    private void addEmployerRating(JsonObject o, String avgKey, String employerId, String lang) {
        JsonArray other = new JsonArray();
        for (JsonElement e : server.reference().list("worker_rating_detail", lang)) {
            JsonObject category = e.getAsJsonObject();
            double sum = 0;
            int n = 0;
            for (WorkerProfiles.Rating rating : profiles().ratingsOf(employerId, null)) {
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
        o.addProperty(avgKey, String.format(Locale.ROOT, "%.1f", employerRating(employerId)));
        o.add("other_rating", other);
    }

    private static double decimal(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** Great-circle distance; 0 when either place is unknown (0, 0). */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        if ((lat1 == 0 && lon1 == 0) || (lat2 == 0 && lon2 == 0)) {
            return 0;
        }
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** A list parameter: a JSON array, or one JSON text of an array (as a form sends it). */
    private static JsonArray list(Request r, String name) {
        JsonArray items = r.array(name);
        if (items.size() == 1 && items.get(0).isJsonPrimitive() && items.get(0).getAsString().trim().startsWith("[")) {
            items = JsonParser.parseString(items.get(0).getAsString()).getAsJsonArray();
        }
        return items;
    }

    private static List<JsonObject> objects(Request r, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(r, name)) {
            if (e.isJsonPrimitive()) {
                e = JsonParser.parseString(e.getAsString());
            }
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }
}
