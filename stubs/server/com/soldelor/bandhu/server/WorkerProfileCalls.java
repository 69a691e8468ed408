/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The worker's profile: skills with a role each, availability, pickup points (nakas), the profile
 * as the app keeps it (WorkerProfileDetail) and the job history. State: {@link WorkerProfiles}.
 */
final class WorkerProfileCalls {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    private final BandhuServer server;

    WorkerProfileCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("set-worker-skills", this::setSkills);
        server.on("set-availability", this::setAvailability);
        server.on("set-nakas", this::setNakas);
        server.on("get-worker-pre-set-properties", this::preSetProperties);
        server.on("get-worker-job-history", this::jobHistory);
    }

    private WorkerProfiles profiles() {
        return server.store().workerProfiles;
    }

    /**
     * set-worker-skills {user_id, skills[{sub_skill_id, skill_id?, role_id}], language_code} ->
     * data WorkerProfileDetail. Replaces the worker's skills; each needs a known sub-skill and the
     * karigar or helper role.
     */
    private Reply setSkills(Request r) {
        User u = worker(r);
        List<JsonObject> items = objects(r, "skills");
        if (items.isEmpty()) {
            throw new Reply.Failure("Please choose at least one skill");
        }
        Map<String, WorkerProfiles.Skill> chosen = new LinkedHashMap<>();
        for (JsonObject item : items) {
            String subSkillId = text(item, "sub_skill_id");
            String skillId = skillOf(subSkillId);
            if (skillId == null) {
                throw new Reply.Failure("Unknown skill: " + subSkillId);
            }
            String roleId = text(item, "role_id");
            JsonObject role = server.reference().byId("roles", roleId, "en");
            if (role == null || !role.has("user_role") || role.get("user_role").getAsBoolean()) {
                throw new Reply.Failure("Please choose karigar or helper for each skill");
            }
            chosen.put(subSkillId, new WorkerProfiles.Skill(subSkillId, skillId, roleId));
        }
        WorkerProfiles.Profile p = profiles().profile(u);
        p.skills = new ArrayList<>(chosen.values());
        u.workerAddedProperties = p.complete();
        return Reply.ok("Skills saved", profileDetail(u, r.language()));
    }

    /**
     * set-availability {user_id, availabilities[{id, name, start_date, end_date}], language_code}
     * -> data WorkerProfileDetail. Replaces the worker's availability; each id must be an option of
     * the config; its dates are those sent (as the config gave them), else the option's from today.
     */
    private Reply setAvailability(Request r) {
        User u = worker(r);
        List<JsonObject> items = objects(r, "availabilities");
        if (items.isEmpty()) {
            throw new Reply.Failure("Please choose at least one availability");
        }
        JsonArray options = server.reference().availabilities("en", LocalDate.now());
        Map<String, WorkerProfiles.Availability> chosen = new LinkedHashMap<>();
        for (JsonObject item : items) {
            String id = text(item, "id");
            JsonObject option = find(options, "id", id);
            if (option == null) {
                throw new Reply.Failure("Unknown availability: " + id);
            }
            LocalDateTime start = dateTime(text(item, "start_date"), option.get("start_date").getAsString());
            LocalDateTime end = dateTime(text(item, "end_date"), option.get("end_date").getAsString());
            if (end.isBefore(start)) {
                throw new Reply.Failure("The availability ends before it starts");
            }
            chosen.put(id, new WorkerProfiles.Availability(id, start, end));
        }
        WorkerProfiles.Profile p = profiles().profile(u);
        p.availabilities = new ArrayList<>(chosen.values());
        u.workerAddedProperties = p.complete();
        return Reply.ok("Availability saved", profileDetail(u, r.language()));
    }

    /**
     * set-nakas {user_id, pick_up_points[{cities_id, nakas_id[]}], language_code} -> data
     * WorkerProfileDetail. Replaces the worker's pickup points; cities with no naka are left out;
     * at least one naka is needed, each of its city.
     */
    private Reply setNakas(Request r) {
        User u = worker(r);
        List<WorkerProfiles.PickupPoint> chosen = new ArrayList<>();
        for (JsonObject item : objects(r, "pick_up_points")) {
            String cityId = text(item, "cities_id");
            JsonObject city = server.reference().byId("cities", cityId, "en");
            if (city == null) {
                throw new Reply.Failure("Unknown city: " + cityId);
            }
            List<String> nakaIds = new ArrayList<>();
            JsonElement ids = item.get("nakas_id");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement e : ids.getAsJsonArray()) {
                    String nakaId = e.getAsString().trim();
                    if (find(city.getAsJsonArray("nakas"), "id", nakaId) == null) {
                        throw new Reply.Failure("Unknown naka " + nakaId + " in " + city.get("name").getAsString());
                    }
                    if (!nakaIds.contains(nakaId)) {
                        nakaIds.add(nakaId);
                    }
                }
            }
            if (!nakaIds.isEmpty()) {
                chosen.add(new WorkerProfiles.PickupPoint(cityId, nakaIds));
            }
        }
        if (chosen.isEmpty()) {
            throw new Reply.Failure("Please choose at least one pickup point");
        }
        WorkerProfiles.Profile p = profiles().profile(u);
        p.pickupPoints = chosen;
        u.workerAddedProperties = p.complete();
        return Reply.ok("Pickup points saved", profileDetail(u, r.language()));
    }

    /** get-worker-pre-set-properties {language_code, user_id} -> data WorkerProfileDetail. */
    private Reply preSetProperties(Request r) {
        User u = worker(r);
        return Reply.ok("Worker profile", profileDetail(u, r.language()));
    }

    /**
     * get-worker-job-history {user_id, type ("both", "upcoming", "completed"), language_code} ->
     * data {upcoming[CommitedJobModel], completed[CommitedJobModel]} from the worker's committed
     * jobs: completed when paid and confirmed or over, upcoming otherwise unless cancelled. A list
     * not asked for by type is empty.
     */
    private Reply jobHistory(Request r) {
        User u = worker(r);
        String type = r.text("type").isEmpty() ? "both" : r.text("type").toLowerCase(Locale.ROOT);
        LocalDate today = LocalDate.now();
        JsonArray upcoming = new JsonArray();
        JsonArray completed = new JsonArray();
        for (WorkerProfiles.CommittedJob job : profiles().committedJobsOf(u)) {
            if (job.completed(today)) {
                if (!type.equals("upcoming")) {
                    completed.add(committedJob(job, u, r.language()));
                }
            } else if (!job.cancelled() && !type.equals("completed")) {
                upcoming.add(committedJob(job, u, r.language()));
            }
        }
        JsonObject data = new JsonObject();
        data.add("upcoming", upcoming);
        data.add("completed", completed);
        return Reply.ok("Job history", data);
    }

    // ---- what the app reads

    /**
     * WorkerProfileDetail {skills[SelectedSkills], user_details, pickup_points[{cities_id,
     * nakas_id[]}], availability[{id, name, start_date, end_date}]}; the lists are always lists.
     */
    JsonObject profileDetail(User u, String lang) {
        WorkerProfiles.Profile p = profiles().profile(u);
        JsonArray skills = new JsonArray();
        for (WorkerProfiles.Skill s : p.skills) {
            skills.add(skill(u, s, lang));
        }
        JsonArray pickupPoints = new JsonArray();
        for (WorkerProfiles.PickupPoint pp : p.pickupPoints) {
            JsonObject o = new JsonObject();
            o.addProperty("cities_id", pp.cityId);
            JsonArray ids = new JsonArray();
            pp.nakaIds.forEach(ids::add);
            o.add("nakas_id", ids);
            pickupPoints.add(o);
        }
        JsonArray availability = new JsonArray();
        for (WorkerProfiles.Availability a : p.availabilities) {
            JsonObject option = server.reference().byId("availabilities", a.id, lang);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.add("name", option.get("name"));
            o.addProperty("start_date", a.start.format(DATE_TIME));
            o.addProperty("end_date", a.end.format(DATE_TIME));
            availability.add(o);
        }
        JsonObject d = new JsonObject();
        d.add("skills", skills);
        d.add("user_details", u.details(roleName(u.userType, lang)));
        d.add("pickup_points", pickupPoints);
        d.add("availability", availability);
        return d;
    }

    /**
     * SelectedSkills {sub_skill_id, skill_id, role_id, role, name, image, average_rating,
     * other_rating[{title, rating, number_of_star}]}: the ratings employers gave the worker for
     * this sub-skill, averaged over all and per rating category.
     */
    private JsonObject skill(User u, WorkerProfiles.Skill s, String lang) {
        JsonObject subSkill = server.reference().subSkill(s.subSkillId, lang);
        JsonObject role = server.reference().byId("roles", s.roleId, lang);
        JsonObject o = new JsonObject();
        o.addProperty("sub_skill_id", s.subSkillId);
        o.addProperty("skill_id", s.skillId);
        o.addProperty("role_id", s.roleId);
        o.add("role", role.get("name"));
        o.add("name", subSkill.get("name"));
        o.add("image", subSkill.get("image"));
        addRatings(o, "average_rating", profiles().ratingsOf(u.userId(), s.subSkillId), "employer_rating_detail", lang);
        return o;
    }

    /**
     * Adds avgKey (the mean of all stars, "0.0" when none) and other_rating[{title, rating,
     * number_of_star}] (the mean per rating category of the section that has any) to o.
     */
    private void addRatings(JsonObject o, String avgKey, List<WorkerProfiles.Rating> ratings, String section, String lang) {
        JsonArray other = new JsonArray();
        double sum = 0;
        int count = 0;
        for (JsonElement e : server.reference().list(section, lang)) {
            JsonObject category = e.getAsJsonObject();
            String titleId = category.get("title_id").getAsString();
            double catSum = 0;
            int catCount = 0;
            for (WorkerProfiles.Rating rating : ratings) {
                Float stars = rating.starsByTitleId.get(titleId);
                if (stars != null) {
                    catSum += stars;
                    catCount++;
                }
            }
            if (catCount > 0) {
                JsonObject c = new JsonObject();
                c.addProperty("title", category.get("title").getAsString());
                c.addProperty("rating", oneDecimal(catSum / catCount));
                c.addProperty("number_of_star", oneDecimal(catSum / catCount));
                other.add(c);
                sum += catSum;
                count += catCount;
            }
        }
        o.addProperty(avgKey, oneDecimal(count == 0 ? 0 : sum / count));
        o.add("other_rating", other);
    }

    /** CommitedJobModel of a committed job, as the worker's lists show it. */
    JsonObject committedJob(WorkerProfiles.CommittedJob job, User worker, String lang) {
        JsonObject subSkill = server.reference().subSkill(job.subSkillId, lang);
        JsonObject role = server.reference().byId("roles", job.roleId, lang);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(job.id));
        o.addProperty("worker_name", worker.name());
        o.add("subskill", subSkill == null ? null : subSkill.get("name"));
        o.add("subskill_image", subSkill == null ? null : subSkill.get("image"));
        o.addProperty("pick_up_point", job.pickUpPoint);
        o.addProperty("checked_in_status", job.checkedInStatus);
        o.addProperty("worker_Notify_status", job.notifyStatus);
        o.addProperty("payment_status", job.paymentStatus);
        o.addProperty("project_id", job.projectId);
        o.add("role", role == null ? null : role.get("name"));
        o.addProperty("daily_wages", job.dailyWages);
        o.addProperty("schedule", job.startDate == null ? "" : job.startDate.format(DAY)
                + (job.endDate == null || job.endDate.equals(job.startDate) ? "" : " - " + job.endDate.format(DAY)));
        o.addProperty("company_name", job.companyName);
        o.addProperty("manager_mobile_no", job.managerMobileNo);
        addRatings(o, "avg_rating", profiles().ratingsOf(job.employerId, null), "worker_rating_detail", lang);
        o.addProperty("unique_code", job.uniqueCode);
        o.addProperty("pst_id", job.projectSkillTypeId);
        o.addProperty("start_date", job.startDate == null ? "" : job.startDate.atStartOfDay().format(DATE_TIME));
        o.addProperty("end_date", job.endDate == null ? "" : job.endDate.atTime(23, 59, 59).format(DATE_TIME));
        o.addProperty("is_last_date", job.endDate != null && job.endDate.equals(LocalDate.now()) ? "1" : "0");
        return o;
    }

    // ---- helpers

    private User worker(Request r) {
        String id = r.str("user_id");
        if (id == null || id.trim().isEmpty()) {
            throw new Reply.Failure("user_id is required");
        }
        User u = server.store().user(id);
        if (u == null) {
            throw new Reply.Failure("No user with id " + id.trim());
        }
        if (!u.userType.equals("worker")) {
            throw new Reply.Failure("This profile is not a worker's");
        }
        return u;
    }

    /** The skill (category) id of a sub-skill, or null when the sub-skill is unknown. */
    private String skillOf(String subSkillId) {
        for (JsonElement s : server.reference().list("skills", "en")) {
            if (find(s.getAsJsonObject().getAsJsonArray("sub_skills"), "id", subSkillId) != null) {
                return s.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    private String roleName(String codeName, String lang) {
        JsonObject role = server.reference().role(codeName, lang);
        return role == null ? codeName : role.get("name").getAsString();
    }

    /**
     * The objects of a list parameter: a JSON array (of objects, or of JSON texts as a form sends
     * them), or one JSON text holding the array.
     */
    private static List<JsonObject> objects(Request r, String name) {
        JsonArray items = r.array(name);
        if (items.size() == 1 && items.get(0).isJsonPrimitive() && items.get(0).getAsString().trim().startsWith("[")) {
            items = JsonParser.parseString(items.get(0).getAsString()).getAsJsonArray();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items) {
            if (e.isJsonPrimitive()) {
                e = JsonParser.parseString(e.getAsString());
            }
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static LocalDateTime dateTime(String sent, String fallback) {
        try {
            return LocalDateTime.parse(sent.isEmpty() ? fallback : sent, DATE_TIME);
        } catch (DateTimeParseException ex) {
            throw new Reply.Failure("Dates must be yyyy-MM-dd HH:mm:ss: " + sent);
        }
    }

    private static String oneDecimal(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }
}
