/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contractor calls: the workers a contractor onboarded (registered in person, or signed up with
 * the contractor's referral code) with the contractor's stats, and the log of the contractor's
 * calls to them. State: {@link CallLogs}; the workers' profiles and jobs: {@link WorkerProfiles}.
 */
final class ContractorCalls {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The contractor's share of the wages of the jobs the onboarded workers do, in percent. */
    private static final double COMMISSION_PERCENT = 5;

    private final BandhuServer server;

    ContractorCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("get-worker-for-contactor", this::workersOfContractor);
        server.on("add-call-to-log", this::addCallToLog);
        server.on("get-call-logs", this::callLogs);
    }

    /**
     * get-worker-for-contactor {contractor_id, language_code} -> data {expected_income,
     * total_number_of_worker, contractor_commission, contractor_avg_rating (numbers),
     * worker_list[WorkerDetailsModel]}: the commission is the contractor's share of the wages of
     * the workers' completed jobs, the expected income that of their upcoming ones; the rating is
     * the mean of the stars employers gave the workers (0 until rated).
     */
    private Reply workersOfContractor(Request r) {
        User contractor = contractor(r);
        LocalDate today = LocalDate.now();
        double completedWages = 0;
        double upcomingWages = 0;
        double stars = 0;
        int rated = 0;
        JsonArray list = new JsonArray();
        List<User> workers = workersOf(contractor);
        for (User w : workers) {
            double workerWages = 0;
            int done = 0;
            int kept = 0;
            List<WorkerProfiles.CommittedJob> jobs = profiles().committedJobsOf(w);
            for (WorkerProfiles.CommittedJob job : jobs) {
                if (job.completed(today)) {
                    workerWages += wages(job);
                    done++;
                } else if (!job.cancelled()) {
                    upcomingWages += wages(job);
                }
                if (!job.cancelled()) {
                    kept++;
                }
            }
            completedWages += workerWages;
            double workerStars = 0;
            int workerRated = 0;
            for (WorkerProfiles.Rating rating : profiles().ratingsOf(w.userId(), null)) {
                for (Float s : rating.starsByTitleId.values()) {
                    workerStars += s;
                    workerRated++;
                }
            }
            stars += workerStars;
            rated += workerRated;
            String rating = workerRated == 0 ? null : oneDecimal(workerStars / workerRated);
            WorkerProfiles.Profile p = profiles().profile(w);
            JsonObject o = new JsonObject();
            o.addProperty("worker_id", w.userId());
            o.addProperty("worker_name", w.name());
            o.addProperty("worker_profile", w.image);
            o.addProperty("worker_mobile_number", w.mobileNo);
            o.addProperty("worker_total_wages", String.valueOf(Math.round(workerWages)));
            o.addProperty("worker_avg_rating", rating);
            o.addProperty("score", rating);
            o.addProperty("retention", jobs.isEmpty() ? null : Math.round(100.0 * kept / jobs.size()) + "%");
            o.addProperty("home_town", w.homeTown);
            o.addProperty("joining_date", w.joiningDate);
            o.addProperty("state", w.state);
            o.addProperty("job_count", String.valueOf(done));
            o.addProperty("skill_added", p.skills.isEmpty() ? "0" : "1");
            o.addProperty("availability_added", p.availabilities.isEmpty() ? "0" : "1");
            o.addProperty("naka_added", p.pickupPoints.isEmpty() ? "0" : "1");
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.addProperty("expected_income", Math.round(upcomingWages * COMMISSION_PERCENT / 100));
        data.addProperty("total_number_of_worker", workers.size());
        data.addProperty("contractor_commission", Math.round(completedWages * COMMISSION_PERCENT / 100));
        data.addProperty("contractor_avg_rating", rated == 0 ? 0 : Double.parseDouble(oneDecimal(stars / rated)));
        data.add("worker_list", list);
        return Reply.ok("Onboarded workers", data);
    }

    /**
     * add-call-to-log {contractor_id, worker_id, date_time (yyyy-MM-dd HH:mm:ss)} -> data the
     * logged call: a call of the contractor to one of the contractor's workers.
     */
    private Reply addCallToLog(Request r) {
        User contractor = contractor(r);
        User worker = server.store().user(r.str("worker_id"));
        if (worker == null || !workersOf(contractor).contains(worker)) {
            throw new Reply.Failure("This worker is not one of your workers");
        }
        String dateTime = r.text("date_time");
        try {
            LocalDateTime.parse(dateTime, DATE_TIME);
        } catch (DateTimeParseException ex) {
            throw new Reply.Failure("date_time must be yyyy-MM-dd HH:mm:ss: " + dateTime);
        }
        server.store().callLogs.add(contractor, worker, dateTime);
        return Reply.ok("Call logged", callLog(worker, dateTime));
    }

    /**
     * get-call-logs {contractor_id} -> data [CallLogModel], the latest call first; with no call
     * logged, success false ("No calls yet"), which the app shows as its no-result view.
     */
    private Reply callLogs(Request r) {
        User contractor = contractor(r);
        JsonArray data = new JsonArray();
        for (CallLogs.Call c : server.store().callLogs.of(contractor)) {
            data.add(callLog(server.store().user(String.valueOf(c.workerId)), c.dateTime));
        }
        if (data.size() == 0) {
            throw new Reply.Failure("No calls yet");
        }
        return Reply.ok("Call log", data);
    }

    /** CallLogModel {worker_id, worker_first_name, worker_last_name, mobile_no, call_date_time, worker_profile_image}. */
    private static JsonObject callLog(User worker, String dateTime) {
        JsonObject o = new JsonObject();
        o.addProperty("worker_id", worker.userId());
        o.addProperty("worker_first_name", worker.firstName);
        o.addProperty("worker_last_name", worker.lastName);
        o.addProperty("mobile_no", worker.mobileNo);
        o.addProperty("call_date_time", dateTime);
        o.addProperty("worker_profile_image", worker.image);
        return o;
    }

    // ---- helpers

    private WorkerProfiles profiles() {
        return server.store().workerProfiles;
    }

    /**
     * The workers linked to the contractor: registered in person, or signed up with the
     * contractor's referral code and verified by OTP; in order of sign-up.
     */
    private List<User> workersOf(User contractor) {
        List<User> out = new ArrayList<>();
        for (User u : server.store().allUsers()) {
            if (u.userType.equals("worker") && contractor.userId().equals(u.contractorId)
                    && (u.registeredInPerson || u.mobileVerified)) {
                out.add(u);
            }
        }
        return out;
    }

    /** The contractor of contractor_id, who must be the caller (x-access-tokens). */
    private User contractor(Request r) {
        User c = server.store().user(r.str("contractor_id"));
        if (c == null || !c.userType.equals("contractor")) {
            throw new Reply.Failure("No contractor with id " + r.text("contractor_id"));
        }
        if (server.store().userByToken(r.accessToken()) != c) {
            throw new Reply.Failure("Please log in again");
        }
        return c;
    }

    /** The wages of a job: its daily wage for each of its days. */
    private static double wages(WorkerProfiles.CommittedJob job) {
        double daily;
        try {
            daily = Double.parseDouble(job.dailyWages.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
        long days = job.startDate == null || job.endDate == null ? 1 : ChronoUnit.DAYS.between(job.startDate, job.endDate) + 1;
        return daily * Math.max(1, days);
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
